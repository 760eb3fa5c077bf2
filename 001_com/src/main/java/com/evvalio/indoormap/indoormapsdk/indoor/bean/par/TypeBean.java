/*
 * Holds one type string, set by the constructor and only read afterwards.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean.par;

public class TypeBean {
    private String type;

    public TypeBean(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
