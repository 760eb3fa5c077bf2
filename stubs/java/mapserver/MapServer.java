// Replacement for the map server, for runs and tests on this machine: an HTTP server on 127.0.0.1 (JDK
// com.sun.net.httpserver) answering the SDK's style, search, road-network and route requests, each computed from
// the place in mapserver/place.json and the request. Answers are {"code": "0", "message", "data"}; a request it
// cannot answer gets another code ("400" bad request, "404" unknown thing, "2001" no path or plan). The style is
// plain Mapbox style JSON, and an unknown map or theme there is an HTTP 404.
// Use: MapServer server = MapServer.start(); System.setProperty("htmap.baseUrl", server.baseUrl()); ... server.stop();
package mapserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MapServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Place place = Place.load();
    private final Routing routing = new Routing(place);
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** A request the server cannot answer: its code and message go into the envelope. */
    private static class Fail extends RuntimeException {
        final String code;
        final int status;

        Fail(String code, String message) {
            this(code, message, 200);
        }

        Fail(String code, String message, int status) {
            super(message);
            this.code = code;
            this.status = status;
        }
    }

    private MapServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts on a free port of 127.0.0.1. */
    public static MapServer start() {
        return start(0);
    }

    public static MapServer start(int port) {
        try {
            return new MapServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "http://127.0.0.1:port", the value for the system property "htmap.baseUrl". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs the server on the port given (default: a free one) until the process ends. */
    public static void main(String[] args) {
        MapServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        boolean style = false;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            style = path.equals("/api/mapdata/public/map/info/v2");
            answer = style ? style(query) : envelope(answer(exchange.getRequestMethod(), path, query, body));
        } catch (Fail fail) {
            status = style ? Integer.parseInt(fail.code) : fail.status;
            answer = envelope(fail.code, fail.getMessage(), null);
        } catch (RuntimeException e) {
            status = style ? 400 : 200;
            answer = envelope("400", "请求无法解析: " + e, null);
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static Map<String, Object> envelope(Object data) {
        return envelope("0", "success", data);
    }

    private static Map<String, Object> envelope(String code, String message, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("message", message);
        map.put("data", data);
        return map;
    }

    private Object answer(String method, String path, Map<String, String> query, JsonObject body) {
        String api = method + " " + path;
        Matcher m;
        if ((m = Pattern.compile("GET /api/mapdata/public/region/info/([^/]+)").matcher(api)).matches()) {
            return areaInfo(region(m.group(1)));
        } else if (api.equals("GET /api/mapdata/menu/position")) {
            return menu(point(query.get("position")), "default", false);
        } else if ((m = Pattern.compile("GET /api/mapdata/menu/app/([^/]+)").matcher(api)).matches()) {
            return menu(point(query.get("position")), m.group(1), true);
        } else if (api.equals("POST /api/mapdata/public/region/location")) {
            return regionsAt(point(string(body, "position")));
        } else if (api.equals("POST /api/mapdata/public/region/subs")) {
            return regionTree(region(string(body, "code")), 2);
        } else if (api.equals("POST /api/mapdata/public/poi/category/map")) {
            return categoriesOfMap(body);
        } else if (api.equals("POST /api/mapdata/public/poi/category/search")) {
            Place.Category category = place.category(string(body, "type"));
            if (category == null) {
                throw new Fail("404", "没有该分类: " + string(body, "type"));
            }
            return clazz(category, place.pois);
        } else if (api.equals("POST /api/mapdata/public/label/point/location")) {
            return page(searchPois(body, point(string(body, "location")), null), query);
        } else if (api.equals("POST /api/mapdata/public/poi/search")) {
            double[] from = array(body, "location") != null ? array(body, "location") : array(body, "position");
            Place.Area area = string(body, "regionId").isEmpty() ? null : region(string(body, "regionId"));
            return page(searchPois(body, from, area), query).get("list");
        } else if (api.equals("POST /api/mapdata/public/label/point/map")) {
            building(string(body, "mapId"));
            return page(searchPois(body, null, null), query);
        } else if (api.equals("POST /api/mapdata/public/label/point/region")) {
            return page(searchPois(body, null, region(string(body, "regionCode"))), query);
        } else if ((m = Pattern.compile("GET /api/mapdata/poi/([^/]+)").matcher(api)).matches()) {
            Place.Poi poi = place.poi(m.group(1));
            if (poi == null) {
                throw new Fail("404", "没有该POI: " + m.group(1));
            }
            return poiJson(poi, null);
        } else if (api.equals("POST /api/mapdata/public/navigation/road")) {
            return roads(string(body, "mapId"), string(body, "floorId"));
        } else if (api.equals("POST /api/routeplan/map/route/")) {
            Map<String, Object> route = routing.route(end(body, "from"), end(body, "to"), string(body, "policy"));
            if (route == null) {
                throw new Fail("2001", "未找到路线");
            }
            return Collections.singletonMap("paths", List.of(route));
        } else if (api.equals("POST /api/routeplan/map/route/transit")) {
            Matcher time = Pattern.compile("(\\d{1,2}):(\\d{2})").matcher(string(body, "dateTime"));
            String hhmm = time.find() ? String.format("%02d%s", Integer.parseInt(time.group(1)), time.group(2)) : null;
            Map<String, Object> plan = routing.transit(end(body, "from"), end(body, "to"), body.has("strategy") ? body.get("strategy").getAsInt() : 0, hhmm);
            if (plan == null) {
                throw new Fail("2001", "未找到公交方案");
            }
            return plan;
        }
        throw new Fail("404", "没有该接口: " + api, 404);
    }

    private static String string(JsonObject body, String key) {
        JsonElement element = body.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static double[] array(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? GSON.fromJson(body.get(key), double[].class) : null;
    }

    /** "lng,lat" as [lng, lat]. */
    private static double[] point(String text) {
        String[] parts = text == null ? new String[0] : text.split(",");
        if (parts.length != 2) {
            throw new Fail("400", "坐标应为 lng,lat: " + text);
        }
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private Place.Area region(String code) {
        Place.Area area = place.region(code);
        if (area == null) {
            throw new Fail("404", "没有该区域: " + code);
        }
        return area;
    }

    private Place.Building building(String mapId) {
        Place.Building building = place.building(mapId);
        if (building == null) {
            throw new Fail("404", "没有该地图: " + mapId);
        }
        return building;
    }

    // ---- style ----

    private Map<String, Object> style(Map<String, String> query) {
        String themeId = query.getOrDefault("themeId", "");
        Place.Theme theme = place.themes.get(themeId.isEmpty() ? "light" : themeId);
        if (theme == null) {
            throw new Fail("404", "没有该主题: " + themeId);
        }
        double[] center;
        if (!query.getOrDefault("mapId", "").isEmpty()) {
            center = Place.centre(building(query.get("mapId")).outline);
        } else if (!query.getOrDefault("center", "").isEmpty()) {
            center = point(query.get("center"));
        } else {
            center = Place.centre(place.buildings.get(0).outline);
        }
        List<Object> mask = new ArrayList<>();
        List<Object> barrier = new ArrayList<>();
        List<Object> barrierLabel = new ArrayList<>();
        List<Object> floor = new ArrayList<>();
        for (Place.Building b : place.buildings) {
            double[] c = Place.centre(b.outline);
            List<Map<String, Object>> floors = new ArrayList<>();
            for (Place.Floor f : b.floors) {
                floors.add(props("floorId", f.floorId, "floorName", f.floorName, "id", b.mapId + "_" + f.floorId, "mapId", b.mapId));
                floor.add(feature("Polygon", Collections.singletonList(b.outline), props("id", Long.parseLong(b.mapId + f.floorId.replace("-", "9")), "name", "", "group", "0", "mapId", b.mapId, "floorId", f.floorId, "fill", theme.plate)));
            }
            mask.add(feature("Polygon", Collections.singletonList(b.outline), props("mapId", b.mapId, "name", b.name, "area", deepestRegion(c[0], c[1]), "floors", GSON.toJson(floors),
                    "cross", GSON.toJson(b.cross), "lat", c[1], "lng", c[0], "minZoom", b.minZoom, "maxZoom", b.maxZoom, "defaultFloor", b.defaultFloor)));
            barrier.add(feature("Polygon", Collections.singletonList(b.outline), props("mapId", b.mapId, "name", b.name)));
            barrierLabel.add(feature("Point", c, props("mapId", b.mapId, "name", b.name)));
        }
        for (Place.Room r : place.rooms) {
            floor.add(feature("Polygon", Collections.singletonList(r.polygon), props("id", r.id, "name", r.name, "group", r.group, "mapId", r.mapId, "floorId", r.floorId, "fill", theme.rooms.get(r.kind))));
        }
        List<Object> label = new ArrayList<>();
        List<Object> roadLabel = new ArrayList<>();
        for (Place.Poi p : place.pois) {
            (p.mapId.isEmpty() ? roadLabel : label).add(feature("Point", p.point, props("id", p.id, "name", p.name, "type", p.type, "mapId", p.mapId, "floorId", p.floorId)));
        }
        for (Place.Road r : place.roads) {
            roadLabel.add(feature("LineString", r.line, props("name", r.name)));
        }
        Map<String, List<Object>> lines = new LinkedHashMap<>();
        for (String id : new String[]{"huatu_indoor_blind", "huatu_indoor_wheelchair", "huatu_outdoor_blind", "huatu_outdoor_wheelchair"}) {
            lines.put(id, new ArrayList<>());
        }
        for (Routing.Edge e : routing.segments) {
            if (!e.way.type.equals("walk")) {
                continue;
            }
            String where = e.from.mapId.isEmpty() ? "huatu_outdoor_" : "huatu_indoor_";
            Object line = feature("LineString", List.of(new double[]{e.from.lng, e.from.lat}, new double[]{e.to.lng, e.to.lat}),
                    props("name", e.way.name, "mapId", e.from.mapId, "floorId", e.from.floorId));
            if (e.blind()) {
                lines.get(where + "blind").add(line);
            }
            if (e.wheelchair()) {
                lines.get(where + "wheelchair").add(line);
            }
        }
        Map<String, Object> sources = new LinkedHashMap<>();
        List<Object> layers = new ArrayList<>();
        layers.add(props("id", "background", "type", "background", "paint", props("background-color", theme.background)));
        layer(sources, layers, "huatu_indoor_barrier_mask", "fill", mask, props("fill-color", theme.barrier, "fill-opacity", 0));
        layer(sources, layers, "huatu_outdoor_wheelchair", "line", lines.get("huatu_outdoor_wheelchair"), props("line-color", theme.wheelchair, "line-width", 3));
        layer(sources, layers, "huatu_outdoor_blind", "line", lines.get("huatu_outdoor_blind"), props("line-color", theme.blind, "line-width", 3));
        layer(sources, layers, "huatu_indoor_barrier", "fill-extrusion", barrier, props("fill-extrusion-color", theme.barrier, "fill-extrusion-height", 20));
        layer(sources, layers, "huatu_indoor_floor", "fill-extrusion", floor, props("fill-extrusion-color", List.of("get", "fill"), "fill-extrusion-height", 0.5));
        layer(sources, layers, "huatu_indoor_wheelchair", "line", lines.get("huatu_indoor_wheelchair"), props("line-color", theme.wheelchair, "line-width", 3));
        layer(sources, layers, "huatu_indoor_blind", "line", lines.get("huatu_indoor_blind"), props("line-color", theme.blind, "line-width", 3));
        layer(sources, layers, "huatu_indoor_barrier_label", "symbol", barrierLabel, props("text-color", theme.label));
        layer(sources, layers, "huatu_indoor_label", "symbol", label, props("text-color", theme.label));
        layer(sources, layers, "road_label", "symbol", roadLabel, props("text-color", theme.road));
        Map<String, Object> style = new LinkedHashMap<>();
        style.put("version", 8);
        style.put("name", place.name + "-" + (themeId.isEmpty() ? "light" : themeId));
        style.put("center", center);
        style.put("zoom", 18);
        style.put("sources", sources);
        style.put("layers", layers);
        return style;
    }

    /** The name of the most detailed region holding the point, or "". */
    private String deepestRegion(double lng, double lat) {
        Place.Area best = null;
        for (Place.Area a : place.regions) {
            if (Place.contains(a.polygon, lng, lat) && (best == null || a.level > best.level)) {
                best = a;
            }
        }
        return best == null ? "" : best.name;
    }

    private static void layer(Map<String, Object> sources, List<Object> layers, String id, String type, List<Object> features, Map<String, Object> paint) {
        sources.put(id, props("type", "geojson", "data", props("type", "FeatureCollection", "features", features)));
        boolean optional = id.endsWith("_blind") || id.endsWith("_wheelchair");
        Map<String, Object> layout = props("visibility", optional ? "none" : "visible");
        if (type.equals("symbol")) {
            layout.put("text-field", List.of("get", "name"));
        }
        layers.add(props("id", id, "type", type, "source", id, "layout", layout, "paint", paint));
    }

    private static Map<String, Object> feature(String type, Object coordinates, Map<String, Object> properties) {
        return props("type", "Feature", "geometry", props("type", type, "coordinates", coordinates), "properties", properties);
    }

    private static Map<String, Object> props(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    // ---- regions and menus ----

    private Map<String, Object> areaInfo(Place.Area area) {
        double[] c = Place.centre(area.polygon);
        return props("code", area.code, "name", area.name, "level", area.level, "parentCode", area.parentCode, "lng", c[0], "lat", c[1]);
    }

    /** The region with its sub-regions down to depth levels. */
    private Map<String, Object> regionTree(Place.Area area, int depth) {
        Map<String, Object> map = props("code", area.code, "name", area.name, "level", area.level);
        if (depth > 0) {
            map.put("parentCode", area.parentCode);
            List<Object> subs = new ArrayList<>();
            for (Place.Area child : place.children(area.code)) {
                subs.add(regionTree(child, depth - 1));
            }
            map.put("subs", subs);
        }
        return map;
    }

    private List<Object> regionsAt(double[] p) {
        List<Object> list = new ArrayList<>();
        place.regions.stream().filter(a -> Place.contains(a.polygon, p[0], p[1])).sorted(Comparator.comparingInt(a -> a.level))
                .forEach(a -> list.add(regionTree(a, 1)));
        if (list.isEmpty()) {
            throw new Fail("404", "该位置不在任何区域内");
        }
        return list;
    }

    /** The menu of this version for the most detailed region holding the point that has one. */
    private Map<String, Object> menu(double[] p, String version, boolean grouped) {
        List<Place.Area> holding = new ArrayList<>();
        place.regions.stream().filter(a -> Place.contains(a.polygon, p[0], p[1])).sorted(Comparator.comparingInt(a -> -a.level)).forEach(holding::add);
        for (Place.Area area : holding) {
            for (Place.Menu menu : place.menus) {
                if (menu.region.equals(area.code) && menu.version.equals(version)) {
                    List<Object> groups = new ArrayList<>();
                    List<Object> all = new ArrayList<>();
                    for (Place.MenuGroup group : menu.groups) {
                        List<Object> items = new ArrayList<>();
                        for (String type : group.types) {
                            long count = place.pois.stream().filter(x -> x.type.equals(type) && Place.contains(area.polygon, x.point[0], x.point[1])).count();
                            items.add(props("name", place.category(type).name, "type", type, "count", count));
                        }
                        groups.add(props("name", group.name, "items", items));
                        all.addAll(items);
                    }
                    return props("regionCode", area.code, "regionName", area.name, "version", version, grouped ? "groups" : "menus", grouped ? groups : all);
                }
            }
        }
        throw new Fail("404", "该位置没有版本为 " + version + " 的菜单");
    }

    // ---- POIs and categories ----

    private Map<String, Object> clazz(Place.Category category, List<Place.Poi> pois) {
        long count = pois.stream().filter(p -> p.type.startsWith(category.type)).count();
        Map<String, Object> map = props("type", category.type, "name", category.name, "count", count);
        if (category.subs != null) {
            List<Object> subs = new ArrayList<>();
            for (Place.Category sub : category.subs) {
                subs.add(clazz(sub, pois));
            }
            map.put("subs", subs);
        }
        return map;
    }

    /** The categories, with their sub-categories, that the POIs of a map (and floor) fall in. */
    private List<Object> categoriesOfMap(JsonObject body) {
        String mapId = string(body, "mapId");
        String floorId = string(body, "floorId");
        building(mapId);
        List<Place.Poi> pois = new ArrayList<>();
        for (Place.Poi p : place.pois) {
            if (p.mapId.equals(mapId) && (floorId.isEmpty() || p.floorId.equals(floorId))) {
                pois.add(p);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Place.Category category : place.categories) {
            Map<String, Object> clazz = clazz(category, pois);
            if ((Long) clazz.get("count") > 0) {
                ((List<?>) clazz.get("subs")).removeIf(sub -> (Long) ((Map<?, ?>) sub).get("count") == 0);
                list.add(clazz);
            }
        }
        return list;
    }

    private Map<String, Object> poiJson(Place.Poi p, Double distance) {
        Place.Category category = place.category(p.type);
        return props("id", p.id, "name", p.name, "type", p.type, "typeName", category == null ? "" : category.name, "mapId", p.mapId,
                "floorId", p.floorId, "floorName", place.floorName(p.mapId, p.floorId), "lng", p.point[0], "lat", p.point[1],
                "distance", distance == null ? null : Routing.round(distance), "group", p.group, "wheelchair", p.wheelchair);
    }

    /**
     * The POIs passing the body's filters (keyword, mapId, floorId, type prefix, typeCode, accessible group, indoor,
     * bbox, meter around from, inside area), wheelchair-accessible first when priority is WHEELCHAIR, then nearest
     * first when there is a point to measure from.
     */
    private List<Map<String, Object>> searchPois(JsonObject body, double[] from, Place.Area area) {
        String keyword = string(body, "keyword").toLowerCase();
        String mapId = string(body, "mapId");
        String floorId = string(body, "floorId");
        String type = string(body, "type");
        String typeCode = string(body, "typeCode");
        String accessible = string(body, "accessible");
        String indoor = string(body, "indoor");
        String meter = string(body, "meter");
        double[] bbox = array(body, "bbox");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Place.Poi p : place.pois) {
            Double distance = from == null ? null : Place.distance(from[0], from[1], p.point[0], p.point[1]);
            if (!p.name.toLowerCase().contains(keyword) || !mapId.isEmpty() && !p.mapId.equals(mapId)
                    || !floorId.isEmpty() && !p.floorId.equals(floorId) || !p.type.startsWith(type)
                    || !typeCode.isEmpty() && !p.type.equals(typeCode)
                    || !accessible.isEmpty() && p.group != Integer.parseInt(accessible)
                    || !indoor.isEmpty() && Boolean.parseBoolean(indoor) == p.mapId.isEmpty()
                    || bbox != null && (p.point[0] < bbox[0] || p.point[1] < bbox[1] || p.point[0] > bbox[2] || p.point[1] > bbox[3])
                    || distance != null && !meter.isEmpty() && distance > Double.parseDouble(meter)
                    || area != null && !Place.contains(area.polygon, p.point[0], p.point[1])) {
                continue;
            }
            list.add(poiJson(p, distance));
        }
        Comparator<Map<String, Object>> order = Comparator.comparing(m -> "WHEELCHAIR".equals(string(body, "priority")) && !(Boolean) m.get("wheelchair"));
        if (from != null) {
            order = order.thenComparingDouble(m -> (Double) m.get("distance"));
        }
        list.sort(order);
        return list;
    }

    /** One page (pageNum from 1, pageSize default 10) of a list. */
    private static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> query) {
        int pageSize = Math.max(0, Integer.parseInt(query.getOrDefault("pageSize", "10")));
        int pageNum = Math.max(1, Integer.parseInt(query.getOrDefault("pageNum", "1")));
        pageSize = pageSize == 0 ? 10 : pageSize;
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        return props("total", all.size(), "pageNum", pageNum, "pageSize", pageSize, "pages", (all.size() + pageSize - 1) / pageSize,
                "list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))));
    }

    // ---- road network and routes ----

    private Map<String, Object> roads(String mapId, String floorId) {
        Place.Building building = building(mapId);
        if (!floorId.isEmpty() && building.floors.stream().noneMatch(f -> f.floorId.equals(floorId))) {
            throw new Fail("404", "地图 " + mapId + " 没有楼层 " + floorId);
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < routing.segments.size(); i++) {
            Routing.Edge e = routing.segments.get(i);
            if (on(e.from, mapId, floorId) || on(e.to, mapId, floorId)) {
                list.add(props("id", "e" + i, "mapId", e.from.mapId, "floorId", e.from.floorId, "toFloorId", e.to.floorId, "type", e.way.type,
                        "name", e.way.name, "length", Routing.round(e.length), "wheelchair", e.wheelchair(), "blind", e.blind(),
                        "coordinates", Arrays.asList(new double[]{e.from.lng, e.from.lat}, new double[]{e.to.lng, e.to.lat})));
            }
        }
        return Collections.singletonMap("list", list);
    }

    private static boolean on(Routing.Node node, String mapId, String floorId) {
        return node.mapId.equals(mapId) && (floorId.isEmpty() || node.floorId.equals(floorId));
    }

    /**
     * The start ("from") or end ("to") of a route request: fromPoint "lng,lat", fromFloorId and fromMapId. Without a
     * map id the point's building is used when it has that floor, else the outdoor network (map "", floor "0").
     */
    private Routing.End end(JsonObject body, String side) {
        double[] p = point(string(body, side + "Point"));
        String floorId = string(body, side + "FloorId");
        String mapId = string(body, side + "MapId");
        if (mapId.isEmpty()) {
            Place.Building inside = place.buildingAt(p[0], p[1]);
            if (inside != null && inside.floors.stream().anyMatch(f -> f.floorId.equals(floorId))) {
                mapId = inside.mapId;
            }
        } else if (building(mapId).floors.stream().noneMatch(f -> f.floorId.equals(floorId))) {
            throw new Fail("404", "地图 " + mapId + " 没有楼层 " + floorId);
        }
        Routing.End end = routing.snap(mapId, mapId.isEmpty() ? "0" : floorId, p[0], p[1]);
        if (end == null) {
            throw new Fail("404", "该楼层没有路网: " + mapId + " " + floorId);
        }
        return end;
    }
}
