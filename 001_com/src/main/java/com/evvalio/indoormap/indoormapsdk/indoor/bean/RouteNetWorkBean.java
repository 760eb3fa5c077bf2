/*
 * Read-only road network filled by Gson, one RouteItem per segment. To build a graph, treat walk
 * and door items as edges within floorId, and treat the others as links from floorId to toFloorId.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

import java.util.List;

/**
 * Envelope of a road network: data.list holds its segments.
 */
public class RouteNetWorkBean extends HttpBaseBean<RouteNetWorkBean.DataBean> {
    public static class DataBean {
        private List<RouteItem> list;

        public List<RouteItem> getList() {
            return list;
        }
    }

    /**
     * One segment. type is "walk", "door", "stairs", "escalator" or "elevator"; the last three
     * join floorId to toFloorId at one place, the others stay on floorId. coordinates are
     * [lng, lat] pairs and length is in metres.
     */
    public static class RouteItem {
        private String id;
        private String mapId;
        private String floorId;
        private String toFloorId;
        private String type;
        private String name;
        /**
         * Given by the answer, not computed from coordinates here.
         */
        private double length;
        /**
         * Both flags read false when the answer omits them, so an unmarked segment looks the same
         * as one marked false.
         */
        private boolean wheelchair;
        private boolean blind;
        /**
         * Primitive double[] pairs, unlike PathPlanData's boxed Double[]; each array is [lng,
         * lat].
         */
        private List<double[]> coordinates;

        public List<double[]> getCoordinates() {
            return coordinates;
        }

        public String getFloorId() {
            return floorId;
        }

        public String getId() {
            return id;
        }

        public double getLength() {
            return length;
        }

        public String getMapId() {
            return mapId;
        }

        public String getName() {
            return name;
        }

        public String getToFloorId() {
            return toFloorId;
        }

        public String getType() {
            return type;
        }

        public boolean isBlind() {
            return blind;
        }

        public boolean isWheelchair() {
            return wheelchair;
        }
    }
}
