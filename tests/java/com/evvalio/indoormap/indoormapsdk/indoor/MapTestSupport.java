/*
 * Helpers that the Robolectric tests share. startServer brings up a MapServer on loopback and
 * stores its base URL in the htmap.baseUrl system property. openMap builds an IndoorMap through
 * the host's lifecycle and blocks until the map is ready. idleUntil pumps the main looper so
 * callbacks posted from other threads get delivered. Call startServer before openMap, because the
 * map reads the property when it loads. fix and tap turn a LatLng into a location fix or a screen
 * tap.
 */
package com.evvalio.indoormap.indoormapsdk.indoor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mapbox.mapboxsdk.geometry.LatLng;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import mapserver.MapServer;

/**
 * Shared by the tests: the map server replacement on loopback, an IndoorMap in an Activity as
 * the host builds it, and waiting for work that comes back from other threads.
 */
public final class MapTestSupport {
    public static MapServer server;

    private MapTestSupport() {
    }

    /**
     * MapConfig2 reads htmap.baseUrl once, so a restarted server takes the port of the first one.
     */
    public static void startServer() {
        String url = System.getProperty("htmap.baseUrl");
        // On a restart the port is the text after the last ':' of the stored URL; for example, a
        // URL ending in ':8123' restarts on 8123. Only the first start in the JVM uses
        // MapServer.start() without a port.
        server = url == null ? MapServer.start() : MapServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        System.setProperty("htmap.baseUrl", server.baseUrl());
    }

    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the queued main-thread tasks, then sleeps 10 ms so other threads can post more.
            // The condition is checked again before each round.
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        // One more idle after the condition holds drains any tasks posted together with the one
        // that made it true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an IndoorMap in a new Activity; load sets what to load before the map attaches.
     * Returns once the style has loaded and the map is ready.
     */
    public static IndoorMap openMap(Consumer<IndoorMap> load) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Sets up the HtMapBx singleton for this activity, with a fixed token, before the map is
        // built.
        HtMapBx.getInstance(activity, "test-token");
        IndoorMap map = new IndoorMap(activity);
        // load runs before onCreate, so the map id it sets is in place when the map attaches.
        load.accept(map);
        map.onCreate(null);
        activity.setContentView(map);
        map.onStart();
        map.onResume();
        idleUntil(map::isMapReady);
        return map;
    }

    /** A location fix at latLng, as a location engine hands it on. */
    public static Location fix(LatLng latLng) {
        Location location = new Location("test");
        location.setLatitude(latLng.getLatitude());
        location.setLongitude(latLng.getLongitude());
        return location;
    }

    /** A tap (down and up at one point) on the map at latLng. */
    public static void tap(IndoorMap map, LatLng latLng) {
        android.graphics.PointF p = map.getMapboxMap().getProjection().toScreenLocation(latLng);
        long t = SystemClock.uptimeMillis();
        // Down and up at the same pixel, 50 ms apart, with meta state 0, so the view sees one
        // short press with no movement.
        map.getMapView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.getMapView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
