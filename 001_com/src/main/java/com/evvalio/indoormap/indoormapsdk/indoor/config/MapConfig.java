/*
 * Holds static map settings: service URLs built from one base host, a global enabled flag, and a
 * table of layer id strings mapped to Mapbox layer classes.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.config;

import com.mapbox.mapboxsdk.style.layers.FillExtrusionLayer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;

import java.util.HashMap;
import java.util.Map;

public class MapConfig {
    /**
     * Both conditions compare fixed literals and the first is true, so baseUrl is the beta host.
     */
    private static final String baseUrl = "beta".equals("beta") ? "https://beta.sdkhost.example" :
            ("debug".equals("beta")?"https://dev.sdkhost.example": "https://sdkhost.example");
    public static final String apiUrl = baseUrl + "/api";
    public static final String routeUrl = baseUrl + "/api/routeplan/map/route/";
    public static final String transitUrl = baseUrl + "/api/routeplan/map/route/transit";


    public static boolean enabled = false;

    /**
     * The static block below fills this mutable map once: the floor id maps to fill-extrusion, the
     * label id to symbol, and the blind and wheelchair ids to line layers.
     */
    public final static Map<String,Class> layerClassMap = new HashMap<> ();

    static {
        layerClassMap.put ("huatu_indoor_floor", FillExtrusionLayer.class);
        layerClassMap.put ("huatu_indoor_label", SymbolLayer.class);
        layerClassMap.put ("huatu_indoor_blind", LineLayer.class);
        layerClassMap.put ("huatu_indoor_wheelchair", LineLayer.class);
        layerClassMap.put ("huatu_outdoor_blind", LineLayer.class);
        layerClassMap.put ("huatu_outdoor_wheelchair", LineLayer.class);

    }
}
