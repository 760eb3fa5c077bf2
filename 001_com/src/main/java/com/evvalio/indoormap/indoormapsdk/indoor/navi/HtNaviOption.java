/*
 * Holds the navigation settings: position and heading following, the distance that re-centres the
 * map, zoom levels, the navigation type, the simulation step size and delay, the route constraint,
 * and the simulated-position icon. Fields are package-visible, so classes in this package read
 * them directly, and outside callers change them through the setters.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.navi;

import com.evvalio.indoormap.indoormapsdk.indoor.R;
import com.evvalio.indoormap.indoormapsdk.indoor.annotations.HtSymbolOptions;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.enu.NAVIGATION_TYPE;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;

/**
 * 导航参数选项
 */
public class HtNaviOption {

    /**
     * 跟随定位位置
     */
    boolean followPosition = false;
    /**
     * 跟随定位方向
     */
    boolean followAngle = false;

    /**
     * 定位点与中心点距离大于此值移动地图到中心点
     */
    double needMoveToCenterMaxDistance = 10;

    /**
     * 导航类型.
     * 参考 {@link NAVIGATION_TYPE}
     */
    NAVIGATION_TYPE navigationType = NAVIGATION_TYPE.NAVIGATION_NORMAL;

    /**
     * 是否在结束导航执行时重置缩放级别
     */
    boolean navigationFinishResetZoom = true;

    /**
     * 导航缩放层级.
     */
    float zoomLevel = 19.09f;

    /**
     * 原缩放级别
     */
    float oldZoomLevel = 0.0F;
    /**
     * 模拟导航,模拟间隔距离
     */
    float simulateDistance = 5f;

    /**
     * 模拟导航 ,每个模拟点睡眠时间
     */
    long simulateSleepTime = 500;

    /**
     * 导航路线约束
     */
    boolean locationIntercept = false;

    /**
     * 模拟定位图标.
     */
    HtSymbolOptions simulateIconOptions = null;

    /**
     * Leaves the navigation type as NAVIGATION_NORMAL and simulateIconOptions as null, so no
     * simulated-position icon is configured.
     */
    public HtNaviOption() {
    }

    /**
     * Builds a default simulated-position icon from a named icon image at size 4 and the
     * ic_location_red mipmap, then delegates to the two-argument constructor.
     */
    public HtNaviOption(NAVIGATION_TYPE navigation_type) {
        this(navigation_type, new HtSymbolOptions(new SymbolOptions()
                .withIconImage("nav_simulate_oxo_point")
                .withIconSize(4f), R.mipmap.ic_location_red));
    }

    /**
     * 构造函数
     *
     * @param navigation_type       导航类型
     * @param simulateIconOptions 模拟图标
     */
    public HtNaviOption(NAVIGATION_TYPE navigation_type, HtSymbolOptions simulateIconOptions) {
        this.navigationType = navigation_type;
        // May be null. It is stored as given, without a default.
        this.simulateIconOptions = simulateIconOptions;
    }

    /**
     * Package-private, so only classes in this package can read the type back.
     */
    NAVIGATION_TYPE getNavigationType() {
        return navigationType;
    }

    public double getNeedMoveToCenterMaxDistance() {
        return needMoveToCenterMaxDistance;
    }

    public void setFollowAngle(boolean followAngle) {
        this.followAngle = followAngle;
    }

    public void setFollowPosition(boolean followPosition) {
        this.followPosition = followPosition;
    }

    /**
     * Despite its name, this setter writes the locationIntercept field.
     */
    public void setNAVIGATION_ROUTE_CONSTRAINT(boolean NAVIGATION_ROUTE_CONSTRAINT) {
        this.locationIntercept = NAVIGATION_ROUTE_CONSTRAINT;
    }

    public void setNavigationFinishResetZoom(boolean navigationFinishResetZoom) {
        this.navigationFinishResetZoom = navigationFinishResetZoom;
    }

    /**
     * Sets the zoom level used while navigating. oldZoomLevel is a separate field with its own
     * setter below.
     */
    public void setZoomLeve(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void setoldZoomLeve(float oldZoomLevel) {
        this.oldZoomLevel = oldZoomLevel;
    }

    public void setNavigation_type(NAVIGATION_TYPE navigation_type) {
        this.navigationType = navigation_type;
    }

    public void setNeedMoveToCenterMaxDistance(double needMoveToCenterMaxDistance) {
        this.needMoveToCenterMaxDistance = needMoveToCenterMaxDistance;
    }

    /**
     * No bounds check: zero or negative values are stored as given.
     */
    public void setSimulateDistance(float simulateDistance) {
        this.simulateDistance = simulateDistance;
    }

    public void setSimulateSleepTime(long simulateSleepTime) {
        this.simulateSleepTime = simulateSleepTime;
    }


}
