/*
 * Mutable holder for one navigation update: a command code given at construction, plus text,
 * distance, time, floor and endpoint fields filled through setters. It also carries a
 * PathPlanData.Instruction and start and end coordinates. Every setter stores its value as given,
 * with no check or conversion.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class NavInfo {

    /**
     * The -1 initializer is always replaced, because the only constructor sets cmd from its
     * argument.
     */
    private int cmd = -1;

    public NavInfo(int cmd) {
        this.cmd = cmd;
    }

    private String navCon;
    private String name;
    private String nextPointDirection;
    /**
     * An int, while distance is a double and time a long, so each is read back with its own type.
     */
    private int nextPointDistance;
    private long time;
    private double distance;
    private int nowDis;
    /**
     * Read and written through getInstruction and setInstruction, whose names drop the m prefix.
     */
    private PathPlanData.Instruction mInstruction;
    /**
     * Floor IDs are ints here, unlike the string IDs in FloorItem and PathPlanParam, so callers
     * moving between them must convert.
     */
    private int endFloorId;
    private int nowFloorId;
    private LatLng startPoint;
    private LatLng endPoint;

    public int getCmd() {
        return cmd;
    }

    public double getDistance() {
        return distance;
    }

    public int getEndFloorId() {
        return endFloorId;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public PathPlanData.Instruction getInstruction() {
        return mInstruction;
    }

    public String getName() {
        return name;
    }

    public String getNavCon() {
        return navCon;
    }

    public String getNextPointDirection() {
        return nextPointDirection;
    }

    public int getNextPointDistance() {
        return nextPointDistance;
    }

    public int getNowDis() {
        return nowDis;
    }

    public int getNowFloorId() {
        return nowFloorId;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public long getTime() {
        return time;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }


    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setEndFloorId(int endFloorId) {
        this.endFloorId = endFloorId;
    }

    public void setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
    }

    public void setInstruction(PathPlanData.Instruction instruction) {
        mInstruction = instruction;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNavCon(String navCon) {
        this.navCon = navCon;
    }

    public void setNextPointDirection(String nextPointDirection) {
        this.nextPointDirection = nextPointDirection;
    }

    public void setNextPointDistance(int nextPointDistance) {
        this.nextPointDistance = nextPointDistance;
    }

    public void setNowDis(int nowDis) {
        this.nowDis = nowDis;
    }

    public void setNowFloorId(int nowFloorId) {
        this.nowFloorId = nowFloorId;
    }

    public void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
