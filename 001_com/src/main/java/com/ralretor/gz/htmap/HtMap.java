package com.ralretor.gz.htmap;

import android.content.Context;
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

/**
 * Uni-app component hosting the indoor map; each activity lifecycle call is passed on to the map
 * view after the base class handles it.
 */
public class HtMap extends UniComponent<IndoorMap> {

    private String TAG = "HtMap";

    public HtMap(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * The SDK is set up before the view is built; onCreate gets null, so no saved state is
     * restored.
     */
    @Override
    protected IndoorMap initComponentHostView(Context context) {

        //初始化地图SDK
        HtMapBx.getInstance(context, "YOUR_HTMAP_SDK_KEY");

        //初始化地图
        IndoorMap mapView = new IndoorMap(context);
        //地图生命周期onCreate需要去调用
        mapView.onCreate(null);
        Log.d(TAG, "initComponentHostView: 创建成功");
        return mapView;
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
        Log.d(TAG, "onActivityStart: ");
        //地图生命周期onStart需要去调用
        getHostView().onStart();
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        Log.d(TAG, "onActivityStop: ");
        //地图生命周期onStop需要去调用
        getHostView().onStop();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        Log.d(TAG, "onActivityResume: ");
        //地图生命周期onResume需要去调用
        getHostView().onResume();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        Log.d(TAG, "onActivityPause: ");
        //地图生命周期onPause需要去调用
        getHostView().onPause();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        Log.d(TAG, "onActivityDestroy: ");
        //地图生命周期onDestroy需要去调用
        getHostView().onDestroy();
    }

    @UniJSMethod(uiThread = true)
    public void move2Center(JSONObject mo) {
        // Both latitude and longitude must be present in the object; the camera jumps there with
        // no animation.
        LatLng brc = new LatLng(mo.getDouble("latitude"), mo.getDouble("longitude"));
        getHostView().getMapboxMap().moveCamera(CameraUpdateFactory.newLatLng(brc));
    }

    @UniComponentProp(name = "openWheelChar")
    public void showWheelChar(Boolean openWheelChar) {
        getHostView().setWheelChairVisibility(openWheelChar);
    }

    @UniComponentProp(name = "blindLayerVisibility")
    public void showBlindLayerVisibility(Boolean blindLayerVisibility) {
        getHostView().setBlindLayerVisibility(blindLayerVisibility);
    }

    @UniComponentProp(name = "compassEnabled")
    public void setCompassEnabled(Boolean compassEnabled) {
        // Before the map is ready this prop is dropped, not stored or applied later.
        if (getHostView().getMapboxMap() != null) {
            getHostView().getMapboxMap().getUiSettings().setCompassEnabled(compassEnabled);
        }
    }

    @UniComponentProp(name = "hideFloorView")
    public void hideFloorView(Boolean hideFloorView) {
        // A prop value of true reaches setHideFloorView as false, and false as true; a null value
        // throws when negated.
        getHostView().getUiSettings().setHideFloorView(!hideFloorView);
    }

    /**
     * Same inversion as hideFloorView: true is passed on as false, and a null value throws.
     */
    @UniComponentProp(name = "hideBuildingView")
    public void hideBuildingView(Boolean hideBuildingView) {
        getHostView().getUiSettings().setHideBuildingView(!hideBuildingView);
    }

    @UniJSMethod(uiThread = true)
    public void mapload(UniJSCallback jsCallback) {
        Log.d(TAG, "mapload: --->");
        // The callback gets a single object whose type is success or fail, so the page can branch
        // on one field.
        getHostView().setOnMapReady(new OnMapReady() {
            @Override
            public void ready() {
                JSONObject result = new JSONObject();
                result.put("type", "success");
                Log.d(TAG, "ready: 就绪");
                jsCallback.invoke(result);
            }

            @Override
            public void loadFail() {
                JSONObject result = new JSONObject();
                result.put("type", "fail");
                Log.d(TAG, "ready: 地图未就绪");
                jsCallback.invoke(result);
            }
        });
    }
}
