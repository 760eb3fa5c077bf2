// Stand-in for the Mapbox map SDK's LocationComponent: takes fixes from its LocationEngine, keeps the last one and,
// while enabled in camera mode 24 (tracking) or 32 (tracking with compass), moves the camera to each fix. No puck
// is drawn; render mode and compass engine are only kept.
package com.mapbox.mapboxsdk.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class LocationComponent {
    private static final int CAMERA_MODE_NONE = 8;
    private static final int CAMERA_MODE_TRACKING = 24;
    private static final int CAMERA_MODE_TRACKING_COMPASS = 32;
    private static final int RENDER_MODE_NORMAL = 18;
    private final MapboxMap mapboxMap;
    private LocationComponentActivationOptions activationOptions;
    private boolean enabled;
    private LocationEngine locationEngine;
    private CompassEngine compassEngine;
    private Location lastLocation;
    private int cameraMode = CAMERA_MODE_NONE;
    private int renderMode = RENDER_MODE_NORMAL;
    private final LocationEngineCallback<LocationEngineResult> engineCallback = new LocationEngineCallback<LocationEngineResult>() {
        @Override
        public void onSuccess(LocationEngineResult result) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onLocation(result.getLastLocation());
            } else {
                new Handler(Looper.getMainLooper()).post(() -> onLocation(result.getLastLocation()));
            }
        }

        @Override
        public void onFailure(Exception exception) {
        }
    };

    public LocationComponent(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    /**
     * Only stores the options; the Mapbox SDK's activation also sets up a default location engine
     * unless told not to, so here fixes arrive only after setLocationEngine.
     */
    public void activateLocationComponent(LocationComponentActivationOptions activationOptions) {
        this.activationOptions = activationOptions;
    }

    public boolean isLocationComponentActivated() {
        return activationOptions != null;
    }

    public void onStart() {
    }

    /**
     * No activation check; the Mapbox SDK throws when the component is not activated.
     */
    public void setLocationComponentEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
    }

    public boolean isLocationComponentEnabled() {
        return enabled;
    }

    /**
     * Asks the engine for updates (delivered on the main looper) and for its last location.
     */
    public void setLocationEngine(LocationEngine engine) {
        if (locationEngine != null) {
            locationEngine.removeLocationUpdates(engineCallback);
        }
        locationEngine = engine;
        if (engine != null) {
            engine.requestLocationUpdates(new LocationEngineRequest.Builder(1000).build(), engineCallback, Looper.getMainLooper());
            engine.getLastLocation(engineCallback);
        }
    }

    public Location getLastKnownLocation() {
        return lastLocation;
    }

    public void setCompassEngine(CompassEngine compassEngine) {
        this.compassEngine = compassEngine;
    }

    public CompassEngine getCompassEngine() {
        return compassEngine;
    }

    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
    }

    public int getCameraMode() {
        return cameraMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    private void onLocation(Location location) {
        if (location == null) {
            return;
        }
        lastLocation = location;
        if (enabled && (cameraMode == CAMERA_MODE_TRACKING || cameraMode == CAMERA_MODE_TRACKING_COMPASS)) {
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }
}
