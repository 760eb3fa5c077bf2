/*
 * Fetches route network data for a map and an optional floor from the navigation road endpoint and
 * hands the result to a RouteNetWorkCallback. A single shared instance holds the IndoorMap used to
 * post results and a default map id. Both success and failure of the HTTP call are forwarded
 * through indoorMap.post, and parsing happens inside the posted task, so any parse error also
 * reaches onFailure.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evvalio.indoormap.indoormapsdk.indoor.IndoorMap;
import com.evvalio.indoormap.indoormapsdk.indoor.config.MapConfig2;
import com.evvalio.indoormap.indoormapsdk.indoor.http.HttpUtil;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.RouteNetWorkBean;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.par.MapGRBean;
import com.evvalio.indoormap.indoormapsdk.indoor.log.Logger;
import com.evvalio.indoormap.indoormapsdk.indoor.listener.RouteNetWorkCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RouteNetWorkManager {
    private static RouteNetWorkManager instance;
    private IndoorMap indoorMap;
    private String tag = "RouteNetWorkManager";
    private String defaultMapId = "";

    /**
     * When no IndoorMap has been set, the runnable is dropped and the callback is never called.
     */
    private void postToMap(Runnable runnable) {
        if (indoorMap != null) {
            indoorMap.post(runnable);
        }
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static RouteNetWorkManager getInstance(){
        if(instance==null){
            synchronized (RouteNetWorkManager.class){
                if(instance==null){
                    instance = new RouteNetWorkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the map id stored by setMapId; while none is stored, the call fails at once with "mapId
     * is empty!".
     */
    public void getRouteData4Net(String floorId, RouteNetWorkCallback callback) {
        getRouteData4Net(defaultMapId,floorId,callback);
    }

    public void getRouteData4Net(String mapId, String floorId, RouteNetWorkCallback callback) {
        // This failure is reported directly on the calling thread, not posted to the map.
        if(TextUtils.isEmpty(mapId)){
            callback.onFailure(new Exception("mapId is empty!"));
            return;
        }
        MapGRBean mapGRBean = new MapGRBean(mapId);
        if(!TextUtils.isEmpty(floorId)){
            mapGRBean.setFloorId(floorId);
        }
        HttpUtil.postJson(MapConfig2.apiUrl+"/mapdata/public/navigation/road", mapGRBean,new Callback(){

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.log(tag,"onFailure: "+e.getMessage());
                postToMap(()->notifyFailure(callback,e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = response.body().string();
                // An empty body is reported as a failure.
                if(!TextUtils.isEmpty(jsonData)){
                    postToMap(()->notifyResponse(callback,jsonData));
                }else{
                    postToMap(()->notifyFailure(callback,new IOException("empty body")));
                }
            }

            private  void notifyFailure(RouteNetWorkCallback callback, IOException e){
                callback.onFailure(e);
            }

            private  void notifyResponse(RouteNetWorkCallback callback, String jsonData){
                try {
                    // Any exception here, whether from malformed JSON or a missing data object,
                    // goes to onFailure instead.
                    callback.onResponse(new Gson().fromJson(jsonData, RouteNetWorkBean.class).getData().getList());
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }
        });
    }

    public void setIndoorMap(IndoorMap indoorMap) {
        this.indoorMap = indoorMap;
    }

    /**
     * Only the first non-empty id is kept; once one is stored, later calls are ignored.
     */
    public void setMapId(String mapId) {
        if(TextUtils.isEmpty(defaultMapId)){
            this.defaultMapId = mapId;
        }
    }
}
