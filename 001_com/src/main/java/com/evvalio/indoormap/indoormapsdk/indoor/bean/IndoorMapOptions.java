/*
 * Chainable options holding a map ID and map JSON text, both empty strings by default; each setter
 * returns this so calls can be strung together.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

public class IndoorMapOptions {

    public String mapID = "";
    private String mapJson = "";

    public String getMapID() {
        return mapID;
    }

    public String getMapJson() {
        return mapJson;
    }

    public IndoorMapOptions setMapID(String mapID) {
        this.mapID = mapID;
        return this;

    }

    public IndoorMapOptions setMapJson(String mapJson) {
        this.mapJson = mapJson;
        return this;
    }

}
