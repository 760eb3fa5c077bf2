/*
 * Indoor navigation geometry over points stored as [x, y, floor] arrays: conversion between
 * longitude/latitude and Web Mercator metres, projection of a point onto a segment, and
 * turn-by-turn guidance. getNavInfoOnRoute snaps the current position to the nearest route segment
 * on its floor, sums the remaining route length and hands the direction toward a chosen vertex to
 * buildTurnInfo. buildTurnInfo maps the angle between the heading and that direction to a numeric
 * command plus a text label. The static lastSegmentIndex carries state between successive
 * getNavInfoOnRoute calls; it is reset to 0 on the empty, off-route and final-leg paths.
 * getNavSimulateInfo works separately on an instruction list and a location, using Turf to find
 * the closest leg on one floor.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.navi.model;

import android.location.Location;
import android.util.Log;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.NavInfo;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.PathPlanData;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.turf.TurfMeasurement;
import com.mapbox.turf.TurfMisc;

import java.util.ArrayList;
import java.util.List;

public class HtNavUtils {
    /**
     * Maximum distance from the current segment, in the route's coordinate units, within which the
     * turn follows that segment when lastSegmentIndex points one vertex ahead.
     */
    public static double segmentSnapDistance = 5;
    /**
     * Distance below which the route end counts as reached; compared with the straight distance to
     * the last vertex and, on the final segment, with the remaining route length.
     */
    public static double arrivalDistance = 5;
    public static double maxSnapDistance = 40;
    /**
     * Maximum distance from the unclamped perpendicular foot for the position to count as on the
     * route; beyond it getNavInfoOnRoute returns command 18.
     */
    public static double onRouteTolerance = 5;
    /**
     * Vertex index remembered between getNavInfoOnRoute calls; it is set only to a segment's end
     * index or back to 0.
     */
    private static int lastSegmentIndex = 0;

    /**
     * Converts [longitude, latitude, floor] in degrees to spherical Web Mercator metres and leaves
     * the third value untouched; 20037508.34 is half the projected world width, so longitude 180
     * maps to x = 20037508.34.
     */
    public static double[] Gps2Mercator(double[] in) {
        double x = in[0] * 20037508.34 / 180.0;
        double y = Math.log(Math.tan((90 + in[1]) * Math.PI / 360.0)) / (Math.PI / 180.0);
        y = y * 20037508.34 / 180.0;

        return new double[]{x, y, in[2]};

    }

    /**
     * Inverse of Gps2Mercator: x scales back linearly to longitude, and y goes through 2·atan(e^y)
     * − π/2 to recover latitude, so y = 0 gives latitude 0.
     */
    public static double[] Mercator2Gps(double[] in) {
        double lon = (in[0] / 20037508.34) * 180.0;
        double lat = (in[1] / 20037508.34) * 180.0;
        lat = 180.0 / Math.PI * (2.0 * Math.atan(Math.exp(lat * Math.PI / 180.0)) - Math.PI / 2.0);
        return new double[]{lon, lat, in[2]};
    }


    /**
     * 获取当前坐标点对应的导航信息
     *
     * @param usePoint 当前的位置坐标点，该坐标系必须与指定的path里坐标系一致
     * @param routes   路径
     * @param heading  哪北坐标系
     */
    static NavInfo getNavInfoOnRoute(double[] usePoint, List<double[]> routes, float heading) {
        // An empty or null route also clears the remembered segment, so the next route starts
        // fresh.
        if (routes == null || routes.size() <= 0) {
            resetLastSegmentIndex();
            return null;
        }

        // 10000 is the search ceiling; a segment farther away than that is never picked.
        double minDistance = 10000;
        int index = 0;
        double[] segmentEnd = routes.get(0);

        // Segment i runs from vertex i−1 to vertex i and is considered only when its end vertex is
        // on the user's floor; because the test is <=, a tie goes to the later segment.
        for (int i = 1; i < routes.size(); i++) {
            if (usePoint[2] == routes.get(i)[2]) {
                double segDistance = pointToSegDist(usePoint[0], usePoint[1],
                        routes.get(i - 1)[0], routes.get(i - 1)[1], routes.get(i)[0], routes.get(i)[1]);
                if (segDistance <= minDistance) {
                    index = i;
                    segmentEnd = routes.get(index);
                    minDistance = segDistance;
                }
            }
        }

        // Index 0 means no segment on this floor matched and minDistance is still 10000, so "18" is
        // chosen only if arrivalDistance has been raised above that.
        if (index == 0) {
            NavInfo navInfo = new NavInfo(18);
            navInfo.setNavCon(minDistance < HtNavUtils.arrivalDistance ? "18" : buildTurnInfo(usePoint, routes.get(routes.size() - 1), minDistance, heading).getCmd() + "");
            return navInfo;
        }
        double[] from = routes.get(index - 1);
        double[] to = routes.get(index);
        // r is the position of the perpendicular foot along the segment as a fraction of its
        // length: 0 at from, 1 at to.
        double r = ((usePoint[0] - from[0]) * (to[0] - from[0]) + (usePoint[1] - from[1]) * (to[1] - from[1]))
                / ((to[0] - from[0]) * (to[0] - from[0]) + (to[1] - from[1]) * (to[1] - from[1]));
        if (Double.isNaN(r)) {
            // A zero-length segment (a repeated vertex) has its foot at the vertex itself.
            r = 0;
        }

        // Foot of the perpendicular on the infinite line through the segment, not clamped to the
        // segment; a north-south segment works too. For example, the line through (0, 0) and
        // (1, 1) and a point at (2, 0) give (1, 1).
        double footX = from[0] + (to[0] - from[0]) * r;
        double footY = from[1] + (to[1] - from[1]) * r;

        // The on-route test uses the unclamped foot, so a point past a segment end still passes if
        // it lies near the line's extension.
        if (Math.sqrt((usePoint[1] - footY) * (usePoint[1] - footY)
                + (footX - usePoint[0]) * (footX - usePoint[0])) <= onRouteTolerance) {
            // The caller's array is overwritten with the snapped position. All later distances
            // here, and anything the caller does with usePoint afterwards, use the foot.
            usePoint[0] = footX;
            usePoint[1] = footY;

            // Remaining length is the distance from the foot to this segment's end plus every
            // later segment, measured in the plane and ignoring floor changes. Example: route
            // (0,0),(10,0),(10,10) on one floor and user (4,1) pick segment 1, snap to (4,0) and
            // give 6 + 10 = 16.
            double remainFirstDistance = HtNavUtils.distance(usePoint, segmentEnd);
            double distance = remainFirstDistance;
            NavInfo navInfo = null;
            for (int i = index + 1; i < routes.size(); i++)
                distance += HtNavUtils.distance(routes.get(i - 1), routes.get(i));

            // Vertices remain after this segment's end.
            if (routes.size() > index + 1) {
                double remainEndDistance = HtNavUtils.distance(usePoint, routes.get(routes.size() - 1));
                // Arrival needs the user on the final vertex's floor and within arrivalDistance of
                // that vertex in a straight line; the resulting 32 carries the turn command toward
                // the end as its text.
                if (usePoint[2] == routes.get(routes.size() - 1)[2] && remainEndDistance < HtNavUtils.arrivalDistance) {
                    navInfo = buildTurnInfo(usePoint, routes.get(routes.size() - 1), distance, heading);
                    NavInfo arrivalInfo = new NavInfo(32);
                    arrivalInfo.setNowFloorId((int) usePoint[2]);
                    arrivalInfo.setEndFloorId((int) routes.get(routes.size() - 1)[2]);
                    arrivalInfo.setDistance((int) (distance + 0.5));
                    Log.d("flyisme", "end1");
                    arrivalInfo.setNavCon(navInfo.getCmd() + "");
                    navInfo = arrivalInfo;
                } else {
                    // Next vertex on the same floor: guidance normally aims at the current
                    // segment's end. When the remembered index is one ahead and the user is within
                    // segmentSnapDistance of segment index→index+1, the command describes that
                    // segment's own direction instead.
                    if (usePoint[2] == routes.get(index + 1)[2]) {
                        if (lastSegmentIndex == index + 1) {

                            if (pointToSegDist(usePoint[0], usePoint[1], routes.get(index)[0],
                                    routes.get(index)[1], routes.get(lastSegmentIndex)[0],
                                    routes.get(lastSegmentIndex)[1]) <= segmentSnapDistance) {
                                return buildTurnInfo(routes.get(index), routes.get(lastSegmentIndex), distance, heading);
                            } else {
                                // Storing index here lets the next call detect that the position
                                // has moved back by one segment. These early returns skip
                                // setNextPointDistance and leave lastSegmentIndex set.
                                lastSegmentIndex = index;
                                return buildTurnInfo(usePoint, routes.get(index), distance, heading);
                            }
                        } else {
                            lastSegmentIndex = index;
                            return buildTurnInfo(usePoint, routes.get(index), distance, heading);
                        }
                    } else {
                        // The next vertex is on another floor, so the target is the remembered
                        // vertex, which is vertex 0 after a reset.
                        return buildTurnInfo(usePoint, routes.get(lastSegmentIndex), distance, heading);
                    }
                }
            } else {
                // The snapped segment is the last one: the text is "32" when the remaining length
                // is under arrivalDistance, otherwise the turn command toward the end.
                navInfo = new NavInfo(32);
                navInfo.setNavCon(distance < HtNavUtils.arrivalDistance ? "32" : buildTurnInfo(usePoint, routes.get(routes.size() - 1), distance, heading).getCmd() + "");
                navInfo.setNowFloorId((int) usePoint[2]);
                navInfo.setEndFloorId((int) routes.get(routes.size() - 1)[2]);
                navInfo.setDistance((int) (distance + 0.5));
                Log.d("flyisme", "end2");
            }

            // Truncated, not rounded, unlike the total distance.
            navInfo.setNextPointDistance((int) remainFirstDistance);
            HtNavUtils.resetLastSegmentIndex();
            return navInfo;

        } else {
            // Farther than onRouteTolerance from the line counts as off-route, and only the
            // command is set.
            NavInfo navInfo = new NavInfo(18);
            resetLastSegmentIndex();
            return navInfo;
        }

    }

    /**
     * @param start   开始点
     * @param end     结束点
     * @param m       距离
     * @param heading 哪北坐标系
     */
    private static NavInfo buildTurnInfo(double[] start, double[] end, double m, float heading) {
        NavInfo navInfo = null;
        int cmd = 1;
        // The band edges are 22.5°, 67.5°, 112.5° and 157.5°, compared against an angle from 0 to
        // π, so beyond 157.5° is the U-turn.
        double rate[] = new double[]{Math.PI * 0.125, Math.PI * 0.375, Math.PI * 0.625, Math.PI * 0.875};
        // vector2 is the unit heading vector, with 0° pointing to +y and angles growing clockwise,
        // so 90° is +x. toRight is the 2D cross product and is positive when the target lies
        // clockwise, to the right of the heading. angle is the unsigned angle between the two
        // vectors, from 0 to π.
        double[] vector1 = new double[]{end[0] - start[0], end[1] - start[1]};
        double newAngle = heading % 360;
        double[] vector2 = new double[]{Math.sin(newAngle / 180 * Math.PI), Math.cos(newAngle / 180 * Math.PI)};
        double toRight = vector1[0] * vector2[1] - vector1[1] * vector2[0];
        double cos = (vector1[0] * vector2[0] + vector1[1] * vector2[1]) / Math.sqrt((vector1[0] * vector1[0] + vector1[1] * vector1[1]));
        double angle = Math.acos(cos);
        // A change to any floor above 0 forces the floor-change command 16 and skips the angle
        // bands.
        if (end[2] > 0 && end[2] != start[2]) {
            cmd = 16;
        }
        if (cmd != 16) {
            // Example: heading 90° (facing +x) and a target straight toward +y give toRight −1 and
            // angle π/2, so cmd is 2 with the left-turn label.
            if (angle < rate[0]) {
                cmd = 1;
            } else if (angle > rate[3]) {
                cmd = 8;
            } else if (toRight > 0) {
                if (angle < rate[1]) {
                    cmd = 5;
                } else if (angle < rate[2]) {
                    cmd = 4;
                } else {
                    cmd = 12;
                }
            } else {
                if (angle < rate[1]) {
                    cmd = 3;
                } else if (angle < rate[2]) {
                    cmd = 2;
                } else {
                    cmd = 10;
                }
            }
        }
        navInfo = new NavInfo(cmd);
        navInfo.setNowFloorId((int) start[2]);
        navInfo.setEndFloorId((int) end[2]);
        navInfo.setTime(HtNavUtils.getTimeByWalk(m));
        String showStr = "";
        // Each command gets a fixed Chinese label. An unknown command would get an empty string,
        // though the code above produces only the listed codes.
        switch (cmd) {
            case 1:
                showStr += "直行";
                break;
            case 2:
                showStr += "左轉";
                break;
            case 3:
                showStr += "左前直行";
                break;
            case 4:
                showStr += "右轉";
                break;
            case 5:
                showStr += "右前直行";
                break;
            case 8:
                showStr += "掉頭";
                break;
            case 10:
                showStr += "左後轉";
                break;
            case 12:
                showStr += "右後轉";
                break;
            case 16:
                showStr += "乘坐電梯或樓梯";
                break;
            default:
                showStr += "";
                break;
        }
        // (int)(m + 0.5) rounds non-negative values half up, e.g. 16.5 → 17. m is the remaining
        // route length, while nowDis is the straight distance from start to end.
        navInfo.setDistance((int) (m + 0.5));
        navInfo.setNavCon(showStr);
        navInfo.setNowDis((int) (HtNavUtils.distance(start, end) + 0.5));
        return navInfo;
    }

    private static void resetLastSegmentIndex() {
        lastSegmentIndex = 0;
    }

    /**
     * 计算两个点的距离
     *
     * @param p1 坐标点1
     * @param p2 坐标点2
     * @return 距离
     */
    public static double distance(double[] p1, double[] p2) {
        // Null input gives −1 rather than throwing. Only the first two coordinates count, so
        // points on different floors are measured as if on one plane.
        if (p1 == null || p2 == null) {
            return -1;
        } else {
            return Math.sqrt((p1[0] - p2[0]) * (p1[0] - p2[0]) + (p1[1] - p2[1]) * (p1[1] - p2[1]));

        }
    }

    /**
     * 计算两点间的指向正北的角度
     *
     * @param p1 坐标点1
     * @param p2 坐标点2
     * @return 角度（弧度），0-2*PI
     */
    public static float getNOrgin(double[] p1, double[] p2) {
        // Measures the angle clockwise from +y (north) to the direction p1→p2. The acos gives 0 to
        // π, and a leftward direction is mirrored to 2π minus that value. Example: due east gives
        // π/2, due west 3π/2, and due north, with toRight 0, gives 2π rather than 0.
        double[] vector1 = new double[]{p2[0] - p1[0], p2[1] - p1[1]};
        double[] vector2 = new double[]{0, 1};
        double toRight = vector1[0] * vector2[1] - vector1[1] * vector2[0];
        double cos = (vector1[0] * vector2[0] + vector1[1] * vector2[1]) / Math.sqrt((vector1[0] * vector1[0] + vector1[1] * vector1[1]));
        double angle = Math.acos(cos);
        if (toRight > 0) {
            return (float) angle;
        } else {
            return (float) ((Math.PI * 2) - angle);
        }
    }

    /**
     * 获取楼内模拟导航的信息
     */
    public static NavInfo getNavSimulateInfo(Location location, List<PathPlanData.Instruction> instructionList, FloorItem floorItem) {
        // Only instructions whose start point's floor, truncated to int, equals the floor item's
        // id are kept. Their start points form the polyline, and start and end record the first
        // and last matching list positions.
        List<Point> pointsall = new ArrayList<>();
        List<PathPlanData.Instruction> instructionall = new ArrayList<>();
        int start = -1;
        int end = -1;
        for (int i = 0; i < instructionList.size(); i++) {
            if (floorItem.getFloorID().equals(String.valueOf((int) ((double) instructionList.get(i).getStartPoint()[2])))) {
                pointsall.add(Point.fromLngLat(instructionList.get(i).getStartPoint()[0], instructionList.get(i).getStartPoint()[1]));
                instructionall.add(instructionList.get(i));
                if (start < 0) {
                    start = i;
                    end = i;
                } else {
                    end = i;
                }
            }
        }
        // No instruction lies on this floor, which includes an empty list, so there is nothing to
        // report.
        if (start < 0) {
            return null;
        }
        // The last matching leg's end point closes the polyline. The instruction after that leg,
        // if any, is appended so the closing point has an instruction too.
        pointsall.add(Point.fromLngLat(instructionList.get(end).getEndPoint()[0], instructionList.get(end).getEndPoint()[1]));
        if (end + 1 < instructionList.size()) {
            instructionall.add(instructionList.get(end + 1));
        }
        NavInfo info = null;
        Point currentpoint = Point.fromLngLat(location.getLongitude(), location.getLatitude());
        Feature pointOnLine = TurfMisc.nearestPointOnLine(currentpoint, pointsall);
        // "index" is the segment on the polyline; adding 1 selects its end vertex, which lines up
        // with instructionall, where point i belongs to instruction i. The route's end point has
        // no instruction of its own, so its last leg keeps the last instruction.
        final int pointIndex = Math.min(pointOnLine.getNumberProperty("index").intValue() + 1, instructionall.size() - 1);
        // At the final leg of the whole route the command is 32 within 1 metre of the route end,
        // else −1.
        if (end == instructionList.size() - 1 && pointIndex == instructionall.size() - 1) {
            double remaindis = TurfMeasurement.distance(Point.fromLngLat(location.getLongitude(), location.getLatitude()), Point.fromLngLat(instructionList.get(end).getEndPoint()[0], instructionList.get(end).getEndPoint()[1]), "metres");
            if (remaindis < 1) {
                info = new NavInfo(32);
            } else {
                info = new NavInfo(-1);
            }
        } else if (pointIndex + 1 < instructionall.size()) {
            // Looks one instruction ahead: a different floor id yields 16 with the target floor,
            // whether the route goes up or down, and the same floor yields −1. Floor ids must
            // parse as integers, or parseInt throws NumberFormatException.
            int gapfloor = Integer.parseInt(instructionall.get(pointIndex + 1).getFloorId()) - Integer.parseInt(instructionall.get(pointIndex).getFloorId());
            if (gapfloor > 0) {
                info = new NavInfo(16);
                info.setEndFloorId(Integer.parseInt(instructionall.get(pointIndex + 1).getFloorId()));
            } else if (gapfloor < 0) {
                info = new NavInfo(16);
                info.setEndFloorId(Integer.parseInt(instructionall.get(pointIndex + 1).getFloorId()));
            } else {
                info = new NavInfo(-1);
            }
        } else {
            info = new NavInfo(-1);
        }

        // Distance in metres from the raw location to the start of the instruction at pointIndex,
        // which is the vertex that closes the current leg.
        double distance = TurfMeasurement.distance(Point.fromLngLat(location.getLongitude(), location.getLatitude()), Point.fromLngLat(instructionall.get(pointIndex).getStartPoint()[0], instructionall.get(pointIndex).getStartPoint()[1]), "metres");

        info.setDistance(distance);
        info.setNowFloorId(Integer.parseInt(instructionall.get(pointIndex).getFloorId()));
        info.setInstruction(instructionall.get(pointIndex));
        return info;
    }


    /**
     * 根据预计行走的距离计算行走时间
     */
    public static int getTimeByWalk(double distance) {
        // Zero distance means zero time. Any other distance is divided by 80 and rounded up, with
        // a minimum of 1, e.g. 100 → 2 and 30 → 1.
        if (distance == 0) {
            return 0;
        }
        int time = (int) Math.ceil(distance / 80);
        return time < 1 ? 1 : time;
    }

    /**
     * 求解 过一点P 做线段AB的垂线 垂足点的坐标（ x_poit,y_point)
     */
    public static double[] pointProjectionLine(double mPx, double mPy, double startX, double startY, double endX, double endY) {
        //根据两点坐标，以及投影点，算出垂足坐标
        double PIn, r = 0, x_point, y_point;

        // A degenerate segment projects every point onto its single point.
        if (startX == endX && startY == endY) {
            x_point = startX;
            y_point = startY;
        } else {
            PIn = (mPx - startX) * (endX - startX) + (mPy - startY) * (endY - startY);   //向量PA*向量AB
            // A non-positive dot product means the foot falls before A, so it is clamped to A; a
            // value of at least |AB|² means it falls past B. Example: A(0,0), B(10,0) and P(15,3)
            // give 150 ≥ 100, so the result is B.
            if (PIn <= 0) {
                x_point = startX;
                y_point = startY;
            } else {
                double lengthSquared = (endX - startX) * (endX - startX) + (endY - startY) * (endY - startY);
                if (PIn >= lengthSquared) {
                    x_point = endX;
                    y_point = endY;
                } else {
                    r = PIn / lengthSquared;
                    x_point = startX + (endX - startX) * r;
                    y_point = startY + (endY - startY) * r;
                }
            }
        }

        return new double[]{x_point, y_point};
    }

    /**
     * Distance from the point to the nearest point of the segment, using the clamped foot, so past
     * either end it is the distance to that endpoint.
     */
    public static double pointToSegDist(double mPx, double mPy, double startX, double startY, double endX, double endY) {
        double res[] = pointProjectionLine(mPx, mPy, startX, startY, endX, endY);
        return Math.sqrt((mPx - res[0]) * (mPx - res[0]) + (res[1] - mPy) * (res[1] - mPy));

    }
}
