/*
 * Animates the camera and remembers the target floor under the caller's callback. When the indoor
 * map later reports a different floor in the same map, it switches to the target floor and calls
 * the caller's onFinish. The object registers itself as a floor-change listener when it is built.
 * Start times let entries expire after defaultDisTime milliseconds, and a cancelled animation
 * removes its entry and forwards onCancel.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.animate;

import com.evvalio.indoormap.indoormapsdk.indoor.IndoorMap;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;
import com.evvalio.indoormap.indoormapsdk.indoor.listener.OnFloorChangeListener;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.HashMap;
import java.util.Map;

public class HtAnimate implements OnFloorChangeListener {

    private IndoorMap indoorMap;
    //装startTime
    private Map<MapboxMap.CancelableCallback, Long> startTimes = new HashMap<>();
    //装当前楼层和对象，便于到楼层后回调
    private Map<MapboxMap.CancelableCallback, FloorItem> floorByCallback = new HashMap<>();
    //达到楼层的时间
    private long defaultDisTime = 5000;

    public HtAnimate(IndoorMap indoorMap) {
        this.indoorMap = indoorMap;
        indoorMap.addOnFloorChangeListener(this);
    }

    /**
     * With a null toFloor nothing is recorded, so the callback only ever hears about cancellation.
     * The wrapper's onFinish is empty because completion is reported from floorChange instead.
     */
    public final void animateCamera(CameraUpdate update, FloorItem toFloor, final MapboxMap.CancelableCallback callback) {
        if (toFloor != null) {
            startTimes.put(callback, System.currentTimeMillis());
            floorByCallback.put(callback, toFloor);
        }

        indoorMap.getMapboxMap().animateCamera(update, new MapboxMap.CancelableCallback() {
            @Override
            public void onCancel() {
                callback.onCancel();
                floorByCallback.remove(callback);
                startTimes.remove(callback);
            }

            @Override
            public void onFinish() {
            }
        });

    }


    /**
     *   同一建筑内楼层不同时，切换到目标楼层并完成回调。
     *   只对还在生命期内的对象生效。
     * @param floorItem
     */
    @Override
    public void floorChange(FloorItem floorItem) {

        //删除已超时的对象
        for (MapboxMap.CancelableCallback callback : startTimes.keySet()) {
            // With the default of 5000 ms, an entry started 6000 ms ago loses its floor target
            // here. Its start time stays until the target map is empty or a switch succeeds.
            if (System.currentTimeMillis() - startTimes.get(callback) > defaultDisTime) {
                floorByCallback.remove(callback);
            }
        }

        if (floorByCallback.size() <= 0) {
            startTimes.clear();
            return;
        }
        //取第一个待处理的回调
        MapboxMap.CancelableCallback callback = floorByCallback.keySet().iterator().next();
        if (callback != null) {
            FloorItem targetFloor = floorByCallback.get(callback);
            if (floorItem != null && floorItem.getMapId().equals(targetFloor.getMapId()) && !floorItem.getFloorID().equals(targetFloor.getFloorID())) {

                indoorMap.switchToFloor(Integer.parseInt(targetFloor.getFloorID()));
                callback.onFinish();
                startTimes.clear();
                floorByCallback.clear();
            }
        }

    }


    public void setDefault_dis_time(long defaultDisTime) {
        this.defaultDisTime = defaultDisTime;
    }
}
