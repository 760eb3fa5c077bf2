/*
 * Paged POI search answer. The envelope's data carries paging counters and the page's POIs, and
 * PoiPageDataNew reuses ListBean for answers without the counters. Every class here is read-only
 * and filled by Gson.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

import java.util.List;

/**
 * Envelope of one page of POIs. pageNum starts at 1.
 */
public class PoiPageData extends HttpBaseBean<PoiPageData.DataBean> {
    /**
     * The counters are primitive ints, so any counter the answer leaves out reads as 0, not null.
     */
    public static class DataBean {
        private int total;
        private int pageNum;
        private int pageSize;
        private int pages;
        /**
         * Holds the POIs of page pageNum alone; total and pages describe the whole result.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public int getPageNum() {
            return pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPages() {
            return pages;
        }

        public int getTotal() {
            return total;
        }

        /**
         * One POI. mapId is empty and floorId "0" outdoors; distance is in metres from the
         * query point, null when the query had none.
         */
        public static class ListBean {
            private String id;
            private String name;
            private String type;
            private String typeName;
            private String mapId;
            private String floorId;
            private String floorName;
            /**
             * Primitive, so a POI missing lng or lat reads as 0.0, with no sign that the value was
             * absent.
             */
            private double lng;
            private double lat;
            /**
             * The boxed Double is what lets a missing distance stay null instead of reading as 0.
             */
            private Double distance;
            private int group;
            /**
             * group reads 0 and wheelchair reads false when the answer omits them.
             */
            private boolean wheelchair;

            public Double getDistance() {
                return distance;
            }

            public String getFloorId() {
                return floorId;
            }

            public String getFloorName() {
                return floorName;
            }

            public int getGroup() {
                return group;
            }

            public String getId() {
                return id;
            }

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }

            public String getMapId() {
                return mapId;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getTypeName() {
                return typeName;
            }

            public boolean isWheelchair() {
                return wheelchair;
            }
        }
    }
}
