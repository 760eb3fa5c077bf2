/*
 * Builds the service URLs from a base URL that the htmap.baseUrl system property can override. It
 * also holds a static click flag and a table of the Mapbox layer class expected for each style
 * layer id.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.config;

import com.mapbox.mapboxsdk.style.layers.FillExtrusionLayer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;

import java.util.HashMap;
import java.util.Map;

public class MapConfig2 {
    private static final String baseUrl = System.getProperty("htmap.baseUrl", "https://beta.mapservice.example");

    public static final String apiUrl = baseUrl + "/api";
    public static final String routePlanUrl = baseUrl + "/api/routeplan/map/route/";
    public static final String transitRouteUrl = baseUrl + "/api/routeplan/map/route/transit";

    public static boolean annotationClicked = false;

    /**
     * The floor layer maps to fill extrusions, the label layer maps to symbols, and the four blind
     * and wheelchair route layers map to lines.
     */
    public static final Map<String, Class> layerClasses = new HashMap<>();
    static {
        layerClasses.put("huatu_indoor_floor", FillExtrusionLayer.class);
        layerClasses.put("huatu_indoor_label", SymbolLayer.class);
        layerClasses.put("huatu_indoor_blind", LineLayer.class);
        layerClasses.put("huatu_indoor_wheelchair", LineLayer.class);
        layerClasses.put("huatu_outdoor_blind", LineLayer.class);
        layerClasses.put("huatu_outdoor_wheelchair", LineLayer.class);
    }
}
