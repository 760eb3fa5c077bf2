/*
 * Callback pairing a floor item with a map coordinate, so each real-time position is tied to a
 * floor.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.listener;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * 在导航中，用户需要获得自己的实时地理位置
 */
public interface HtPersionNavRealPositionListener {

    public void steepUpdate(FloorItem floorItem, LatLng latLng);

}
