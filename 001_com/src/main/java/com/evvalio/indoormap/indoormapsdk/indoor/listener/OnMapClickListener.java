/*
 * Click callback that passes a GeoJSON feature and a map coordinate.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.listener;

import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.geometry.LatLng;

public interface OnMapClickListener {
    void onClick(Feature feature, LatLng latLng);
}
