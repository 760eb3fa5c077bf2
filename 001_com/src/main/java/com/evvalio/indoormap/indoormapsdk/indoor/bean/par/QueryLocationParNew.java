/*
 * Carries the parameters of a paged POI query, with coordinates held as [longitude, latitude]
 * arrays rather than strings. Two points are kept apart: location tracks latLng and is set by the
 * point constructor or setLatLng, while position is the map center and is set only through
 * setMapCenterPoint. It also carries an optional bounding box, region id, type code and an indoor
 * flag, and keeps the group and priority enums beside the values derived from them.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean.par;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.enu.QUERY_POI_GROUP;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.enu.QUERY_POI_PRIORITY;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class QueryLocationParNew {
    private int pageSize;
    private int pageNum;
    private String meter;
    /**
     * Element 0 is longitude and element 1 latitude; position uses the same order.
     */
    private double[] location;
    private double[] position;
    /**
     * Stored by reference exactly as passed to setBbox.
     */
    private double[] bbox;
    private String keyword;
    private String mapId;
    private String floorId;
    private String type;
    private String regionId;
    private String typeCode;
    private String priority = QUERY_POI_PRIORITY.WHEELCHAIR.getPriority();
    /**
     * Null means not set; isIndoor reports that the same as false.
     */
    private Boolean indoor = null;
    private QUERY_POI_GROUP searchGroup = QUERY_POI_GROUP.ALLOW_ROUTE_CLICK;
    private QUERY_POI_PRIORITY searchPOIPRIORITY = QUERY_POI_PRIORITY.WHEELCHAIR;
    private LatLng latLng;
    /**
     * Null until setSearchAccessible runs, although searchGroup has a default.
     */
    private Integer accessible;

    public QueryLocationParNew() {

    }

    public QueryLocationParNew(int pageSize, int pageNum, String meter, LatLng point) {
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.meter = meter;
        this.latLng = point;
        // A point at latitude 22.5, longitude 114.0 gives {114.0, 22.5}.
        this.location = new double[]{point.getLongitude(),point.getLatitude()};
    }


    public double[] getBbox() {
        return bbox;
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

    public double[] getLocation() {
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

    public double[] getPosition() {
        return position;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getType() {
        return type;
    }

    public String getTypeCode() {
        return typeCode;
    }

    /**
     * Boolean.TRUE.equals treats the unset null state as false instead of failing on unboxing.
     */
    public boolean isIndoor() {
        return Boolean.TRUE.equals(indoor);
    }

    public void setBbox(double[] bbox) {
        this.bbox = bbox;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public void setIndoor(boolean indoor) {
        this.indoor = indoor;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
        this.location = new double[]{latLng.getLongitude(),latLng.getLatitude()};
    }

    /**
     * Only fills position; latLng and location are left unchanged.
     */
    public void setMapCenterPoint(LatLng latLng) {
        this.position = new double[]{latLng.getLongitude(),latLng.getLatitude()};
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

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    /**
     * Keeps searchGroup and accessible in step by storing the group's getGroup value.
     */
    public void setSearchAccessible(QUERY_POI_GROUP searchGroup) {
        this.searchGroup = searchGroup;
        accessible = searchGroup.getGroup();
    }

    /**
     * Also refreshes the priority string to match the chosen enum.
     */
    public void setSearchPriority(QUERY_POI_PRIORITY searchPriority) {
        this.searchPOIPRIORITY = searchPriority;
        priority = searchPOIPRIORITY.getPriority();
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
}
