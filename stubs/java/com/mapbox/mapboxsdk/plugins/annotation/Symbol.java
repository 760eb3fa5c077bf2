// Stand-in for the Mapbox annotation plugin's Symbol: a point annotation whose feature carries "id" and "icon-image".
package com.mapbox.mapboxsdk.plugins.annotation;

import com.google.gson.JsonObject;
import com.mapbox.geojson.Point;

public class Symbol extends Annotation<Point> {

    Symbol(long id, JsonObject jsonObject, Point geometry) {
        super(id, jsonObject, geometry);
    }
}
