// Replacement for the map server, for runs and tests on this machine: the place's road network, the cheapest
// path by policy (Dijkstra), its instructions with turn and floor-change signs, and public-transport plans (walk
// to a stop, ride the bus line, walk on).
package mapserver;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

class Routing {
    static final double WALK_SPEED = 1.2;

    static class Node {
        final String id, mapId, floorId;
        final double lng, lat;

        Node(String id, String mapId, String floorId, double lng, double lat) {
            this.id = id;
            this.mapId = mapId;
            this.floorId = floorId;
            this.lng = lng;
            this.lat = lat;
        }

        int floor() {
            return Integer.parseInt(floorId);
        }
    }

    static class Edge {
        final Node from, to;
        final Place.Way way;
        final double length;

        Edge(Node from, Node to, Place.Way way, double length) {
            this.from = from;
            this.to = to;
            this.way = way;
            this.length = length;
        }

        /** Stairs, escalators and elevators join floors; walks and doors do not. */
        boolean connector() {
            return !way.type.equals("walk") && !way.type.equals("door");
        }

        boolean wheelchair() {
            return way.wheelchair != null ? way.wheelchair : !way.type.equals("stairs") && !way.type.equals("escalator");
        }

        boolean blind() {
            return Boolean.TRUE.equals(way.blind);
        }
    }

    /** One end of a path: a network node, reached from the requested point when that lies off the network. */
    static class End {
        final Node node;
        final double[] point;
        final Edge on;

        End(Node node, double[] point, Edge on) {
            this.node = node;
            this.point = point;
            this.on = on;
        }
    }

    /** A path as points; segs.get(i) joins points i and i + 1. */
    static class Track {
        final List<Node> points = new ArrayList<>();
        final List<Edge> segs = new ArrayList<>();
        double distance;

        void append(Node node, Place.Way way, double length) {
            if (!points.isEmpty()) {
                Node last = points.get(points.size() - 1);
                if (sameLevel(last, node) && Place.distance(last.lng, last.lat, node.lng, node.lat) < 0.01) {
                    return;
                }
                segs.add(new Edge(last, node, way, length));
                distance += length;
            }
            points.add(node);
        }
    }

    final Place place;
    final Map<String, Node> nodes = new LinkedHashMap<>();
    /** Every segment of every way once, in the way's direction. */
    final List<Edge> segments = new ArrayList<>();
    final Map<Node, List<Edge>> out = new HashMap<>();

    Routing(Place place) {
        this.place = place;
        for (Map.Entry<String, JsonArray> entry : place.nodes.entrySet()) {
            JsonArray a = entry.getValue();
            nodes.put(entry.getKey(), new Node(entry.getKey(), a.get(0).getAsString(), a.get(1).getAsString(), a.get(2).getAsDouble(), a.get(3).getAsDouble()));
        }
        for (Place.Way way : place.ways) {
            for (int i = 0; i + 1 < way.nodes.size(); i++) {
                Node a = nodes.get(way.nodes.get(i));
                Node b = nodes.get(way.nodes.get(i + 1));
                Edge edge = new Edge(a, b, way, 0);
                double length = edge.connector() ? way.length : Place.distance(a.lng, a.lat, b.lng, b.lat);
                edge = new Edge(a, b, way, length);
                segments.add(edge);
                out.computeIfAbsent(a, k -> new ArrayList<>()).add(edge);
                if (!way.oneway) {
                    out.computeIfAbsent(b, k -> new ArrayList<>()).add(new Edge(b, a, way, length));
                }
            }
        }
    }

    static boolean sameLevel(Node a, Node b) {
        return a.mapId.equals(b.mapId) && a.floorId.equals(b.floorId);
    }

    /** The point joined to the nearest walk segment of its map and floor, or null when that floor has none. */
    End snap(String mapId, String floorId, double lng, double lat) {
        Edge best = null;
        double bestDistance = Double.MAX_VALUE;
        double bestT = 0;
        for (Edge edge : segments) {
            if (!edge.way.type.equals("walk") || !edge.from.mapId.equals(mapId) || !edge.from.floorId.equals(floorId)) {
                continue;
            }
            double[] a = Place.local(lng, lat, edge.from.lng, edge.from.lat);
            double[] b = Place.local(lng, lat, edge.to.lng, edge.to.lat);
            double dx = b[0] - a[0];
            double dy = b[1] - a[1];
            double t = dx == 0 && dy == 0 ? 0 : Math.max(0, Math.min(1, -(a[0] * dx + a[1] * dy) / (dx * dx + dy * dy)));
            double d = Math.hypot(a[0] + t * dx, a[1] + t * dy);
            if (d < bestDistance) {
                best = edge;
                bestDistance = d;
                bestT = t;
            }
        }
        if (best == null) {
            return null;
        }
        Node node = new Node("", mapId, floorId, best.from.lng + bestT * (best.to.lng - best.from.lng), best.from.lat + bestT * (best.to.lat - best.from.lat));
        return new End(node, bestDistance > 0.5 ? new double[]{lng, lat} : null, best);
    }

    /**
     * Cost of a segment under a policy (HtNaviModule's names), or -1 when the policy does not allow it.
     */
    static double weight(Edge edge, String policy) {
        String type = edge.way.type;
        switch (policy) {
            case "BY_TIME":
                return type.equals("elevator") ? 30 + edge.length : edge.length / (edge.connector() ? 0.5 : WALK_SPEED);
            case "BY_STAIR":
            case "BY_ESCALATOR":
            case "BY_ELEVATOR":
                String preferred = policy.equals("BY_STAIR") ? "stairs" : policy.equals("BY_ESCALATOR") ? "escalator" : "elevator";
                return edge.connector() ? edge.length * (type.equals(preferred) ? 0.2 : 5) : edge.length;
            case "BY_ACCESSIBILITY":
            case "BY_WHEELCHAIR":
                return edge.wheelchair() ? edge.length : edge.length * 5;
            case "BY_ACCESSIBILITY_ONLY":
            case "BY_WHEELCHAIR_ONLY":
                return edge.wheelchair() ? edge.length : -1;
            case "BY_BLIND":
                return edge.blind() ? edge.length : edge.length * 2;
            case "BY_BLIND_ONLY":
                return edge.blind() ? edge.length : -1;
            default:
                return edge.length;
        }
    }

    /** The cheapest path between the ends as a track, or null when there is none. */
    Track path(End from, End to, String policy) {
        Map<Node, List<Edge>> extra = new HashMap<>();
        if (from.on != null) {
            link(extra, from.node, from.on.from, from.on.way);
            link(extra, from.node, from.on.to, from.on.way);
        }
        if (to.on != null) {
            link(extra, to.on.from, to.node, to.on.way);
            link(extra, to.on.to, to.node, to.on.way);
        }
        if (from.on != null && from.on == to.on) {
            link(extra, from.node, to.node, from.on.way);
        }
        Map<Node, Double> cost = new HashMap<>();
        Map<Node, Edge> previous = new HashMap<>();
        PriorityQueue<Object[]> queue = new PriorityQueue<>(Comparator.comparingDouble(o -> (Double) o[1]));
        cost.put(from.node, 0.0);
        queue.add(new Object[]{from.node, 0.0});
        while (!queue.isEmpty()) {
            Object[] top = queue.poll();
            Node node = (Node) top[0];
            double c = (Double) top[1];
            if (node == to.node) {
                break;
            }
            if (c > cost.get(node)) {
                continue;
            }
            List<Edge> edges = new ArrayList<>(out.getOrDefault(node, Collections.emptyList()));
            edges.addAll(extra.getOrDefault(node, Collections.emptyList()));
            for (Edge edge : edges) {
                double w = weight(edge, policy);
                if (w >= 0 && c + w < cost.getOrDefault(edge.to, Double.MAX_VALUE)) {
                    cost.put(edge.to, c + w);
                    previous.put(edge.to, edge);
                    queue.add(new Object[]{edge.to, c + w});
                }
            }
        }
        if (from.node != to.node && !previous.containsKey(to.node)) {
            return null;
        }
        LinkedList<Edge> edges = new LinkedList<>();
        for (Node node = to.node; node != from.node; node = previous.get(node).from) {
            edges.addFirst(previous.get(node));
        }
        Track track = new Track();
        if (from.point != null) {
            track.append(new Node("", from.node.mapId, from.node.floorId, from.point[0], from.point[1]), from.on.way, 0);
            track.append(from.node, from.on.way, Place.distance(from.point[0], from.point[1], from.node.lng, from.node.lat));
        } else {
            track.append(from.node, null, 0);
        }
        for (Edge edge : edges) {
            track.append(edge.to, edge.way, edge.length);
        }
        if (to.point != null) {
            track.append(new Node("", to.node.mapId, to.node.floorId, to.point[0], to.point[1]), to.on.way, Place.distance(to.point[0], to.point[1], to.node.lng, to.node.lat));
        }
        return track;
    }

    private static void link(Map<Node, List<Edge>> extra, Node a, Node b, Place.Way way) {
        extra.computeIfAbsent(a, k -> new ArrayList<>()).add(new Edge(a, b, way, Place.distance(a.lng, a.lat, b.lng, b.lat)));
    }

    /**
     * The instructions of a track: a walk on one floor of one map starts with sign 0 and breaks at each turn
     * (-3..3, negative left); leaving by stairs, escalator or elevator adds one instruction on the floor left, sign
     * 2xx (3xx when the connector is accessible), tens 0 stairs, 1 escalator, 2 elevator, units 0 up, 1 down;
     * riding one connector past floors stays one instruction; the last instruction (sign 4) is the arrival.
     */
    List<Map<String, Object>> instructions(Track track) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Node> points = track.points;
        int n = points.size();
        int s = 0;
        Edge entered = null;
        for (int i = 0; i < n; i++) {
            if (i < n - 1 && sameLevel(points.get(i), points.get(i + 1))) {
                continue;
            }
            Edge leave = i < n - 1 ? track.segs.get(i) : null;
            boolean through = s == i && entered != null && leave != null && entered.connector() && leave.way == entered.way
                    && (entered.to.floor() > entered.from.floor()) == (leave.to.floor() > leave.from.floor());
            if (!through) {
                int start = s;
                int sign = 0;
                for (int v = s + 1; v < i; v++) {
                    int turn = turn(points.get(v - 1), points.get(v), points.get(v + 1));
                    if (turn != 0) {
                        list.add(instruction(track, start, v, sign, track.segs.get(start).way.name, walked(track, start, v)));
                        start = v;
                        sign = turn;
                    }
                }
                list.add(instruction(track, start, i, sign, start < i ? track.segs.get(start).way.name : "", walked(track, start, i)));
            }
            if (leave != null && leave.connector()) {
                if (through) {
                    Map<String, Object> last = list.get(list.size() - 1);
                    last.put("distance", round((Double) last.get("distance") + leave.length));
                } else {
                    int sign = (leave.way.accessible ? 300 : 200) + (leave.way.type.equals("stairs") ? 0 : leave.way.type.equals("escalator") ? 10 : 20)
                            + (leave.to.floor() > leave.from.floor() ? 0 : 1);
                    list.add(instruction(track, i, i, sign, leave.way.name, leave.length));
                }
            }
            entered = leave;
            s = i + 1;
        }
        list.add(instruction(track, n - 1, n - 1, 4, "终点", 0));
        return list;
    }

    private static double walked(Track track, int from, int to) {
        double d = 0;
        for (int i = from; i < to; i++) {
            d += track.segs.get(i).length;
        }
        return d;
    }

    private static Map<String, Object> instruction(Track track, int from, int to, int sign, String name, double distance) {
        Node a = track.points.get(from);
        Node b = track.points.get(to);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("floorId", a.floorId);
        m.put("mapId", a.mapId);
        m.put("interval", new int[]{from, to});
        m.put("sign", sign);
        m.put("name", name);
        m.put("distance", round(distance));
        m.put("startPoint", new double[]{a.lng, a.lat, a.floor()});
        m.put("endPoint", new double[]{b.lng, b.lat, a.floor()});
        return m;
    }

    /** 0 straight (under 20 degrees), 1 slight (under 60), 2 turn (under 150), 3 sharp; negative to the left. */
    static int turn(Node a, Node b, Node c) {
        double[] in = Place.local(b.lng, b.lat, a.lng, a.lat);
        double[] on = Place.local(b.lng, b.lat, c.lng, c.lat);
        if (Math.hypot(in[0], in[1]) < 0.01 || Math.hypot(on[0], on[1]) < 0.01) {
            return 0;
        }
        double delta = Math.toDegrees(Math.atan2(on[0], on[1]) - Math.atan2(-in[0], -in[1]));
        delta = ((delta % 360) + 540) % 360 - 180;
        double abs = Math.abs(delta);
        int turn = abs < 20 ? 0 : abs < 60 ? 1 : abs < 150 ? 2 : 3;
        return delta < 0 ? -turn : turn;
    }

    static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** One planned path in the shape of PathPlanData, or null when the policy finds none. */
    Map<String, Object> route(End from, End to, String policy) {
        Track track = path(from, to, policy);
        if (track == null) {
            return null;
        }
        List<double[]> coordinates = new ArrayList<>();
        for (Node node : track.points) {
            coordinates.add(new double[]{node.lng, node.lat});
        }
        Map<String, Object> path = new LinkedHashMap<>();
        path.put("distance", round(track.distance));
        path.put("points", Collections.singletonMap("coordinates", coordinates));
        path.put("instructions", instructions(track));
        return path;
    }

    /**
     * The best plan over the bus lines running at hhmm (any time when null) in the shape of PublicTransportData,
     * or null, also when walking all the way is no longer than the plan's walks. Strategy 3 (least walking) ranks
     * by walking distance, the others by time.
     */
    Map<String, Object> transit(End from, End to, int strategy, String hhmm) {
        Object[] best = null;
        double bestScore = Double.MAX_VALUE;
        Track direct = path(from, to, "BY_DISTANCE");
        for (Place.BusLine line : place.busLines) {
            if (hhmm != null && (hhmm.compareTo(line.startTime) < 0 || hhmm.compareTo(line.endTime) > 0)) {
                continue;
            }
            int count = line.stops.size();
            Track[] walkTo = new Track[count];
            Track[] walkFrom = new Track[count];
            for (int k = 0; k < count; k++) {
                End stop = new End(nodes.get(line.stops.get(k).node), null, null);
                walkTo[k] = path(from, stop, "BY_DISTANCE");
                walkFrom[k] = path(stop, to, "BY_DISTANCE");
            }
            for (int i = 0; i < count; i++) {
                for (int j = 0; j < count; j++) {
                    if (i == j || walkTo[i] == null || walkFrom[j] == null) {
                        continue;
                    }
                    double walk = walkTo[i].distance + walkFrom[j].distance;
                    double score = strategy == 3 ? walk : walk / WALK_SPEED + ride(line, i, j) / line.speed + 30 * Math.abs(j - i);
                    if (score < bestScore) {
                        bestScore = score;
                        best = new Object[]{line, i, j, walkTo[i], walkFrom[j]};
                    }
                }
            }
        }
        if (best == null || direct != null && direct.distance <= ((Track) best[3]).distance + ((Track) best[4]).distance) {
            return null;
        }
        Place.BusLine line = (Place.BusLine) best[0];
        int i = (Integer) best[1];
        int j = (Integer) best[2];
        Track walkTo = (Track) best[3];
        Track walkFrom = (Track) best[4];
        int step = j > i ? 1 : -1;
        List<Map<String, Object>> via = new ArrayList<>();
        List<double[]> coordinates = new ArrayList<>();
        for (int k = i; k != j + step; k += step) {
            Node stop = nodes.get(line.stops.get(k).node);
            coordinates.add(new double[]{stop.lng, stop.lat});
            if (k != i && k != j) {
                via.add(stop(line, k));
            }
        }
        double rideDistance = ride(line, i, j);
        long rideDuration = Math.round(rideDistance / line.speed + 30 * Math.abs(j - i));
        Map<String, Object> routeInfo = new LinkedHashMap<>();
        routeInfo.put("name", line.name);
        routeInfo.put("type", line.type);
        routeInfo.put("startTime", line.startTime);
        routeInfo.put("endTime", line.endTime);
        routeInfo.put("startStopName", line.stops.get(step > 0 ? 0 : line.stops.size() - 1).name);
        routeInfo.put("endStopName", line.stops.get(step > 0 ? line.stops.size() - 1 : 0).name);
        Map<String, Object> busLine = new LinkedHashMap<>();
        busLine.put("departureStop", stop(line, i));
        busLine.put("arrivalStop", stop(line, j));
        busLine.put("routeInfo", routeInfo);
        busLine.put("distance", round(rideDistance));
        busLine.put("duration", rideDuration);
        busLine.put("coordinates", coordinates);
        busLine.put("viaNum", via.size());
        busLine.put("viaStops", via);
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("distance", round(walkTo.distance + rideDistance + walkFrom.distance));
        plan.put("walkingDistance", round(walkTo.distance + walkFrom.distance));
        plan.put("duration", Math.round((walkTo.distance + walkFrom.distance) / WALK_SPEED) + rideDuration);
        plan.put("cost", line.fare);
        plan.put("nightFlag", 0);
        plan.put("segments", List.of(segment(walking(walkTo), Collections.singletonMap("busLines", List.of(busLine))), segment(walking(walkFrom), null)));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", 1);
        data.put("paths", List.of(plan));
        return data;
    }

    private double ride(Place.BusLine line, int i, int j) {
        double d = 0;
        for (int k = Math.min(i, j); k < Math.max(i, j); k++) {
            Node a = nodes.get(line.stops.get(k).node);
            Node b = nodes.get(line.stops.get(k + 1).node);
            d += Place.distance(a.lng, a.lat, b.lng, b.lat);
        }
        return d;
    }

    private Map<String, Object> stop(Place.BusLine line, int k) {
        Node node = nodes.get(line.stops.get(k).node);
        Map<String, Object> stop = new LinkedHashMap<>();
        stop.put("name", line.stops.get(k).name);
        stop.put("location", node.lng + ", " + node.lat);
        return stop;
    }

    private static Map<String, Object> segment(Map<String, Object> walking, Object bus) {
        Map<String, Object> segment = new LinkedHashMap<>();
        segment.put("walking", walking);
        segment.put("bus", bus);
        segment.put("entrance", null);
        segment.put("exit", null);
        segment.put("railway", null);
        return segment;
    }

    private Map<String, Object> walking(Track track) {
        List<Map<String, Object>> steps = new ArrayList<>();
        for (Map<String, Object> instruction : instructions(track)) {
            int sign = (Integer) instruction.get("sign");
            if (sign == 4) {
                continue;
            }
            int[] interval = (int[]) instruction.get("interval");
            List<double[]> coordinates = new ArrayList<>();
            for (int k = interval[0]; k <= interval[1]; k++) {
                coordinates.add(new double[]{track.points.get(k).lng, track.points.get(k).lat});
            }
            Map<String, Object> step = new LinkedHashMap<>();
            step.put("text", signText(sign));
            step.put("name", instruction.get("name"));
            step.put("distance", instruction.get("distance"));
            step.put("duration", Math.round((Double) instruction.get("distance") / WALK_SPEED));
            step.put("coordinates", coordinates);
            step.put("sign", sign);
            step.put("mapId", "".equals(instruction.get("mapId")) ? null : instruction.get("mapId"));
            step.put("floorId", instruction.get("floorId"));
            steps.add(step);
        }
        Node first = track.points.get(0);
        Node last = track.points.get(track.points.size() - 1);
        Map<String, Object> walking = new LinkedHashMap<>();
        walking.put("origin", first.lng + ", " + first.lat);
        walking.put("destination", last.lng + ", " + last.lat);
        walking.put("distance", round(track.distance));
        walking.put("duration", Math.round(track.distance / WALK_SPEED));
        walking.put("steps", steps);
        return walking;
    }

    static String signText(int sign) {
        switch (sign) {
            case -3:
                return "左急转";
            case -2:
                return "左转";
            case -1:
                return "向左前方行走";
            case 1:
                return "向右前方行走";
            case 2:
                return "右转";
            case 3:
                return "右急转";
            case 4:
                return "到达终点";
            case 0:
                return "直行";
            default:
                String[] kinds = {"楼梯", "自动扶梯", "电梯"};
                return (sign >= 300 ? "无障碍" : "") + kinds[sign / 10 % 10] + (sign % 2 == 0 ? "向上" : "向下");
        }
    }
}
