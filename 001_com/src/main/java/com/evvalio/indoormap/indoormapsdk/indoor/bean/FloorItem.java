/*
 * Serializable floor record whose identity is its floor ID alone. equals and hashCode use only
 * floorId, so two items with different names or map IDs but the same floor ID are equal and share
 * a hash key.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

import java.io.Serializable;

public class FloorItem implements Serializable {

    /**
     * The only constructor overwrites this default, and its argument must be non-null because
     * equals and hashCode call methods on it.
     */
    String floorId = "0";
    String floorName;
    String id;
    String mapId;

    public FloorItem(String floorId) {
        this.floorId = floorId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a subclass instance never equals a FloorItem.
        if (o == null || getClass() != o.getClass()) return false;
        FloorItem floorItem = (FloorItem) o;
        return floorId.equals(floorItem.floorId);
    }

    public String getFloorID() {
        return floorId;
    }

    public String getMapId() {
        return mapId;
    }

    public String getName() {
        return floorName;
    }

    @Override
    public int hashCode() {
        return floorId.hashCode();
    }

    public void setFloorID(String id) {
        this.floorId = id;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }


    public void setName(String name) {
        this.floorName = name;
    }

    @Override
    public String toString() {
        return "FloorItem{" +
                "name='" + floorName + '\'' +
                ", floorID='" + floorId + '\'' +
                ", mapId='" + mapId + "}";
    }
}
