/*
 * Checks IndoorMap behaviour on buildings 10001 and 10002: loading by id or by centre, themes,
 * finding the building and floor from the camera, the floor picker, the building dialog, zoom
 * reporting, barrier blocks and HtAnimate. Floor-change and map-id events are recorded into
 * instance lists. JUnit creates a new instance for every test, so each test starts with empty
 * lists. Results are read from the map itself: layer filters turned into unquoted JSON strings,
 * layer visibility, and features rendered in the indoor layers. The cam() helper moves the camera
 * to a longitude on the shared latitude, so one number picks the building.
 */
package com.evvalio.indoormap.indoormapsdk.indoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvalio.indoormap.indoormapsdk.indoor.animate.HtAnimate;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;
import com.evvalio.indoormap.indoormapsdk.indoor.view.wheelpicker.FloorWheelPicker;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** IndoorMap's own jobs: loading, building and floor detection, floor and building choice, zoom, HtAnimate. */
@RunWith(RobolectricTestRunner.class)
public class IndoorMapTest {
    /**
     * Both building centres lie on this latitude, so cam() and the centre constants only need a
     * longitude.
     */
    private static final double LAT = 23.1201799;
    /** Centres of building 10001 (示例购物中心) and 10002 (示例办公楼). */
    private static final double A = 113.3302934;
    /**
     * About 0.00064 degrees east of A, so a camera between the two can have both buildings in
     * view.
     */
    private static final double B = 113.3309290;
    private static final LatLng STARBUCKS = new LatLng(23.1202878, 113.3300978);

    /**
     * Holds "mapId/floorId" strings, or null when no floor is shown.
     */
    private final List<Object> floors = new ArrayList<>();
    /**
     * Holds the map ids reported to the listener; "" means no building is active.
     */
    private final List<String> mapIds = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        MapTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MapTestSupport.stopServer();
    }

    private static void cam(IndoorMap map, double lng, double zoom) {
        map.getMapboxMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(LAT, lng)).zoom(zoom).build()));
        MapTestSupport.idleUntil(() -> true);
    }

    /** A layer's filter as JSON without quotes. */
    private static String filter(IndoorMap map, String layer) {
        // Quotes are removed so the filter can be compared with floorFilter's plain string.
        return map.getMapView().findLayer(layer).getFilter().toString().replace("\"", "");
    }

    private static String floorFilter(String mapId, String floorId) {
        // For example, floorFilter("10001", "1") gives
        // "[all,[==,[get,mapId],10001],[==,[get,floorId],1]]": a feature must match both the
        // building and the floor.
        return "[all,[==,[get,mapId]," + mapId + "],[==,[get,floorId]," + floorId + "]]";
    }

    /** The rendered room or floor plate with this id at the point, or null. */
    private static Feature room(IndoorMap map, Object id, LatLng at) {
        for (Feature f : map.getMapboxMap().queryRenderedFeatures(map.getMapboxMap().getProjection().toScreenLocation(at), "huatu_indoor_floor")) {
            // The id is compared as a long, and callers pass plain int literals, which arrive
            // boxed as Integer and are handled through the Number cast.
            if (f.getProperty("id").getAsLong() == ((Number) id).longValue()) {
                return f;
            }
        }
        return null;
    }

    /** The map ids of the building barriers rendered anywhere in the view. */
    private static TreeSet<String> barriers(IndoorMap map) {
        TreeSet<String> ids = new TreeSet<>();
        // The query covers the whole view, so any barrier on screen counts.
        RectF view = new RectF(0, 0, map.getMapView().getWidth(), map.getMapView().getHeight());
        for (Feature f : map.getMapboxMap().queryRenderedFeatures(view, "huatu_indoor_barrier")) {
            ids.add(f.getStringProperty("mapId"));
        }
        return ids;
    }

    private IndoorMap openWithListeners(String mapId) {
        return MapTestSupport.openMap(m -> {
            m.loadMapById(mapId, "zh_cn");
            // A null floor is recorded as null, so leaving a building shows up as a null entry in
            // the list.
            m.addOnFloorChangeListener(f -> floors.add(f == null ? null : f.getMapId() + "/" + f.getFloorID()));
            m.addOnMapIdChangeListener(mapIds::add);
        });
    }

    @Test
    public void loadsMapById() {
        IndoorMap map = MapTestSupport.openMap(m -> m.loadMapById("10002", "zh_cn"));
        assertEquals("10002", map.getMapId());
        assertEquals("1", map.getCurFloorItem().getFloorID());
        // Loading by id centres the camera on the building, which is B for 10002.
        assertEquals(B, map.getMapboxMap().getCameraPosition().target.getLongitude(), 1e-7);
    }

    @Test
    public void loadsMapByCentre() {
        IndoorMap map = MapTestSupport.openMap(m -> m.loadMapByLatLng(new LatLng(LAT, 113.3310), "zh_cn"));
        // Loading by centre keeps that exact centre, and the building under it becomes the active
        // one.
        assertEquals(113.3310, map.getMapboxMap().getCameraPosition().target.getLongitude(), 1e-7);
        assertEquals("10002", map.getMapId());
        assertEquals("10002", map.getCurFloorItem().getMapId());
    }

    @Test
    public void loadsMapWithATheme() {
        IndoorMap map = MapTestSupport.openMap(m -> m.loadMapById("10001", "zh_cn", "dark"));
        // The dark theme gives room 1101 this fill; the default theme's fill is asserted in the
        // next test.
        assertEquals("#6B4A3A", room(map, 1101, STARBUCKS).getStringProperty("fill"));
        // By centre the theme is asked for too (the centre is then left out of the request).
        map = MapTestSupport.openMap(m -> m.loadMapByLatLng(STARBUCKS, "zh_cn", "dark"));
        assertEquals("#6B4A3A", room(map, 1101, STARBUCKS).getStringProperty("fill"));
    }

    @Test
    public void resetMapThemeReloadsTheStyleWithTheOtherTheme() {
        IndoorMap map = MapTestSupport.openMap(m -> m.loadMapById("10001", "zh_cn"));
        assertEquals("#FFD8C2", room(map, 1101, STARBUCKS).getStringProperty("fill"));
        map.resetMapTheme("dark");
        // The style reloads asynchronously, so the test waits for the new fill rather than
        // checking at once.
        MapTestSupport.idleUntil(() -> "#6B4A3A".equals(room(map, 1101, STARBUCKS).getStringProperty("fill")));
        assertTrue(map.isMapReady());
        assertEquals("10001", map.getMapId());
    }

    /** Fault: the reloaded style's indoor layers come without the active building and floor filter. */
    @Test
    public void resetMapThemeKeepsShowingOnlyTheActiveFloor() {
        IndoorMap map = MapTestSupport.openMap(m -> m.loadMapById("10001", "zh_cn"));
        map.resetMapTheme("dark");
        // While the style reloads, the room can be missing from the rendering, so the null check
        // comes before reading its fill.
        MapTestSupport.idleUntil(() -> room(map, 1101, STARBUCKS) != null && "#6B4A3A".equals(room(map, 1101, STARBUCKS).getStringProperty("fill")));
        // 1201 is the floor-2 room at the same point, so finding it would mean floor 2 is drawn
        // too.
        assertNull("F2's 海底捞火锅 is shown over F1", room(map, 1201, STARBUCKS));
        assertEquals(floorFilter("10001", "1"), filter(map, "huatu_indoor_floor"));
    }

    @Test
    public void detectsTheBuildingAndTellsTheListeners() {
        IndoorMap map = openWithListeners("10001");
        // Loaded by this id, so only the floor is news.
        assertEquals(Arrays.asList("10001/1"), floors);
        assertEquals(Arrays.asList(), mapIds);
        assertEquals(floorFilter("10001", "1"), filter(map, "huatu_indoor_floor"));
        assertEquals(floorFilter("10001", "1"), filter(map, "huatu_indoor_label"));

        // 113.34 is away from both buildings, so the floor becomes null and the map id becomes "".
        cam(map, 113.34, 18);
        assertEquals(Arrays.asList("10001/1", null), floors);
        assertEquals(Arrays.asList(""), mapIds);
        assertNull(map.getCurFloorItem());
        // With no building, the indoor floor layer is hidden rather than given an empty filter.
        assertEquals("none", map.getMapView().findLayer("huatu_indoor_floor").getVisibility().getValue());
    }

    @Test
    public void changesFloorWithThePicker() {
        IndoorMap map = openWithListeners("10001");
        FloorWheelPicker picker = map.findViewById(R.id.floor_wheel);
        assertEquals("1", picker.getSelectItem().getFloorID());
        // A tap one row below the middle picks the floor below F1.
        float x = picker.getWidth() / 2f;
        float y = picker.getHeight() / 2f + picker.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        MapTestSupport.idleUntil(() -> true);
        // The floor below F1 is named "B1" and has the floor id "-1", as the recorded events and
        // the filter show.
        assertEquals("B1", picker.getSelectItem().getName());
        assertEquals(Arrays.asList("10001/1", "10001/-1"), floors);
        assertEquals(floorFilter("10001", "-1"), filter(map, "huatu_indoor_floor"));
    }

    @Test
    public void switchToFloorShowsThatFloor() {
        IndoorMap map = openWithListeners("10001");
        map.switchToFloor(2);
        MapTestSupport.idleUntil(() -> true);
        assertEquals("2", map.getCurFloorItem().getFloorID());
        assertEquals(Arrays.asList("10001/1", "10001/2"), floors);
        assertEquals(floorFilter("10001", "2"), filter(map, "huatu_indoor_label"));
        // The picker's selection follows a floor change made in code, not only changes made by
        // touch.
        assertEquals("F2", map.getUiSettings().getPicker().getSelectItem().getName());
    }

    @Test
    public void choosesTheOtherBuildingInTheDialog() {
        IndoorMap map = openWithListeners("10001");
        // Zoom 17 halfway between the buildings keeps both in view; 10001 stays active, so the
        // dialog lists two entries.
        cam(map, 113.3306, 17);
        assertEquals("10001", map.getMapId());
        map.findViewById(R.id.ibt_building_change).performClick();
        MapTestSupport.idleUntil(() -> true);
        Dialog dialog = map.getUiSettings().getDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.lv_area);
        assertEquals(2, list.getChildCount());
        TextView other = list.getChildAt(1).findViewById(R.id.tv_building_name);
        assertEquals("示例办公楼", other.getText().toString());
        // Clicking the second row's content closes the dialog and makes 10002 active on its floor
        // 1; only that id change is reported.
        list.getChildAt(1).findViewById(R.id.rv_building_content).performClick();
        MapTestSupport.idleUntil(() -> true);
        assertFalse(dialog.isShowing());
        assertEquals("10002", map.getMapId());
        assertEquals(Arrays.asList("10002"), mapIds);
        assertEquals(floorFilter("10002", "1"), filter(map, "huatu_indoor_floor"));
    }

    @Test
    public void tellsTheZoomListenerTheCamerasZoom() {
        IndoorMap map = MapTestSupport.openMap(m -> m.loadMapById("10001", "zh_cn"));
        List<Double> zooms = new ArrayList<>();
        map.setZoomChangeListener(zooms::add);
        cam(map, A, 17.3);
        // The listener receives the camera's zoom once, with the exact value 17.3.
        assertEquals(Arrays.asList(17.3), zooms);
    }

    /** HtAnimate: when the camera lands on the target building, it switches to the target floor. */
    @Test
    public void htAnimateSwitchesToTheTargetFloorOnArrival() {
        IndoorMap map = MapTestSupport.openMap(m -> m.loadMapById("10001", "zh_cn"));
        // The camera starts away from both buildings, so the arrival at B is a real building
        // change.
        cam(map, 113.34, 18);
        HtAnimate animate = new HtAnimate(map);
        FloorItem target = new FloorItem("2");
        target.setMapId("10002");
        List<String> calls = new ArrayList<>();
        MapboxMap.CancelableCallback callback = new MapboxMap.CancelableCallback() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        };
        animate.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(LAT, B)), target, callback);
        MapTestSupport.idleUntil(() -> true);
        // The callback's finish runs once, and on arrival the map has switched to floor 2 of
        // 10002.
        assertEquals(Arrays.asList("finish"), calls);
        assertEquals("10002", map.getMapId());
        assertEquals(floorFilter("10002", "2"), filter(map, "huatu_indoor_floor"));

        // Past the time window the target is dropped: the map stays on the building's default floor.
        cam(map, 113.34, 18);
        // A negative window means any arrival falls outside it.
        animate.setDefault_dis_time(-1);
        animate.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(LAT, B)), target, callback);
        MapTestSupport.idleUntil(() -> true);
        // The list is unchanged, so neither callback method ran for this second animation.
        assertEquals(Arrays.asList("finish"), calls);
        // The target floor is not applied; the map shows floor "1" of the building.
        assertEquals("1", map.getCurFloorItem().getFloorID());
    }

    /**
     * The zoom gate lets refreshes run one level past the building's range (16-22), where the indoor
     * layers hide and the listeners hear of it; back inside, they show again.
     */
    @Test
    public void hidesTheIndoorLayersJustOutsideTheBuildingsZoomRange() {
        IndoorMap map = openWithListeners("10001");
        // Zoom 15.4 is below 16 but within one level, so a refresh runs, hides the labels and
        // reports a null floor.
        cam(map, A, 15.4);
        assertEquals("none", map.getMapView().findLayer("huatu_indoor_label").getVisibility().getValue());
        assertEquals(Arrays.asList("10001/1", null), floors);
        cam(map, A, 18);
        assertEquals("visible", map.getMapView().findLayer("huatu_indoor_label").getVisibility().getValue());
        // Leaving the range reported "", and coming back reported 10001 again.
        assertEquals(Arrays.asList("", "10001"), mapIds);
        cam(map, A, 22.2);
        assertEquals("none", map.getMapView().findLayer("huatu_indoor_floor").getVisibility().getValue());
        // Above 22 the building is no longer active, so its map id becomes "".
        assertEquals("", map.getMapId());
    }

    /**
     * The barrier blocks hide for the active building and the buildings its cross list names;
     * with no building shown every block shows.
     */
    @Test
    public void barrierHidesTheShownBuildings() {
        IndoorMap office = MapTestSupport.openMap(m -> m.loadMapById("10002", "zh_cn"));
        // With 10002 active, only 10001's block is rendered.
        assertEquals(new TreeSet<>(Arrays.asList("10001")), barriers(office));
        cam(office, B, 15.4);
        // Zoom 15.4 is out of the building's range, so no building is shown and both blocks
        // appear.
        assertEquals(new TreeSet<>(Arrays.asList("10001", "10002")), barriers(office));

        IndoorMap mall = MapTestSupport.openMap(m -> m.loadMapById("10001", "zh_cn"));
        cam(mall, 113.3306, 17);
        assertEquals("10001", mall.getMapId());
        // With 10001 active no block is left, so 10001's cross list must name 10002 as well.
        assertEquals(new TreeSet<>(), barriers(mall));
    }

    /** Fault: buildings are ordered by distance to where the camera was when two were first in view. */
    @Test
    public void activeBuildingIsTheOneNearestTheCamera() {
        IndoorMap map = MapTestSupport.openMap(m -> m.loadMapById("10001", "zh_cn"));
        // 113.3305 is nearer A than B, so 10001 stays active.
        cam(map, 113.3305, 17);
        assertEquals("10001", map.getMapId());
        cam(map, B, 18);
        assertEquals("10002", map.getMapId());
        // 113.3308 is about 0.00013 from B and 0.0005 from A, while both buildings are in view, as
        // the two map floors show.
        cam(map, 113.3308, 17);
        assertEquals(2, map.getIndoorConfigData().getMapFloors().size());
        assertEquals("10002", map.getMapId());
    }
}
