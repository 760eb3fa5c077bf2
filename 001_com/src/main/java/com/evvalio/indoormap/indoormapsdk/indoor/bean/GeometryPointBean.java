/*
 * Reads a point's coordinates from either JSON shape through the Reader adapter. Every Gson field
 * of this type goes through Reader instead of Gson's default field mapping, including each polygon
 * vertex.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;

/**
 * A GeoJSON point read by Gson: coordinates are [lng, lat]. It is read from a Point geometry
 * ({"coordinates": [lng, lat]}) or from a bare [lng, lat]. A polygon ring's vertex comes either
 * way: bare in GeoJSON text, as a Point object when plain Gson writes a geojson Polygon.
 */
@JsonAdapter(GeometryPointBean.Reader.class)
public class GeometryPointBean {
    private double[] coordinates;

    public double[] getCoordinates() {
        return coordinates;
    }

    static class Reader implements JsonDeserializer<GeometryPointBean> {
        @Override
        public GeometryPointBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            GeometryPointBean bean = new GeometryPointBean();
            // An array is taken as the coordinates themselves. Anything else is treated as an
            // object, and its "coordinates" member is read as a double array, so values beyond lng
            // and lat are kept.
            bean.coordinates = context.deserialize(json.isJsonArray() ? json : json.getAsJsonObject().get("coordinates"), double[].class);
            return bean;
        }
    }
}
