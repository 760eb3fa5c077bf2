/*
 * Wraps Mapbox symbol options together with an icon resource, floor item, map id and optional tag,
 * plus the created Symbol and its id once set. The constructors that take a resource id require an
 * icon image name and prefix it with "ht_sdk_mark_android_", so the image has to be registered
 * under that prefixed name. The three-argument constructor also reads the options' private
 * geometry field by reflection and keeps the point as a LatLng.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.annotations;

import android.text.TextUtils;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;
import com.evvalio.indoormap.indoormapsdk.indoor.log.Logger;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;

import java.lang.reflect.Field;

public class HtSymbolOptions {

    private SymbolOptions symbolOptions;
    private Symbol symbol;
    private long id=0;
    private Object tag;
    private int iconResId;
    private String mapId;
    private LatLng latLng;
    private FloorItem curFloorItem;


    public HtSymbolOptions(SymbolOptions markerOptions, int resId) {
        this.symbolOptions = markerOptions;
        // An empty or null icon name is reported as a NullPointerException. Note that the prefix
        // is written into the caller's options object itself.
        if(TextUtils.isEmpty(markerOptions.getIconImage())) throw new NullPointerException("markerOptions has null iconImage,please call withIconImage first.");
        markerOptions.withIconImage("ht_sdk_mark_android_"+markerOptions.getIconImage());
        iconResId = resId;
    }

    public HtSymbolOptions(SymbolOptions markerOptions, FloorItem curFloorItem) {
        this.symbolOptions = markerOptions;
        setCurFloorItem(curFloorItem);

    }
    public HtSymbolOptions(SymbolOptions markerOptions, FloorItem curFloorItem, int resId) {
        this.symbolOptions = markerOptions;
        setCurFloorItem(curFloorItem);
        if(TextUtils.isEmpty(markerOptions.getIconImage())) throw new NullPointerException("markerOptions has null iconImage,please call withIconImage first.");
        markerOptions.withIconImage("ht_sdk_mark_android_"+markerOptions.getIconImage());
        Field field = null;
        try {
            field = markerOptions.getClass().getDeclaredField("geometry");
            field.setAccessible(true);
            // On any failure, such as a missing field or a null geometry, the error is logged and
            // latLng stays null. The remaining fields are still set.
            Point point = (Point) field.get(markerOptions);
            field.setAccessible(false);
            latLng = new LatLng(point.latitude(),point.longitude());
        } catch (Exception e) {
            Logger.logError("反射失败");
            e.printStackTrace();

        }
        this.iconResId = resId;

    }


    public SymbolOptions getSymbolOptions(){
        return this.symbolOptions;
    }

    /**
     * A null floor item is ignored, and any earlier one is kept.
     */
    public void setCurFloorItem(FloorItem curFloorItem) {
        if(curFloorItem==null) return;
        this.curFloorItem = curFloorItem;
    }

    public FloorItem getCurFloorItem() {
        return curFloorItem;
    }

    public long getId(){
        return id;
    }

    /**
     * A null symbol clears the reference but keeps the previous id.
     */
    public void setSymbol(Symbol symbol) {
        this.symbol = symbol;
        if (symbol != null) {
            this.id = symbol.getId();
        }
    }

    public Symbol getSymbol() {
        return symbol;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
        if(curFloorItem!=null && !TextUtils.isEmpty(mapId)){
            curFloorItem.setMapId(mapId);
        }
    }
    public String getMapId(){
        return this.mapId;
    }
    public LatLng getLatLng() {
        return latLng;
    }

    public void setTag(Object tag){
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
