/*
 * Plans indoor routes through HtNaviAnalyser, draws the current floor's part of the route and the
 * start and end icons on an IndoorMap, and runs navigation through a model picked from
 * HtNaviOption. Callers set start and end points, call analyseRoute, then drawNaviLine and
 * beginNav. The analyser callbacks store the PathPlanData, tag each instruction with its start and
 * end points, and flatten the plan into pathPoints and pathMapIds. Floor changes, map id changes
 * and position updates all redraw the route on the main thread through updateRouteSource, which
 * reads that shared state. beginNav only starts once routePlanned is true, and finishNav or clear
 * reset the plan again.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.navi;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evvalio.indoormap.indoormapsdk.indoor.IndoorMap;
import com.evvalio.indoormap.indoormapsdk.indoor.annotations.HtLineOptions;
import com.evvalio.indoormap.indoormapsdk.indoor.annotations.HtSymbolOptions;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.GeometryPointBean;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.NavInfo;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.PathPlanData;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.PublicTransportData;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.enu.HtNaviModule;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.enu.NAVIGATION_TYPE;
import com.evvalio.indoormap.indoormapsdk.indoor.log.Logger;
import com.evvalio.indoormap.indoormapsdk.indoor.listener.HtPersionNavRealPositionListener;
import com.evvalio.indoormap.indoormapsdk.indoor.listener.OnFloorChangeListener;
import com.evvalio.indoormap.indoormapsdk.indoor.listener.OnMapIdChangeListener;
import com.evvalio.indoormap.indoormapsdk.indoor.location.HtLocationEngine;
import com.evvalio.indoormap.indoormapsdk.indoor.navi.model.HtNavBaseModel;
import com.evvalio.indoormap.indoormapsdk.indoor.navi.model.HtNavNormalModel;
import com.evvalio.indoormap.indoormapsdk.indoor.navi.model.HtNavObscuringModel;
import com.evvalio.indoormap.indoormapsdk.indoor.navi.model.HtNavSimulateModel;
import com.evvalio.indoormap.indoormapsdk.indoor.navi.publicTransport.HtPublicTransportOption;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.plugins.annotation.Line;
import com.mapbox.mapboxsdk.plugins.annotation.LineOptions;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.turf.TurfConstants;
import com.mapbox.turf.TurfMeasurement;
import com.mapbox.turf.TurfMisc;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航总管理类，支持加载预览线路，支持加载不同的实现策略开启导航
 *
 */
public class HtNavigation implements HtPersionNavRealPositionListener, OnFloorChangeListener, OnMapIdChangeListener, HtNaviAnalyser.NaviAnalyserListener, HtNaviAnalyser.NaviAnalyserPublicTransportListener {
    /**
     * 地图
     *
     */
    private IndoorMap map;
    /**
     * 分析对象
     *
     */
    private HtNaviAnalyser naviAnalyser;
    /**
     * 起点楼层
     *
     */
    private String startFloorId = "";
    /**
     * 终点楼层
     *
     */
    private String endFloorId = "";

    /**
     * Map ids of the start and end points, sent to the analyser and set on the icons; they stay
     * empty when the deprecated two-argument setters are used.
     */
    private String startMapId = "";
    private String endMapId = "";

    /**
     * 起点位置
     *
     */
    private LatLng startLatLng = null;
    /**
     * 终点位置
     *
     */
    private LatLng endLatLng = null;
    /**
     * 导航监听类
     *
     */
    private OnNavigationListener navigationListener;

    /**
     * External listener for plan and NavInfo results; it is reached on the main thread through
     * runOnMainThread.
     */
    private HtNaviAnalyser.NaviAnalyserListener analyserListener;

    /**
     * External listener for public transport results; with no listener set, those results are
     * dropped.
     */
    private HtNaviAnalyser.NaviAnalyserPublicTransportListener naviAnalyserPublicTransportListener;
    /**
     * 是否正在导航中
     *
     */
    private boolean navigating = false;
    /**
     * 导航线路是否正确规划好
     *
     */
    private boolean routePlanned = false;
    /**
     * 是否启用导航线颜色改变功能
     *
     */
    private boolean discolorationEnabled = false;

    /**
     * The whole route flattened in order, each entry {longitude, latitude, floorId}; pathMapIds is
     * parallel to it by index and holds "" where an instruction has no map id.
     */
    private List<double[]> pathPoints = new ArrayList<>();
    private List<String> pathMapIds = new ArrayList<>();
    /**
     * The current floor's route points as LatLng, rebuilt by each updateRouteSource call and
     * handed to the model through setCurPoints.
     */
    private List<LatLng> routeLatLngs = new ArrayList<>();
    /**
     * 开始导航和结束导航图标
     *
     */
    private HtSymbolOptions startIcon = null;
    private HtSymbolOptions endIcon = null;
    /**
     * 整条导航线（单色方案）
     *
     */
    private HtLineOptions mainLine = null;
    /**
     * 蓝色线(变色龙方案，在变色龙方案中代表还没走过的部分线）
     *
     */
    private HtLineOptions primaryLine = null;
    /**
     * 灰色线(变色龙方案中代表走过的部分线路）
     *
     */
    private HtLineOptions grayLine = null;

    /**
     * Current plan; while it is null, scheduleRouteUpdate and getFloorPathPoints do nothing, so no
     * route is drawn.
     */
    private PathPlanData pathPlan;

    /**
     * 当前定位的楼层
     *
     */
    private FloorItem locatedFloorItem;

    /**
     * Last reported position, used to split the line into walked and unwalked parts; stopNav sets
     * it back to null, which makes the next redraw use the single-line branch.
     */
    private LatLng locatedPoint;
    /**
     * 定位引擎
     *
     */
    private HtLocationEngine locationEngine = null;

    /**
     * 记录当前地图的视角
     *
     */
    private double navigationZoom = 0d;
    /**
     * 导航开始时的实时数据
     *
     */
    private NavInfo currentNavInfo = null;

    /**
     * Navigation strategy made by createModel; it gets location and compass updates only after
     * bindLocationEngine has subscribed it.
     */
    private HtNavBaseModel navModel;

    private HtNaviOption naviOption;

    /**
     * Asks the next redraw to fit the camera to the route; it is set by drawNaviLine and by a
     * floor switch in simulation, and cleared only after a fit actually happens.
     */
    private boolean cameraFitPending = false;

    /**
     * Registers this object with the analyser and with the map's floor and map id events, then
     * builds the default obscuring model; any failure here becomes an IllegalArgumentException.
     */
    public HtNavigation(IndoorMap map) {
        this.map = map;
        try {
            this.naviAnalyser = new HtNaviAnalyser();
            this.naviAnalyser.addAnalyserListener(this);
            naviAnalyser.addNaviAnalyserPublicTransportListener(this);
            this.map.addOnFloorChangeListener(this);
            this.map.addOnMapIdChangeListener(this);
            setNaviOption(new HtNaviOption(NAVIGATION_TYPE.NAVIGATION_OBSCURING));
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Please wait map ready!");
        }
    }


    /**
     * 创建模型
     *
     */
    private HtNavBaseModel createModel(HtNaviOption option) {
        // The simulation model has its own location engine, and locationChangeListener is added to
        // it so that line discoloration and camera following also work during simulation.
        HtNavBaseModel model = null;
        switch (option.getNavigationType()) {
            case NAVIGATION_NORMAL:
                model = new HtNavNormalModel();
                break;
            case NAVIGATION_OBSCURING:
                model = new HtNavObscuringModel();
                break;
            case NAVIGATION_SIMULATE:
                model = new HtNavSimulateModel(option.simulateIconOptions, map, option.simulateDistance, option.simulateSleepTime);

                ((HtNavSimulateModel) model).getLocationEngine().addLocationChangeListener(locationChangeListener);
                break;
            default:
        }
        // The model is given the current listener and plan, so a model swapped in after planning
        // is ready without a new analysis.
        if (navigationListener != null)
            model.setListener(navigationListener);
        if (pathPlan != null)
            model.updateData(pathPlan);
        return model;
    }

    /**
     * 提取当前楼层所需要绘制的路线数据点
     *
     */
    private List<Double[]> getFloorPathPoints(FloorItem curFloor) {
        // Keeps the route points of the given floor, in route order, as [longitude, latitude].
        // Example: on floor "2" with map id "A", an entry {x, y, 2} whose map id is "A" is kept
        // and one with "B" is dropped; on floor "0" the map id is not checked.
        if (pathPlan == null || curFloor == null) return null;

        List<Double[]> curPaths = new ArrayList<>();
        for (int i = 0; i < pathPoints.size(); i++) {
            if ((int) pathPoints.get(i)[2] == Integer.parseInt(curFloor.getFloorID())) {
                //单层显示需要加上地图判断 0层不需要高地图判断
                if ((Integer.parseInt(curFloor.getFloorID()) == 0) || (curFloor.getMapId().equals(pathMapIds.get(i)))) {
                    curPaths.add(new Double[]{pathPoints.get(i)[0], pathPoints.get(i)[1]});
                }
            }
        }
        Logger.debug("nav---->", curFloor.getFloorID() + "，拐点：" + curPaths.size());
        return curPaths;
    }

    /**
     * Each set icon is moved to its point and tagged with that point's floor and map id before it
     * is added; an icon that was never set is skipped.
     */
    private void drawMarkers() {
        Logger.debug("drawMark->");
        if (startIcon != null) {
            startIcon.setCurFloorItem(new FloorItem(startFloorId));
            startIcon.getSymbolOptions().withLatLng(startLatLng);
            startIcon.setMapId(startMapId);
            map.addMarker(startIcon);
            Logger.debugTag("drawMark", "drawMark->startIcon");
        }
        if (endIcon != null) {
            endIcon.setCurFloorItem(new FloorItem(endFloorId));
            endIcon.getSymbolOptions().withLatLng(endLatLng);
            endIcon.setMapId(endMapId);
            map.addMarker(endIcon);
            Logger.debugTag("drawMark", "drawMark->endIcon");
        }
    }


    /**
     * Levels outside (0, 24] are ignored, so a navigationZoom of 0 never moves the camera; the
     * camera centres on the bound engine's last fix, and nothing happens without an engine or a
     * fix.
     */
    private void moveCameraToZoom(double zoomLevel) {
        if (zoomLevel <= 0 || zoomLevel > 24) {
            return;
        }

        if (locationEngine != null) {
            Location lastLocation = locationEngine.getLastLocation();
            if (lastLocation != null) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()))
                        .zoom(zoomLevel)
                        .build();
                map.getMapboxMap().animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 800);
            }
        }
    }

    /**
     * Called only from public_analyserFail, after its listener null check.
     */
    private void notifyPublicTransportFail(final int errorCode, final String errorMessage) {
        naviAnalyserPublicTransportListener.public_analyserFail(errorCode, errorMessage);
    }

    /**
     * Copies every coordinate index from interval[0] to interval[1] inclusive, tagged with the
     * instruction's floor. Example: interval [3, 5] on floor "1" adds indices 3, 4 and 5 as {lon,
     * lat, 1}; an index covered by two intervals is added twice.
     */
    private void buildRouteData(PathPlanData pathPlan) {
        pathPoints.clear();
        pathMapIds.clear();
        for (int i = 0; i < pathPlan.getInstructions().size(); i++) {
            int floorId = Integer.parseInt(pathPlan.getInstructions().get(i).getFloorId());
            for (int j = pathPlan.getInstructions().get(i).getInterval()[0]; j <= pathPlan.getInstructions().get(i).getInterval()[1]; j++) {
                pathPoints.add(new double[]{pathPlan.getPoints().getCoordinates().get(j)[0], pathPlan.getPoints().getCoordinates().get(j)[1], floorId});
                if (TextUtils.isEmpty(pathPlan.getInstructions().get(i).getMapId())) {
                    pathMapIds.add("");
                } else {
                    pathMapIds.add(pathPlan.getInstructions().get(i).getMapId());
                }
            }
        }
    }

    private void notifyPublicTransportSuccess(final PublicTransportData data) {
        naviAnalyserPublicTransportListener.public_analyserSucess(data);
    }


    /**
     * Listens only to the simulation model's engine. Fixes are ignored unless navigating. The
     * camera centres on the first fix, then again only after moving more than
     * needMoveToCenterMaxDistance metres from the last centred point. Example: with a limit of 5,
     * a 3 m move keeps the camera and a 6 m move recentres it. lastPoint is never reset.
     */
    private HtLocationEngine.LocationChangeListener locationChangeListener = new HtLocationEngine.LocationChangeListener() {
        private FloorItem floorItem;
        private Point lastPoint;

        @Override
        public void onLocationChanged(Location location) {
            if (!navigating) {
                return;
            }
            if (discolorationEnabled) {
                // floorItem is null until onFloorChanged has run, and updateRouteSource treats a
                // null located floor as a match for any floor.
                steepUpdate(floorItem, new LatLng(location.getLatitude(), location.getLongitude()));
            }
            if (naviOption.followPosition){
                Point point = Point.fromLngLat(location.getLongitude(), location.getLatitude());

                if (lastPoint == null) {
                    lastPoint = point;
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(new LatLng(point.latitude(), point.longitude()))
                            .build();

                    map.getMapboxMap().animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 800);

                    Logger.debug("move---->1");
                }else {
                    double distance = TurfMeasurement.distance(lastPoint, point, TurfConstants.UNIT_METRES);

                    if (distance > naviOption.needMoveToCenterMaxDistance){
                        lastPoint = point;
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(new LatLng(point.latitude(), point.longitude()))
                                .build();

                        map.getMapboxMap().animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 800);
                        Logger.debug("move---->2");
                    }
                }
            }
        }

        @Override
        public void onMapIdChanged(String mapId) {

        }

        @Override
        public void onFloorChanged(FloorItem item) {
            floorItem = item;
        }
    };

    /**
     * Subscribes the current model to location and compass updates and keeps the engine, so
     * setNaviOption can unsubscribe it later and beginNav does not bind twice.
     */
    private void bindLocationEngine(HtLocationEngine locationEngine) {
        if (locationEngine == null) {
            return;
        }
        locationEngine.addLocationChangeListener(navModel);
        locationEngine.addCompassListener(navModel);
        this.locationEngine = locationEngine;
    }

    /**
     * Activity.runOnUiThread runs the task at once on the main thread and queues it from other
     * threads; when the map's context is not an Activity, the task is not run.
     */
    private void runOnMainThread(Runnable runnable) {
        Context context = map.getContext();
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(runnable);
        }
    }

    /**
     * Called only from analyserSucess(List), after its listener null check.
     */
    private void notifyAnalyserSuccess(final List<NavInfo> result) {
        analyserListener.analyserSucess(result);
    }

    private void scheduleRouteUpdate() {
        if (pathPlan == null) {
            return;
        }
        runOnMainThread(this::updateRouteSource);
    }

    /**
     * Both the analyser listener and the navigation listener hear of the failure, and each is
     * skipped when null.
     */
    private void notifyAnalyserFail(int errorCode, String errorMessage) {
        if (analyserListener != null) {
            analyserListener.analyserFail(errorCode, errorMessage);
        }
        if (navigationListener != null) {
            navigationListener.fail();
        }
    }

    /**
     * onReady fires before the model receives the plan, and the analyser listener receives the
     * stored pathPlan field.
     */
    private void handleRouteSuccess(PathPlanData result) {
        if (navigationListener != null) {
            navigationListener.onReady();
        }
        this.navModel.updateData(result);
        if (analyserListener != null) {
            analyserListener.analyserSucess(pathPlan);
        }
    }

    /**
     * Needs a bound engine. It switches the map to the last located floor, turns on point
     * following when followAngle is set and this is not a simulation, and then zooms in. The zoom
     * to restore later is oldZoomLevel when positive; otherwise it is the live camera zoom.
     * Example: oldZoomLevel 0 and camera zoom 17 give navigationZoom 17.
     */
    private void prepareNavStart() {
        if (locationEngine == null) {
            return;
        }

        if (locationEngine.getLastFloorItem() != null) {
            map.switchToFloor(Integer.parseInt(this.locationEngine.getLastFloorItem().getFloorID()));
        }

        if (naviOption.followAngle && naviOption.getNavigationType() != NAVIGATION_TYPE.NAVIGATION_SIMULATE){
            map.setPointFlowing(true);
        }

        //视角
        navigationZoom = naviOption.oldZoomLevel > 0 ? naviOption.oldZoomLevel : map.getMapboxMap().getCameraPosition().zoom;
        moveCameraToZoom(naviOption.zoomLevel);
    }

    /**
     * Restores the zoom saved by prepareNavStart; this only has an effect if that zoom lies in (0,
     * 24] and an engine is bound.
     */
    private void resetZoomIfNeeded() {
        if (naviOption.navigationFinishResetZoom) {
            moveCameraToZoom(navigationZoom);
        }
    }

    /**
     * Line and marker removal go through the main thread because they change map annotations.
     */
    private void clearLinesAsync() {
        runOnMainThread(this::removeLines);
    }

    private void removeMarkersAsync() {
        runOnMainThread(this::removeMarkers);
    }

    /**
     * 清除所有路线
     *
     */
    private void clearRouteLines() {
        clearLinesAsync();
    }

    /**
     * The icon references are kept, so drawMarkers can add the same icons again.
     */
    private void removeMarkers() {
        if (startIcon != null) {
            map.removeMark(startIcon);
        }
        if (endIcon != null) {
            map.removeMark(endIcon);
        }
    }

    /**
     * Each line field is set back to null, so the next updateRouteSource call creates new blue and
     * grey lines.
     */
    private void removeLines() {
        Logger.debug("清线");
        if (mainLine != null) {
            map.removeLine(mainLine);
            mainLine = null;
        }
        if (primaryLine != null) {
            map.removeLine(primaryLine);
            primaryLine = null;
        }
        if (grayLine != null) {
            map.removeLine(grayLine);
            grayLine = null;
        }
    }

    /**
     * Used through postDelayed in the simulation branch of beginNav.
     */
    private void startModelNav() {
        navModel.navBegin(currentNavInfo);
    }

    /**
     * Uses floor "0" when the map has no current floor. The blue and grey lines are created empty
     * on the first call and filled further down only in the two-colour case.
     */
    private void updateRouteSource() {
        Logger.debug("updateRouteSource");
        FloorItem curFloor;
        if (map.getCurFloorItem() == null) {
            curFloor = new FloorItem("0");
        }else {
            curFloor = map.getCurFloorItem();
        }
        if (primaryLine == null) {
            LineOptions primaryLineOptions = new LineOptions().withLatLngs(new ArrayList<>())
                    .withLineJoin(Property.LINE_JOIN_BEVEL)
                    .withLinePattern("nav_line")
                    .withLineWidth(5f);
            primaryLine = new HtLineOptions(primaryLineOptions, curFloor);
            map.addLine(primaryLine);
            Logger.debug("开启双色", "创建C1");
        }
        if (grayLine == null) {
            LineOptions grayLineOptions = new LineOptions().withLatLngs(new ArrayList<>())
                    .withLineJoin(Property.LINE_JOIN_BEVEL)
                    .withLinePattern("nav_line_gray")
                    .withLineWidth(5f);
            grayLine = new HtLineOptions(grayLineOptions, curFloor);
            map.addLine(grayLine);
        }

        List<Double[]> data = getFloorPathPoints(curFloor);
        // One point cannot form a line. The empty blue and grey lines created above stay in place,
        // and routeLatLngs is left empty.
        routeLatLngs.clear();
        if (data == null || data.size() < 2) {
            return;
        }
        //把当前楼层的路线点转换为地图坐标
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            points.add(Point.fromLngLat(data.get(i)[0], data.get(i)[1]));
            routeLatLngs.add(new LatLng(data.get(i)[1], data.get(i)[0]));
        }

        // Two colours are used only when discoloration is on and a position is known on this
        // floor, or on an unknown floor; every other case draws one line.
        if (discolorationEnabled && locatedPoint != null && (locatedFloorItem == null || locatedFloorItem.getFloorID().equals(curFloor.getFloorID()))) {
            List<LatLng> passedLatLngs = new ArrayList<>();
            List<LatLng> remainingLatLngs = new ArrayList<>();
            // Once the model reports finished, the whole floor route counts as walked and is drawn
            // grey.
            if (navModel.finished) {
                passedLatLngs.addAll(routeLatLngs);
            } else {
                Point destinationPoint = Point.fromLngLat(locatedPoint.getLongitude(), locatedPoint.getLatitude());
                Feature feature = TurfMisc.nearestPointOnLine(destinationPoint, points);
                // Turf's "index" is the first vertex of the nearest segment, and adding 1 marks
                // that vertex as walked. Example: with 4 vertices and the nearest point between v1
                // and v2, index is 1, so v0 and v1 are walked and v2 and v3 remain.
                int index = feature.getNumberProperty("index").intValue() + 1;
                for (int i = 0; i < routeLatLngs.size(); i++) {
                    LatLng pt = routeLatLngs.get(i);
                    if (i < index) {
                        passedLatLngs.add(pt);
                    } else {
                        remainingLatLngs.add(pt);
                    }
                }
                Gson gson = new Gson();
                // The nearest point's geometry is serialized and parsed into GeometryPointBean to
                // read its coordinates, stored as [longitude, latitude].
                GeometryPointBean point = gson.fromJson(gson.toJson(feature.geometry()), GeometryPointBean.class);

                LatLng nearestPoint = new LatLng(point.getCoordinates()[1], point.getCoordinates()[0]);
                // The nearest point ends the grey part and starts the blue part, so the two lines
                // meet with no gap.
                passedLatLngs.add(nearestPoint);
                remainingLatLngs.add(0, nearestPoint);

                Logger.debug("调试定位点：", "index=" + index, "c1.size=" + passedLatLngs.size(), "c2.size=" + remainingLatLngs.size());
            }
            if (primaryLine.getLine() != null) {
                primaryLine.getLine().setLatLngs(remainingLatLngs);
            }
            if (grayLine.getLine() != null) {
                grayLine.getLine().setLatLngs(passedLatLngs);
            }
            Logger.info("开启双色", "更新数据源");
            List<Line> lines = new ArrayList<>();
            lines.add(grayLine.getLine());
            lines.add(primaryLine.getLine());
            // Both lines are pushed to the line manager in one update, grey first, so the change
            // shows on the map.
            map.getLineManager().update(lines);
        } else {
            // On the main thread this removes every line at once, including the blue and grey ones
            // created above, before the single line is added.
            clearRouteLines();

            // The whole floor route is drawn in one pattern, grey only when the model has finished
            // and discoloration is on.
            LineOptions lineOptions = new LineOptions().withLatLngs(routeLatLngs)
                    .withLineJoin(Property.LINE_JOIN_BEVEL)
                    .withLinePattern((navModel.finished && discolorationEnabled) ? "nav_line_gray" : "nav_line")
                    .withLineWidth(5f);
            mainLine = new HtLineOptions(lineOptions, curFloor);
            map.addLine(mainLine);
        }
        Logger.debug("添加导航线了呀");
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //仅绑定规划好的点
        if (mainLine == null) {
            // In the two-colour case the camera fit below uses the blue line's floor.
            mainLine = primaryLine;
        }
        if (mainLine != null) {
            // The fit is skipped while navigating. Because of the early return above, a floor with
            // fewer than two points leaves cameraFitPending set, so the fit waits for a floor that
            // has a drawable route. Padding is 50.
            if (cameraFitPending && mainLine.getCurFloorItem().getFloorID().equals(curFloor.getFloorID()) && routeLatLngs.size() > 0 && !isNavigationing()) {
                for (int i = 0; i < routeLatLngs.size(); i++) {
                    builder.include(routeLatLngs.get(i));
                }
                map.getMapboxMap().animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
                cameraFitPending = false;
            }
        }
    }

    /**
     * 规划线路（不会启动导航的，如果要画线路，请先调用drawNaviLine函数，即可）
     *
     */
    public int analysePublicTransportRoute(HtPublicTransportOption option) {
        // Returns 0 without calling the analyser when any floor id or point is missing; otherwise
        // it returns the analyser's result. Unlike analyseRoute, this call does not set the
        // analyser's map id first.
        if (TextUtils.isEmpty(startFloorId) || TextUtils.isEmpty(endFloorId) || startLatLng == null || endLatLng == null) {
            return 0;
        }
        return naviAnalyser.analyzeNaviPublicTransportRoute(startMapId, startFloorId, startLatLng, endFloorId, endLatLng, option, endMapId);
    }

    /**
     * 规划线路（不会启动导航的，如果要画线路，请先调用drawNaviLine函数，即可）
     *
     */
    public int analyseRoute(HtNaviModule para) {
        // Returns 0 when any endpoint is missing; otherwise it sets the analyser to the map's
        // current id and returns its result.
        if (TextUtils.isEmpty(startFloorId) || TextUtils.isEmpty(endFloorId) || startLatLng == null || endLatLng == null) {
            return 0;
        }
        naviAnalyser.setMapId(map.getMapId());
        return naviAnalyser.analyzeNavi(startMapId, startFloorId, startLatLng, endFloorId, endLatLng, para, endMapId);
    }

    /**
     * 规划线路（不会启动导航的，如果要画线路，请先调用drawNaviLine函数，即可）
     *
     */
    public int analyseRoute(HtRouteSetting para) {
        // Same checks and map id step as the HtNaviModule version, using an HtRouteSetting.
        if (TextUtils.isEmpty(startFloorId) || TextUtils.isEmpty(endFloorId) || startLatLng == null || endLatLng == null) {
            return 0;
        }
        naviAnalyser.setMapId(map.getMapId());
        return naviAnalyser.analyzeNavi(startMapId, startFloorId, startLatLng, endFloorId, endLatLng, para, endMapId);
    }

    /**
     * The lines are removed and the plan is dropped, so beginNav returns 0 until a new plan
     * succeeds.
     */
    @Override
    public void analyserFail(final int errorCode, final String errorMessage) {
        clearRouteLines();
        pathPlan = null;
        routePlanned = false;
        runOnMainThread(() -> notifyAnalyserFail(errorCode, errorMessage));
    }

    /**
     * 线路规划成功
     *
     */
    @Override
    public void analyserSucess(final PathPlanData result) {
        // Each instruction gets start and end points that carry the floor as a third value.
        // Example: interval [3, 7] on floor "2" gives coords[3] plus 2.0 and coords[7] plus 2.0.
        // Nothing is drawn here; drawNaviLine does that.
        this.pathPlan = result;
        //为每段指令记录起点和终点（第三位为楼层）
        for (PathPlanData.Instruction instruction : pathPlan.getInstructions()) {
            Double[] startCoordinate = pathPlan.getPoints().getCoordinates().get(instruction.getInterval()[0]);
            instruction.setStartPoint(new Double[]{startCoordinate[0], startCoordinate[1], (double) Integer.parseInt(instruction.getFloorId())});
            Double[] endCoordinate = pathPlan.getPoints().getCoordinates().get(instruction.getInterval()[1]);
            instruction.setEndPoint(new Double[]{endCoordinate[0], endCoordinate[1], (double) Integer.parseInt(instruction.getFloorId())});
        }

        buildRouteData(pathPlan);
        routePlanned = true;
        runOnMainThread(() -> handleRouteSuccess(result));
    }

    /**
     * 获取导航信息成功
     *
     */
    @Override
    public void analyserSucess(List<NavInfo> result) {
        // The first NavInfo is kept for navBegin, with or without an analyser listener.
        if (analyserListener != null) {
            // Listener delivery is posted to the main thread.
            runOnMainThread(() -> notifyAnalyserSuccess(result));
        }
        if (result.size() > 0) {
            currentNavInfo = result.get(0);
        }
    }

    /**
     * 开始导航
     *
     */
    public int beginNav() {
        // Returns 0 without a plan, -1 after starting a simulation, 1 after starting with a bound
        // engine, and 0 when no engine can be bound. navigating is set before the engine check.
        Logger.debug("wtf---->", "route_plan===" + routePlanned);

        if (!routePlanned) {
            return 0;
        }
        navigating = true;

        // A simulation runs on the model's own engine. The map is switched to the start floor if
        // needed, with a camera fit asked for, and navBegin runs 50 ms later instead of at once.
        if (naviOption.getNavigationType() == NAVIGATION_TYPE.NAVIGATION_SIMULATE) {
            bindLocationEngine(((HtNavSimulateModel) navModel).getLocationEngine());

            if (map.getCurFloorItem() != null && !map.getCurFloorItem().getFloorID().equals(startFloorId)) {
                cameraFitPending = true;
                map.switchToFloor(Integer.parseInt(startFloorId));
            }
            prepareNavStart();
            map.postDelayed(this::startModelNav, 50);

            navModel.setCurPoints(routeLatLngs, Integer.parseInt(startFloorId));

            return -1;
        }

        // The map's engine is bound once per model and is kept for later calls.
        if (locationEngine == null){
            bindLocationEngine(map.getLocationEngine());
        }

        Logger.debug("wtf---->", "beginNav");
        if (locationEngine == null) {
            return 0;
        }

        // prepareNavStart runs before navBegin, so the floor and zoom are set before the model
        // starts.
        prepareNavStart();
        navModel.navBegin(currentNavInfo);

        // locationIntercept decides whether fixes go through the model's intercept or reach
        // listeners without it.
        if (naviOption.locationIntercept) {
            locationEngine.setLocationIntercept(navModel.getIntercept());
        } else {
            locationEngine.removeLocationIntercept();
        }

        return 1;
    }

    /**
     * 停止导航
     *
     */
    public int stopNav() {
        // Returns 0 when there is no plan. The plan and lines are kept, so beginNav can start
        // again from here.
        if (!routePlanned) {
            return 0;
        }
        navigating = false;
        this.locatedPoint = null;
        navModel.navPause();
        return 1;
    }

    /**
     * 结束导航
     *
     */
    public void finishNav() {
        // clear() calls finishNav again; stopNav has already cleared navigating, so that nested
        // call skips this branch and only runs the teardown below.
        if (navigating) {
            stopNav();
            resetZoomIfNeeded();
            clear();
        }
        navModel.destory();
        // Removes the intercept that beginNav set, so later fixes are no longer constrained.
        if (locationEngine != null) {
            locationEngine.removeLocationIntercept();
        }
        // With the plan gone, later redraws do nothing and beginNav returns 0 until a new route is
        // planned or drawn.
        pathPlan = null;
        routePlanned = false;
    }

    /**
     * 删除所有路线，清除所有导航状态
     *
     */
    public void clear() {
        // Lines and markers are removed on the main thread, and the navigation state is reset
        // directly.
        clearRouteLines();
        removeMarkersAsync();
        finishNav();
    }

    /**
     * 显示预览路线
     *
     */
    public void drawNaviLine() {
        // The redraw is posted to the main thread, while the markers are added on the calling
        // thread.
        cameraFitPending = true;
        scheduleRouteUpdate();
        drawMarkers();
    }

    /**
     * 显示预览路线
     *
     */
    public void drawNaviLine(PathPlanData pathPlanData) {
        // Takes a plan from outside the analyser; unlike analyserSucess, it does not set
        // instruction start and end points or pass the plan to the model.
        this.pathPlan = pathPlanData;
        buildRouteData(pathPlanData);
        routePlanned = true;
        drawNaviLine();
    }

    @Override
    public void floorChange(FloorItem curFloor) {
        scheduleRouteUpdate();

        if (curFloor == null) {
            // On the main thread the redraw above has already run, so routeLatLngs holds floor 0's
            // points, or none.
            navModel.setCurPoints(routeLatLngs, 0);
        } else {
            // Floor ids are parsed as integers here and throughout the class.
            navModel.setCurPoints(routeLatLngs, Integer.parseInt(curFloor.getFloorID()));
        }
    }

    /**
     * Another building shows the same floor id without a floor change, so its route is redrawn here.
     */
    @Override
    public void onMapIdCange(String mapId) {
        scheduleRouteUpdate();
    }

    public IndoorMap getMap() {
        return map;
    }

    public HtNaviAnalyser getNaviAnalyser() {
        return naviAnalyser;
    }

    /**
     * Returns the option most recently set through setNaviOption.
     */
    public synchronized HtNaviOption getNaviOption() {
        return naviOption;
    }

    /**
     * Reflects this class's flag, which differs from the model's own navigating flag that
     * steepUpdate checks.
     */
    public boolean isNavigationing() {
        return navigating;
    }

    /**
     * Public transport results are forwarded on the main thread only when a listener is set.
     */
    @Override
    public void public_analyserFail(final int errorCode, final String errorMessage) {
        if (naviAnalyserPublicTransportListener != null) {
            runOnMainThread(() -> notifyPublicTransportFail(errorCode, errorMessage));
        }
    }

    @Override
    public void public_analyserSucess(final PublicTransportData result) {
        if (naviAnalyserPublicTransportListener != null) {
            runOnMainThread(() -> notifyPublicTransportSuccess(result));
        }
    }

    /**
     * Only the analyser is released; this object stays registered as a floor and map id listener
     * on the map.
     */
    public void release() {
        naviAnalyser.release();
    }

    /**
     * 设置起点与终点图标选项
     * (需要放置图标的，必须调用setStartIcon和setEndIcon函数，否则是无法显示图标的)
     * (设置起点与终点的坐标数据，必须调用setStartPoint和setEndPoint函数，否则画线功能无法使用)
     */
    public void setStartIcon(HtSymbolOptions startIcon) {
        this.startIcon = startIcon;
    }

    public void setEndIcon(HtSymbolOptions endIcon) {
        this.endIcon = endIcon;
    }

    @Deprecated
    public void setEndPoint(String floorId, LatLng endPoint) {
        endFloorId = floorId;
        endLatLng = endPoint;
    }

    public void setEndPoint(String mapId, String floorId, LatLng endPoint) {
        this.endFloorId = floorId;
        this.endLatLng = endPoint;
        this.endMapId = mapId;
    }

    /**
     * Unlike setNaviOption, the old model is not paused or unsubscribed here, and the new model is
     * not given the current plan.
     */
    public void setNavModel(HtNavBaseModel navModel) {
        this.navModel = navModel;
        if (navigationListener != null) {
            this.navModel.setListener(navigationListener);
        }
    }

    /**
     * 线路规划分析结果监听器
     *
     */
    public void setNaviAnalyserListener(HtNaviAnalyser.NaviAnalyserListener listener) {
        // Receives both the PathPlanData and the NavInfo results, on the main thread.
        this.analyserListener = listener;
    }

    public void setNaviAnalyserPublicTransportListener(HtNaviAnalyser.NaviAnalyserPublicTransportListener analyserListener) {
        naviAnalyserPublicTransportListener = analyserListener;
    }

    /**
     * The old model is paused, destroyed and unbound from the location engine before being
     * replaced. The new one receives the current plan and listener, and beginNav binds it.
     */
    public synchronized void setNaviOption(HtNaviOption option) {
        this.naviOption = option;
        if (this.navModel != null) {
            this.navModel.navPause();
            this.navModel.destory();
            if (this.locationEngine != null) {
                this.locationEngine.removeLocationChangeListener(this.navModel);
                this.locationEngine.removeCompassListener(this.navModel);
                this.locationEngine.removeLocationIntercept();
                this.locationEngine = null;
            }
        }
        this.navModel = createModel(option);
    }

    /**
     * 导航期间相关操作回调
     *
     */
    public void setNavigationListener(OnNavigationListener navigationListener) {
        // The listener also goes to every model that createModel builds later.
        this.navigationListener = navigationListener;
        if (this.navModel != null) {
            this.navModel.setListener(navigationListener);
        }
    }

    /**
     * 开启导航线颜色改变功能
     *
     */
    public void setNavigation_line_discoloration(boolean navigation_line_discoloration) {
        // Takes effect at the next redraw; updateRouteSource then picks the two-line or
        // single-line branch.
        this.discolorationEnabled = navigation_line_discoloration;
    }

    /**
     * 设置起点与终点位置数据（地图点经纬度与其所在的楼层id）
     * (需要放置图标的，必须调用setStartIcon和setEndIcon函数，否则是无法显示图标的)
     * (设置起点与终点的坐标数据，必须调用setStartPoint和setEndPoint函数，否则画线功能无法使用)
     */
    @Deprecated
    public void setStartPoint(String floorId, LatLng startPoint) {
        // Leaves startMapId as it was.
        startFloorId = floorId;
        startLatLng = startPoint;
    }

    public void setStartPoint(String mapId, String floorId, LatLng startPoint) {
        this.startFloorId = floorId;
        this.startLatLng = startPoint;
        this.startMapId = mapId;
    }

    @Override
    public void steepUpdate(FloorItem floorItem, LatLng latLng) {
        if (discolorationEnabled && navModel.navigating) {
            this.locatedFloorItem = floorItem;
            this.locatedPoint = latLng;
            scheduleRouteUpdate();
        }
    }


    /**
     * fail is called when analysis fails, and onReady when a plan succeeds, before the model
     * receives it.
     */
    public interface OnNavigationListener {
        void onNavigation(NavInfo information);

        void onFloorChange(String floor, String mapId);

        void fail();

        void onReady();
    }
}
