/*
 * Holds the route-request options as plain mutable values: a language code defaulting to "zh_cn",
 * a path type of 1, a to-door flag that starts off, and a navigation module defaulting to
 * BY_DISTANCE. The setters store any value, including null, without checks.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.navi;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.enu.HtNaviModule;

public class HtRouteSetting {
    private String language = "zh_cn";
    private int pathType = 1;
    private boolean toDoor = false;
    private HtNaviModule module = HtNaviModule.BY_DISTANCE;


    public String getLanguage() {
        return language;
    }

    public HtNaviModule getModule() {
        return module;
    }

    public int getPathType() {
        return pathType;
    }

    public boolean isToDoor() {
        return toDoor;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setModule(HtNaviModule module) {
        this.module = module;
    }

    public void setPathType(int pathType) {
        this.pathType = pathType;
    }

    public void setToDoor(boolean toDoor) {
        this.toDoor = toDoor;
    }
}
