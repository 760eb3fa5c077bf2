// Stand-in for the Mapbox map SDK's FillExtrusionLayer (a "fill-extrusion" layer): no drawing.
package com.mapbox.mapboxsdk.style.layers;

public class FillExtrusionLayer extends Layer {

    public FillExtrusionLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }
}
