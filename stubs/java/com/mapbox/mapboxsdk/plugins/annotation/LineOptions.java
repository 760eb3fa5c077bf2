// Stand-in for the Mapbox annotation plugin's LineOptions.
package com.mapbox.mapboxsdk.plugins.annotation;

import com.google.gson.JsonObject;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LineOptions extends Options<Line> {
    private LineString geometry;
    private String lineJoin;
    private String linePattern;
    private Float lineWidth;

    public LineOptions withLatLngs(List<LatLng> latLngs) {
        List<Point> points = new ArrayList<>();
        for (LatLng latLng : latLngs) {
            points.add(Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude()));
        }
        geometry = LineString.fromLngLats(points);
        return this;
    }

    public LineOptions withLineJoin(String lineJoin) {
        this.lineJoin = lineJoin;
        return this;
    }

    public LineOptions withLinePattern(String linePattern) {
        this.linePattern = linePattern;
        return this;
    }

    public LineOptions withLineWidth(Float lineWidth) {
        this.lineWidth = lineWidth;
        return this;
    }

    @Override
    Line build(long id) {
        JsonObject jsonObject = new JsonObject();
        if (lineJoin != null) {
            jsonObject.addProperty("line-join", lineJoin);
        }
        if (linePattern != null) {
            jsonObject.addProperty("line-pattern", linePattern);
        }
        if (lineWidth != null) {
            jsonObject.addProperty("line-width", lineWidth);
        }
        // A null geometry goes into the Line unchecked here, while the annotation plugin throws
        // when no geometry was set.
        return new Line(id, jsonObject, geometry);
    }
}
