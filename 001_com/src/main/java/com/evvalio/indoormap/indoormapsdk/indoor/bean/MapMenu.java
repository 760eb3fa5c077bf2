/*
 * Read-only answer to a menu lookup at a position: the region that position fell in, a version
 * string, and the flat entry list that MapMenu1D07's groups also reuse.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

import java.util.List;

/**
 * The POI menu of the region at a position: one flat list of entries.
 */
public class MapMenu {
    private String regionCode;
    private String regionName;
    private String version;
    /**
     * Left null when the answer has no menus member, so check it before iterating.
     */
    private List<MenuBean> menus;

    public List<MenuBean> getMenus() {
        return menus;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getVersion() {
        return version;
    }

    /**
     * One menu entry: a POI type, its name, and how many POIs of that type the region holds.
     */
    public static class MenuBean {
        private String name;
        private String type;
        /**
         * A plain int, so an entry without a count reads as 0.
         */
        private int count;

        public int getCount() {
            return count;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
