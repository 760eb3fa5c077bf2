/*
 * Categories form a tree because each sub is itself a POIClazz. Walking it means recursing on
 * getSubs() and stopping where it is null or empty.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

import java.util.List;

/**
 * A POI category: its type code, name, the number of POIs counted for it and its sub-categories
 * (null or empty for a leaf).
 */
public class POIClazz {
    private String type;
    private String name;
    private int count;
    private List<POIClazz> subs;

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public List<POIClazz> getSubs() {
        return subs;
    }

    public String getType() {
        return type;
    }
}
