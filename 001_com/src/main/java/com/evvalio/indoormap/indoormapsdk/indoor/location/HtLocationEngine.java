/*
 * Acts as a push-driven location and compass source for the Mapbox location component: the host
 * feeds positions through noticeUpdatePoint and headings through noticeUpdateOrgin. A position
 * update may first pass through an optional HtLocationIntercept, whose getters replace the floor,
 * location and map id. The engine then tells LocationChangeListeners about a map id change, a
 * floor change and the new location, in that order, and forwards each new location to the
 * registered Mapbox callbacks. Compass readings are throttled, rounded, and forwarded only when
 * the whole-degree heading changes.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.location;

import android.app.PendingIntent;
import android.location.Location;
import android.os.Looper;
import android.text.TextUtils;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;
import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.mapboxsdk.location.CompassEngine;
import com.mapbox.mapboxsdk.location.CompassListener;

import java.util.ArrayList;
import java.util.List;

public class HtLocationEngine implements HtLocationRegistry, LocationEngine, CompassEngine {
    private String logTag = "HtLocationEngine";
    /**
     * Compared by reference in noticeUpdatePoint, so an equal but distinct FloorItem object still
     * counts as a floor change.
     */
    private FloorItem floorItem = null;
    private int lastAccuracySensorStatus = 0;
    private Location lastLocation = null;
    /**
     * Starts at -1 so that the first rounded heading at or above zero differs from it and gets
     * delivered.
     */
    private int lastHeading = -1;
    private final List<CompassListener> compassListeners = new ArrayList<>();
    private final List<LocationChangeListener> locationChangeListeners = new ArrayList<>();
    private final List<LocationEngineCallback<LocationEngineResult>> locationCallbacks = new ArrayList<>();
    private HtLocationIntercept locationIntercept = null;
    /**
     * Starts null, so the first update always differs from it and fires onMapIdChanged, even with
     * an empty map id.
     */
    private String lastMapId;

    /**
     * 更新定位
     */
    public final void noticeUpdatePoint(Location location, FloorItem floorItem, String locMapId) {
        String currMapId = "";
        if (locationIntercept != null) {
            locationIntercept.updatePoint(location, floorItem, locMapId);
            // The intercept receives the raw values first, then its getters replace location,
            // floor and map id; locMapId is ignored on this path.
            floorItem = locationIntercept.getFloor();
            location = locationIntercept.getLocation();
            currMapId = locationIntercept.getMapId();

            // Null and empty map ids are both turned into "", so equals cannot throw and the two
            // count as the same map.
            if (TextUtils.isEmpty(currMapId)) {
                currMapId = "";
            }

            if (!currMapId.equals(lastMapId)) {
                for (LocationChangeListener locationChangeListener : locationChangeListeners) {
                    locationChangeListener.onMapIdChanged(currMapId);
                }
                lastMapId = currMapId;
            }
        } else {
            if (TextUtils.isEmpty(locMapId)) {
                locMapId = "";
            }
            if (!locMapId.equals(lastMapId)) {
                for (LocationChangeListener locationChangeListener : locationChangeListeners) {
                    locationChangeListener.onMapIdChanged(locMapId);
                }
                lastMapId = locMapId;
            }
        }
        // A null floor keeps the previous floor and fires nothing.
        if (floorItem != null && floorItem != this.floorItem) {
            for (LocationChangeListener l : locationChangeListeners) {
                l.onFloorChanged(floorItem);
            }
            this.floorItem = floorItem;
            // lastMapId was already updated above, so the new floor is stamped with this update's
            // map id; an empty id leaves the floor unstamped.
            if (!TextUtils.isEmpty(lastMapId)) {
                this.floorItem.setMapId(lastMapId);
            }
        }
        // A null location keeps lastLocation and notifies neither listeners nor callbacks.
        if (location != null) {
            this.lastLocation = location;
            for (LocationChangeListener l : locationChangeListeners) {
                l.onLocationChanged(location);
            }

            for (LocationEngineCallback<LocationEngineResult> l : locationCallbacks) {
                l.onSuccess(LocationEngineResult.create(lastLocation));
            }
        }

    }

    @Deprecated
    public final void noticeUpdatePoint(Location location, FloorItem floorItem) {
        // Passing null normalizes to "", so without an intercept a previously set map id fires
        // onMapIdChanged("").
        noticeUpdatePoint(location, floorItem, null);
    }


    public FloorItem getLastFloorItem() {
        return floorItem;
    }

    /**
     * Zero means no throttle window is open; otherwise it holds the time the window started.
     */
    private long firstCompassTime = 0;

    /**
     * 更新方向
     */
    public final void noticeUpdateOrgin(float degree, int accuracySensorStatus) {

        // The first reading only opens a window; readings within 100 ms are dropped, and the first
        // one after that is handled and closes it. With readings at 0, 50, 120 and 130 ms, only
        // 120 is handled, and 130 opens a new window.
        if (firstCompassTime > 0 && (System.currentTimeMillis() - firstCompassTime) > 100) {
            firstCompassTime = 0;
            // Adding 0.5 before truncation rounds half up for non-negative degrees: 89.5 gives 90,
            // 89.4 gives 89.
            int heading = (int) (degree + 0.5f);
            if (heading != lastHeading) {
                this.lastHeading = heading;
                for (CompassListener compassListener : compassListeners) {
                    compassListener.onCompassChanged(lastHeading);
                    if (accuracySensorStatus != this.lastAccuracySensorStatus) {
                        compassListener.onCompassAccuracyChange(accuracySensorStatus);
                    }
                }
                // Stored only when the heading changed, so an accuracy change at a steady heading
                // is reported with the next heading change.
                this.lastAccuracySensorStatus = accuracySensorStatus;
            }
        } else if (firstCompassTime == 0) {
            firstCompassTime = System.currentTimeMillis();
        }
    }


    @Override
    public void addCompassListener(CompassListener compassListener) {
        if (!compassListeners.contains(compassListener)) {
            compassListeners.add(compassListener);
        }
    }

    @Override
    public int getLastAccuracySensorStatus() {
        return lastAccuracySensorStatus;
    }

    @Override
    public float getLastHeading() {
        return lastHeading;
    }

    @Override
    public void removeCompassListener(CompassListener compassListener) {
        compassListeners.remove(compassListener);
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    /**
     * 定位接口
     */
    @Override
    public void requestLocationUpdates(LocationEngineRequest engineRequest, PendingIntent pendingIntent) throws SecurityException {

    }

    @Override
    public void requestLocationUpdates(LocationEngineRequest engineRequest, LocationEngineCallback<LocationEngineResult> engineCallback, Looper looper) throws SecurityException {
        // Duplicates are ignored; the looper is not used, so callbacks run on the thread that
        // calls noticeUpdatePoint.
        if (!locationCallbacks.contains(engineCallback)) {
            locationCallbacks.add(engineCallback);
        }
    }

    @Override
    public void removeLocationUpdates(LocationEngineCallback<LocationEngineResult> engineCallback) {

    }

    @Override
    public void removeLocationUpdates(PendingIntent pendingIntent) {

    }

    @Override
    public void getLastLocation(LocationEngineCallback<LocationEngineResult> callback) throws SecurityException {
        // Before the first non-null location, the callback is never invoked.
        if (lastLocation != null) {
            callback.onSuccess(LocationEngineResult.create(lastLocation));
        }
    }

    public void addLocationChangeListener(LocationChangeListener locationChangeListener) {
        if (!locationChangeListeners.contains(locationChangeListener)) {
            locationChangeListeners.add(locationChangeListener);
        }
    }

    public void removeLocationChangeListener(LocationChangeListener locationChangeListener) {
        locationChangeListeners.remove(locationChangeListener);
    }

    public void clearListener() {
        // Only compass listeners are cleared; location listeners and Mapbox callbacks stay
        // registered.
        compassListeners.clear();
    }


    @Override
    public void setLocationIntercept(HtLocationIntercept htLocationIntercept) {
        // A null intercept is ignored; removeLocationIntercept is the way to clear it.
        if (htLocationIntercept != null) {
            this.locationIntercept = htLocationIntercept;
        }
    }

    @Override
    public void removeLocationIntercept() {
        this.locationIntercept = null;
    }

    public static interface LocationChangeListener {
        /**
         * 楼层切换
         */
        void onFloorChanged(FloorItem f);

        /**
         * 坐标点变化
         */
        void onLocationChanged(Location location);

        /**
         * 地图ID变了
         */
        void onMapIdChanged(String mapId);
    }
}
