// Stand-in for the Mapbox annotation plugin's Line: a line annotation; its feature carries "id" and the line options.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.google.gson.JsonObject;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Line extends Annotation<LineString> {

    Line(long id, JsonObject jsonObject, LineString geometry) {
        super(id, jsonObject, geometry);
    }

    /**
     * Takes effect on the map at the manager's next update.
     */
    public void setLatLngs(List<LatLng> latLngs) {
        List<Point> points = new ArrayList<>();
        for (LatLng latLng : latLngs) {
            points.add(Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude()));
        }
        geometry = LineString.fromLngLats(points);
    }
}
