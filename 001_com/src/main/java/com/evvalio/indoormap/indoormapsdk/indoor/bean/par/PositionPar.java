/*
 * Turns a LatLng into the request's position text once, at construction.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean.par;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * A position sent as "lng,lat", longitude first.
 */
public class PositionPar {
    private String position;

    public PositionPar(LatLng latLng) {
        // Uses Double's default formatting with no space: longitude 10.5 and latitude 20.25 give
        // "10.5,20.25".
        this.position = latLng.getLongitude() + "," + latLng.getLatitude();
    }

    public String getPosition() {
        return position;
    }
}
