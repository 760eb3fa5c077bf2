/*
 * Read-only public-transport answer filled by Gson: a total next to the list of candidate paths,
 * each path split into segments. Getting a full route means walking the paths, then the segments.
 * Within a segment, read the walking steps and whichever of bus, railway, entrance and exit are
 * non-null. Locations come as text and need parsing, while coordinate lists are ready-made [lng,
 * lat] pairs for drawing.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

import java.util.List;

/**
 * Public-transport plans, in the shape of navi/TestDataBean's sample. Distances are in metres,
 * durations in seconds, locations "lng, lat" text and coordinates [lng, lat] pairs. Each segment
 * is a walk followed by a bus ride or a train; a part it does not use is null.
 */
public class PublicTransportData {
    /**
     * Read on its own and never checked against paths.size().
     */
    private int total;
    private List<PathsBean> paths;

    public List<PathsBean> getPaths() {
        return paths;
    }

    public int getTotal() {
        return total;
    }

    /**
     * One candidate route with totals for the whole trip; duration 1500 is 25 minutes and distance
     * 2300 is 2.3 km.
     */
    public static class PathsBean {
        private double distance;
        /**
         * A total separate from distance; this class does not relate the two.
         */
        private double walkingDistance;
        private long duration;
        private double cost;
        private int nightFlag;
        private List<SegmentsBean> segments;

        public double getCost() {
            return cost;
        }

        public double getDistance() {
            return distance;
        }

        public long getDuration() {
            return duration;
        }

        public int getNightFlag() {
            return nightFlag;
        }

        public List<SegmentsBean> getSegments() {
            return segments;
        }

        public double getWalkingDistance() {
            return walkingDistance;
        }
    }

    /**
     * Several parts may be set at once, so test each getter for null instead of assuming only one
     * is present.
     */
    public static class SegmentsBean {
        private WalkingBean walking;
        private BusBean bus;
        private EntranceBean entrance;
        /**
         * exit shares EntranceBean with entrance, so both carry the same name, location and
         * wheelchair text.
         */
        private EntranceBean exit;
        private RailwayBean railway;

        public BusBean getBus() {
            return bus;
        }

        public EntranceBean getEntrance() {
            return entrance;
        }

        public EntranceBean getExit() {
            return exit;
        }

        public RailwayBean getRailway() {
            return railway;
        }

        public WalkingBean getWalking() {
            return walking;
        }
    }

    /**
     * steps split the walk into pieces, each with its own text, sign and coordinates.
     */
    public static class WalkingBean {
        private String origin;
        private String destination;
        private double distance;
        private long duration;
        private List<StepsBean> steps;

        public String getDestination() {
            return destination;
        }

        public double getDistance() {
            return distance;
        }

        public long getDuration() {
            return duration;
        }

        public String getOrigin() {
            return origin;
        }

        public List<StepsBean> getSteps() {
            return steps;
        }
    }

    /**
     * One walking step; sign has the meaning of PathPlanData.Instruction's sign.
     */
    public static class StepsBean {
        private String text;
        private String name;
        private double distance;
        private long duration;
        private List<Double[]> coordinates;
        private int sign;
        private String mapId;
        private String floorId;

        public List<Double[]> getCoordinates() {
            return coordinates;
        }

        public double getDistance() {
            return distance;
        }

        public long getDuration() {
            return duration;
        }

        public String getFloorId() {
            return floorId;
        }

        public String getMapId() {
            return mapId;
        }

        public String getName() {
            return name;
        }

        public int getSign() {
            return sign;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * Each busLines entry is self-contained, with its own stops, route, timing and coordinates.
     */
    public static class BusBean {
        private List<BusLinesBean> busLines;

        public List<BusLinesBean> getBusLines() {
            return busLines;
        }
    }

    public static class BusLinesBean {
        private StopBean departureStop;
        private StopBean arrivalStop;
        private RouteInfoBean routeInfo;
        private double distance;
        private long duration;
        /**
         * The line's geometry as [lng, lat] pairs, ready to draw without parsing the stop location
         * text.
         */
        private List<Double[]> coordinates;
        /**
         * viaNum is a field of its own, not computed from viaStops; code that needs the stops
         * themselves should use viaStops.size().
         */
        private int viaNum;
        private List<StopBean> viaStops;

        public StopBean getArrivalStop() {
            return arrivalStop;
        }

        public List<Double[]> getCoordinates() {
            return coordinates;
        }

        public StopBean getDepartureStop() {
            return departureStop;
        }

        public double getDistance() {
            return distance;
        }

        public long getDuration() {
            return duration;
        }

        public RouteInfoBean getRouteInfo() {
            return routeInfo;
        }

        public int getViaNum() {
            return viaNum;
        }

        public List<StopBean> getViaStops() {
            return viaStops;
        }
    }

    public static class StopBean {
        private String name;
        /**
         * Text, not numbers: "10.25, 20.5" splits at the comma and each part is trimmed, longitude
         * first. Note the space, which PositionPar's "lng,lat" does not write.
         */
        private String location;

        public String getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * A line: name, type, service hours as "HHmm", and its terminals in the direction of travel.
     */
    public static class RouteInfoBean {
        private String name;
        private int type;
        /**
         * "0630" is 06:30 and "2300" is 23:00; compare them as text only when both have four
         * digits.
         */
        private String startTime;
        private String endTime;
        private String startStopName;
        private String endStopName;

        public String getEndStopName() {
            return endStopName;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getName() {
            return name;
        }

        public String getStartStopName() {
            return startStopName;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * A station entrance or exit; wheelchair is "yes", "no" or "unknown".
     */
    public static class EntranceBean {
        private String name;
        /**
         * The same "lng, lat" text as StopBean.location, parsed the same way.
         */
        private String location;
        /**
         * Text, not a boolean, so compare it with equals; a missing value reads as null.
         */
        private String wheelchair;

        public String getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }

        public String getWheelchair() {
            return wheelchair;
        }
    }

    /**
     * A train leg with its own stops, timing and spaces. Its departure and arrival use
     * RailStopBean instead of StopBean, so they also carry time, start, end and wait.
     */
    public static class RailwayBean {
        private long duration;
        private String name;
        private String trip;
        private double distance;
        private String type;
        private RailStopBean departureStop;
        private RailStopBean arrivalStop;
        private int viaNum;
        private List<RailStopBean> viaStops;
        /**
         * Pairs codes with costs; PathsBean.cost is a separate number and is not summed from these
         * here.
         */
        private List<SpacesBean> spaces;

        public RailStopBean getArrivalStop() {
            return arrivalStop;
        }

        public RailStopBean getDepartureStop() {
            return departureStop;
        }

        public double getDistance() {
            return distance;
        }

        public long getDuration() {
            return duration;
        }

        public String getName() {
            return name;
        }

        public List<SpacesBean> getSpaces() {
            return spaces;
        }

        public String getTrip() {
            return trip;
        }

        public String getType() {
            return type;
        }

        public int getViaNum() {
            return viaNum;
        }

        public List<RailStopBean> getViaStops() {
            return viaStops;
        }
    }

    /**
     * A train stop; start is set on the departure, end on the arrival, wait on a stop passed.
     */
    public static class RailStopBean {
        private String name;
        private String location;
        /**
         * time, start, end and wait are ints that read 0 when absent, so a 0 cannot tell an unset
         * value from a real zero.
         */
        private int time;
        private int start;
        private int end;
        private int wait;

        public int getEnd() {
            return end;
        }

        public String getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }

        public int getStart() {
            return start;
        }

        public int getTime() {
            return time;
        }

        public int getWait() {
            return wait;
        }
    }

    /**
     * One code with its cost; nothing here fixes the currency or unit of cost.
     */
    public static class SpacesBean {
        private String code;
        private double cost;

        public String getCode() {
            return code;
        }

        public double getCost() {
            return cost;
        }
    }
}
