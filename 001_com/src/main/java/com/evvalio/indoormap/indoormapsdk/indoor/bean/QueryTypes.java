package com.evvalio.indoormap.indoormapsdk.indoor.bean;

import java.util.List;

/**
 * Envelope of a list of POI categories.
 */
public class QueryTypes {
    private String code;
    private String message;
    private List<POIClazz> data;

    public String getCode() {
        return code;
    }

    public List<POIClazz> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
