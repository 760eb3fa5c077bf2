// Stand-in for the Mapbox annotation plugin's AnnotationManager: keeps its annotations as the features of one
// GeoJsonSource and one layer in the style (re-added when a new style loads), gives ids in order from 0, and on a map
// click calls its click listeners with the annotation under the tap without consuming the click.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * There is no onDestroy, deleteAll, create(List) or long-click and drag listener here, unlike the
 * plugin's class, so the map-click and style listeners added in the constructor stay registered
 * for as long as the map lives.
 */
public abstract class AnnotationManager<L extends Layer, T extends Annotation<?>, S extends Options<T>, U extends OnAnnotationClickListener<T>> {
    private static int managerCount;
    private final MapboxMap mapboxMap;
    private final Map<Long, T> annotations = new LinkedHashMap<>();
    private final List<U> clickListeners = new ArrayList<>();
    private final GeoJsonSource geoJsonSource;
    private final L layer;
    private final String belowLayerId;
    private long currentId;

    AnnotationManager(MapView mapView, MapboxMap mapboxMap, Style style, String type, String belowLayerId) {
        this.mapboxMap = mapboxMap;
        this.belowLayerId = belowLayerId;
        int index = managerCount++;
        geoJsonSource = new GeoJsonSource("mapbox-android-" + type + "-source-" + index);
        layer = createLayer("mapbox-android-" + type + "-layer-" + index, geoJsonSource.getId());
        addToStyle(style);
        mapView.addOnDidFinishLoadingStyleListener(() -> addToStyle(mapboxMap.getStyle()));
        mapboxMap.addOnMapClickListener(this::onMapClick);
    }

    abstract L createLayer(String layerId, String sourceId);

    private void addToStyle(Style style) {
        if (style.getSource(geoJsonSource.getId()) == null) {
            style.addSource(geoJsonSource);
        }
        if (style.getLayer(layer.getId()) == null) {
            if (belowLayerId != null) {
                style.addLayerBelow(layer, belowLayerId);
            } else {
                style.addLayer(layer);
            }
        }
    }

    public T create(S options) {
        T annotation = options.build(currentId++);
        annotations.put(annotation.getId(), annotation);
        updateSource();
        return annotation;
    }

    public void delete(T annotation) {
        annotations.remove(annotation.getId());
        updateSource();
    }

    public void update(List<T> annotationList) {
        for (T annotation : annotationList) {
            if (annotations.containsKey(annotation.getId())) {
                annotations.put(annotation.getId(), annotation);
            }
        }
        updateSource();
    }

    public void setFilter(Expression expression) {
        layer.setFilter(expression);
    }

    public void addClickListener(U listener) {
        clickListeners.add(listener);
    }

    public void removeClickListener(U listener) {
        clickListeners.remove(listener);
    }

    private void updateSource() {
        List<Feature> features = new ArrayList<>();
        for (T annotation : annotations.values()) {
            features.add(annotation.toFeature());
        }
        geoJsonSource.setGeoJson(FeatureCollection.fromFeatures(features));
    }

    private boolean onMapClick(LatLng point) {
        if (!clickListeners.isEmpty()) {
            List<Feature> features = mapboxMap.queryRenderedFeatures(mapboxMap.getProjection().toScreenLocation(point), layer.getId());
            T annotation = features.isEmpty() ? null : annotations.get(features.get(0).getNumberProperty("id").longValue());
            if (annotation != null) {
                for (U listener : new ArrayList<>(clickListeners)) {
                    listener.onAnnotationClick(annotation);
                }
            }
        }
        return false;
    }
}
