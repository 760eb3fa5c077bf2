/*
 * POI-by-region query built like QueryMapIdPar but without a floor. Paging and region code go in
 * the constructor; keyword and type are set afterwards and stay null until then.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean.par;

/**
 * Query for the POIs inside one region, optionally narrowed by keyword and type. pageNum starts
 * at 1.
 */
public class RegionPar {
    private int pageSize;
    private int pageNum;
    private String regionCode;
    private String keyword;
    private String type;

    /**
     * pageNum 1 is the first page; pageSize 10 with pageNum 3 asks for matches 21 to 30.
     */
    public RegionPar(int pageSize, int pageNum, String regionCode) {
        this.pageSize = pageSize;
        this.pageNum = pageNum;
        this.regionCode = regionCode;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getType() {
        return type;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setType(String type) {
        this.type = type;
    }
}
