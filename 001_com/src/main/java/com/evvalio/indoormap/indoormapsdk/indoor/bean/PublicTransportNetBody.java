package com.evvalio.indoormap.indoormapsdk.indoor.bean;

/**
 * Envelope of a public-transport planning answer.
 */
public class PublicTransportNetBody {
    private String code;
    private String message;
    private PublicTransportData data;

    public String getCode() {
        return code;
    }

    public PublicTransportData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
