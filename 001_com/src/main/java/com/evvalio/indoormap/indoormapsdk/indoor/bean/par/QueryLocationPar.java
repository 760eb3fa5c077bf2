/*
 * Carries the parameters of a paged location query: page size and number, a meter value, a center
 * point, and keyword, map, floor and type filters, plus a POI group and priority. The center point
 * is kept twice, as a LatLng and as a "longitude,latitude" string, and both are set together only
 * through the point constructor or setLatLng. Group and priority are each stored as an enum with a
 * value derived from it kept beside it.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean.par;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.enu.QUERY_POI_GROUP;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.enu.QUERY_POI_PRIORITY;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class QueryLocationPar {
    private int pageSize;
    private int pageNum;
    private String meter;
    private String location;
    private String keyword;
    private String mapId;
    private String floorId;
    private String type;
    private String priority = QUERY_POI_PRIORITY.WHEELCHAIR.getPriority();
    private QUERY_POI_GROUP searchGroup = QUERY_POI_GROUP.ALLOW_ROUTE_CLICK;
    private QUERY_POI_PRIORITY searchPOIPRIORITY = QUERY_POI_PRIORITY.WHEELCHAIR;
    private LatLng latLng;
    /**
     * Stays null until setSearchAccessible runs, even though searchGroup already defaults to
     * ALLOW_ROUTE_CLICK.
     */
    private Integer accessible;

    /**
     * Leaves location and latLng null until setLatLng is called.
     */
    public QueryLocationPar() {

    }

    public QueryLocationPar(int pageSize, int pageNum, String meter, LatLng point) {
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.meter = meter;
        this.latLng = point;
        // Longitude comes first: a point at latitude 22.5, longitude 114.0 gives "114.0,22.5".
        this.location = point.getLongitude() + "," +point.getLatitude();
    }


    public String getFloorId() {
        return floorId;
    }

    public String getKeyword() {
        return keyword;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getLocation() {
        return location;
    }

    public String getMapId() {
        return mapId;
    }

    public String getMeter() {
        return meter;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getType() {
        return type;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
        this.location = latLng.getLongitude() + "," +latLng.getLatitude();
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public void setMeter(String meter) {
        this.meter = meter;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Keeps searchGroup and accessible in step; accessible takes the group's getGroup value.
     */
    public void setSearchAccessible(QUERY_POI_GROUP searchGroup) {
        this.searchGroup = searchGroup;
        accessible = searchGroup.getGroup();
    }

    /**
     * Also refreshes the priority string so it matches the chosen enum.
     */
    public void setSearchPriority(QUERY_POI_PRIORITY searchPriority) {
        this.searchPOIPRIORITY = searchPriority;
        priority = searchPOIPRIORITY.getPriority();
    }

    public void setType(String type) {
        this.type = type;
    }
}
