/*
 * Per-floor display settings for the map: each item pairs a floor ID with a center point, a
 * default zoom and a value named defaultOrgin. getConfigItemsByFloorId scans the list in order and
 * returns the first item whose floor ID equals the argument, or null if none does.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

public class MapDisplayConfig {


    private List<MapDisplayConfigItem> configItems;

    public MapDisplayConfig(List<MapDisplayConfigItem> configItems) {
        this.configItems = configItems;
    }

    /**
     * Linear search: with duplicate floor IDs the earliest item wins. Both the argument and the
     * list must be non-null, since each is dereferenced.
     */
    public MapDisplayConfigItem getConfigItemsByFloorId(String floorId){
        for (int i = 0; i < configItems.size(); i++) {
            if(floorId.equals(configItems.get(i).floorId)){
                return configItems.get(i);
            }
        }
        return null;
    }

    public void setConfigItems(List<MapDisplayConfigItem> configItems) {
        this.configItems = configItems;
    }

    public static class MapDisplayConfigItem{

        private String floorId;
        private LatLng centerPoint;
        private double defaultZoom;
        /**
         * Stays -1 when the three-argument constructor is used and the setter is never called.
         */
        private float defaultOrgin = -1f;



        /**
         * Leaves defaultOrgin at its -1 default.
         */
        public MapDisplayConfigItem(String floorId, LatLng centerPoint, double defaultZoom) {
            this.floorId = floorId;
            this.centerPoint = centerPoint;
            this.defaultZoom = defaultZoom;
        }

        public MapDisplayConfigItem(String floorId, LatLng centerPoint, double defaultZoom, float defaultOrgin) {
            this.floorId = floorId;
            this.centerPoint = centerPoint;
            this.defaultZoom = defaultZoom;
            this.defaultOrgin = defaultOrgin;
        }

        public LatLng getCenterPoint() {
            return centerPoint;
        }

        public float getDefaultOrgin() {
            return defaultOrgin;
        }

        public double getDefaultZoom() {
            return defaultZoom;
        }

        public String getFloorId() {
            return floorId;
        }

        public void setCenterPoint(LatLng centerPoint) {
            this.centerPoint = centerPoint;
        }

        public void setDefaultOrgin(float defaultOrgin) {
            this.defaultOrgin = defaultOrgin;
        }

        public void setDefaultZoom(double defaultZoom) {
            this.defaultZoom = defaultZoom;
        }

        public void setFloorId(String floorId) {
            this.floorId = floorId;
        }
    }
}
