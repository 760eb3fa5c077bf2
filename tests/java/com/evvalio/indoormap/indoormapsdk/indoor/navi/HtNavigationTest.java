/*
 * Runs HtNavigation end to end on a real IndoorMap against the local server: route planning, the
 * preview lines and markers, live guidance from an HtLocationEngine, simulated walks and
 * public-transport plans. Before each test, openMap loads building 10001 and registers one Calls
 * object as the analyser, navigation and public-transport listener, so each test reads its results
 * from that object's fields. plan sets both end points, requests a route and pumps the looper
 * until the NavInfo list arrives. words and departureAndFloorChange turn NavInfo lists into
 * comparable strings. shown reads back the features that the map's line and symbol layers actually
 * display.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.navi;

import static com.evvalio.indoormap.indoormapsdk.indoor.MapTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.evvalio.indoormap.indoormapsdk.indoor.IndoorMap;
import com.evvalio.indoormap.indoormapsdk.indoor.MapTestSupport;
import com.evvalio.indoormap.indoormapsdk.indoor.R;
import com.evvalio.indoormap.indoormapsdk.indoor.annotations.HtSymbolOptions;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.NavInfo;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.PathPlanData;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.PublicTransportData;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.enu.HtNaviModule;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.enu.NAVIGATION_TYPE;
import com.evvalio.indoormap.indoormapsdk.indoor.location.HtLocationEngine;
import com.evvalio.indoormap.indoormapsdk.indoor.navi.publicTransport.HtPublicTransportOption;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.turf.TurfMeasurement;
import com.mapbox.turf.TurfMisc;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HtNavigationTest {
    /** 10001 F1 on the corridor, and 10001 F2 north of it: the server's pair for the floor-change signs. */
    private static final LatLng A_F1 = new LatLng(23.1201799, 113.3300978);
    private static final LatLng A_F2 = new LatLng(23.1202878, 113.3304889);
    /**
     * B_F1 and B_F2 form the matching floor-1 and floor-2 pair in building 10002.
     */
    private static final LatLng B_F1 = new LatLng(23.1201799, 113.3308312);
    private static final LatLng B_F2 = new LatLng(23.1202698, 113.3310268);

    /** What the analyser, navigation and public-transport listeners are told. */
    private static class Calls implements HtNaviAnalyser.NaviAnalyserListener, HtNavigation.OnNavigationListener,
            HtNaviAnalyser.NaviAnalyserPublicTransportListener {
        /**
         * These fields stay null until the matching callback fires, so tests wait for a field to
         * change from null to set. readies and fails count calls, and guidance keeps every
         * onNavigation result in order.
         */
        PathPlanData plan;
        List<NavInfo> infos;
        PublicTransportData transit;
        Integer failCode;
        Integer transitFailCode;
        int readies;
        int fails;
        final List<NavInfo> guidance = new ArrayList<>();

        public void analyserFail(int errorCode, String errorMsg) {
            failCode = errorCode;
        }

        public void analyserSucess(List<NavInfo> navInfos) {
            infos = navInfos;
        }

        public void analyserSucess(PathPlanData pathPlanData) {
            plan = pathPlanData;
        }

        public void onNavigation(NavInfo information) {
            guidance.add(information);
        }

        public void onFloorChange(String floor, String mapId) {
        }

        public void fail() {
            fails++;
        }

        public void onReady() {
            readies++;
        }

        public void public_analyserFail(int errorCode, String errorMsg) {
            transitFailCode = errorCode;
        }

        public void public_analyserSucess(PublicTransportData publicTransportData) {
            transit = publicTransportData;
        }
    }

    private IndoorMap map;
    private HtNavigation nav;
    private final Calls calls = new Calls();

    @BeforeClass
    public static void startServer() {
        MapTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        MapTestSupport.stopServer();
    }

    @Before
    public void openMap() {
        map = MapTestSupport.openMap(m -> m.loadMapById("10001", "zh_cn"));
        nav = new HtNavigation(map);
        nav.setNaviAnalyserListener(calls);
        nav.setNavigationListener(calls);
        nav.setNaviAnalyserPublicTransportListener(calls);
    }

    private static LatLng ll(double lng, double lat) {
        return new LatLng(lat, lng);
    }

    private void points(String fromMap, String fromFloor, LatLng from, String toMap, String toFloor, LatLng to) {
        // Cleared first so that the wait in plan sees only the answer to this request, not the
        // list from an earlier plan.
        calls.infos = null;
        nav.setStartPoint(fromMap, fromFloor, from);
        nav.setEndPoint(toMap, toFloor, to);
    }

    /** Plans through analyseRoute(HtRouteSetting) and waits for the analyser listener's NavInfo list. */
    private List<NavInfo> plan(String fromMap, String fromFloor, LatLng from, String toMap, String toFloor, LatLng to, HtNaviModule module) {
        points(fromMap, fromFloor, from, toMap, toFloor, to);
        HtRouteSetting setting = new HtRouteSetting();
        setting.setModule(module);
        nav.analyseRoute(setting);
        idleUntil(() -> calls.infos != null);
        return calls.infos;
    }

    /** Each NavInfo as cmd, text and (when set) ":name", space separated. */
    private static String words(List<NavInfo> infos) {
        StringBuilder s = new StringBuilder();
        for (NavInfo info : infos) {
            // For example, cmd 100 with text 向东出发 and no name gives 100向东出发. substring(1) then
            // drops the leading space before the first entry.
            s.append(' ').append(info.getCmd()).append(info.getNavCon()).append(info.getName() == null ? "" : ":" + info.getName());
        }
        return s.substring(1);
    }

    /** The first NavInfo (departure) and the floor change. */
    private static String departureAndFloorChange(List<NavInfo> infos) {
        for (NavInfo info : infos) {
            // Only the first cmd 16 entry is kept. If there is none, only the departure entry is
            // returned.
            if (info.getCmd() == 16) {
                return words(Arrays.asList(infos.get(0), info));
            }
        }
        return words(infos.subList(0, 1));
    }

    /** The features that the line or symbol manager's layer shows under its current filter. */
    private List<Feature> shown(String type) {
        Style style = map.getMapboxMap().getStyle();
        for (Layer layer : style.getLayers()) {
            // Layer ids start with mapbox-android-line-layer or mapbox-android-symbol-layer, so
            // type selects the annotation manager's layer. Querying its source with the layer's
            // own filter leaves out features that the filter hides.
            if (layer.getId().startsWith("mapbox-android-" + type + "-layer")) {
                return ((GeoJsonSource) style.getSource(layer.getSourceId())).querySourceFeatures(layer.getFilter());
            }
        }
        throw new AssertionError("no " + type + " layer");
    }

    private static List<Point> line(Feature feature) {
        return ((LineString) feature.geometry()).coordinates();
    }

    private static Feature withProperty(List<Feature> features, String name, String value) {
        for (Feature f : features) {
            if (value.equals(f.getStringProperty(name))) {
                return f;
            }
        }
        throw new AssertionError(value + " not shown");
    }

    private static void assertAt(LatLng expected, Point point) {
        // A tolerance of 1e-7 degrees is about a centimetre on the ground.
        assertEquals(expected.getLongitude(), point.longitude(), 1e-7);
        assertEquals(expected.getLatitude(), point.latitude(), 1e-7);
    }


    @Test
    public void planningGivesEachFloorChangeItsOwnWords() {
        List<NavInfo> infos = plan("10001", "1", A_F1, "10001", "2", A_F2, HtNaviModule.BY_DISTANCE);
        List<Integer> signs = new ArrayList<>();
        for (PathPlanData.Instruction instruction : calls.plan.getInstructions()) {
            signs.add(instruction.getSign());
        }
        // The signs come from the PathPlanData that arrives together with the NavInfo list.
        // readies counts one onReady for the one plan.
        assertEquals(Arrays.asList(0, 210, 0, -2, 4), signs);
        assertEquals(1, calls.readies);
        assertEquals("100向东出发 16乘坐自动扶梯向上:A座上行扶梯 1直行:A座二层走廊 2左转:A座二层走廊 32到达终点:终点", words(infos));
        // Every entry carries the whole route (63.99 m); the escalator keeps its own 12 m on the floor it leaves.
        assertEquals(64, infos.get(0).getDistance(), 0);
        assertEquals(12, infos.get(1).getNowDis());
        assertEquals(1, infos.get(1).getNowFloorId());
        // The entry after the escalator already reports floor 2.
        assertEquals(2, infos.get(2).getNowFloorId());

        infos = plan("10001", "1", A_F1, "10001", "2", A_F2, HtNaviModule.BY_STAIR);
        // BY_STAIR routes to the stairs, which lie west of the start, so even the departure
        // direction changes.
        assertEquals("100向西出发 16步行楼梯向上:A座1号楼梯 1直行:A座二层台阶 2左转:A座二层走廊 32到达终点:终点", words(infos));

        calls.infos = null;
        // This overload takes only a module and replans with the points already set. infos is
        // cleared by hand because points() is not called.
        nav.analyseRoute(HtNaviModule.BY_ELEVATOR);
        idleUntil(() -> calls.infos != null);
        assertEquals("100向东出发 16乘坐无障碍电梯向上:A座无障碍电梯 1直行:A座二层走廊 4右转:A座二层走廊 32到达终点:终点", words(calls.infos));
    }

    @Test
    public void previewDrawsEachFloorsLineAndMarkers() {
        plan("10001", "1", A_F1, "10001", "2", A_F2, HtNaviModule.BY_DISTANCE);
        nav.setStartIcon(new HtSymbolOptions(new SymbolOptions().withIconImage("nav_start"), R.mipmap.ic_location_red));
        nav.setEndIcon(new HtSymbolOptions(new SymbolOptions().withIconImage("nav_end"), R.mipmap.ic_location_red));
        // The icons are set after planning and before drawNaviLine. The wait ends when the symbol
        // layer shows a feature, because the drawing completes on later looper turns.
        nav.drawNaviLine();
        idleUntil(() -> shown("symbol").size() > 0);

        // Floor 1: the walk to the escalator foot, and only the start marker.
        List<Feature> lines = shown("line");
        assertEquals(1, lines.size());
        assertAt(A_F1, line(lines.get(0)).get(0));
        // The floor-1 line ends at the escalator foot (113.3302738, 23.1201799), the same point
        // where the floor-2 line starts.
        assertAt(ll(113.3302738, 23.1201799), line(lines.get(0)).get(line(lines.get(0)).size() - 1));
        List<Feature> symbols = shown("symbol");
        assertEquals(1, symbols.size());
        // The icon passed as nav_start is shown under the name ht_sdk_mark_android_nav_start.
        assertEquals("ht_sdk_mark_android_nav_start", symbols.get(0).getStringProperty("icon-image"));
        assertAt(A_F1, (Point) symbols.get(0).geometry());
        // The camera frames the shown floor's part of the route.
        assertEquals(113.3301858, map.getMapboxMap().getCameraPosition().target.getLongitude(), 1e-6);

        map.switchToFloor(2);
        // idleUntil with a condition that is always true just drains the queued tasks once, so the
        // redraw for floor 2 runs before the layers are read.
        idleUntil(() -> true);
        lines = shown("line");
        assertEquals(1, lines.size());
        assertAt(ll(113.3302738, 23.1201799), line(lines.get(0)).get(0));
        assertAt(A_F2, line(lines.get(0)).get(line(lines.get(0)).size() - 1));
        symbols = shown("symbol");
        assertEquals(1, symbols.size());
        // Floor 2 shows only the end marker, at A_F2.
        assertEquals("ht_sdk_mark_android_nav_end", symbols.get(0).getStringProperty("icon-image"));
        assertAt(A_F2, (Point) symbols.get(0).geometry());
    }

    @Test
    public void normalNavigationSnapsFixesAndColoursTheWalkedPart() {
        HtNaviOption option = new HtNaviOption(NAVIGATION_TYPE.NAVIGATION_NORMAL);
        option.setNAVIGATION_ROUTE_CONSTRAINT(true);
        nav.setNaviOption(option);
        // The route constraint and line discoloration are both on. The engine is set on the map so
        // that its fixes reach the navigation.
        nav.setNavigation_line_discoloration(true);
        HtLocationEngine engine = new HtLocationEngine();
        map.setLocationEngine(engine, null);
        // West along the corridor to its end (113.3300489), then north-north-west to the end point.
        LatLng start = ll(113.3304889, 23.1201799);
        LatLng corridorEnd = ll(113.3300489, 23.1201799);
        LatLng end = ll(113.3300100, 23.1203000);
        plan("10001", "1", start, "10001", "1", end, HtNaviModule.BY_DISTANCE);
        // beginNav returns 1 once a plan exists; planningFailuresReachTheListeners shows it
        // returns 0 without one. The first guidance entry is the departure, cmd 100.
        assertEquals(1, nav.beginNav());
        assertEquals(100, calls.guidance.get(0).getCmd());

        // A fix 3 m east of the last leg is moved onto it.
        FloorItem floor1 = new FloorItem("1");
        LatLng off = ll(113.3300575, 23.1202477);
        engine.noticeUpdatePoint(MapTestSupport.fix(off), floor1, "10001");
        Location snapped = engine.getLastLocation();
        Point at = Point.fromLngLat(snapped.getLongitude(), snapped.getLatitude());
        List<Point> lastLeg = Arrays.asList(Point.fromLngLat(corridorEnd.getLongitude(), corridorEnd.getLatitude()),
                Point.fromLngLat(end.getLongitude(), end.getLatitude()));
        // The snapped point must lie within 5 cm of the last leg and more than 2 m from the raw
        // fix.
        Point onLeg = (Point) TurfMisc.nearestPointOnLine(at, lastLeg).geometry();
        assertTrue(TurfMeasurement.distance(at, onLeg, "metres") < 0.05);
        assertTrue(TurfMeasurement.distance(at, Point.fromLngLat(off.getLongitude(), off.getLatitude()), "metres") > 2);
        // Guidance for the snapped fix: on the route (not 18), heading north with the end straight ahead.
        assertEquals(2, calls.guidance.size());
        assertEquals(1, calls.guidance.get(1).getCmd());

        // The app hands the located point on: walked part grey up to it, the rest blue from it.
        LatLng located = new LatLng(snapped.getLatitude(), snapped.getLongitude());
        nav.steepUpdate(floor1, located);
        idleUntil(() -> true);
        List<Point> grey = line(withProperty(shown("line"), "line-pattern", "nav_line_gray"));
        List<Point> blue = line(withProperty(shown("line"), "line-pattern", "nav_line"));
        assertAt(start, grey.get(0));
        // The grey line runs start, corridor end, located. The located point is appended after the
        // last route vertex passed, and the blue line starts again from it.
        assertAt(corridorEnd, grey.get(grey.size() - 2));
        assertAt(located, grey.get(grey.size() - 1));
        assertAt(located, blue.get(0));
        assertAt(end, blue.get(blue.size() - 1));

        assertEquals(1, nav.stopNav());
        assertFalse(nav.isNavigationing());
        engine.noticeUpdatePoint(MapTestSupport.fix(off), floor1, "10001");
        // After stopNav returns 1, the same fix adds no guidance; the count stays at 2.
        assertEquals(2, calls.guidance.size());

        // Finishing removes the route constraint from the engine.
        nav.finishNav();
        engine.noticeUpdatePoint(MapTestSupport.fix(off), floor1, "10001");
        // Compared to 1e-9 degrees: the fix comes back exactly as it was given.
        assertEquals(off.getLongitude(), engine.getLastLocation().getLongitude(), 1e-9);
    }

    @Test
    public void routeConstraintKeepsFixesOnTheFirstLeg() {
        HtNaviOption option = new HtNaviOption(NAVIGATION_TYPE.NAVIGATION_NORMAL);
        option.setNAVIGATION_ROUTE_CONSTRAINT(true);
        nav.setNaviOption(option);
        HtLocationEngine engine = new HtLocationEngine();
        map.setLocationEngine(engine, null);
        // Leg 1 runs south from the room to the corridor at 113.3301467; a fix 1.5 m east of it, 7 m before the corridor.
        plan("10001", "1", ll(113.3301467, 23.1203000), "10001", "2", A_F2, HtNaviModule.BY_STAIR);
        nav.beginNav();
        engine.noticeUpdatePoint(MapTestSupport.fix(ll(113.3301613, 23.1202429)), new FloorItem("1"), "10001");
        // The fix moves west onto the leg's longitude, 113.3301467, and keeps its latitude,
        // because the leg runs due south.
        assertEquals(113.3301467, engine.getLastLocation().getLongitude(), 1e-7);
        assertEquals(23.1202429, engine.getLastLocation().getLatitude(), 1e-7);
    }

    @Test
    public void aNewOptionAfterANavigationTakesTheFixes() {
        nav.setNaviOption(new HtNaviOption(NAVIGATION_TYPE.NAVIGATION_NORMAL));
        HtLocationEngine engine = new HtLocationEngine();
        map.setLocationEngine(engine, null);
        plan("10001", "1", ll(113.3301467, 23.1203000), "10001", "2", A_F2, HtNaviModule.BY_STAIR);
        nav.beginNav();
        // Setting a new option and calling beginNav again makes the obscuring navigation the one
        // that handles fixes; a single fix adds exactly one guidance entry.
        nav.setNaviOption(new HtNaviOption(NAVIGATION_TYPE.NAVIGATION_OBSCURING));
        assertEquals(1, nav.beginNav());
        int before = calls.guidance.size();
        engine.noticeUpdatePoint(MapTestSupport.fix(ll(113.3301467, 23.1202429)), new FloorItem("1"), "10001");
        assertEquals(before + 1, calls.guidance.size());
    }

    @Test
    public void guidanceOnALegIntoTheStairsPointsAtTheStairs() throws InterruptedException {
        nav.setNaviOption(new HtNaviOption(NAVIGATION_TYPE.NAVIGATION_NORMAL));
        HtLocationEngine engine = new HtLocationEngine();
        map.setLocationEngine(engine, null);
        // North to the corridor's east end, west along it to the stairs (113.3300489), up, a step east, north.
        plan("10001", "1", ll(113.3305672, 23.1201000), "10001", "2", ll(113.3300600, 23.1202500), HtNaviModule.BY_STAIR);
        nav.beginNav();
        // Heading west, 25 m before the stairs.
        engine.noticeUpdateOrgin(270, 3);
        Thread.sleep(150);
        // Two readings 150 ms apart, so the second one clears the throttle and the engine holds
        // heading 270 (west) when the fix arrives.
        engine.noticeUpdateOrgin(270, 3);
        engine.noticeUpdatePoint(MapTestSupport.fix(ll(113.3302930, 23.1201799)), new FloorItem("1"), "10001");
        NavInfo guidance = calls.guidance.get(calls.guidance.size() - 1);
        assertEquals(1, guidance.getCmd());
        // Straight on to the stairs, 25 m away (27 in Web Mercator metres).
        assertEquals(27, guidance.getNowDis());
    }

    @Test
    public void previewRedrawsWhenTheOtherBuildingShowsTheSameFloor() {
        plan("10001", "1", A_F1, "10002", "1", B_F1, HtNaviModule.BY_DISTANCE);
        nav.drawNaviLine();
        idleUntil(() -> true);
        map.getMapboxMap().moveCamera(CameraUpdateFactory.newLatLng(B_F1));
        // Moving the camera over 10002 changes the map id, which the wait polls. The line shown
        // afterwards is the 10002 floor-1 part, which ends at B_F1.
        idleUntil(() -> "10002".equals(map.getMapId()));
        List<Point> line = line(shown("line").get(0));
        assertAt(B_F1, line.get(line.size() - 1));
    }

    @Test
    public void simulatedNavigationReachesTheEnd() {
        // In these runs a simulation's beginNav returns -1, not the 1 that normal navigation
        // returns.
        assertEquals(-1, simulate(5, A_F1, A_F2, HtNaviModule.BY_DISTANCE));
        // arrived holds once the last guidance entry has cmd 32, the one the plan texts pair with
        // 到达终点.
        idleUntil(this::arrived);

        // The walker is told to change floor (to 2) before it arrives, and the map follows it there.
        NavInfo floorChange = null;
        for (NavInfo info : calls.guidance) {
            if (info.getCmd() == 16) {
                floorChange = info;
                break;
            }
        }
        assertEquals(2, floorChange.getEndFloorId());
        assertEquals("2", map.getCurFloorItem().getFloorID());
        assertEquals(2, calls.guidance.get(calls.guidance.size() - 1).getNowFloorId());
    }

    /** Plans floor 1 to floor 2 of 10001, previews it and starts a simulation; returns what beginNav gave. */
    private int simulate(long sleepTime, LatLng from, LatLng to, HtNaviModule module) {
        // The sleep time goes to setSimulateSleepTime. Tests that must watch the walk pass 100 or
        // 300; the others pass 5 so they finish quickly.
        HtNaviOption option = new HtNaviOption(NAVIGATION_TYPE.NAVIGATION_SIMULATE);
        option.setSimulateSleepTime(sleepTime);
        nav.setNaviOption(option);
        plan("10001", "1", from, "10001", "2", to, module);
        nav.drawNaviLine();
        return nav.beginNav();
    }

    private boolean arrived() {
        return !calls.guidance.isEmpty() && calls.guidance.get(calls.guidance.size() - 1).getCmd() == 32;
    }

    @Test
    public void simulationPublishesOnlyTheShownFloorsPositions() {
        // Floor 1 runs west along the corridor to the escalator (113.3302738), floor 2 on west of it.
        simulate(300, ll(113.3305672, 23.1203000), ll(113.3300489, 23.1203000), HtNaviModule.BY_ESCALATOR);
        List<Double> floor2 = new ArrayList<>();
        idleUntil(() -> {
            // dot-source-id holds the simulated position. It may not exist yet, so a missing
            // source counts as no position.
            GeoJsonSource dot = (GeoJsonSource) map.getMapboxMap().getStyle().getSource("dot-source-id");
            List<Feature> at = dot == null ? new ArrayList<>() : dot.querySourceFeatures(null);
            if (!at.isEmpty() && "2".equals(map.getCurFloorItem().getFloorID())) {
                double lng = ((Point) at.get(0).geometry()).longitude();
                // Only changes of longitude are recorded, so repeated polls of the same position
                // add nothing.
                if (floor2.isEmpty() || floor2.get(floor2.size() - 1) != lng) {
                    floor2.add(lng);
                }
            }
            return arrived();
        });
        // The first is floor 1's last position, still shown when the floor changes.
        for (double lng : floor2.subList(1, floor2.size())) {
            // After the first entry, every floor-2 position lies at or west of the escalator at
            // 113.3302738, so no floor-1 point is drawn while floor 2 is shown.
            assertTrue(lng <= 113.3302738 + 1e-9);
        }
    }

    @Test
    public void simulationArrivesOnTheFloorRightAbove() {
        LatLng room = ll(113.3301467, 23.1202500);
        // Start and end are the same point on floors 1 and 2, so the route is the stairs alone.
        simulate(5, room, room, HtNaviModule.BY_STAIR);
        idleUntil(this::arrived);
        assertEquals("2", map.getCurFloorItem().getFloorID());
    }

    @Test
    public void simulationArrivesAfterTheMapLeavesTheBuildingAndComesBack() {
        // West along the floor-1 corridor to the stairs; the map leaves while the dot walks it.
        simulate(100, ll(113.3305672, 23.1201000), ll(113.3300600, 23.1202500), HtNaviModule.BY_STAIR);
        idleUntil(() -> calls.guidance.size() > 3);
        // The camera moves outside the building until no floor is current, then comes back. The
        // simulation must still finish with floor 2 shown.
        map.getMapboxMap().moveCamera(CameraUpdateFactory.newLatLng(ll(113.3380184, 23.1200899)));
        idleUntil(() -> map.getCurFloorItem() == null);
        map.getMapboxMap().moveCamera(CameraUpdateFactory.newLatLng(A_F1));
        idleUntil(() -> map.getCurFloorItem() != null);
        idleUntil(this::arrived);
        assertEquals("2", map.getCurFloorItem().getFloorID());
    }

    @Test
    public void publicTransportPlanWalksRidesAndWalks() {
        points("10001", "1", ll(113.3301956, 23.1202878), "", "0", ll(113.3380184, 23.1200899));
        // The end point has an empty map id and floor "0". analysePublicTransportRoute returns 1
        // when it accepts the request, and the plan arrives later through public_analyserSucess.
        assertEquals(1, nav.analysePublicTransportRoute(new HtPublicTransportOption()));
        idleUntil(() -> calls.transit != null);

        List<PublicTransportData.SegmentsBean> segments = calls.transit.getPaths().get(0).getSegments();
        // Two segments. The first walks from the corridor to the platform and rides from 商场站 to
        // 东站. The second is a walk only, with no bus.
        assertEquals(2, segments.size());
        List<PublicTransportData.StepsBean> steps = segments.get(0).getWalking().getSteps();
        assertEquals("A座一层走廊", steps.get(0).getName());
        assertEquals("候车站台", steps.get(steps.size() - 1).getName());
        PublicTransportData.BusLinesBean bus = segments.get(0).getBus().getBusLines().get(0);
        assertEquals("商场站", bus.getDepartureStop().getName());
        assertEquals("东站", bus.getArrivalStop().getName());
        assertNull(segments.get(1).getBus());
        assertTrue(segments.get(1).getWalking().getDistance() > 0);
    }

    @Test
    public void planningFailuresReachTheListeners() {
        // No blind-only way leads from one building to the other.
        points("10001", "1", A_F1, "10002", "1", B_F1);
        HtRouteSetting setting = new HtRouteSetting();
        setting.setModule(HtNaviModule.BY_BLIND_ONLY);
        nav.analyseRoute(setting);
        idleUntil(() -> calls.failCode != null);
        // Code 2001 reaches analyserFail and fail() is counted once. No NavInfo list arrives, so
        // beginNav refuses with 0.
        assertEquals(2001, (int) calls.failCode);
        assertEquals(1, calls.fails);
        assertNull(calls.infos);
        assertEquals(0, nav.beginNav());

        // Walking is shorter than any bus plan.
        points("10001", "1", ll(113.3301956, 23.1202878), "", "0", ll(113.3304400, 23.1198831));
        nav.analysePublicTransportRoute(new HtPublicTransportOption());
        idleUntil(() -> calls.transitFailCode != null);
        // The transit failure uses the same code 2001, and no plan is delivered.
        assertEquals(2001, (int) calls.transitFailCode);
        assertNull(calls.transit);
    }

    @Test
    public void floorChangeSignsDownAndInTheOtherBuildingKeepTheirWords() {
        String[] words = new String[9];
        HtNaviModule[] modules = {HtNaviModule.BY_DISTANCE, HtNaviModule.BY_STAIR, HtNaviModule.BY_ELEVATOR};
        // Indexes i, 3+i and 6+i hold 10001 going down, 10002 going up and 10002 going down, each
        // under BY_DISTANCE, BY_STAIR and BY_ELEVATOR in turn.
        for (int i = 0; i < 3; i++) {
            words[i] = departureAndFloorChange(plan("10001", "2", A_F2, "10001", "1", A_F1, modules[i]));
            words[3 + i] = departureAndFloorChange(plan("10002", "1", B_F1, "10002", "2", B_F2, modules[i]));
            words[6 + i] = departureAndFloorChange(plan("10002", "2", B_F2, "10002", "1", B_F1, modules[i]));
        }
        assertEquals(Arrays.asList(
                "100向南出发 16乘坐自动扶梯向下:A座下行扶梯",
                "100向南出发 16步行楼梯向下:A座1号楼梯",
                "100向南出发 16乘坐无障碍电梯向下:A座无障碍电梯",
                "100向东出发 16乘坐无障碍自动扶梯向上:B座无障碍上行扶梯",
                "100向西出发 16步行无障碍楼梯向上:B座无障碍楼梯",
                "100向东出发 16乘坐电梯向上:B座电梯",
                "100向南出发 16乘坐无障碍自动扶梯向下:B座无障碍下行扶梯",
                "100向南出发 16步行无障碍楼梯向下:B座无障碍楼梯",
                "100向南出发 16乘坐电梯向下:B座电梯"),
                Arrays.asList(words[0], words[1], words[2], words[3], words[4], words[5], words[6], words[7], words[8]));
    }

    @Test
    public void diagonalDeparturesAndSlightTurnsHaveTheirWords() {
        // Points off the network join it by a straight leg: from the south passage north, and from
        // beyond the corridor's ends (113.3300489 and 113.3305867) diagonally.
        List<String> words = new ArrayList<>();
        words.add(words(plan("10001", "1", ll(113.3302934, 23.1200500), "10001", "1", ll(113.3306200, 23.1202000), HtNaviModule.BY_DISTANCE)));
        words.add(words(plan("10001", "1", ll(113.3300300, 23.1201600), "10001", "1", ll(113.3306200, 23.1201600), HtNaviModule.BY_DISTANCE)));
        words.add(words(plan("10001", "1", ll(113.3300300, 23.1202000), "10001", "1", ll(113.3302934, 23.1200200), HtNaviModule.BY_DISTANCE)));
        words.add(words(plan("10001", "1", ll(113.3306100, 23.1202000), "10001", "1", ll(113.3300300, 23.1201500), HtNaviModule.BY_DISTANCE)));
        words.add(words(plan("10001", "1", ll(113.3306100, 23.1201600), "10001", "1", ll(113.3300300, 23.1202000), HtNaviModule.BY_DISTANCE)));
        // The first plan departs due north and turns right onto the corridor. The other four join
        // the network diagonally, so their departures name a compass quarter such as 东北. The
        // slight turns appear as command 3 (左前) and command 5 (右前).
        assertEquals(Arrays.asList(
                "100向北出发 4右转:A座一层走廊 3左前直行:A座一层走廊 32到达终点:终点",
                "100向东北方向出发 5右前直行:A座一层走廊 5右前直行:A座一层走廊 32到达终点:终点",
                "100向东南方向出发 3左前直行:A座一层走廊 4右转:A座南门通道 32到达终点:终点",
                "100向西南方向出发 5右前直行:A座一层走廊 3左前直行:A座一层走廊 32到达终点:终点",
                "100向西北方向出发 3左前直行:A座一层走廊 5右前直行:A座一层走廊 32到达终点:终点"), words);
    }
}
