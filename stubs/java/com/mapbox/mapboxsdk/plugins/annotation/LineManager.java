// Stand-in for the Mapbox annotation plugin's LineManager: lines in a GeoJSON source and a line layer placed below
// belowLayerId (on top when that layer is missing).
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.LineLayer;

public class LineManager extends AnnotationManager<LineLayer, Line, LineOptions, OnLineClickListener> {

    public LineManager(MapView mapView, MapboxMap mapboxMap, Style style, String belowLayerId) {
        super(mapView, mapboxMap, style, "line", belowLayerId);
    }

    @Override
    LineLayer createLayer(String layerId, String sourceId) {
        return new LineLayer(layerId, sourceId);
    }
}
