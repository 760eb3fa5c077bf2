// Stand-in for the Mapbox map SDK's LineLayer (a "line" layer): no drawing.
package com.mapbox.mapboxsdk.style.layers;

public class LineLayer extends Layer {

    public LineLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }
}
