// Stand-in for the Mapbox map SDK's Projection: Web Mercator with a 512 dp world at zoom 0, the camera target at
// the centre of the map view; bearing and tilt are ignored.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Only the two screen conversions are offered here; the Mapbox class also gives the visible region
 * and the meters per pixel at a latitude.
 */
public class Projection {
    private final MapboxMap mapboxMap;
    private final MapView mapView;

    Projection(MapboxMap mapboxMap, MapView mapView) {
        this.mapboxMap = mapboxMap;
        this.mapView = mapView;
    }

    public PointF toScreenLocation(LatLng location) {
        double[] p = toScreen(location.getLongitude(), location.getLatitude());
        return new PointF((float) p[0], (float) p[1]);
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        double size = worldSize(camera.zoom);
        double[] c = project(camera.target.getLongitude(), camera.target.getLatitude(), size);
        return unproject(c[0] + point.x - mapView.getWidth() / 2.0, c[1] + point.y - mapView.getHeight() / 2.0, size);
    }

    double[] toScreen(double lng, double lat) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        double size = worldSize(camera.zoom);
        double[] c = project(camera.target.getLongitude(), camera.target.getLatitude(), size);
        double[] p = project(lng, lat, size);
        return new double[]{p[0] - c[0] + mapView.getWidth() / 2.0, p[1] - c[1] + mapView.getHeight() / 2.0};
    }

    double worldSize(double zoom) {
        return 512 * mapView.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    static double[] project(double lng, double lat, double size) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat))));
        return new double[]{(lng + 180) / 360 * size, (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    static LatLng unproject(double x, double y, double size) {
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, x / size * 360 - 180);
    }
}
