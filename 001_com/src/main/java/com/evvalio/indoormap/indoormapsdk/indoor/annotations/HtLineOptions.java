/*
 * Pairs Mapbox line options with the floor the line belongs to, and keeps the created Line and its
 * id once setLine is called. The map id comes from the floor item unless that id is empty. Setting
 * the map id later also writes it into the floor item.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.annotations;

import android.text.TextUtils;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;
import com.mapbox.mapboxsdk.plugins.annotation.Line;
import com.mapbox.mapboxsdk.plugins.annotation.LineOptions;

public class HtLineOptions {

    private LineOptions lineOptions;
    private String mapId;
    private Line line;
    private long id = 0;
    private FloorItem curFloorItem;

    /**
     * curFloorItem must not be null here, because its map id is read without a check.
     */
    public HtLineOptions(LineOptions lineOptions, FloorItem curFloorItem) {
        this.lineOptions = lineOptions;
        if(!TextUtils.isEmpty(curFloorItem.getMapId())){
            this.mapId = curFloorItem.getMapId();
        }
        this.curFloorItem = curFloorItem;
    }

    public FloorItem getCurFloorItem() {
        return curFloorItem;
    }

    public void setLine(Line line) {
        this.line = line;
        id = line.getId();
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
        if(curFloorItem!=null && !TextUtils.isEmpty(mapId)) curFloorItem.setMapId(mapId);
    }

    public Line getLine() {
        return line;
    }

    public LineOptions getLineOptions() {
        return lineOptions;
    }

    public String getMapId() {
        return mapId;
    }
    public long getId(){
        return this.id;
    }
}
