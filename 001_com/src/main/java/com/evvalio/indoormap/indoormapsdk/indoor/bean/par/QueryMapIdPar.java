/*
 * POI-by-map query. The constructor takes the required paging and map id; floor, keyword and type
 * stay null until their setters are called.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean.par;

/**
 * Query for the POIs of one map, optionally narrowed by floor, keyword and type. pageNum starts
 * at 1.
 */
public class QueryMapIdPar {
    private int pageSize;
    private int pageNum;
    private String mapId;
    private String floorId;
    private String keyword;
    private String type;

    /**
     * Page numbers start at 1, so pageSize 20 and pageNum 2 ask for the 21st to 40th matches.
     */
    public QueryMapIdPar(int pageSize, int pageNum, String mapId) {
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.mapId = mapId;
    }

    public String getFloorId() {
        return floorId;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getMapId() {
        return mapId;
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

    public void setType(String type) {
        this.type = type;
    }
}
