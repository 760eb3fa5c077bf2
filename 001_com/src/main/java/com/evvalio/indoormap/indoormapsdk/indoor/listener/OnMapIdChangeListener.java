package com.evvalio.indoormap.indoormapsdk.indoor.listener;

/**
 * Map id 改变后的监听
 */
public interface OnMapIdChangeListener {
    /**
     * map id 改变的方法
     * @param mapId 地图的id
     */
    void onMapIdCange(String mapId);
}
