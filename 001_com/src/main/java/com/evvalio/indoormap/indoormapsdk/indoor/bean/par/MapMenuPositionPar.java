package com.evvalio.indoormap.indoormapsdk.indoor.bean.par;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Pairs a map position with a version string; version starts as "wheelchair" and can be replaced,
 * while the position is fixed by the constructor.
 */
public class MapMenuPositionPar {
    private LatLng latLng;
    private String version="wheelchair";

    public MapMenuPositionPar(LatLng center) {
        this.latLng = center;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
