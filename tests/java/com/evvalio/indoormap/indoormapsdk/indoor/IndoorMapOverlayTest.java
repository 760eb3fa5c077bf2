/*
 * Exercises what an IndoorMap on building 10001 draws over its base map: markers and lines, their
 * clicks, map and POI clicks, feature lookups and the location puck. Each test opens a new map and
 * calls the map's own methods, then checks results through Mapbox. The shown() helper asks the
 * annotation plugin's style layer which annotation ids are rendered at a screen point, so a hidden
 * annotation and a missing one look the same. Markers and lines are added through helpers that
 * wait until the map has created the Mapbox annotation, because ids and rendering are only
 * available after that.
 */
package com.evvalio.indoormap.indoormapsdk.indoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import com.evvalio.indoormap.indoormapsdk.indoor.annotations.HtLineOptions;
import com.evvalio.indoormap.indoormapsdk.indoor.annotations.HtSymbolOptions;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;
import com.evvalio.indoormap.indoormapsdk.indoor.listener.HtOnLineClickListener;
import com.evvalio.indoormap.indoormapsdk.indoor.listener.HtOnSymbolClickListener;
import com.evvalio.indoormap.indoormapsdk.indoor.listener.OnPOIClickListener;
import com.evvalio.indoormap.indoormapsdk.indoor.location.HtLocationEngine;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.plugins.annotation.LineOptions;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;
import com.mapbox.mapboxsdk.style.layers.Layer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Markers, lines, clicks, feature queries and the location display of an IndoorMap on building 10001. */
@RunWith(RobolectricTestRunner.class)
public class IndoorMapOverlayTest {
    /** Room centres in 10001 F1 (星巴克, 优衣库, 华为体验店, 屈臣氏) and the F1 corridor. */
    static final LatLng R1101 = new LatLng(23.1202878, 113.3300978);
    /**
     * R1101 to R1103 share one latitude and are spaced about 0.0002 degrees of longitude apart, so
     * one tap or one query never touches two of them; R1104 lies on a row further south.
     */
    static final LatLng R1102 = new LatLng(23.1202878, 113.3302934);
    static final LatLng R1103 = new LatLng(23.1202878, 113.3304889);
    static final LatLng R1104 = new LatLng(23.1200720, 113.3301222);
    /**
     * Halfway between the two rows in latitude and at R1102's longitude, so the test line drawn by
     * line() passes through it.
     */
    static final LatLng CORRIDOR = new LatLng(23.1201799, 113.3302934);

    /**
     * Runs once before any test, so every open() in the class talks to the same server.
     */
    @BeforeClass
    public static void startServer() {
        MapTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MapTestSupport.stopServer();
    }

    private static IndoorMap open() {
        // Each call builds a new map, so markers, lines and listeners never carry over between
        // tests; the tests expect floor "1" to be shown first.
        return MapTestSupport.openMap(m -> m.loadMapById("10001", "zh_cn"));
    }

    /**
     * Lines and location fixes need the building as well as the floor, so the map id is set on the
     * item here.
     */
    static FloorItem floor(String floorId, String mapId) {
        FloorItem item = new FloorItem(floorId);
        item.setMapId(mapId);
        return item;
    }

    /** A marker on the floor (none: floor "0"), in the building mapId (null: looked up from its position). */
    private static HtSymbolOptions marker(IndoorMap map, LatLng at, String floorId, String mapId) {
        // With a null floorId the options are built without a FloorItem, which puts the marker on
        // floor "0"; both branches use icon "pin", which the map stores in the style as
        // "ht_sdk_mark_android_pin".
        HtSymbolOptions options = floorId == null
                ? new HtSymbolOptions(new SymbolOptions().withLatLng(at).withIconImage("pin"), R.mipmap.ic_location_red)
                : new HtSymbolOptions(new SymbolOptions().withLatLng(at).withIconImage("pin"), new FloorItem(floorId), R.mipmap.ic_location_red);
        // Set after construction; a null value makes the map find the building from the marker's
        // position, as the first test checks for R1104.
        options.setMapId(mapId);
        assertTrue(map.addMarker(options));
        // addMarker returns before the Mapbox symbol exists, and getId() and rendering depend on
        // it, so the helper waits until it is set.
        MapTestSupport.idleUntil(() -> options.getSymbol() != null);
        return options;
    }

    private static HtLineOptions line(IndoorMap map, FloorItem floor) {
        // The line runs along the corridor latitude from west of R1101 to east of R1103, so it
        // crosses CORRIDOR.
        HtLineOptions options = new HtLineOptions(new LineOptions().withLatLngs(Arrays.asList(
                new LatLng(23.1201799, 113.3300489), new LatLng(23.1201799, 113.3305378))).withLineWidth(4f), floor);
        assertTrue(map.addLine(options));
        MapTestSupport.idleUntil(() -> options.getLine() != null);
        return options;
    }

    /** Ids of the annotations (type "symbol" or "line") that the map renders at the point. */
    private static List<Long> shown(IndoorMap map, String type, LatLng at) {
        String layer = null;
        // The plugin layer id only has a known prefix, so the layers are scanned for it; if
        // several match, the last one found is used.
        for (Layer l : map.getMapboxMap().getStyle().getLayers()) {
            if (l.getId().startsWith("mapbox-android-" + type + "-layer")) {
                layer = l.getId();
            }
        }
        List<Long> ids = new ArrayList<>();
        for (Feature f : map.getMapboxMap().queryRenderedFeatures(map.getMapboxMap().getProjection().toScreenLocation(at), layer)) {
            // The annotation plugin stores each annotation's id in the feature's "id" property, so
            // these values can be compared with getId().
            ids.add(f.getNumberProperty("id").longValue());
        }
        return ids;
    }

    private static void moveTo(IndoorMap map, LatLng target) {
        map.getMapboxMap().moveCamera(CameraUpdateFactory.newLatLng(target));
        MapTestSupport.idleUntil(() -> true);
    }


    @Test
    public void markersAreFilteredByFloorAndBuildingRemovedAndCleared() {
        IndoorMap map = open();
        // Four markers cover the filter cases: the shown floor, another floor, the same floor
        // number in building 10002, and a building looked up from the position.
        HtSymbolOptions onF1 = marker(map, R1101, "1", "10001");
        HtSymbolOptions onF2 = marker(map, R1102, "2", "10001");
        marker(map, R1103, "1", "10002");
        // No map id: it is looked up from the position (10001).
        HtSymbolOptions located = marker(map, R1104, "2", null);
        assertEquals("10001", located.getMapId());
        // Adding a marker also registers its icon in the style under the prefixed name; the last
        // assertion checks that clearMarks removes it.
        assertNotNull(map.getMapboxMap().getStyle().getImage("ht_sdk_mark_android_pin"));

        // With floor 1 of 10001 shown, only onF1 renders. The marker at R1103 is also on floor "1"
        // but is hidden because its map id is 10002.
        assertEquals(Arrays.asList(onF1.getId()), shown(map, "symbol", R1101));
        assertTrue(shown(map, "symbol", R1102).isEmpty());
        assertTrue(shown(map, "symbol", R1103).isEmpty());
        assertTrue(shown(map, "symbol", R1104).isEmpty());

        map.switchToFloor(2);
        // switchToFloor takes the floor as an int, and the switch is finished once the current
        // FloorItem reports the string id "2".
        MapTestSupport.idleUntil(() -> "2".equals(map.getCurFloorItem().getFloorID()));
        assertTrue(shown(map, "symbol", R1101).isEmpty());
        assertEquals(Arrays.asList(onF2.getId()), shown(map, "symbol", R1102));
        assertTrue(shown(map, "symbol", R1103).isEmpty());
        // The marker added with a null map id shows on floor 2 because the lookup from R1104
        // resolved it to 10001.
        assertEquals(Arrays.asList(located.getId()), shown(map, "symbol", R1104));

        assertTrue(map.removeMark(onF2));
        // The marker is already gone, so a second remove returns false rather than failing.
        assertFalse(map.removeMark(onF2));
        assertTrue(shown(map, "symbol", R1102).isEmpty());
        // Four markers were added and one was removed, so the config data still holds 3 options.
        assertEquals(3, map.getIndoorConfigData().getSymbolOptions().size());

        map.clearMarks();
        assertTrue(shown(map, "symbol", R1104).isEmpty());
        assertTrue(map.getIndoorConfigData().getSymbolOptions().isEmpty());
        assertNull(map.getMapboxMap().getStyle().getImage("ht_sdk_mark_android_pin"));
    }

    @Test
    public void symbolClickReachesListenerInsteadOfMapClick() {
        IndoorMap map = open();
        HtSymbolOptions onF1 = marker(map, R1101, "1", "10001");
        marker(map, R1102, "2", "10001");
        List<HtSymbolOptions> clicked = new ArrayList<>();
        List<Feature> mapClicks = new ArrayList<>();
        map.addHtOnSymbolClickListener(new HtOnSymbolClickListener() {
            @Override
            public void onAnnotationClick(HtSymbolOptions symbol) {
                clicked.add(symbol);
            }
        });
        map.setOnMapClickListener((feature, latLng) -> mapClicks.add(feature));

        // The floor-1 marker is rendered at R1101, so the tap reaches the symbol listener and the
        // map click listener hears nothing.
        MapTestSupport.tap(map, R1101);
        assertEquals(1, clicked.size());
        assertSame(onF1, clicked.get(0));
        assertTrue(mapClicks.isEmpty());
        // The marker of floor 2 is filtered out: the tap goes to the map as a click on the room.
        MapTestSupport.tap(map, R1102);
        assertEquals(1, clicked.size());
        assertEquals(1, mapClicks.size());
        // 1102 is the id of the room under R1102; the map listener receives the room feature, not
        // the marker.
        assertEquals(1102, mapClicks.get(0).getNumberProperty("id").intValue());
    }

    @Test
    public void linesAreFilteredByFloorClickedRemovedAndCleared() {
        IndoorMap map = open();
        HtLineOptions onF1 = line(map, floor("1", "10001"));
        HtLineOptions onF2 = line(map, floor("2", "10001"));
        List<HtLineOptions> clicked = new ArrayList<>();
        map.addHtLineClickListener(new HtOnLineClickListener() {
            @Override
            public void onAnnotationClick(HtLineOptions htLineOptions) {
                clicked.add(htLineOptions);
            }
        });
        // The floor-2 line is filtered out, so only onF1 is rendered on the corridor.
        assertEquals(Arrays.asList(onF1.getId()), shown(map, "line", CORRIDOR));

        MapTestSupport.tap(map, CORRIDOR);
        // The tap lands on the rendered floor-1 line and reaches the line listener with that same
        // options object.
        assertEquals(Arrays.asList(onF1), clicked);

        assertTrue(map.removeLine(onF1));
        assertTrue(shown(map, "line", CORRIDOR).isEmpty());
        map.switchToFloor(2);
        MapTestSupport.idleUntil(() -> "2".equals(map.getCurFloorItem().getFloorID()));
        // After onF1 was removed, switching to floor 2 shows onF2 on the same corridor.
        assertEquals(Arrays.asList(onF2.getId()), shown(map, "line", CORRIDOR));
        map.clearAllLines();
        assertTrue(shown(map, "line", CORRIDOR).isEmpty());
        // clearAllLines empties the config data as well as the rendering.
        assertTrue(map.getIndoorConfigData().getLineOptions().isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mapClickAndPoiClickReportTheRoomAndItsFloor() {
        IndoorMap map = open();
        // Arrays capture listener results because a lambda or anonymous class can only assign into
        // effectively final locals; lists[1] (ways) is never filled.
        Feature[] clicked = new Feature[2];
        // A generic array cannot be created directly, so a raw one is used; that is why the method
        // suppresses unchecked warnings.
        List<Feature>[] lists = new List[3];
        FloorItem[] floorItem = new FloorItem[1];
        map.setOnMapClickListener((feature, latLng) -> clicked[0] = feature);
        map.setOnPOIClickListener(new OnPOIClickListener() {
            @Override
            public void onClick(Feature feature, LatLng realPoint) {
                clicked[1] = feature;
            }

            @Override
            public void onClick(List<Feature> points, List<Feature> ways, List<Feature> areas, LatLng realPoint, FloorItem currFloor) {
                lists[0] = points;
                lists[2] = areas;
                floorItem[0] = currFloor;
            }
        });

        // One tap on room 1101 fires all three callbacks: the map click gets the room, the single
        // POI click gets the named feature, and the list form gets the areas and the floor that is
        // shown.
        MapTestSupport.tap(map, R1101);
        assertEquals(1101, clicked[0].getNumberProperty("id").intValue());
        assertEquals("星巴克", clicked[1].getStringProperty("name"));
        assertEquals("1", floorItem[0].getFloorID());
        assertEquals("10001", floorItem[0].getMapId());
        assertEquals(1101, lists[2].get(0).getNumberProperty("id").intValue());

        // On the floor plate (group "0") by the 卫生间: a map click, no POI selection.
        MapTestSupport.tap(map, new LatLng(23.1201619, 113.3301956));
        // At this point the map click reports floor plate 100011, while clicked[1] still holds
        // 1101 from the first tap: the single POI callback was not called again.
        assertEquals(100011, clicked[0].getNumberProperty("id").intValue());
        assertEquals(1101, clicked[1].getNumberProperty("id").intValue());
        // The list form still reports the nearby point feature paf1_wc in the points list.
        assertEquals("paf1_wc", lists[0].get(0).getStringProperty("id"));
    }

    @Test
    public void getFeatureAndFocusFeatureFollowTheShownFloor() {
        IndoorMap map = open();
        // getFeature returns three lists in the same order as the POI list callback (points, ways,
        // areas), so index 2 holds the areas and room 1101 is first.
        assertEquals(1101, map.getFeature(R1101, 5)[2].get(0).getNumberProperty("id").intValue());
        // A point outside any building gives three null entries, not empty lists.
        assertEquals(Arrays.asList(null, null, null), Arrays.asList(map.getFeature(new LatLng(23.1210, 113.3340), 5)));
        // The floor plate under most of the view.
        assertEquals(100011, map.getFocusFeature().getNumberProperty("id").intValue());
        map.switchToFloor(2);
        MapTestSupport.idleUntil(() -> "2".equals(map.getCurFloorItem().getFloorID()));
        // The same point on floor 2 gives room 1201, so the lookup follows the shown floor.
        assertEquals(1201, map.getFeature(R1101, 5)[2].get(0).getNumberProperty("id").intValue());
        assertEquals(100012, map.getFocusFeature().getNumberProperty("id").intValue());
    }

    @Test
    public void locationEngineShowsFixFollowsAndSwitchesFloor() {
        // A fix before the style has loaded: the map still loads and then activates the location.
        HtLocationEngine early = new HtLocationEngine();
        // The engine is attached and sends a fix inside the setup callback, before the style is
        // ready; the assertion below shows the component was still activated.
        IndoorMap loading = MapTestSupport.openMap(m -> {
            m.loadMapById("10001", "zh_cn");
            m.setLocationEngine(early, null);
            early.noticeUpdatePoint(MapTestSupport.fix(R1101), floor("1", "10001"), "10001");
        });
        assertTrue(loading.getLocationComponent().isLocationComponentActivated());

        IndoorMap map = open();
        HtLocationEngine engine = new HtLocationEngine();
        // Attaching the engine to a map that is already loaded activates the location component at
        // once; enabling it waits for the first fix.
        map.setLocationEngine(engine, null);
        LocationComponent component = map.getLocationComponent();
        assertTrue(component.isLocationComponentActivated());
        engine.noticeUpdatePoint(MapTestSupport.fix(R1101), floor("1", "10001"), "10001");
        MapTestSupport.idleUntil(() -> true);
        assertTrue(component.isLocationComponentEnabled());
        // The puck's last known location is the fix just sent, within 1e-9 degrees.
        assertEquals(R1101.getLatitude(), component.getLastKnownLocation().getLatitude(), 1e-9);

        map.setPointFlowing(true);
        // Turning follow on changes the component's camera mode to 32, and turning it off sets it
        // back to 8.
        assertEquals(32, component.getCameraMode());
        engine.noticeUpdatePoint(MapTestSupport.fix(R1103), floor("1", "10001"), "10001");
        MapTestSupport.idleUntil(() -> true);
        // While following, the camera moves to each new fix, here R1103's longitude.
        assertEquals(R1103.getLongitude(), map.getMapboxMap().getCameraPosition().target.getLongitude(), 1e-7);

        // Follow mode: a fix on floor 2 brings floor 2 onto the map.
        engine.noticeUpdatePoint(MapTestSupport.fix(R1102), floor("2", "10001"), "10001");
        // The fix is on floor 2, so in follow mode the map switches its shown floor to match.
        MapTestSupport.idleUntil(() -> "2".equals(map.getCurFloorItem().getFloorID()));
        assertTrue(component.isLocationComponentEnabled());

        // Not following: a fix on another floor hides the puck.
        map.setPointFlowing(false);
        assertEquals(8, component.getCameraMode());
        engine.noticeUpdatePoint(MapTestSupport.fix(R1101), floor("1", "10001"), "10001");
        MapTestSupport.idleUntil(() -> true);
        // With follow off the shown floor stays at 2 even though the fix is on floor 1.
        assertEquals("2", map.getCurFloorItem().getFloorID());
        assertFalse(component.isLocationComponentEnabled());
    }

    @Test
    public void outsideBuildingsOnlyFloorZeroMarkersStay() {
        IndoorMap map = open();
        // A point outside both buildings; once the camera is there the map shows no floor at all.
        LatLng park = new LatLng(23.1198741, 113.3339114);
        moveTo(map, park);
        assertNull(map.getCurFloorItem());
        marker(map, new LatLng(23.1200, 113.3339), "1", "10001");
        marker(map, new LatLng(23.1200, 113.3341), "1", "10001");
        // Floor-"1" markers of 10001 are hidden here because no building floor is shown.
        assertTrue(shown(map, "symbol", new LatLng(23.1200, 113.3341)).isEmpty());
        // A marker with no floor and no map id goes on floor "0", which is shown outside
        // buildings.
        HtSymbolOptions outdoor = marker(map, park, null, null);
        assertEquals(Arrays.asList(outdoor.getId()), shown(map, "symbol", park));
        assertTrue(shown(map, "symbol", new LatLng(23.1200, 113.3339)).isEmpty());
        assertTrue(shown(map, "symbol", new LatLng(23.1200, 113.3341)).isEmpty());
    }

    @Test
    public void featurePointsComeNearestFirst() {
        IndoorMap map = open();
        // On 自动扶梯 paf1_esc; the label of room 1102 and paf1_wc, paf1_atm lie 36-39 px away.
        List<String> ids = new ArrayList<>();
        // A radius of 45 takes in the escalator and the three points 36 to 39 px away, giving the
        // four ids asserted below.
        for (Feature f : map.getFeature(new LatLng(23.1201979, 113.3302934), 45)[0]) {
            ids.add(f.getStringProperty("id"));
        }
        assertEquals(4, ids.size());
        // The id list is the assertion message, so a failure shows the full order.
        assertEquals(ids.toString(), "paf1_esc", ids.get(0));
    }

    @Test
    public void puckHiddenForAnotherBuildingUntilFollowBringsItOn() {
        IndoorMap map = open();
        // Both buildings in view, 10001 nearer the centre and shown.
        moveTo(map, new LatLng(23.1201799, 113.3305000));
        HtLocationEngine engine = new HtLocationEngine();
        map.setLocationEngine(engine, null);
        LocationComponent component = map.getLocationComponent();
        map.setPointFlowing(false);
        // The fix is on floor 2 of building 10002 while 10001 is shown and follow is off.
        engine.noticeUpdatePoint(MapTestSupport.fix(new LatLng(23.1202878, 113.3308312)), floor("2", "10002"), "10002");
        MapTestSupport.idleUntil(() -> true);
        assertEquals("10001", map.getCurFloorItem().getMapId());
        // The puck is hidden because the fix is not in the shown building.
        assertFalse(component.isLocationComponentEnabled());

        // Following takes the map to the located building and floor.
        map.setPointFlowing(true);
        // Turning follow on moves the map to the located building and floor and shows the puck
        // again.
        MapTestSupport.idleUntil(() -> true);
        assertEquals("10002", map.getCurFloorItem().getMapId());
        assertEquals("2", map.getCurFloorItem().getFloorID());
        assertTrue(component.isLocationComponentEnabled());
    }
}
