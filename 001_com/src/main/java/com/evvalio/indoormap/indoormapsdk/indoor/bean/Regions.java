/*
 * Read-only region tree filled by Gson: a region's code, name, level and parent code, with its
 * sub-regions nested below.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

import java.util.List;

/**
 * A region with its sub-regions, two levels deep.
 */
public class Regions {
    private String code;
    private String name;
    private int level;
    private String parentCode;
    /**
     * SubsBeanX extends Regions and so inherits its own subs list, which lets the type nest deeper
     * than two levels whenever the data does.
     */
    private List<SubsBeanX> subs;

    public String getCode() {
        return code;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getParentCode() {
        return parentCode;
    }

    public List<SubsBeanX> getSubs() {
        return subs;
    }

    /**
     * A sub-region: the same fields, its own sub-regions one level further down.
     */
    public static class SubsBeanX extends Regions {
    }
}
