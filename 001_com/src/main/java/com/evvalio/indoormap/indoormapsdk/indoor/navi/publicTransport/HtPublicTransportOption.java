/*
 * Holds the settings for one public transport route request: a strategy that defaults to fastest,
 * a departure time string, a night flag stored as 0 or 1, a language code that defaults to
 * "zh_cn", and a door-to-door flag. Callers set the values they need and read them back through
 * the getters, and no value is checked.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.navi.publicTransport;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.enu.HtPublicTransStrategy;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公交路线方案配置
 */
public class HtPublicTransportOption {

    private HtPublicTransStrategy strategy = HtPublicTransStrategy.BY_FASTEST;

    private String dateTime;

    private int nightFlag = 0;

    private String lang = "zh_cn";

    private boolean toDoor = false;

    /**
     * Each option object has its own formatter, and the Date overload of setDateTime uses it.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public HtPublicTransportOption() {
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getLang() {
        return lang;
    }

    public int getNightFlag() {
        return nightFlag;
    }

    public HtPublicTransStrategy getStrategy() {
        return strategy;
    }

    /**
     * Turns the boolean into 1 or 0, so getNightFlag returns an int and not a boolean.
     */
    public void isNightFlag(boolean nightFlag) {
        this.nightFlag = nightFlag ? 1 : 0;
    }

    public boolean isToDoor() {
        return toDoor;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Formats as year-month-day hour:minute:second, in the formatter's default time zone and
     * locale.
     */
    public void setDateTime(Date date) {
        this.dateTime = dateFormat.format(date);
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setStrategy(HtPublicTransStrategy strategy) {
        this.strategy = strategy;
    }

    public void setToDoor(boolean toDoor) {
        this.toDoor = toDoor;
    }
}
