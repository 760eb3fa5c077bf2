/*
 * Snaps a reported position onto the loaded route so the user dot stays on the path. setPoints
 * loads the route's Mercator points. Each updatePoint converts the fix to Mercator and keeps only
 * route points on the same floor. It then finds the nearest segment between consecutive points
 * and, when that segment lies within HtNavUtils.maxSnapDistance, moves the fix onto its
 * projection. getLocation, getFloor and getMapId then return what the latest update stored.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.navi.model;

import android.location.Location;
import android.text.TextUtils;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;
import com.evvalio.indoormap.indoormapsdk.indoor.log.Logger;
import com.evvalio.indoormap.indoormapsdk.indoor.location.HtLocationIntercept;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位拦截实现类
 * <p>
 * 基于引导数据进行位置的拦截 可以实现吸附的效果.
 * <p>
 * 并且该拦截器会返回 拦截后的location
 */
public class HtLocationInterceptImp implements HtLocationIntercept {
    private List<double[]> mercatorPoints = new ArrayList<>(); // 当前所有墨卡托点信息
    private Location location = null;
    private FloorItem floor = null;
    private String mapId = "";

    /**
     * 过滤同一楼层的点
     */
    private List<double[]> filterSameFloor(double[] point) {
        // Floors are matched on the third value truncated to int, so 2.0 and 2.9 count as one
        // floor; list order is kept, so neighbouring entries still form the route's segments.
        List<double[]> returnList = new ArrayList<>();
        for (double[] mercatorPoint : mercatorPoints) {
            if ((int) mercatorPoint[2] == (int) point[2]) {
                returnList.add(mercatorPoint);
            }
        }

        return returnList;
    }

    void setPoints(List<double[]> points) {
        // The points are copied into this object's own list, so later changes to the caller's list
        // do not change snapping.
        mercatorPoints.clear();
        mercatorPoints.addAll(points);
    }

    @Override
    public FloorItem getFloor() {
        return floor;
    }

    @Override
    public Location getLocation() {
        return this.location;
    }

    @Override
    public String getMapId() {
        return mapId;
    }

    @Override
    public void updatePoint(Location location, FloorItem floor) {
        // Passing null keeps the previously stored map id, because the three-argument form only
        // overwrites it with a non-empty value.
        updatePoint(location, floor, null);
    }

    /**
     * 内部进行吸附计算 修改好的点 需要调用 getLocation() 获取位置信息
     */
    @Override
    public void updatePoint(Location location, FloorItem floor, String mapId) {
        if(!TextUtils.isEmpty(mapId)){
            this.mapId = mapId;
        }
        this.floor = floor;
        // Integer.parseInt throws NumberFormatException when the floor id is not an integer
        // string.
        double[] pos = {location.getLongitude(), location.getLatitude(), Integer.parseInt(floor.getFloorID())};
        double[] mercatorPos = HtNavUtils.Gps2Mercator(pos);

        List<double[]> filterData = filterSameFloor(mercatorPos);

        int nearestIndex = -1;
        // Starting just above the snap limit means a segment is chosen only if it lies within the
        // limit; with fewer than two same-floor points the loop never runs, and the fix is
        // returned unmoved.
        double dist = HtNavUtils.maxSnapDistance + 1.0;
        double gapDist = 0;
        double gpsPos[];

        // 1.计算与各线段之间的最近距离
        for (int index = 1; index < filterData.size(); index++) {
            // 计算垂点和点之间的距离
            gapDist = HtNavUtils.pointToSegDist(mercatorPos[0], mercatorPos[1], filterData.get(index - 1)[0], filterData.get(index - 1)[1],
                    filterData.get(index)[0], filterData.get(index)[1]);

            // Using <= lets a later segment win a tie in distance.
            if (gapDist <= dist) {
                dist = gapDist;
                nearestIndex = index;
            }
        }

        Logger.warn("相同楼层:"+filterData.size()+",计算："+nearestIndex);

        if(dist > HtNavUtils.maxSnapDistance) {
            this.location = location;
            Logger.info("没有约束");
            return;
        }

        // The loop starts at 1, so any chosen index has a previous point and nearestIndex - 1 is a
        // valid segment start.
        if(nearestIndex >= 0) {
            // 获取 最近点 垂点
            double projectPos[] = HtNavUtils.pointProjectionLine(mercatorPos[0], mercatorPos[1],
                    filterData.get(nearestIndex - 1)[0], filterData.get(nearestIndex - 1)[1],
                    filterData.get(nearestIndex)[0], filterData.get(nearestIndex)[1]);

            mercatorPos[0] = projectPos[0];
            mercatorPos[1] = projectPos[1];
            gpsPos = HtNavUtils.Mercator2Gps(mercatorPos);

            // The caller's Location object is changed in place, so the caller and getLocation()
            // see the same snapped coordinates.
            location.setLongitude(gpsPos[0]);
            location.setLatitude(gpsPos[1]);

            Logger.info("约束------->");
            this.location = location;
        } else {
            this.location = location;
            Logger.info("没有约束");
        }
    }
}
