/*
 * Chainable request parameters for public path planning. They share PathPlanParam's points, floor
 * IDs, map IDs, language and to-door flag. In place of path type and policy they use an int
 * strategy, a night flag and a date-time string. All string fields start as empty text rather than
 * null, so Gson includes them when serializing, and every setter returns this.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

public class PublicPathPlanParam {

    private String lang = "zh_cn";

    private String fromPoint = "";
    private String toPoint = "";
    private String fromFloorId = "";
    private String toFloorId = "";
    private String toMapId = "";
    private String fromMapId = "";
    /**
     * Free-form text; this class applies no format check.
     */
    private String dateTime = "";

    /**
     * Both default to 0, and the setters accept any int with no range check.
     */
    private int strategy = 0 ;
    private int nightFlag = 0 ;
    /**
     * False unless setToDoor(true) is called.
     */
    private boolean toDoor;


    public String getDateTime() {
        return dateTime;
    }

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

    public int getNightFlag() {
        return nightFlag;
    }

    public int getStrategy() {
        return strategy;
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

    /**
     * Returns this, so calls chain, for example new
     * PublicPathPlanParam().setFromPoint(a).setToPoint(b).
     */
    public PublicPathPlanParam setDateTime(String dateTime) {
        this.dateTime = dateTime;
        return this;
    }

    public PublicPathPlanParam setFromFloorId(String fromFloorId) {
        this.fromFloorId = fromFloorId;
        return this;
    }

    public PublicPathPlanParam setFromMapId(String fromMapId) {
        this.fromMapId = fromMapId;
        return this;
    }

    public PublicPathPlanParam setFromPoint(String fromPoint) {
        this.fromPoint = fromPoint;
        return this;
    }

    public PublicPathPlanParam setLang(String lang) {
        this.lang = lang;
        return this;
    }

    public PublicPathPlanParam setNightFlag(int nightFlag) {
        this.nightFlag = nightFlag;
        return this;
    }

    public PublicPathPlanParam setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public PublicPathPlanParam setToDoor(boolean toDoor) {
        this.toDoor = toDoor;
        return this;
    }

    public PublicPathPlanParam setToFloorId(String toFloorId) {
        this.toFloorId = toFloorId;
        return this;
    }

    public PublicPathPlanParam setToMapId(String toMapId) {
        this.toMapId = toMapId;
        return this;
    }

    public PublicPathPlanParam setToPoint(String toPoint) {
        this.toPoint = toPoint;
        return this;
    }
}
