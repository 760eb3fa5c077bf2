package com.evvalio.indoormap.indoormapsdk.indoor.location;

import android.location.Location;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;

/**
 * 定位拦截器
 */
public interface HtLocationIntercept {
    /**
     * 获取定位点
     */
    Location getLocation();

    /**
     * 获取当前楼层
     */
    FloorItem getFloor();

    /**
     * 获取mapId
     */
    String getMapId();

    /**
     * 更新点
     */
    @Deprecated
    void updatePoint(Location location, FloorItem floorItem);

    /**
     * 更新点
     */
    void updatePoint(Location location, FloorItem floorItem, String mapId);
}
