/*
 * Read-only record of one region: its code, display name, level, the code of its parent region and
 * its centre point. It has no setters or constructor, so only reflection, as Gson uses, fills its
 * fields.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

/**
 * One region (area) by its code; lng and lat are its centre.
 */
public class AreaInfo {
    private String code;
    private String name;
    private int level;
    private String parentCode;
    private double lng;
    private double lat;

    public String getCode() {
        return code;
    }

    public double getLat() {
        return lat;
    }

    public int getLevel() {
        return level;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public String getParentCode() {
        return parentCode;
    }
}
