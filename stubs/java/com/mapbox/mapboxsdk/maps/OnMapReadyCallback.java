// Stand-in for the Mapbox map SDK's OnMapReadyCallback: receives the MapboxMap from MapView.getMapAsync.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
