package com.evvalio.indoormap.indoormapsdk.indoor.listener;

/**
 * 地图加载完成监听
 */
public interface OnMapReady {
    /**
     * 加载完成
     */
    void ready();
    /**
     * 加载失败
     */
    void loadFail();
}
