/*
 * Holds a floor list and a map style, given either as a JSON object or as a URL string. All three
 * fields are public and are also exposed through plain getters and setters. toString prints each
 * field, with the style shown as its JSON text.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

import com.google.gson.JsonObject;

import java.util.List;

public class IndoorMapData {
    public List<FloorItem> floors;
    public JsonObject style;
    public String styleURL;


    public List<FloorItem> getFloors() {
        return floors;
    }

    public JsonObject getStyle() {
        return style;
    }

    public String getStyleURL() {
        return styleURL;
    }

    public void setFloors(List<FloorItem> floors) {
        this.floors = floors;
    }

    public void setStyle(JsonObject style) {
        this.style = style;
    }

    public void setStyleURL(String styleURL) {
        this.styleURL = styleURL;
    }

    @Override
    public String toString() {
        return "IndoorMapData{" +
                "floors=" + floors +
                ", style=" + style +
                ", styleURL='" + styleURL + '\'' +
                '}';
    }
}
