// Stand-in for the Mapbox map SDK's CameraUpdateFactory: builds camera updates; values left unset keep the current camera.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return map -> {
            CameraPosition old = map.getCameraPosition();
            return new CameraPosition(cameraPosition.target != null ? cameraPosition.target : old.target,
                    cameraPosition.zoom >= 0 ? cameraPosition.zoom : old.zoom,
                    cameraPosition.tilt >= 0 ? cameraPosition.tilt : old.tilt,
                    cameraPosition.bearing >= 0 ? cameraPosition.bearing : old.bearing);
        };
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return newCameraPosition(new CameraPosition.Builder().target(latLng).build());
    }

    /**
     * Fits the bounds into the map view less padding pixels on each side.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return map -> map.getCameraForLatLngBounds(bounds, new int[]{padding, padding, padding, padding});
    }
}
