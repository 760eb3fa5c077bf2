// Stand-in for the Mapbox map SDK's NativeMapView: no native renderer, it only answers for the layers and
// sources of the loaded style (HtMapView reads it from MapView's private field "nativeMapView").
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.List;

final class NativeMapView {
    private Style style;

    void setStyle(Style style) {
        this.style = style;
    }

    public Layer getLayer(String layerId) {
        return style == null ? null : style.getLayer(layerId);
    }

    public List<Layer> getLayers() {
        return style == null ? new ArrayList<>() : style.getLayers();
    }

    public List<Source> getSources() {
        return style == null ? new ArrayList<>() : style.getSources();
    }
}
