/*
 * Shared base for navigation modes: it receives location, floor, map-id and compass events and
 * keeps the latest floor, map id and heading. While navigating is true, it converts each location
 * to Mercator and passes it to both onSteepUpdate hooks for subclasses. updateData turns a path
 * plan into ordered GPS and Mercator route points and hands the Mercator list to the embedded
 * HtLocationInterceptImp, which getIntercept exposes for snapping. navBegin and navPause switch
 * the navigating flag; navBegin also clears finished and sends the first step to the listener.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.navi.model;

import android.location.Location;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.NavInfo;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.PathPlanData;
import com.evvalio.indoormap.indoormapsdk.indoor.log.Logger;
import com.evvalio.indoormap.indoormapsdk.indoor.location.HtLocationEngine;
import com.evvalio.indoormap.indoormapsdk.indoor.location.HtLocationIntercept;
import com.evvalio.indoormap.indoormapsdk.indoor.navi.HtNavigation;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.CompassListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导基础Mode
 */
public abstract class HtNavBaseModel implements HtLocationEngine.LocationChangeListener, CompassListener {
    /**
     * 定位拦截器
     */
    private HtLocationInterceptImp intercept = new HtLocationInterceptImp(); // 位置拦截器
    public boolean navigating = false; // 是否开始引导
    public boolean finished = false; // 当前导航是否以及完成
    /**
     * 当前线路点 GPS  经纬度.
     */
    protected List<double[]> gpsPoints = new ArrayList<>(); // 当前所有GPS点信息
    protected List<LatLng> curPoints = new ArrayList<>(); // 当前所有点信息
    protected List<double[]> mercatorPoints = new ArrayList<>(); // 当前所有墨卡托点信息
    private float compassHeading = 0;
    protected HtNavigation.OnNavigationListener listener;
    protected PathPlanData pathPlanData;
    /**
     * Holds 0 until onFloorChanged supplies a floor, so locations that arrive earlier are tagged
     * with floor 0.
     */
    private int floorId = 0;
    private String mapId = "";

    public void destory() {

    }


    public HtLocationIntercept getIntercept() {
        return this.intercept;
    }

    public void navBegin(NavInfo navInfo) {
        // finished is cleared so that a completed route can be started again.
        this.navigating = true;
        this.finished = false;
        // 开始引导第一步信息
        if (listener != null && navInfo != null)
            listener.onNavigation(navInfo);
    }

    public void navPause() {
        this.navigating = false;
    }

    @Override
    public void onCompassAccuracyChange(int compassStatus) {

    }

    @Override
    public void onCompassChanged(float userHeading) {
        this.compassHeading = userHeading;
    }

    @Override
    public void onFloorChanged(FloorItem floor) {
        // Integer.parseInt throws NumberFormatException when the floor id is not an integer
        // string.
        this.floorId = Integer.parseInt(floor.getFloorID());
    }

    @Override
    public void onLocationChanged(Location location) {
        if (navigating) {
            double pos[] = {location.getLongitude(), location.getLatitude(), floorId};
            double mercator[] = HtNavUtils.Gps2Mercator(pos);
            // Both hooks receive the same fix in turn, Mercator form first; a subclass overrides
            // whichever form it needs.
            onSteepUpdate(mercator, compassHeading, mapId);
            onSteepUpdate(location, floorId, compassHeading, mapId);
        }
    }

    @Override
    public void onMapIdChanged(String mapId) {
        this.mapId = mapId;
    }

    /**
     * 子类实现 在子类中进行位置距离计算
     */
    protected void onSteepUpdate(double[] mercator, float compassHeading, String mapId) {
    }

    /**
     * 子类实现 在子类中进行位置距离计算
     */
    protected void onSteepUpdate(Location validForCalcLoc, int floorId, float compassHeading, String mapId) {
    }


    /**
     * The floor argument is not used here; a null or empty list leaves curPoints empty.
     */
    public void setCurPoints(List<LatLng> points, int floor) {

        this.curPoints.clear();
        if (points == null || points.size() <= 0)
            return;
        this.curPoints.addAll(points);
    }

    public void setListener(HtNavigation.OnNavigationListener listener) {
        this.listener = listener;
    }

    public final void updateData(PathPlanData data) {
        this.pathPlanData = data;

        this.gpsPoints.clear();
        this.mercatorPoints.clear();

        List<double[]> results = new ArrayList<>();

        // Each instruction's end point [lng, lat, floor] becomes one route point, copied into a
        // fresh array; its start point comes first where it begins the route or a new floor.
        for (int index = 0; index < data.getInstructions().size(); index++) {
            Double[] start = data.getInstructions().get(index).getStartPoint();
            // A start point is added only when the list is empty or the floor changes, comparing
            // floor values as doubles. For A→B and B→C on floor 1, then C'→D on floor 2, the
            // result is A, B, C, C', D.
            if (results.isEmpty() || results.get(results.size() - 1)[2] != start[2]) {
                results.add(new double[]{start[0], start[1], start[2]});
            }
            results.add(new double[]{data.getInstructions().get(index).getEndPoint()[0], data.getInstructions().get(index).getEndPoint()[1], data.getInstructions().get(index).getEndPoint()[2]});
        }

        if (results.isEmpty()) {
            Logger.warn("地图数据异常.响应代码为成功，但是数据没有");
        } else {
            // 更新 Mercator坐标  和 GPS 坐标
            this.gpsPoints.addAll(results);
            // Mercator points are built in the same order, so index i in both lists refers to the
            // same route point.
            for (int index = 0; index < gpsPoints.size(); index++) {
                mercatorPoints.add(HtNavUtils.Gps2Mercator(gpsPoints.get(index)));
            }

            // 设置拦截器需要的数据
            intercept.setPoints(this.mercatorPoints);
        }
    }
}
