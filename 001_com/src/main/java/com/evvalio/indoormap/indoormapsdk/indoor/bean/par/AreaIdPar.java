/*
 * Holds one area code string, fixed at construction and exposed read-only.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean.par;

public class AreaIdPar {
    private String code;

    public AreaIdPar(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
