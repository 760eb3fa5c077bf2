/*
 * Pins an Android view to a map coordinate. updatePosition turns the LatLng into screen pixels
 * through the map Projection, lets an optional listener adjust that point, then shifts the view by
 * the center values so the point lands at the chosen spot inside the view. The projection must be
 * set before any position update; the manager sets it when the marker is added, and setLatLng
 * repositions at once.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.annotations.markView;

import android.graphics.PointF;
import android.view.View;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.Projection;

public class HtMarkerView {

    private LatLng latLng;
    private final View view;
    private Projection projection;
    private FloorItem floorItem;
    private OnPositionUpdateListener positionListener;

    /**
     * Pixel offset inside the view that sits on the coordinate; with both at zero the view's
     * top-left corner sits on it.
     */
    private float centerX = 0;
    private float centerY = 0;


    public HtMarkerView(FloorItem floorItem, LatLng latLng, View view) {
        this.latLng = latLng;
        this.view = view;
        this.floorItem = floorItem;
    }

    View getView() {
        return view;
    }

    void setProjection(Projection projection) {
        this.projection = projection;
    }

    void updatePosition() {
        PointF screenLocation = projection.toScreenLocation(latLng);
        if (positionListener != null) {
            // The listener's returned point replaces the projected one, so it must return a
            // non-null point.
            screenLocation = positionListener.onUpdate(screenLocation);
        }
        // Example: screen point (300, 500) with center (20, 40) puts the view at x 280, y 460.
        view.setX(screenLocation.x - centerX);
        view.setY(screenLocation.y - centerY);
    }

    public FloorItem getFloorItem() {
        return floorItem;
    }

    public void setCenter(float x,float y){
        this.centerY = y;
        this.centerX = x;
    }

    public void setFloorItem(FloorItem floorItem) {
        this.floorItem = floorItem;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
        // Repositions immediately, so the projection must already be set by the manager.
        updatePosition();
    }

    public void setOnPositionUpdateListener(OnPositionUpdateListener positionListener){
        this.positionListener = positionListener;
    }

    public interface OnPositionUpdateListener{
        PointF onUpdate(PointF current);
    }
}
