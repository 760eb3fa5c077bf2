/*
 * Simulates navigation by walking a marker along the route, with no real positioning. setCurPoints
 * turns the current floor's polyline into evenly spaced points, and runSimulation gives a copy to
 * an AsyncTask that publishes one point every stepDelay milliseconds. Each published point is sent
 * to the model's own HtLocationEngine, on which the model is registered as location and compass
 * listener, and it also moves a GeoJSON dot. onSteepUpdate turns incoming fixes into NavInfo for
 * the listener and, on command 16 or 32, marks the floor finished and then switches floor or
 * re-enables the controls. navBegin calls navPause first, which cancels every task and resets this
 * state.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.navi.model;

import android.location.Location;
import android.os.AsyncTask;

import com.evvalio.indoormap.indoormapsdk.indoor.IndoorMap;
import com.evvalio.indoormap.indoormapsdk.indoor.annotations.HtSymbolOptions;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.NavInfo;
import com.evvalio.indoormap.indoormapsdk.indoor.log.Logger;
import com.evvalio.indoormap.indoormapsdk.indoor.location.HtLocationEngine;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.utils.BitmapUtils;
import com.mapbox.turf.TurfMeasurement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * 导航模拟
 */
public class HtNavSimulateModel extends HtNavBaseModel {
    private String tag = HtNavSimulateModel.class.getSimpleName();
    private HtLocationEngine locationEngine; // 位置变更,罗盘变更监听器
    private HtSymbolOptions iconSymbolOptions; // 模拟点图标 Symbol
    private IndoorMap indoorMap;
    private final String sourceId = "dot-source-id";
    private GeoJsonSource dotSource;

    /**
     * -1 means no floor is loaded yet, so the first setCurPoints call is not filtered as a repeat
     * unless it also passes floor -1.
     */
    private int curFloor = -1;
    private List<double[]> simPoints = new ArrayList<>(); // 模拟所有点

    private float stepDistance;
    private long stepDelay; // 间隔时间

    /**
     * Keyed by floor with at most one task each; runSimulation uses the key to avoid starting a
     * second walk on the same floor.
     */
    private Map<Integer, UpdatePositionTask> positionTasks = new HashMap<>();

    // 已经完成引导的楼层
    private Set<Integer> finishedFloors = new HashSet<>();

    private HtSymbolOptions markSymbol; // 结束的Mark

    public HtNavSimulateModel(HtSymbolOptions iconSymbolOptions, IndoorMap indoorMap, float stepDistance, long stepDelay) {
        this.locationEngine = new HtLocationEngine();
        this.locationEngine.addCompassListener(this); // 监听罗盘变化
        this.locationEngine.addLocationChangeListener(this); // 监听位置变化
        this.iconSymbolOptions = iconSymbolOptions;
        this.indoorMap = indoorMap;
        Logger.info(tag, "HtNavSimulateModel 创建");
        this.stepDistance = stepDistance;
        this.stepDelay = stepDelay;
    }

    private void runSimulation() {
        if (simPoints.size() <= 0)
            return;
        // A task already recorded for this floor means its walk is running or has run; navPause
        // must clear the map before it can restart.
        if (positionTasks.get(curFloor) != null)
            return;
        // The previous floor's task stops, so only the new floor's points are published.
        for (UpdatePositionTask task : positionTasks.values()) {
            task.cancel(true);
        }
        // 开线程执行
        positionTasks.put(curFloor, new UpdatePositionTask());
        // A copy is passed so that setCurPoints clearing simPoints later cannot change the list
        // the background thread iterates. A new cached thread pool is created for each run.
        positionTasks.get(curFloor).executeOnExecutor(Executors.newCachedThreadPool(), new ArrayList<>(simPoints));
    }

    private void switchFloor(NavInfo navInfo) {
        indoorMap.switchToFloor(navInfo.getEndFloorId());
    }

    private void removeDotLayer(Style style) {
        style.removeLayer("symbol-simulate-layer-id");
    }

    private void addDotLayer(Style style, int iconId) {
        // The layer is built only when absent. The icon image is registered only when the dot
        // source is first created, and the source is added again if destory removed it.
        if (style.getLayer("symbol-simulate-layer-id") == null) {
            if (dotSource == null) {
                dotSource = new GeoJsonSource(sourceId);
                style.addImage("moving-pink-dot", BitmapUtils.getBitmapFromDrawable(indoorMap.getResources().getDrawable(iconId)));

            }
            if (style.getSource(sourceId) == null)
                style.addSource(dotSource);

            style.addLayer(new SymbolLayer("symbol-simulate-layer-id", sourceId)
                    .withProperties(
                            PropertyFactory.iconImage("moving-pink-dot"),
                            PropertyFactory.iconSize((float) 1),
                            PropertyFactory.iconIgnorePlacement(true),
                            PropertyFactory.iconAllowOverlap(true)
                    )
            );
        }
    }

    private void restoreControls() {
        // finished is set here, after command 32, and navBegin clears it again.
        this.finished = true;
        indoorMap.getUiSettings().getBtn_ChangeBuilding().setEnabled(true);
        indoorMap.getUiSettings().getPicker().setEnabled(true);
    }

    @Override
    public void destory() {
        if (locationEngine != null)
            locationEngine.clearListener();
        // The layer goes first, because a source that a layer still uses cannot be removed.
        removeDotLayer(indoorMap.getMapboxMap().getStyle());
        indoorMap.getMapboxMap().getStyle().removeSource(sourceId);

        navPause();

        // With the engine null, any queued onProgressUpdate returns early.
        this.locationEngine = null;
    }


    public HtLocationEngine getLocationEngine() {
        return locationEngine;
    }

    @Override
    public void navBegin(NavInfo navInfo) {
        // Pausing first cancels running tasks and clears the finished floors, so a restart walks
        // the current floor from its first point.
        navPause();
        super.navBegin(navInfo);// 开始引导第一步信息
        addDotLayer(indoorMap.getMapboxMap().getStyle(), iconSymbolOptions.getIconResId());
        indoorMap.getUiSettings().getBtn_ChangeBuilding().setEnabled(false);
        indoorMap.getUiSettings().getPicker().setEnabled(false);
        runSimulation();
    }

    @Override
    public void navPause() {
        super.navPause();

        indoorMap.getUiSettings().getBtn_ChangeBuilding().setEnabled(true);
        indoorMap.getUiSettings().getPicker().setEnabled(true);

        removeDotLayer(indoorMap.getMapboxMap().getStyle());

        // 移除Mark数据
        if (markSymbol != null) {
            indoorMap.removeMark(markSymbol);
            markSymbol = null;
        }

        // cancel(true) interrupts the sleeping background thread; the loop in doInBackground then
        // stops at its next cancel check.
        for (Integer floor : positionTasks.keySet()) {
            positionTasks.get(floor).cancel(true);
        }
        positionTasks.clear();
        finishedFloors.clear();
    }


    @Override
    protected void onSteepUpdate(Location validForCalcLoc, int floorId, float compassHeading, String mapId) {
        if (listener == null)
            return;
        // Once a floor's final command has been handled, later fixes on it produce no further
        // NavInfo until navPause clears the set.
        if (finishedFloors.contains(floorId)) {
            return;
        }
        NavInfo navInfo = HtNavUtils.getNavSimulateInfo(validForCalcLoc, pathPlanData.getInstructions(), new FloorItem(String.valueOf(floorId)));
        if (navInfo == null)
            return;
        listener.onNavigation(navInfo);
        // 判断是否需要切换楼层
        if (navInfo.getCmd() == 16 || navInfo.getCmd() == 32) {
            // The floor is recorded before the delayed action is posted. Command 16 switches to
            // the step's end floor after 1000 ms; command 32 restores the controls after 200 ms.
            finishedFloors.add(floorId);
            if (navInfo.getCmd() == 16) {
                indoorMap.postDelayed(() -> switchFloor(navInfo), 1000);
            } else {
                indoorMap.postDelayed(this::restoreControls, 200);
            }
        }
    }

    @Override
    public void setCurPoints(List<LatLng> points, int floor) {
        // Skips the update when the floor is the same and every new point is already present. An
        // empty list for the same floor always passes this check, so it never clears the route.
        if (floor == curFloor && curPoints.containsAll(points)) {
            Logger.warn(tag, "setCurPoints 过滤");
            return;
        }
        Logger.debug(tag, "setCurPoints---->");
        super.setCurPoints(points, floor);
        this.curFloor = floor;
        this.simPoints.clear();

        if (points.size() > 0) {
            Point from;
            Point to;
            double distance;

            // 对每条线进行处理 得到每个线条的坐标信息
            for (int index = 1; index < points.size(); index++) {
                from = Point.fromLngLat(points.get(index - 1).getLongitude(), points.get(index - 1).getLatitude());
                to = Point.fromLngLat(points.get(index).getLongitude(), points.get(index).getLatitude());

                distance = TurfMeasurement.distance(from, to, "metres");

                simPoints.add(new double[]{points.get(index - 1).getLongitude(), points.get(index - 1).getLatitude(), curFloor});
                // With stepDistance 2 m, a 5 m segment gives size 2.5, so k = 1 and 2 add points
                // at 0.4 and 0.8 of the way. A 2 m segment gives size 1 and adds none, and a
                // shorter one adds only its start.
                if (distance >= stepDistance) {
                    double size = distance / stepDistance;

                    // Interpolation is linear in degrees.
                    double lngStep = (points.get(index).getLongitude() - points.get(index - 1).getLongitude()) / size;
                    double latStep = (points.get(index).getLatitude() - points.get(index - 1).getLatitude()) / size;

                    for (int k = 1; k < size; k++) {
                        simPoints.add(new double[]{points.get(index - 1).getLongitude() + lngStep
                                * k, points.get(index - 1).getLatitude()
                                + latStep * k, curFloor});
                    }
                }
            }
            // Each segment adds only its start point, so the route's last point is added once
            // here.
            simPoints.add(new double[]{points.get(points.size() - 1).getLongitude(), points.get(points.size() - 1).getLatitude(), curFloor});
        }

        // When the floor changes during navigation, the new floor's walk starts at once, and
        // runSimulation cancels the previous floor's task.
        if (navigating) {
            runSimulation();
        }
    }

    private class UpdatePositionTask extends AsyncTask<List<double[]>, double[], String> {

        @SafeVarargs
        @Override
        protected final String doInBackground(List<double[]>... params) {

            for (int index = 0; index < params[0].size(); index++) {
                // This is checked before each point, so a cancel or a pause stops the walk before
                // the next publish.
                if (isCancelled())
                    break;

                if (!navigating) {
                    break;
                }
                Logger.debug(tag, "doInBackground:" + index, "total:" + params[0].size());
                publishProgress(params[0].get(index));

                if (isCancelled())
                    break;
                try {
                    // cancel(true) interrupts this sleep; the exception is only logged, and the
                    // cancel check at the start of the next step ends the loop.
                    Thread.sleep(stepDelay);
                } catch (InterruptedException e) {
                    Logger.warn(tag, isCancelled(), "doInBackground sleep->", index, params[0].size(), e.getMessage());
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(double[]... values) {
            // Progress is delivered later on the main thread, so a pause or cancel may have
            // happened since the point was published; such points are dropped.
            if (!navigating || isCancelled())
                return;

            // Each point carries its floor as the third value, which is truncated to an int and
            // turned into a string here.
            String floorString = String.valueOf((int) (values[0][2]));

            if (locationEngine == null)
                return;
            Logger.warn(tag, isCancelled(), "onProgressUpdate");
            Location location = new Location("ht_nav_simulate");
            location.setLongitude(values[0][0]);
            location.setLatitude(values[0][1]);

            // 模拟的都没有mapId 就不传了
            locationEngine.noticeUpdatePoint(location, new FloorItem(floorString), null);

            // The dot moves only after addDotLayer has created the source.
            if (dotSource != null)
                dotSource.setGeoJson(Point.fromLngLat(location.getLongitude(), location.getLatitude()));
        }
    }
}
