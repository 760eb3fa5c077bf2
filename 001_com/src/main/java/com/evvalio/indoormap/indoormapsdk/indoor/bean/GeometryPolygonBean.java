/*
 * Vertices go through GeometryPointBean's adapter, so one ring may hold both bare arrays and Point
 * objects.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

/**
 * A GeoJSON polygon read by Gson: one array per ring, the outer ring first.
 */
public class GeometryPolygonBean {
    private GeometryPointBean[][] coordinates;

    public GeometryPointBean[][] getCoordinates() {
        return coordinates;
    }
}
