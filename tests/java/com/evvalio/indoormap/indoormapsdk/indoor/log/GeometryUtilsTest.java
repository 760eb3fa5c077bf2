/*
 * Checks GeometryUtils.area against spherical-rectangle values, and GeometryUtils.distance against
 * Web Mercator coordinates. Polygons are parsed by Gson from nested [lng, lat] arrays into rings
 * of GeometryPointBean; the first ring is the outer one and any later ring is a hole.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.log;

import static org.junit.Assert.assertEquals;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.GeometryPointBean;
import com.google.gson.Gson;
import com.mapbox.mapboxsdk.geometry.LatLng;

import org.junit.Test;

/** Known values: a lat/lng rectangle on a sphere of radius R has area R² Δλ (sin φ2 − sin φ1). */
public class GeometryUtilsTest {
    private static GeometryPointBean[][] polygon(String rings) {
        return new Gson().fromJson(rings, GeometryPointBean[][].class);
    }

    @Test
    public void area() {
        // 1° × 1° at the equator, either winding.
        assertEquals(12391399902.07, GeometryUtils.area(polygon("[[[0,0],[1,0],[1,1],[0,1],[0,0]]]")), 1);
        assertEquals(12391399902.07, GeometryUtils.area(polygon("[[[0,0],[0,1],[1,1],[1,0],[0,0]]]")), 1);
        // A hole (0.25°..0.75°) is taken off the outer ring.
        assertEquals(9293520436.97, GeometryUtils.area(polygon("[[[0,0],[1,0],[1,1],[0,1],[0,0]],"
                + "[[0.25,0.25],[0.25,0.75],[0.75,0.75],[0.75,0.25],[0.25,0.25]]]")), 1);
        // Building 10001's outline, about 60 m × 40 m.
        assertEquals(2405.12, GeometryUtils.area(polygon("[[[113.33,23.12],[113.3305867,23.12],[113.3305867,23.1203597],"
                + "[113.33,23.1203597],[113.33,23.12]]]")), 0.01);
        // A two-point ring encloses nothing and gives 0. A null polygon also gives 0 rather than
        // throwing.
        assertEquals(0, GeometryUtils.area(polygon("[[[0,0],[1,1]]]")), 0);
        assertEquals(0, GeometryUtils.area(null), 0);
    }

    @Test
    public void distance() {
        // Web Mercator metres: 1° of longitude is 20037508.34 / 180 anywhere; y(45°) is 5621521.49.
        assertEquals(111319.4908, GeometryUtils.distance(new LatLng(0, 0), new LatLng(0, 1)), 1e-3);
        assertEquals(111319.4908, GeometryUtils.distance(new LatLng(60, 10), new LatLng(60, 11)), 1e-3);
        assertEquals(5621521.4854, GeometryUtils.distance(new LatLng(0, 0), new LatLng(45, 0)), 1e-3);
        // The east and north offsets combine as the legs of a right triangle, and swapping the two
        // points does not change the result.
        assertEquals(Math.hypot(111319.4908, 5621521.4854), GeometryUtils.distance(new LatLng(45, 1), new LatLng(0, 0)), 1e-3);
    }
}
