/*
 * Enum of POI search groups, each paired with its numeric code.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean.enu;

/**
 * The accessible group a POI search asks for; getGroup() is the number sent as "accessible".
 */
public enum QUERY_POI_GROUP {
    ALLOW_ROUTE_CLICK(1);//POIs a route may start or end at
    private Integer group;
    QUERY_POI_GROUP(Integer group){
        this.group = group;
    }
    /**
     * Returns a boxed Integer, so compare it with equals, not ==.
     */
    public Integer getGroup(){
        return this.group;
    }
}
