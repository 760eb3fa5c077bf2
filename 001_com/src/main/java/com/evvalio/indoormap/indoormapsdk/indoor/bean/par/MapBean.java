/*
 * Holds a map id, fixed at construction, and an optional floor id that stays null until setFloorId
 * is called.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean.par;

public class MapBean {
    private String mapId;
    private String floorId;

    public String getFloorId() {
        return floorId;
    }

    public String getMapId() {
        return mapId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public MapBean(String mapId) {
        this.mapId = mapId;
    }
}
