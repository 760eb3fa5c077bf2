package com.evvalio.indoormap.indoormapsdk.indoor.listener;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

/**
 * Neither overload has a default, so implementers must still provide the deprecated single-feature
 * onClick.
 */
public interface OnPOIClickListener {

    /**
     * poi 点点击时触发
     *
     * @param feature 点击到的poi
     * @param realPoint 点击的经纬度
     */
    @Deprecated
    void onClick(Feature feature, LatLng realPoint);

    /**
     * poi 点点击时触发
     *
     * @param features 点击到的poi
     * @param realPoint 点击的经纬度
     * @param currFloor 当前楼层
     */
    void onClick(List<Feature> features, List<Feature> way, List<Feature> area, LatLng realPoint, FloorItem currFloor);

}
