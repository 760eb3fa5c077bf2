/*
 * Enum of search priorities, each paired with its request text.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean.enu;

/**
 * Which POIs a search ranks first; getPriority() is the text sent as "priority".
 */
public enum QUERY_POI_PRIORITY {
    /**
     * The text equals the constant's name, so name() gives the same string.
     */
    WHEELCHAIR("WHEELCHAIR");//Wheelchair-accessible first
    private String priority;
    QUERY_POI_PRIORITY(String priority){
        this.priority = priority;
    }
    public String getPriority(){
        return this.priority;
    }
}
