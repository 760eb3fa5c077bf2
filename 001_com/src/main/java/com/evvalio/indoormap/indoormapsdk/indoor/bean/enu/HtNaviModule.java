/*
 * Lists the route-planning modes a navigation request can choose from, each carrying a string
 * equal to its constant name, which getNaviModule returns.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean.enu;

public enum  HtNaviModule {
    BY_DISTANCE("BY_DISTANCE"),//Shortest distance
    BY_TIME("BY_TIME"),//Shortest time
    BY_ESCALATOR("BY_ESCALATOR"),
    BY_ELEVATOR("BY_ELEVATOR"),
    @Deprecated
    BY_ACCESSIBILITY("BY_ACCESSIBILITY"),
    BY_WALK("BY_WALK"),//By Foot
    BY_DRIVE("BY_DRIVE"),
    BY_STAIR("BY_STAIR"),
    @Deprecated
    BY_ACCESSIBILITY_ONLY("BY_ACCESSIBILITY_ONLY"),
    BY_BLIND("BY_BLIND"),
    BY_BLIND_ONLY("BY_BLIND_ONLY"),
    BY_WHEELCHAIR("BY_WHEELCHAIR"),
    BY_WHEELCHAIR_ONLY("BY_WHEELCHAIR_ONLY");
    private String module;
    HtNaviModule(String module){
        this.module = module;
    }
    /**
     * The returned string matches name() for every constant.
     */
    public String getNaviModule(){
        return this.module;
    }
}
