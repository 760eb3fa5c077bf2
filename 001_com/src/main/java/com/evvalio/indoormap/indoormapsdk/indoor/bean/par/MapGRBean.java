/*
 * Road-network request built with the required map id; the floor is added afterwards through the
 * one setter.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean.par;

/**
 * Road-network request: a map id and, when set, one floor of it.
 */
public class MapGRBean {
    private String mapId;
    /**
     * Null until setFloorId.
     */
    private String floorId;

    public MapGRBean(String mapId) {
        this.mapId = mapId;
    }

    public String getFloorId() {
        return floorId;
    }

    public String getMapId() {
        return mapId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }
}
