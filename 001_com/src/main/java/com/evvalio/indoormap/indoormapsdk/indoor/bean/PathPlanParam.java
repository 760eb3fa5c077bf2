/*
 * Request parameters for path planning, built by chaining setters. They hold the origin and
 * destination points, floor IDs and map IDs as strings, plus language, path type, a routing policy
 * and a to-door flag. Every setter returns this. getPolicy returns the policy's enum constant name
 * rather than the enum itself.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.enu.HtNaviModule;

public class PathPlanParam {

    private String lang = "zh_cn";

    /**
     * String fields start empty, not null, so Gson writes them as empty strings instead of
     * omitting them as it does nulls.
     */
    private String fromPoint = "";
    private String toPoint = "";
    private String fromFloorId = "";
    private String toFloorId = "";
    private String toMapId = "";
    private String fromMapId = "";

    /**
     * Unless the setters change them, path type stays 1 and policy stays BY_DISTANCE.
     */
    private int pathType = 1;
    private HtNaviModule policy = HtNaviModule.BY_DISTANCE;

    private boolean toDoor;

    public String getFromFloorId() {
        return fromFloorId;
    }

    public String getFromMapId() {
        return fromMapId;
    }

    public String getFromPoint() {
        return fromPoint;
    }

    public String getLang() {
        return lang;
    }

    public int getPathType() {
        return pathType;
    }

    public String getPolicy() {
        // Calls name() on the field, so setPolicy must not be given null.
        return policy.name();
    }

    public String getToFloorId() {
        return toFloorId;
    }

    public String getToMapId() {
        return toMapId;
    }

    public String getToPoint() {
        return toPoint;
    }

    public boolean isToDoor() {
        return toDoor;
    }

    public PathPlanParam setFromFloorId(String fromFloorId) {
        this.fromFloorId = fromFloorId;
        return this;
    }

    public PathPlanParam setFromMapId(String fromMapId) {
        this.fromMapId = fromMapId;
        return this;
    }

    public PathPlanParam setFromPoint(String fromPoint) {
        this.fromPoint = fromPoint;
        return this;
    }

    public PathPlanParam setLang(String lang) {
        this.lang = lang;
        return this;
    }

    public PathPlanParam setPathType(int pathType) {
        this.pathType = pathType;
        return this;
    }

    public PathPlanParam setPolicy(HtNaviModule policy) {
        this.policy = policy;
        return this;
    }

    public PathPlanParam setToDoor(boolean toDoor) {
        this.toDoor = toDoor;
        return this;
    }

    public PathPlanParam setToFloorId(String toFloorId) {
        this.toFloorId = toFloorId;
        return this;
    }

    public PathPlanParam setToMapId(String toMapId) {
        this.toMapId = toMapId;
        return this;
    }

    public PathPlanParam setToPoint(String toPoint) {
        this.toPoint = toPoint;
        return this;
    }
}
