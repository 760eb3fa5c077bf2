/*
 * Drives one Robolectric run of HtMap end to end and prints what it observes. A local MapServer is
 * started, and its base URL is published as the htmap.baseUrl system property before the component
 * exists. The component's view is then attached and taken through start and resume, with each
 * Activity step followed by the matching component hook. The asynchronous mapload answer is
 * awaited by pumping the main looper, and each prop is checked by reading back the map state it
 * targets. Teardown runs the hooks in reverse before the server is stopped.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.indoormap.indoormapsdk.indoor.IndoorMap;
import com.ralretor.gz.htmap.HtMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.dcloud.feature.uniapp.UniSDKInstance;
import mapserver.MapServer;

/**
 * Plays the uni-app host for the HtMap component: starts the map server replacement, builds an
 * Activity, creates HtMap on it, forwards the lifecycle, sets the props and calls the methods by
 * their annotation names, and prints what came back. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class HtMapExample {
    @Test
    public void run() throws Exception {
        MapServer server = MapServer.start();
        System.setProperty("htmap.baseUrl", server.baseUrl());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();

        HtMap component = new HtMap(new UniSDKInstance(activity), null, null);
        IndoorMap map = component.createView();
        activity.setContentView(map);
        controller.start();
        component.onActivityStart();
        controller.resume();
        component.onActivityResume();

        // A one-element array because the lambda can only capture effectively final locals; the
        // callback writes its answer into slot 0.
        Object[] answer = new Object[1];
        component.callMethod("mapload", (io.dcloud.feature.uniapp.bridge.UniJSCallback) data -> answer[0] = data);
        // Waits up to 10 s of wall-clock time. Each pass runs the main-looper tasks that are due,
        // including those posted from other threads, then sleeps 10 ms; if mapload never answers,
        // answer[0] stays null and null is printed.
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        System.out.println("mapload -> " + answer[0]);
        System.out.println("map id " + map.getMapId() + ", floor " + map.getCurFloorItem().getFloorID()
                + ", camera " + map.getMapboxMap().getCameraPosition().target);

        component.setProp("openWheelChar", true);
        // idle() runs whatever the prop change posted to the main looper, so the layer's
        // visibility is read after the change applies.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("openWheelChar true -> huatu_indoor_wheelchair "
                + map.getMapView().findLayer("huatu_indoor_wheelchair").getVisibility().getValue());
        component.setProp("blindLayerVisibility", true);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("blindLayerVisibility true -> huatu_indoor_blind "
                + map.getMapView().findLayer("huatu_indoor_blind").getVisibility().getValue());
        component.setProp("compassEnabled", false);
        System.out.println("compassEnabled false -> compass enabled "
                + map.getMapboxMap().getUiSettings().isCompassEnabled());
        component.setProp("hideFloorView", false);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("hideFloorView false -> floor picker " + visibility(map.getUiSettings().isHideFloorView()));
        component.setProp("hideBuildingView", false);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("hideBuildingView false -> building button " + visibility(map.getUiSettings().isHideBuildingView()));

        JSONObject center = new JSONObject();
        center.put("latitude", 23.1201799);
        center.put("longitude", 113.3309290);
        component.callMethod("move2Center", center);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("move2Center -> camera " + map.getMapboxMap().getCameraPosition().target);

        // Teardown mirrors startup in reverse: each component hook runs before the matching
        // Activity step.
        component.onActivityPause();
        controller.pause();
        component.onActivityStop();
        controller.stop();
        component.onActivityDestroy();
        controller.destroy();
        System.out.println("destroyed -> map view destroyed " + map.getMapView().isDestroyed());
        server.stop();
    }

    /**
     * Maps a hide flag to the printed word: true gives "hidden", false gives "shown".
     */
    private static String visibility(boolean hidden) {
        return hidden ? "hidden" : "shown";
    }
}
