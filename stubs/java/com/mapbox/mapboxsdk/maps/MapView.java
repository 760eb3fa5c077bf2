// Stand-in for the Mapbox map SDK's MapView: a FrameLayout with no drawing. It keeps the map's listener lists,
// hands out one MapboxMap, and turns touches into taps (map click listeners) and drags (camera pan, move listeners).
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final List<OnCameraDidChangeListener> cameraDidChangeListeners = new ArrayList<>();
    private final List<OnDidFinishLoadingMapListener> didFinishLoadingMapListeners = new ArrayList<>();
    private final List<OnDidFailLoadingMapListener> didFailLoadingMapListeners = new ArrayList<>();
    private final List<OnDidBecomeIdleListener> didBecomeIdleListeners = new ArrayList<>();
    private final List<OnDidFinishLoadingStyleListener> didFinishLoadingStyleListeners = new ArrayList<>();
    private NativeMapView nativeMapView;
    private MapboxMap mapboxMap;
    private ImageView logoView;
    private ImageView attrView;
    private boolean destroyed;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moving;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public MapView(Context context, MapboxMapOptions options) {
        super(context);
        initialize(context);
    }

    private void initialize(Context context) {
        nativeMapView = new NativeMapView();
        mapboxMap = new MapboxMap(this);
        logoView = new ImageView(context);
        attrView = new ImageView(context);
        addView(logoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        addView(attrView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /**
     * These lifecycle hooks are empty here, while the Mapbox SDK's MapView starts, resumes, pauses
     * and stops its map rendering in them.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Only sets the flag; the Mapbox SDK also tears down its native map here.
     */
    public void onDestroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * The callback runs later on the main looper, once per call.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                callback.onMapReady(mapboxMap);
            }
        });
    }

    /**
     * Down and up without moving past the touch slop is a tap; otherwise the drag pans the camera.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one pointer is tracked; unlike the Mapbox SDK's MapView, pinch zoom, rotation,
        // tilt, double-tap and fling are not handled, so scale listeners never fire.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                moving = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moving && Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moving = true;
                    mapboxMap.onMoveBegin();
                }
                if (moving) {
                    mapboxMap.onMove(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moving) {
                    moving = false;
                    mapboxMap.onMoveEnd();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mapboxMap.onTap(new PointF(event.getX(), event.getY()));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void addOnCameraDidChangeListener(OnCameraDidChangeListener listener) {
        cameraDidChangeListeners.add(listener);
    }

    public void removeOnCameraDidChangeListener(OnCameraDidChangeListener listener) {
        cameraDidChangeListeners.remove(listener);
    }

    public void addOnDidFinishLoadingMapListener(OnDidFinishLoadingMapListener listener) {
        didFinishLoadingMapListeners.add(listener);
    }

    public void addOnDidFailLoadingMapListener(OnDidFailLoadingMapListener listener) {
        didFailLoadingMapListeners.add(listener);
    }

    public void addOnDidBecomeIdleListener(OnDidBecomeIdleListener listener) {
        didBecomeIdleListeners.add(listener);
    }

    public void addOnDidFinishLoadingStyleListener(OnDidFinishLoadingStyleListener listener) {
        didFinishLoadingStyleListeners.add(listener);
    }

    void setNativeStyle(Style style) {
        nativeMapView.setStyle(style);
    }

    void notifyCameraDidChange(boolean animated) {
        for (OnCameraDidChangeListener listener : new ArrayList<>(cameraDidChangeListeners)) {
            listener.onCameraDidChange(animated);
        }
    }

    void notifyDidFinishLoadingStyle() {
        for (OnDidFinishLoadingStyleListener listener : new ArrayList<>(didFinishLoadingStyleListeners)) {
            listener.onDidFinishLoadingStyle();
        }
    }

    void notifyDidFinishLoadingMap() {
        for (OnDidFinishLoadingMapListener listener : new ArrayList<>(didFinishLoadingMapListeners)) {
            listener.onDidFinishLoadingMap();
        }
    }

    void notifyDidFailLoadingMap(String errorMessage) {
        for (OnDidFailLoadingMapListener listener : new ArrayList<>(didFailLoadingMapListeners)) {
            listener.onDidFailLoadingMap(errorMessage);
        }
    }

    void notifyDidBecomeIdle() {
        for (OnDidBecomeIdleListener listener : new ArrayList<>(didBecomeIdleListeners)) {
            listener.onDidBecomeIdle();
        }
    }

    public interface OnCameraDidChangeListener {
        void onCameraDidChange(boolean animated);
    }

    public interface OnDidFinishLoadingMapListener {
        void onDidFinishLoadingMap();
    }

    public interface OnDidFailLoadingMapListener {
        void onDidFailLoadingMap(String errorMessage);
    }

    public interface OnDidBecomeIdleListener {
        void onDidBecomeIdle();
    }

    public interface OnDidFinishLoadingStyleListener {
        void onDidFinishLoadingStyle();
    }
}
