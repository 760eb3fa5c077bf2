// Stand-in for the Mapbox annotation plugin's SymbolManager: symbols in a GeoJSON source and a symbol layer on top.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;

public class SymbolManager extends AnnotationManager<SymbolLayer, Symbol, SymbolOptions, OnSymbolClickListener> {

    public SymbolManager(MapView mapView, MapboxMap mapboxMap, Style style) {
        super(mapView, mapboxMap, style, "symbol", null);
    }

    @Override
    SymbolLayer createLayer(String layerId, String sourceId) {
        return new SymbolLayer(layerId, sourceId);
    }
}
