/*
 * Keeps a list of marker views on the indoor map, shows only those on the current floor, and moves
 * them whenever the camera changes. Adding a marker gives it the map projection and puts its view
 * into the map container. The first add also registers this manager as a camera listener. Camera
 * callbacks then call updatePosition on each marker. Floor changes arrive through floorChange,
 * which sets each view's visibility by comparing floor IDs.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.annotations.markView;

import android.view.View;

import com.evvalio.indoormap.indoormapsdk.indoor.IndoorMap;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;
import com.evvalio.indoormap.indoormapsdk.indoor.listener.OnFloorChangeListener;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.ArrayList;
import java.util.List;

public class HtMarkerViewManager implements OnFloorChangeListener, MapView.OnCameraDidChangeListener {

    private final List<HtMarkerView> markers = new ArrayList<>();
    private final MapboxMap mapboxMap;
    private final IndoorMap indoorMap;
    /**
     * True once this manager is registered for camera changes, so repeated adds register only
     * once; onDestroy resets it.
     */
    private boolean listening;

    public HtMarkerViewManager(IndoorMap indoorMap, MapboxMap mapboxMap) {
        this.indoorMap = indoorMap;
        this.mapboxMap = mapboxMap;
    }

    private  void refreshMarkers(){
        for (HtMarkerView marker : markers) {
            marker.updatePosition();
        }
    }

    public void addMarker(HtMarkerView marker) {

        // Skips the add when the map view is destroyed or the same marker is already listed, so no
        // view is added twice.
        if(indoorMap.getMapView().isDestroyed() || markers.contains(marker) )return;

        if (!listening) {
            listening = true;
            indoorMap.getMapView().addOnCameraDidChangeListener(this);
        }
        // add new marker to the collection
        marker.setProjection(mapboxMap.getProjection());
        indoorMap.addView(marker.getView());
        markers.add(marker);
        // Shows the new view only on the floor the map shows now.
        floorChange(indoorMap.getCurFloorItem());
        // force first update
        marker.updatePosition();
    }

    @Override
    public void floorChange(FloorItem floorInfo) {
        // With no current floor the ID "0" is used, so only markers whose floor ID is "0" stay
        // visible.
        String floorId = floorInfo == null? "0":floorInfo.getFloorID();

        for (int i = 0; i < markers.size(); i++) {
            // Each marker's floor item must be set, since its ID is read without a null check.
            if(floorId.equals(markers.get(i).getFloorItem().getFloorID())){
                markers.get(i).getView().setVisibility(View.VISIBLE);
            }else {
                // GONE rather than INVISIBLE, so hidden markers take no layout space.
                markers.get(i).getView().setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onCameraDidChange(boolean animated) {
        refreshMarkers();
    }

    public void onDestroy() {
        // Because listening is reset, a later addMarker registers the camera listener again.
        markers.clear();
        indoorMap.getMapView().removeOnCameraDidChangeListener(this);
        listening = false;
    }

    public void removeMarker(HtMarkerView marker) {

        // Ignored when the map view is destroyed or the marker was never added.
        if(indoorMap.getMapView().isDestroyed() || !markers.contains(marker) )return;

        indoorMap.removeView(marker.getView());
        markers.remove(marker);
    }
}
