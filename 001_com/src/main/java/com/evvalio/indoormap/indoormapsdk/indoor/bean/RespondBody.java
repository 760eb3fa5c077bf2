package com.evvalio.indoormap.indoormapsdk.indoor.bean;

/**
 * Envelope of a route-planning answer.
 */
public class RespondBody {
    private String code;
    private String message;
    private Paths data;

    public String getCode() {
        return code;
    }

    public Paths getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
