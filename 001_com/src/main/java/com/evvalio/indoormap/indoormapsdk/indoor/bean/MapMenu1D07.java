/*
 * Carries the same region and version header as MapMenu, but the entries sit inside named groups.
 * Reading every entry means looping over the groups, then over each group's items.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

import java.util.List;

/**
 * The POI menu of one version for the region at a position, as named groups of entries.
 */
public class MapMenu1D07 {
    private String regionCode;
    private String regionName;
    private String version;
    private List<GroupBean> groups;

    public List<GroupBean> getGroups() {
        return groups;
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

    public static class GroupBean {
        private String name;
        /**
         * Reuses MapMenu.MenuBean, so a grouped entry has the same name, type and count as a flat
         * one.
         */
        private List<MapMenu.MenuBean> items;

        public List<MapMenu.MenuBean> getItems() {
            return items;
        }

        public String getName() {
            return name;
        }
    }
}
