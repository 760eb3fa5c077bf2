// Stand-in for the Mapbox annotation plugin's Annotation: an id, a geometry and the feature properties it is drawn with.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.google.gson.JsonObject;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;

public abstract class Annotation<G extends Geometry> {
    protected final JsonObject jsonObject;
    protected G geometry;

    Annotation(long id, JsonObject jsonObject, G geometry) {
        this.jsonObject = jsonObject;
        this.jsonObject.addProperty("id", id);
        this.geometry = geometry;
    }

    public long getId() {
        return jsonObject.get("id").getAsLong();
    }

    Feature toFeature() {
        return Feature.fromGeometry(geometry, jsonObject.deepCopy());
    }
}
