/*
 * Building record whose floors and cross fields hold JSON text that Gson parses on demand.
 * getIndoorFloors parses floors on its first successful call and keeps the list, while getCross
 * parses cross again on every call. equals and hashCode use mapId alone.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public  class IndoorMapBuilding{

    private String mapId;
    private String name;
    private String area;
    private String floors;
    private String cross;
    private double lat;
    private double lng;
    private int minZoom;
    private int maxZoom;
    private String layer;

    private int defaultFloor = 0;

    private List<FloorItem> indoorFloors;
    private List<String> sameMapIds;

    private void initFloors(){
        // Null or empty floors text leaves indoorFloors null, so getIndoorFloors returns null.
        if(!TextUtils.isEmpty(floors)){
            try {
                Type type = new TypeToken<List<FloorItem>>() {}.getType();
                indoorFloors = new Gson().fromJson(floors,type);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public boolean equals(Object other){
        // instanceof also rejects null; this object's mapId must be non-null since equals is
        // called on it.
        if(!(other instanceof IndoorMapBuilding)){
            return false;
        }

        return mapId.equals(((IndoorMapBuilding) other).getMapId());
    }

    public String getArea() {
        return area;
    }

    public List<String> getCross() {
        // Null or empty text gives null, and so does a parse failure, so callers must handle null
        // in both cases.
        if(TextUtils.isEmpty(cross)){
            return null;
        }
        List<String> list = null;
        try {
            Type type = new TypeToken<List<String>>() {}.getType();
             list = new Gson().fromJson(cross,type);
        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    public int getDefaultFloor() {
        return defaultFloor;
    }

    public List<FloorItem> getIndoorFloors() {
        // After one successful parse, the same list instance is returned on every later call.
        if( indoorFloors == null){
            initFloors();
        }
        return indoorFloors;
    }

    public double getLat() {
        return lat;
    }

    public String getLayer() {
        return layer;
    }

    public double getLng() {
        return lng;
    }

    public String getMapId() {
        return mapId;
    }

    public int getMaxZoom() {
        return maxZoom;
    }

    public int getMinZoom() {
        return minZoom;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode(){
        // Matches equals by hashing mapId alone, so mapId must be non-null here too.
        return mapId.hashCode();
    }

    public void setDefaultFloor(int defaultFloor) {
        this.defaultFloor = defaultFloor;
    }
}
