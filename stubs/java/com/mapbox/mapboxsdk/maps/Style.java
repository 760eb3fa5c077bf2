// Stand-in for the Mapbox map SDK's Style: the layers (bottom first), sources and images of a style built from
// Mapbox style JSON (version 8: GeoJSON sources with inline data; layers with type, source, filter, layout and
// paint; root centre and zoom). No drawing.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.FillExtrusionLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Style {
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Bitmap> images = new HashMap<>();
    LatLng defaultCenter;
    double defaultZoom = -1;

    Style() {
    }

    static Style fromJson(String json) {
        Style style = new Style();
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        if (root.has("center")) {
            style.defaultCenter = new LatLng(root.getAsJsonArray("center").get(1).getAsDouble(), root.getAsJsonArray("center").get(0).getAsDouble());
        }
        if (root.has("zoom")) {
            style.defaultZoom = root.get("zoom").getAsDouble();
        }
        if (root.has("sources")) {
            for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("sources").entrySet()) {
                JsonObject source = entry.getValue().getAsJsonObject();
                if ("geojson".equals(source.get("type").getAsString())) {
                    GeoJsonSource geoJsonSource = new GeoJsonSource(entry.getKey());
                    if (source.has("data") && source.get("data").isJsonObject()) {
                        geoJsonSource.setGeoJson(source.get("data").toString());
                    }
                    style.addSource(geoJsonSource);
                } else {
                    style.addSource(new Source(entry.getKey()) {
                    });
                }
            }
        }
        if (root.has("layers")) {
            for (JsonElement element : root.getAsJsonArray("layers")) {
                JsonObject layerJson = element.getAsJsonObject();
                String id = layerJson.get("id").getAsString();
                String source = layerJson.has("source") ? layerJson.get("source").getAsString() : null;
                String type = layerJson.get("type").getAsString();
                Layer layer = "fill-extrusion".equals(type) ? new FillExtrusionLayer(id, source)
                        : "symbol".equals(type) ? new SymbolLayer(id, source)
                        : "line".equals(type) ? new LineLayer(id, source)
                        : new Layer(id, source) {
                };
                if (layerJson.has("filter")) {
                    layer.setFilter(Expression.Converter.convert(layerJson.getAsJsonArray("filter")));
                }
                for (String group : new String[]{"layout", "paint"}) {
                    if (layerJson.has(group)) {
                        for (Map.Entry<String, JsonElement> property : layerJson.getAsJsonObject(group).entrySet()) {
                            layer.setProperties(new PropertyValue<>(property.getKey(), Expression.toJava(property.getValue())));
                        }
                    }
                }
                style.addLayer(layer);
            }
        }
        return style;
    }

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    public void addImage(String name, Bitmap bitmap, boolean sdf) {
        // The sdf flag is ignored in this stub. The Mapbox SDK instead adds the bitmap as a
        // signed-distance-field icon that can be tinted.
        images.put(name, bitmap);
    }

    public Bitmap getImage(String id) {
        return images.get(id);
    }

    public void removeImage(String name) {
        images.remove(name);
    }

    public void addLayer(Layer layer) {
        // A layer whose id is already in the list is added again as a second entry here, while the
        // Mapbox SDK throws CannotAddLayerException for a duplicate layer id.
        layers.add(layer);
    }

    public void addLayerBelow(Layer layer, String below) {
        Layer other = getLayer(below);
        layers.add(other == null ? layers.size() : layers.indexOf(other), layer);
    }

    public Layer getLayer(String id) {
        for (Layer layer : layers) {
            if (layer.getId().equals(id)) {
                return layer;
            }
        }
        return null;
    }

    /**
     * Bottom layer first.
     */
    public List<Layer> getLayers() {
        return new ArrayList<>(layers);
    }

    public boolean removeLayer(String layerId) {
        return layers.remove(getLayer(layerId));
    }

    public void addSource(Source source) {
        // A source whose id is already present silently replaces the old one in this stub, while
        // the Mapbox SDK throws CannotAddSourceException for a duplicate source id.
        sources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    public List<Source> getSources() {
        return new ArrayList<>(sources.values());
    }

    public boolean removeSource(String sourceId) {
        return sources.remove(sourceId) != null;
    }

    public static class Builder {
        private String styleUri;

        public Builder fromUrl(String url) {
            this.styleUri = url;
            return this;
        }

        String getUri() {
            return styleUri;
        }
    }

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }
}
