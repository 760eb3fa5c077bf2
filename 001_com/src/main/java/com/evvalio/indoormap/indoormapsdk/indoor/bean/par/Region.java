/*
 * Holds one region code, fixed at construction, for requests about that region.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean.par;

/**
 * A region by its code.
 */
public class Region {
    private String code;

    public Region(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
