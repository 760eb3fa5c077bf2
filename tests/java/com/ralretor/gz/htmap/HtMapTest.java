/*
 * Drives HtMap inside a Robolectric activity the way its host would, then checks results on the
 * IndoorMap view it creates. One test server serves the whole class, started before any test and
 * stopped after all of them. Each test gets a fresh activity, component and map from start, and
 * start has already seen one mapload answer. Props go in through setProp and actions through
 * callMethod by name. Asynchronous map work is waited on with MapTestSupport.idleUntil before
 * asserting.
 */
package com.ralretor.gz.htmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.indoormap.indoormapsdk.indoor.IndoorMap;
import com.evvalio.indoormap.indoormapsdk.indoor.MapTestSupport;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/** HtMap hosted as the uni-app host does it: createView, lifecycle, props and methods by name. */
@RunWith(RobolectricTestRunner.class)
public class HtMapTest {
    /**
     * Owns the activity's lifecycle, which start and the lifecycle test advance step by step
     * alongside the component's own callbacks.
     */
    private ActivityController<Activity> controller;
    private HtMap component;
    private IndoorMap map;
    /**
     * Collects every callback value in arrival order, so index 0 is the mapload result from start;
     * JUnit builds a new instance per test, so it begins empty each time.
     */
    private final List<Object> answers = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        MapTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MapTestSupport.stopServer();
    }

    /** The host's start: view, lifecycle, then mapload; returns once the page got its answer. */
    @Before
    public void start() throws Exception {
        controller = Robolectric.buildActivity(Activity.class).create();
        component = new HtMap(new UniSDKInstance(controller.get()), null, null);
        // The IndoorMap is only reached through the view createView returns, which is also what
        // the activity displays.
        map = component.createView();
        controller.get().setContentView(map);
        // Each controller step is followed by the matching component callback, so the component
        // hears of start and resume only after the activity has moved.
        controller.start();
        component.onActivityStart();
        controller.resume();
        component.onActivityResume();
        // The cast gives the method reference a target type, since callMethod is also called with
        // plain arguments such as a JSONObject.
        component.callMethod("mapload", (UniJSCallback) answers::add);
        // Blocks until exactly one answer has arrived, so every test begins after the first load
        // has reported.
        MapTestSupport.idleUntil(() -> answers.size() == 1);
    }

    private String visibility(String layer) {
        return map.getMapView().findLayer(layer).getVisibility().getValue();
    }

    @Test
    public void startsAndReportsMapLoadSuccess() {
        // After that success the map id and current floor are the defaults the first load settles
        // on.
        assertEquals("success", ((JSONObject) answers.get(0)).getString("type"));
        assertEquals("10001", map.getMapId());
        assertEquals("1", map.getCurFloorItem().getFloorID());
    }

    @Test
    public void reportsMapLoadFailWhenAStyleFailsToLoad() throws Exception {
        List<Object> again = new ArrayList<>();
        // This second registration is answered by the reload that resetMapTheme starts, and the
        // unknown theme name makes that reload report fail.
        component.callMethod("mapload", (UniJSCallback) again::add);
        map.resetMapTheme("no-such-theme");
        MapTestSupport.idleUntil(() -> again.size() == 1);
        assertEquals("fail", ((JSONObject) again.get(0)).getString("type"));
    }

    @Test
    public void reportsMapLoadFailWhenTheFirstLoadFails() throws Exception {
        List<Object> first = new ArrayList<>();
        // A second component on the same activity, never set as content, so the load being judged
        // is its own first one, with map id "99999".
        HtMap other = new HtMap(new UniSDKInstance(controller.get()), null, null);
        other.createView().loadMapById("99999", "zh_cn");
        other.callMethod("mapload", (UniJSCallback) first::add);
        MapTestSupport.idleUntil(() -> first.size() == 1);
        assertEquals("fail", ((JSONObject) first.get(0)).getString("type"));
    }

    @Test
    public void move2CenterMovesTheCameraOntoTheOtherBuilding() throws Exception {
        JSONObject center = new JSONObject();
        center.put("latitude", 23.1201799);
        center.put("longitude", 113.3309290);
        // Before its map exists a component ignores the call.
        HtMap loading = new HtMap(new UniSDKInstance(controller.get()), null, null);
        loading.createView();
        // This call must return quietly for the test to go on to the loaded component.
        loading.callMethod("move2Center", center);
        component.callMethod("move2Center", center);
        // Waiting on the map id rather than the camera ensures the move has ended in the switch to
        // building "10002".
        MapTestSupport.idleUntil(() -> "10002".equals(map.getMapId()));
        LatLng target = map.getMapboxMap().getCameraPosition().target;
        // A tolerance of 1e-7 degrees requires the camera to land on the given center, not just
        // near it.
        assertEquals(23.1201799, target.getLatitude(), 1e-7);
        assertEquals(113.3309290, target.getLongitude(), 1e-7);
    }

    @Test
    public void openWheelCharShowsTheWheelchairLayers() throws Exception {
        // Each accessibility group starts hidden, and turning one on must leave the other hidden,
        // which catches a prop that flips the wrong group.
        assertEquals("none", visibility("huatu_indoor_wheelchair"));
        component.setProp("openWheelChar", true);
        MapTestSupport.idleUntil(() -> true);
        assertEquals("visible", visibility("huatu_indoor_wheelchair"));
        assertEquals("visible", visibility("huatu_outdoor_wheelchair"));
        assertEquals("none", visibility("huatu_indoor_blind"));
        component.setProp("openWheelChar", false);
        MapTestSupport.idleUntil(() -> true);
        assertEquals("none", visibility("huatu_indoor_wheelchair"));
    }

    @Test
    public void blindLayerVisibilityShowsTheBlindLayers() throws Exception {
        assertEquals("none", visibility("huatu_indoor_blind"));
        component.setProp("blindLayerVisibility", true);
        MapTestSupport.idleUntil(() -> true);
        assertEquals("visible", visibility("huatu_indoor_blind"));
        assertEquals("visible", visibility("huatu_outdoor_blind"));
        assertEquals("none", visibility("huatu_indoor_wheelchair"));
        component.setProp("blindLayerVisibility", false);
        MapTestSupport.idleUntil(() -> true);
        assertEquals("none", visibility("huatu_outdoor_blind"));
    }

    @Test
    public void compassEnabledReachesTheMapsUiSettings() throws Exception {
        component.setProp("compassEnabled", false);
        // No wait is needed here: the UI setting is read back straight after setProp.
        assertFalse(map.getMapboxMap().getUiSettings().isCompassEnabled());
        component.setProp("compassEnabled", true);
        assertTrue(map.getMapboxMap().getUiSettings().isCompassEnabled());
    }

    /** The prop carries visibility; the SDK takes a hide flag, so true shows the picker. */
    @Test
    public void hideFloorViewShowsThePickerOnTrue() throws Exception {
        component.setProp("hideFloorView", false);
        assertTrue(map.getUiSettings().isHideFloorView());
        assertEquals(View.GONE, map.getUiSettings().getPicker().getVisibility());
        component.setProp("hideFloorView", true);
        assertFalse(map.getUiSettings().isHideFloorView());
        assertEquals(View.VISIBLE, map.getUiSettings().getPicker().getVisibility());
    }

    @Test
    public void hideBuildingViewShowsTheButtonOnTrue() throws Exception {
        component.setProp("hideBuildingView", false);
        assertTrue(map.getUiSettings().isHideBuildingView());
        assertEquals(View.GONE, map.getUiSettings().getBtn_ChangeBuilding().getVisibility());
        component.setProp("hideBuildingView", true);
        assertFalse(map.getUiSettings().isHideBuildingView());
        assertEquals(View.VISIBLE, map.getUiSettings().getBtn_ChangeBuilding().getVisibility());

        // Building 10002 alone in view, whose cross list names only itself: shown, the button stays off.
        component.setProp("hideBuildingView", false);
        // Zoom 20 on the same center that move2Center uses leaves only that building in view.
        map.getMapboxMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(23.1201799, 113.3309290)).zoom(20).build()));
        MapTestSupport.idleUntil(() -> "10002".equals(map.getMapId()));
        component.setProp("hideBuildingView", true);
        // INVISIBLE differs from the GONE that false gives, so this check tells the building's
        // case apart from the prop's plain hide.
        assertEquals(View.INVISIBLE, map.getUiSettings().getBtn_ChangeBuilding().getVisibility());
    }

    @Test
    public void forwardsTheLifecycleToTheMapView() {
        // Pause and stop are forwarded before the controller moves, the reverse of start, and the
        // map view must survive both; only destroy ends it.
        component.onActivityPause();
        controller.pause();
        component.onActivityStop();
        controller.stop();
        assertFalse(map.getMapView().isDestroyed());
        component.onActivityDestroy();
        controller.destroy();
        assertTrue(map.getMapView().isDestroyed());
    }
}
