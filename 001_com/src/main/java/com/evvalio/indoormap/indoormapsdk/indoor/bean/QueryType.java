package com.evvalio.indoormap.indoormapsdk.indoor.bean;

/**
 * Envelope of one POI category.
 */
public class QueryType {
    private String code;
    private String message;
    private POIClazz data;

    public String getCode() {
        return code;
    }

    public POIClazz getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
