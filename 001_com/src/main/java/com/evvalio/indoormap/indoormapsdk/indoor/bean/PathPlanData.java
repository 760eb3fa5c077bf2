/*
 * Read-only route result filled by Gson. Each Instruction points into the shared point list
 * through its interval, so drawing one step means slicing Points.coordinates by that interval.
 * Only an Instruction's start and end points can be changed after reading.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.bean;

import java.util.List;

/**
 * One planned path: its length in metres, its points as [lng, lat], and the instructions that
 * cover them.
 */
public class PathPlanData {
    private double distance;
    private Points points;
    private List<Instruction> instructions;

    public double getDistance() {
        return distance;
    }

    public List<Instruction> getInstructions() {
        return instructions;
    }

    public Points getPoints() {
        return points;
    }

    public static class Points {
        /**
         * One boxed Double[] per point, [lng, lat]; a JSON null element stays null instead of
         * turning into 0.
         */
        private List<Double[]> coordinates;

        public List<Double[]> getCoordinates() {
            return coordinates;
        }
    }

    /**
     * One step of the path. interval holds the first and last index into the points, both
     * inclusive. sign: -3..3 turns (negative left, positive right, 0 straight), 4 arrival, 2xx and
     * 3xx floor changes (see HtNaviAnalyser). startPoint and endPoint are [lng, lat, floor].
     */
    public static class Instruction {
        private String floorId;
        private String mapId;
        /**
         * Both ends are inclusive: {3, 7} selects coordinates.get(3) through get(7), five points.
         */
        private int[] interval;
        private int sign;
        private String name;
        private double distance;
        /**
         * Boxed, so a JSON null in the array, such as a missing floor, stays null instead of
         * reading as 0.
         */
        private Double[] startPoint;
        private Double[] endPoint;

        public double getDistance() {
            return distance;
        }

        public Double[] getEndPoint() {
            return endPoint;
        }

        public String getFloorId() {
            return floorId;
        }

        public int[] getInterval() {
            return interval;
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

        public Double[] getStartPoint() {
            return startPoint;
        }

        /**
         * This setter and the next let a caller replace the instruction's end points after
         * reading; no other field can be changed.
         */
        public void setEndPoint(Double[] endPoint) {
            this.endPoint = endPoint;
        }

        public void setStartPoint(Double[] startPoint) {
            this.startPoint = startPoint;
        }
    }
}
