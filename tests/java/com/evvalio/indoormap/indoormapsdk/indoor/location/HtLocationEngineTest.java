/*
 * Drives HtLocationEngine directly, with no map. noticeUpdatePoint feeds in a location, a floor
 * and a map id; noticeUpdateOrgin feeds in a heading and an accuracy. listen registers a change
 * listener and a location callback that both append to events. take returns the events and clears
 * them, so each assertion sees the notices raised since the previous take, in the order the engine
 * raised them. The tests pin down when floor and map notices fire, how an intercept replaces the
 * input, and how compass readings are throttled and rounded.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.location.Location;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.mapboxsdk.location.CompassListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HtLocationEngineTest {
    /**
     * JUnit creates a new test instance for each method, so each test gets a fresh engine and an
     * empty event list.
     */
    private final HtLocationEngine engine = new HtLocationEngine();
    private final List<String> events = new ArrayList<>();

    private static Location location(double lat) {
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(113.33);
        return location;
    }

    /** Records the listener's and the location callback's notices, in order. */
    private void listen() {
        engine.addLocationChangeListener(new HtLocationEngine.LocationChangeListener() {
            @Override
            public void onFloorChanged(FloorItem f) {
                events.add("floor " + f.getFloorID());
            }

            @Override
            public void onLocationChanged(Location location) {
                events.add("location " + location.getLatitude());
            }

            @Override
            public void onMapIdChanged(String mapId) {
                events.add("map " + mapId);
            }
        });
        // The request and looper are null. The callback still runs during noticeUpdatePoint, as
        // the fix events that appear straight after each update show.
        engine.requestLocationUpdates(null, new LocationEngineCallback<LocationEngineResult>() {
            @Override
            public void onSuccess(LocationEngineResult result) {
                events.add("fix " + result.getLastLocation().getLatitude());
            }

            @Override
            public void onFailure(Exception exception) {
            }
        }, null);
    }

    private List<String> take() {
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }

    @Test
    public void floorAndMapIdNotices() {
        listen();
        FloorItem f1 = new FloorItem("1");
        engine.noticeUpdatePoint(location(1), f1, "10001");
        // Each update raises notices in this order: map id, floor, the listener's location, then
        // the callback's fix. The engine also stamps the map id onto the FloorItem it is given.
        assertEquals(Arrays.asList("map 10001", "floor 1", "location 1.0", "fix 1.0"), take());
        assertEquals("10001", f1.getMapId());

        // Same floor object and map: only the location.
        engine.noticeUpdatePoint(location(2), f1, "10001");
        assertEquals(Arrays.asList("location 2.0", "fix 2.0"), take());

        // A new floor object (even of the same floor) is a change; no map id becomes "".
        engine.noticeUpdatePoint(location(3), new FloorItem("1"), null);
        assertEquals(Arrays.asList("map ", "floor 1", "location 3.0", "fix 3.0"), take());

        // No location: the floor and map notices only; the last fix stays.
        engine.noticeUpdatePoint(null, new FloorItem("2"), "10002");
        assertEquals(Arrays.asList("map 10002", "floor 2"), take());
        assertEquals(3.0, engine.getLastLocation().getLatitude(), 0);
    }

    /** Replaces every update with its own location, floor and map id. */
    static class Intercept implements HtLocationIntercept {
        /**
         * in records what the engine passed to updatePoint. out, floor and mapId are what the
         * engine then uses in place of its input.
         */
        Location in;
        Location out = location(9);
        FloorItem floor = new FloorItem("2");
        String mapId = "10002";

        @Override
        public Location getLocation() {
            return out;
        }

        @Override
        public FloorItem getFloor() {
            return floor;
        }

        @Override
        public String getMapId() {
            return mapId;
        }

        @Override
        public void updatePoint(Location location, FloorItem floorItem) {
        }

        @Override
        public void updatePoint(Location location, FloorItem floorItem, String mapId) {
            in = location;
        }
    }

    @Test
    public void intercept() {
        listen();
        Intercept intercept = new Intercept();
        engine.setLocationIntercept(intercept);
        Location raw = location(1);
        engine.noticeUpdatePoint(raw, new FloorItem("1"), "10001");
        // The raw location reaches the three-argument updatePoint. The engine then emits the
        // intercept's latitude 9, floor 2 and map 10002 instead of 1, floor 1 and 10001.
        assertSame(raw, intercept.in);
        assertEquals(Arrays.asList("map 10002", "floor 2", "location 9.0", "fix 9.0"), take());

        // The intercept holds back the location; a null intercept is ignored.
        intercept.out = null;
        engine.setLocationIntercept(null);
        engine.noticeUpdatePoint(raw, new FloorItem("1"), "10001");
        // With out set to null, nothing at all is emitted, not even the floor or map notices.
        // setLocationIntercept(null) left the earlier intercept in place.
        assertEquals(Arrays.asList(), take());

        engine.removeLocationIntercept();
        engine.noticeUpdatePoint(raw, new FloorItem("1"), "10001");
        // After removeLocationIntercept the raw values pass through. Map and floor fire again
        // because the last ones emitted were 10002 and a different FloorItem.
        assertEquals(Arrays.asList("map 10001", "floor 1", "location 1.0", "fix 1.0"), take());
    }

    private static void pause() {
        try {
            // 120 ms is just over the 100 ms window that the heading checks depend on.
            Thread.sleep(120);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void headingThrottling() {
        engine.addCompassListener(new CompassListener() {
            @Override
            public void onCompassChanged(float userHeading) {
                events.add("heading " + (int) userHeading);
            }

            @Override
            public void onCompassAccuracyChange(int compassStatus) {
                events.add("accuracy " + compassStatus);
            }
        });
        // The first reading starts the clock (wall time); readings within 100 ms of it are dropped.
        engine.noticeUpdateOrgin(10f, 2);
        engine.noticeUpdateOrgin(20f, 2);
        assertEquals(Arrays.asList(), take());
        // getLastHeading stays -1 while every reading so far has been dropped.
        assertEquals(-1, engine.getLastHeading(), 0);
        pause();
        engine.noticeUpdateOrgin(89.5f, 2);
        // 89.5 is emitted as 90, and the accuracy notice follows the heading notice.
        assertEquals(Arrays.asList("heading 90", "accuracy 2"), take());

        // Each emission restarts the clock; an unchanged heading is not repeated, nor its new accuracy.
        engine.noticeUpdateOrgin(45f, 3);
        pause();
        engine.noticeUpdateOrgin(90.2f, 3);
        // 45 comes right after the emission at 90 and is dropped. 90.2 comes after the pause but
        // is emitted as 90, the same as before, so nothing is emitted and the stored accuracy
        // stays 2.
        assertEquals(Arrays.asList(), take());
        assertEquals(2, engine.getLastAccuracySensorStatus());
        engine.noticeUpdateOrgin(45f, 3);
        engine.noticeUpdateOrgin(46f, 3);
        pause();
        // 45 and 46 come at once after the 90.2 reading and are not emitted. After the pause, -0.7
        // is emitted as 0 (not 359), which differs from 90, so the heading and the accuracy 3 both
        // go out.
        engine.noticeUpdateOrgin(-0.7f, 3);
        assertEquals(Arrays.asList("heading 0", "accuracy 3"), take());
        assertEquals(0, engine.getLastHeading(), 0);
    }
}
