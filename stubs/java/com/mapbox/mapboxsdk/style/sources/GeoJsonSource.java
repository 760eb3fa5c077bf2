// Stand-in for the Mapbox map SDK's GeoJsonSource: keeps its features in memory (real com.mapbox.geojson types).
package com.mapbox.mapboxsdk.style.sources;

import com.google.gson.JsonParser;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Geometry;
import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoJsonSource extends Source {
    private List<Feature> features = new ArrayList<>();

    public GeoJsonSource(String id) {
        super(id);
    }

    public void setGeoJson(FeatureCollection featureCollection) {
        features = featureCollection.features() == null ? new ArrayList<>() : new ArrayList<>(featureCollection.features());
    }

    public void setGeoJson(Geometry geometry) {
        features = new ArrayList<>(Collections.singletonList(Feature.fromGeometry(geometry)));
    }

    /**
     * A FeatureCollection, a Feature or a bare geometry.
     */
    public void setGeoJson(String json) {
        String type = JsonParser.parseString(json).getAsJsonObject().get("type").getAsString();
        if ("FeatureCollection".equals(type)) {
            setGeoJson(FeatureCollection.fromJson(json));
        } else {
            features = new ArrayList<>(Collections.singletonList(Feature.fromJson("Feature".equals(type) ? json : "{\"type\":\"Feature\",\"geometry\":" + json + "}")));
        }
    }

    /**
     * The features that pass the filter (all of them when it is null).
     */
    public List<Feature> querySourceFeatures(Expression filter) {
        List<Feature> result = new ArrayList<>();
        // Every stored feature is tested whole, whatever is on screen; Mapbox queries only its
        // loaded tiles, so there features can be missing, clipped or repeated per tile.
        for (Feature feature : features) {
            if (filter == null || Boolean.TRUE.equals(filter.evaluate(feature))) {
                result.add(feature);
            }
        }
        return result;
    }
}
