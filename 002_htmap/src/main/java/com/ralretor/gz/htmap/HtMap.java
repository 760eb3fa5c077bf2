/*
 * Wraps an indoor map view as a uni-app component, so JS pages can embed and drive it. The host
 * view is built and created once in initComponentHostView, then each activity lifecycle event is
 * forwarded to it after the base class handles it. Props toggle accessibility layers and map
 * controls, and JS methods move the camera and report map load results. The Mapbox map inside the
 * view can be absent, so code that touches it checks for null first.
 */
package com.ralretor.gz.htmap;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.indoormap.indoormapsdk.indoor.HtMapBx;
import com.evvalio.indoormap.indoormapsdk.indoor.IndoorMap;
import com.evvalio.indoormap.indoormapsdk.indoor.listener.OnMapReady;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;
import io.dcloud.feature.uniapp.ui.component.UniComponentProp;

public class HtMap extends UniComponent<IndoorMap> {
    private String TAG = "HtMap";
    public HtMap(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
    @Override
    protected IndoorMap initComponentHostView(@NonNull Context context) {
        // HtMapBx is set up with the context and app key before the IndoorMap is constructed, so
        // that setup runs before the view exists.
        HtMapBx.getInstance(context,"YOUR_HTMAP_APP_KEY");
        IndoorMap indoorMap=new IndoorMap(context);

        // The view is created here with no saved state, so later forwarded calls such as onStart
        // and onResume reach a view that has already had onCreate.
        indoorMap.onCreate(null);
        Log.d(TAG, "initComponentHostView: 创建成功");
        return indoorMap;
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
        Log.d(TAG, "onActivityStart: ");
        // Each lifecycle override calls the base class first and then the matching host view
        // method.
        getHostView().onStart();
    }
    @Override
    public void onActivityStop() {
        super.onActivityStop();
        Log.d(TAG, "onActivityStop: ");
        getHostView().onStop();
    }
    @Override
    public void onActivityResume() {
        super.onActivityResume();
        Log.d(TAG, "onActivityResume: ");
        getHostView().onResume();
    }
    @Override
    public void onActivityPause() {
        super.onActivityPause();
        Log.d(TAG, "onActivityPause: ");
        getHostView().onPause();
    }
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        Log.d(TAG, "onActivityDestroy: ");
        getHostView().onDestroy();
    }

    @UniJSMethod(uiThread=true)
    public void move2Center(JSONObject object){
        // Both "latitude" and "longitude" are read from the JS object, in that order, as decimal
        // degrees.
        // Before the Mapbox map exists the move is dropped, as the compass setting is.
        LatLng center=new LatLng(object.getDouble("latitude"), object.getDouble("longitude"));
        if(getHostView().getMapboxMap()!=null){
            getHostView().getMapboxMap().moveCamera(CameraUpdateFactory.newLatLng(center));
        }
    }

    @UniComponentProp(name= "openWheelChar")
    public void showWheelChar(Boolean isshow){
         // The Boolean from the JS prop is passed straight through to the view.
         getHostView().setWheelChairVisibility(isshow);
    }

    @UniComponentProp(name= "blindLayerVisibility")
    public void showBlindLayerVisibility(Boolean isshow){
        getHostView().setBlindLayerVisibility(isshow);
    }
    /**
     * 设置指南针可见
     */
    @UniComponentProp(name= "compassEnabled")
    public void setCompassEnabled(Boolean isshow){
        // If the Mapbox map is not yet available, the compass setting is dropped and is not
        // applied again later.
        if(getHostView().getMapboxMap()!=null){
            getHostView().getMapboxMap().getUiSettings().setCompassEnabled(isshow);
        }
    }
    /**
     * 设置楼层控件可见
     */
    @UniComponentProp(name= "hideFloorView")
    public void hideFloorView(Boolean isshow){
        // The prop means "visible" while the view setting means "hide", so the value is inverted:
        // true gives setHideFloorView(false).
        getHostView().getUiSettings().setHideFloorView(!isshow);
    }
    /**
     * 设置建筑控件可见
     */
    @UniComponentProp(name= "hideBuildingView")
    public void hideBuildingView(Boolean isshow){
        // Same inversion as the floor control: false gives setHideBuildingView(true).
        getHostView().getUiSettings().setHideBuildingView(!isshow);
    }
    @UniJSMethod(uiThread = true)
    public void mapload(UniJSCallback jsCallback) {
        Log.d(TAG, "mapload: --->");
        // The JS callback gets an object whose "type" is "success" when the map is ready or "fail"
        // when loading fails.
        getHostView().setOnMapReady(new OnMapReady() {
            @Override
            public void ready() {
                JSONObject data = new JSONObject();
                data.put("type", "success");
                Log.d(TAG, "ready: 就绪");
                jsCallback.invoke(data);
            }
            @Override
            public void loadFail() {
                JSONObject data = new JSONObject();
                data.put("type", "fail");
                Log.d(TAG, "ready: 地图未就绪");
                jsCallback.invoke(data);
            }
        });
    }
}
