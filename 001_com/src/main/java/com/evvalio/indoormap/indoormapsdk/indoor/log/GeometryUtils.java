/*
 * Geometry helpers for longitude/latitude points: distance compares two points after projecting
 * them with toMercator, and area measures polygons on a sphere, taking the first ring as the
 * outline and the later rings as holes.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.log;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.GeometryPointBean;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class GeometryUtils {

    private static double toRadians(double a) {
        return (a * Math.PI) / 180;
    }

    /**
     * Straight-line distance between the two projected points, in the projection's units rather
     * than along the ground.
     */
    public static double distance(LatLng latLng, LatLng latLng2) {
        double[] f1 = toMercator(latLng);
        double[] f2 = toMercator(latLng2);
        return Math.sqrt((f1[0] - f2[0]) * (f1[0] - f2[0]) + (f1[1] - f2[1]) * (f1[1] - f2[1]));
    }


    private static double ringArea(GeometryPointBean[] coords) {
        // WGS84 semi-major axis in meters
        double rad = 6378137.0;

        double area = 0.0;
        int len = coords.length;
        // Rings with fewer than three points give 0. The indices wrap, so each vertex serves once
        // as the middle point, and each term is the longitude difference of its neighbours times
        // the sine of its latitude.
        if (len > 2) {
            for (int i = 0; i < len; i++) {
                int lower;
                int middle;
                int upper;
                if (i == len - 2) {
                    lower = len - 2;
                    middle = len - 1;
                    upper = 0;
                } else if (i == len - 1) {
                    lower = len - 1;
                    middle = 0;
                    upper = 1;
                } else {
                    lower = i;
                    middle = i + 1;
                    upper = i + 2;
                }
                GeometryPointBean p1 = coords[lower];
                GeometryPointBean p2 = coords[middle];
                GeometryPointBean p3 = coords[upper];
                area += (toRadians(p3.getCoordinates()[0]) - toRadians(p1.getCoordinates()[0])) * Math.sin(toRadians(p2.getCoordinates()[1]));
            }
            // The sign follows the winding order, which is why area takes absolute values.
            area = area * rad * rad / 2;
        }

        return area;
    }

    public static double area(GeometryPointBean[][] coords) {
        double area = 0.0;

        if (coords != null && coords.length >= 1) {
            area += Math.abs(ringArea(coords[0]));
            for (int i = 1; i < coords.length; i++) {
                area -= Math.abs(ringArea(coords[i]));
            }
        }
        return area;
    }

    /**
     * Longitude scales linearly, so 180 maps to 20037508.34. Latitude 0 gives tan(pi/4) = 1 and
     * log 1 = 0, so y is 0.
     */
    public static double[] toMercator(LatLng gps) {
        double x = gps.getLongitude() * 20037508.34 / 180;
        double y = gps.getLatitude() + 90;
        y = Math.log(Math.tan(y * Math.PI / 360)) / (Math.PI / 180.0);
        y = y * 20037508.34 / 180;
        return new double[]{x, y};
    }
}
