// Replacement for the map server, for runs and tests on this machine: the data of one place, read from
// mapserver/place.json on the class path, and the geometry its answers are computed with (metres, WGS84).
package mapserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Place {
    static final double EARTH_RADIUS = 6371008.8;

    String name;
    Map<String, Theme> themes;
    List<Building> buildings;
    List<Room> rooms;
    List<Poi> pois;
    List<Category> categories;
    List<Area> regions;
    List<Menu> menus;
    /** id -> [mapId, floorId, lng, lat]; outdoors the map id is "" and the floor "0". */
    Map<String, JsonArray> nodes;
    List<Way> ways;
    List<Road> roads;
    List<BusLine> busLines;

    static class Theme {
        String background, barrier, plate, label, road, blind, wheelchair;
        Map<String, String> rooms;
    }

    static class Building {
        String mapId, name;
        List<Floor> floors;
        int defaultFloor, minZoom, maxZoom;
        List<String> cross;
        double[][] outline;
    }

    static class Floor {
        String floorId, floorName;
    }

    /** A room is also a POI with id "p" + room id, at its centre. */
    static class Room {
        long id;
        String name, kind, type, mapId, floorId;
        String group = "1";
        boolean wheelchair = true;
        double[][] polygon;
    }

    static class Poi {
        String id, name, type, mapId, floorId;
        double[] point;
        int group = 1;
        boolean wheelchair = true;
    }

    static class Category {
        String type, name;
        List<Category> subs;
    }

    static class Area {
        String code, name, parentCode;
        int level;
        double[][] polygon;
    }

    static class Menu {
        String region, version;
        List<MenuGroup> groups;
    }

    static class MenuGroup {
        String name;
        List<String> types;
    }

    /** Consecutive nodes joined by one kind of segment; a connector (stairs, escalator, elevator) has its length given. */
    static class Way {
        List<String> nodes;
        String type = "walk";
        String name = "";
        Boolean blind, wheelchair;
        boolean accessible, oneway;
        double length;
    }

    static class Road {
        String name;
        double[][] line;
    }

    static class BusLine {
        String name, startTime, endTime;
        int type;
        double fare, speed;
        List<Stop> stops;
    }

    static class Stop {
        String name, node;
    }

    static Place load() {
        try (Reader reader = new InputStreamReader(Place.class.getResourceAsStream("/mapserver/place.json"), StandardCharsets.UTF_8)) {
            Place place = new Gson().fromJson(reader, Place.class);
            for (Room room : place.rooms) {
                Poi poi = new Poi();
                poi.id = "p" + room.id;
                poi.name = room.name;
                poi.type = room.type;
                poi.mapId = room.mapId;
                poi.floorId = room.floorId;
                poi.point = centre(room.polygon);
                poi.group = Integer.parseInt(room.group);
                poi.wheelchair = room.wheelchair;
                place.pois.add(poi);
            }
            return place;
        } catch (Exception e) {
            throw new IllegalStateException("mapserver/place.json", e);
        }
    }

    Building building(String mapId) {
        for (Building building : buildings) {
            if (building.mapId.equals(mapId)) {
                return building;
            }
        }
        return null;
    }

    String floorName(String mapId, String floorId) {
        Building building = building(mapId);
        if (building != null) {
            for (Floor floor : building.floors) {
                if (floor.floorId.equals(floorId)) {
                    return floor.floorName;
                }
            }
        }
        return "";
    }

    /** The building whose outline holds the point, or null. */
    Building buildingAt(double lng, double lat) {
        for (Building building : buildings) {
            if (contains(building.outline, lng, lat)) {
                return building;
            }
        }
        return null;
    }

    Area region(String code) {
        for (Area area : regions) {
            if (area.code.equals(code)) {
                return area;
            }
        }
        return null;
    }

    List<Area> children(String code) {
        List<Area> list = new ArrayList<>();
        for (Area area : regions) {
            if (code.equals(area.parentCode)) {
                list.add(area);
            }
        }
        return list;
    }

    Category category(String type) {
        for (Category category : categories) {
            if (category.type.equals(type)) {
                return category;
            }
            for (Category sub : category.subs) {
                if (sub.type.equals(type)) {
                    return sub;
                }
            }
        }
        return null;
    }

    Poi poi(String id) {
        for (Poi poi : pois) {
            if (poi.id.equals(id)) {
                return poi;
            }
        }
        return null;
    }

    static double distance(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** [east, north] metres of the point from the origin, flat around the origin. */
    static double[] local(double lng0, double lat0, double lng, double lat) {
        double m = Math.PI * EARTH_RADIUS / 180;
        return new double[]{(lng - lng0) * m * Math.cos(Math.toRadians(lat0)), (lat - lat0) * m};
    }

    static boolean contains(double[][] ring, double lng, double lat) {
        boolean inside = false;
        for (int i = 0, j = ring.length - 1; i < ring.length; j = i++) {
            if ((ring[i][1] > lat) != (ring[j][1] > lat)
                    && lng < (ring[j][0] - ring[i][0]) * (lat - ring[i][1]) / (ring[j][1] - ring[i][1]) + ring[i][0]) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** The mean of a closed ring's corners, to 7 decimals. */
    static double[] centre(double[][] ring) {
        double lng = 0;
        double lat = 0;
        for (int i = 0; i < ring.length - 1; i++) {
            lng += ring[i][0];
            lat += ring[i][1];
        }
        return new double[]{Math.round(lng / (ring.length - 1) * 1e7) / 1e7, Math.round(lat / (ring.length - 1) * 1e7) / 1e7};
    }
}
