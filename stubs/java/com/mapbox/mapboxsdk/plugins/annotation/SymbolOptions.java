// Stand-in for the Mapbox annotation plugin's SymbolOptions. The point is kept in the private field "geometry",
// which HtSymbolOptions reads by reflection.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.google.gson.JsonObject;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class SymbolOptions extends Options<Symbol> {
    private Point geometry;
    private String iconImage;
    private Float iconSize;

    public SymbolOptions withLatLng(LatLng latLng) {
        geometry = Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude());
        return this;
    }

    public SymbolOptions withIconImage(String iconImage) {
        this.iconImage = iconImage;
        return this;
    }

    public String getIconImage() {
        return iconImage;
    }

    public SymbolOptions withIconSize(Float iconSize) {
        this.iconSize = iconSize;
        return this;
    }

    @Override
    Symbol build(long id) {
        JsonObject jsonObject = new JsonObject();
        if (iconImage != null) {
            jsonObject.addProperty("icon-image", iconImage);
        }
        if (iconSize != null) {
            jsonObject.addProperty("icon-size", iconSize);
        }
        // The geometry is never checked for null here, while the annotation plugin's build throws
        // when no geometry was set.
        return new Symbol(id, jsonObject, geometry);
    }
}
