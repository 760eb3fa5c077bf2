/*
 * Hosts an indoor map made of a map view, a building button and a floor wheel picker, and keeps
 * the visible map layers narrowed to one building and one floor. The host calls onCreate, which
 * builds the child views and asks for the map. attachMapboxMap then requests a style whose URL is
 * built from mapId, lang, themeId and centerLatLng. The first loaded style goes to onStyleLoaded,
 * which registers camera, gesture, idle and click listeners and creates the annotation managers.
 * onMapFinishedLoading records each layer's original filter, sets mapReady and runs the first
 * refreshBuildings. From then on, camera events feed refreshBuildings, which rebuilds configData's
 * building list; applyLayerFilters treats index 0 of that list as the shown building and filters
 * layers, markers and lines to its default floor.
 */
package com.evvalio.indoormap.indoormapsdk.indoor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.evvalio.indoormap.indoormapsdk.indoor.annotations.HtLineOptions;
import com.evvalio.indoormap.indoormapsdk.indoor.annotations.HtSymbolOptions;
import com.evvalio.indoormap.indoormapsdk.indoor.annotations.markView.HtMarkerViewManager;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.GeometryPointBean;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.GeometryPolygonBean;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.IndoorMapBuilding;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.MapDisplayConfig;
import com.evvalio.indoormap.indoormapsdk.indoor.config.MapConfig2;
import com.evvalio.indoormap.indoormapsdk.indoor.data.IndoorConfigData;
import com.evvalio.indoormap.indoormapsdk.indoor.data.RouteNetWorkManager;
import com.evvalio.indoormap.indoormapsdk.indoor.listener.HtOnLineClickListener;
import com.evvalio.indoormap.indoormapsdk.indoor.listener.HtOnSymbolClickListener;
import com.evvalio.indoormap.indoormapsdk.indoor.listener.OnFloorChangeListener;
import com.evvalio.indoormap.indoormapsdk.indoor.listener.OnMapClickListener;
import com.evvalio.indoormap.indoormapsdk.indoor.listener.OnMapIdChangeListener;
import com.evvalio.indoormap.indoormapsdk.indoor.listener.OnMapReady;
import com.evvalio.indoormap.indoormapsdk.indoor.listener.OnPOIClickListener;
import com.evvalio.indoormap.indoormapsdk.indoor.listener.OnZoomChangeListener;
import com.evvalio.indoormap.indoormapsdk.indoor.location.HtLocationEngine;
import com.evvalio.indoormap.indoormapsdk.indoor.search.HtSearch;
import com.evvalio.indoormap.indoormapsdk.indoor.setting.HtUiSettings;
import com.evvalio.indoormap.indoormapsdk.indoor.log.DensityUtils;
import com.evvalio.indoormap.indoormapsdk.indoor.log.GeometryUtils;
import com.evvalio.indoormap.indoormapsdk.indoor.log.ListFilter;
import com.evvalio.indoormap.indoormapsdk.indoor.log.Logger;
import com.evvalio.indoormap.indoormapsdk.indoor.view.BuildingSelectDialog;
import com.evvalio.indoormap.indoormapsdk.indoor.view.wheelpicker.FloorWheelPicker;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.LocationComponentOptions;
import com.mapbox.mapboxsdk.maps.HtMapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.LineManager;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.FillExtrusionLayer;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.utils.BitmapUtils;
import com.mapbox.turf.TurfConstants;
import com.mapbox.turf.TurfMeasurement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Also acts as the click handler for the building button, the receiver of location-engine updates
 * and the floor picker's selection listener. Every method reads and writes the shared configData,
 * curFloorItem, mapId and zoom fields.
 */
public class IndoorMap extends FrameLayout implements View.OnClickListener, HtLocationEngine.LocationChangeListener, FloorWheelPicker.OnItemSelectedListener<FloorItem> {
    private String logTag;
    private Context context;
    private HtMapView mapView;
    private IndoorConfigData configData;
    private View buildingLayout;
    private MapboxMap mapboxMap;
    private ImageButton buildingButton;
    private FloorWheelPicker floorPicker;
    private BuildingSelectDialog buildingDialog;
    /**
     * Listeners are notified from applyLayerFilters only when lastFloor's id changes.
     * addOnFloorChangeListener skips duplicates.
     */
    private List<OnFloorChangeListener> floorChangeListeners;
    /**
     * Set once, by onMapFinishedLoading or by onMapLoadFailed. refreshLayerFilters does nothing
     * while it is false.
     */
    boolean mapReady;
    /**
     * Non-null once activateLocation has run. It is the guard that makes activation happen only
     * once.
     */
    private LocationComponentActivationOptions activationOptions;
    /**
     * The building and floor shown now. applyLayerFilters rebuilds it when either changes and sets
     * it to null when no building qualifies.
     */
    private FloorItem curFloorItem;
    /**
     * Floor id last announced to floor listeners, compared with curFloorItem so that each floor is
     * announced once. It is set to "-1024" when the map leaves a building.
     */
    private FloorItem lastFloor;
    private FloorItem pendingFloorItem;
    private String locationMapId;
    /**
     * LatLng under the centre of the display, refreshed by refreshLayerFilters before filtering.
     * followCamera measures from it.
     */
    private LatLng screenCenter;
    /**
     * Image names this class added to the style, so addSymbolOverlay adds each one once and
     * clearSymbols can remove them again.
     */
    private Set<String> iconImages;
    private LocationComponent locationComponent;
    private HtLocationEngine locationEngine;
    private LocationComponentOptions locationOptions;
    /**
     * Id of the building shown, or "" for none. It is sent in the style URL, pushed to htSearch,
     * and every change is reported to mapIdChangeListeners.
     */
    private String mapId;
    /**
     * Sent to the style request as a center parameter, but only when themeId is empty.
     */
    private LatLng centerLatLng;
    private String lang;
    /**
     * Set by onDestroy after clear has run. Most public methods return early or return false once
     * it is set.
     */
    private boolean destroyed;
    /**
     * These two flags are read by applyLayerFilters to hide or show the blind and wheelchair line
     * layers.
     */
    private boolean blindLayerVisible;
    private boolean wheelChairVisible;
    private HtUiSettings uiSettings;
    /**
     * Stays true after the first loadMapStyle, so later calls request nothing. resetMapTheme
     * clears it to force a new request.
     */
    private boolean styleLoading;
    private MapboxMapOptions mapOptions;
    /**
     * When true, a click on a named floor feature animates the camera to the click point.
     */
    private boolean moveCameraOnSelect;
    private HtSearch htSearch;
    private SymbolManager symbolManager;
    private LineManager lineManager;
    private HtMarkerViewManager markerViewManager;
    private OnPOIClickListener poiClickListener;
    private OnMapReady mapReadyListener;
    /**
     * Fill-extrusion colour given to the feature whose id matches highlightId.
     */
    private int highlightColor;
    private boolean clickEnabled;
    /**
     * Zoom range of the shown building, truncated to ints by applyLayerFilters and used by
     * refreshBuildings to skip work far outside that range.
     */
    private int minZoom;
    private int maxZoom;
    /**
     * Rounded camera zoom last handled. -1 means "unknown", which makes the next scale or idle
     * event refresh the buildings.
     */
    private int currentZoom;
    private OnZoomChangeListener zoomChangeListener;
    private Comparator<IndoorMapBuilding> buildingComparator;
    /**
     * Filter each configured layer had in the loaded style, captured once in onMapFinishedLoading.
     * applyLayerFilters combines its own filters with these using all, so the style's own
     * conditions still apply.
     */
    private final Map<String, Expression> originalFilters;
    private List<OnMapIdChangeListener> mapIdChangeListeners;
    /**
     * Set by onResume after the map is ready. The next idle then resets currentZoom so the
     * buildings are re-queried.
     */
    private boolean pendingRefresh;
    private OnMapClickListener mapClickListener;
    private String themeId;
    /**
     * Gates the recolouring in handleFeatureClick. highlightId "-1" means no feature is
     * highlighted.
     */
    private boolean highlightEnabled;
    private String highlightId;
    private Style mapStyle;
    /**
     * Distance in kilometres, the default unit of TurfMeasurement.distance, so 0.015 is 15 metres.
     * A located point at least this far from screenCenter recentres the camera in follow mode.
     */
    public float followThreshold;

    /**
     * Views are not created here but in onCreate, so the map must not be used before onCreate
     * runs. The other two constructors set the same defaults.
     */
    public IndoorMap(Context context) {
        super(context);
        logTag = "IndoorMap";
        configData = new IndoorConfigData();
        floorChangeListeners = new ArrayList<>();
        activationOptions = null;
        curFloorItem = null;
        // The first floor shown normally differs from this id, so the first applyLayerFilters
        // inside a building announces a floor change.
        lastFloor = new FloorItem("1024");
        pendingFloorItem = null;
        locationMapId = "";
        screenCenter = null;
        iconImages = new HashSet<>();
        locationComponent = null;
        locationEngine = null;
        locationOptions = null;
        mapId = "";
        centerLatLng = null;
        lang = "";
        destroyed = false;
        blindLayerVisible = false;
        wheelChairVisible = false;
        styleLoading = false;
        mapOptions = null;
        moveCameraOnSelect = false;
        symbolManager = null;
        lineManager = null;
        markerViewManager = null;
        highlightColor = Color.parseColor("#FE7548");
        clickEnabled = true;
        minZoom = -1;
        // With maxZoom not above 0, refreshBuildings' zoom guard always passes until
        // applyLayerFilters copies a real range from a building.
        maxZoom = -24;
        currentZoom = -1;
        buildingComparator = null;
        originalFilters = new HashMap();
        mapIdChangeListeners = new ArrayList<>();
        pendingRefresh = false;
        themeId = "";
        highlightEnabled = false;
        highlightId = "-1";
        followThreshold = 0.015F;
        this.context = context;
    }

    /**
     * Same defaults as the one-argument constructor. attrs only go to FrameLayout.
     */
    public IndoorMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        logTag = "IndoorMap";
        configData = new IndoorConfigData();
        floorChangeListeners = new ArrayList<>();
        activationOptions = null;
        curFloorItem = null;
        lastFloor = new FloorItem("1024");
        pendingFloorItem = null;
        locationMapId = "";
        screenCenter = null;
        iconImages = new HashSet<>();
        locationComponent = null;
        locationEngine = null;
        locationOptions = null;
        mapId = "";
        centerLatLng = null;
        lang = "";
        destroyed = false;
        blindLayerVisible = false;
        wheelChairVisible = false;
        styleLoading = false;
        mapOptions = null;
        moveCameraOnSelect = false;
        symbolManager = null;
        lineManager = null;
        markerViewManager = null;
        highlightColor = Color.parseColor("#FE7548");
        clickEnabled = true;
        minZoom = -1;
        maxZoom = -24;
        currentZoom = -1;
        buildingComparator = null;
        originalFilters = new HashMap();
        mapIdChangeListeners = new ArrayList<>();
        pendingRefresh = false;
        themeId = "";
        highlightEnabled = false;
        highlightId = "-1";
        followThreshold = 0.015F;
        this.context = context;
    }

    /**
     * Same defaults as the one-argument constructor. attrs and defStyleAttr only go to
     * FrameLayout.
     */
    public IndoorMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        logTag = "IndoorMap";
        configData = new IndoorConfigData();
        floorChangeListeners = new ArrayList<>();
        activationOptions = null;
        curFloorItem = null;
        lastFloor = new FloorItem("1024");
        pendingFloorItem = null;
        locationMapId = "";
        screenCenter = null;
        iconImages = new HashSet<>();
        locationComponent = null;
        locationEngine = null;
        locationOptions = null;
        mapId = "";
        centerLatLng = null;
        lang = "";
        destroyed = false;
        blindLayerVisible = false;
        wheelChairVisible = false;
        styleLoading = false;
        mapOptions = null;
        moveCameraOnSelect = false;
        symbolManager = null;
        lineManager = null;
        markerViewManager = null;
        highlightColor = Color.parseColor("#FE7548");
        clickEnabled = true;
        minZoom = -1;
        maxZoom = -24;
        currentZoom = -1;
        buildingComparator = null;
        originalFilters = new HashMap();
        mapIdChangeListeners = new ArrayList<>();
        pendingRefresh = false;
        themeId = "";
        highlightEnabled = false;
        highlightId = "-1";
        followThreshold = 0.015F;
        this.context = context;
    }

    /**
     * Orders polygons so the smaller area comes first. Each geometry is round-tripped through Gson
     * into a bean to get its coordinates, and the area difference is cast to int.
     */
    private static int compareByPolygonArea(Gson gson, Feature f1, Feature f2) {
        GeometryPolygonBean bean1 = gson.fromJson(gson.toJson(f1.geometry()), GeometryPolygonBean.class);
        GeometryPolygonBean bean2 = gson.fromJson(gson.toJson(f2.geometry()), GeometryPolygonBean.class);
        return (int) (GeometryUtils.area(bean1.getCoordinates()) - GeometryUtils.area(bean2.getCoordinates()));
    }

    /**
     * The point nearer to target sorts first; the distance difference in metres is cast to int
     * before it is returned, so points less than a metre apart in distance compare equal.
     */
    private static int compareByPointDistance(Gson gson, LatLng target, Feature f1, Feature f2) {
        GeometryPointBean pb1 = gson.fromJson(gson.toJson(f1.geometry()), GeometryPointBean.class);
        GeometryPointBean pb2 = gson.fromJson(gson.toJson(f2.geometry()), GeometryPointBean.class);
        return (int) (TurfMeasurement.distance(Point.fromLngLat(target.getLongitude(), target.getLatitude()), Point.fromLngLat(pb1.getCoordinates()[0], pb1.getCoordinates()[1]), TurfConstants.UNIT_METRES) - TurfMeasurement.distance(Point.fromLngLat(target.getLongitude(), target.getLatitude()), Point.fromLngLat(pb2.getCoordinates()[0], pb2.getCoordinates()[1]), TurfConstants.UNIT_METRES));
    }

    /**
     * Sorts count entries in descending order. With counts 5 for a and 2 for b, the result 2 - 5 =
     * -3 puts a first.
     */
    private static int compareByCountDesc(Map.Entry<Feature, Integer> a, Map.Entry<Feature, Integer> b) {
        return b.getValue() - a.getValue();
    }

    /**
     * Projects the LatLng to a screen point and returns the first feature rendered there from the
     * floor layer, or null when none is hit.
     */
    private Feature queryFeatureAt(LatLng latLng) {
        PointF pointF = mapboxMap.getProjection().toScreenLocation(latLng);
        List<Feature> list = mapboxMap.queryRenderedFeatures(pointF, "huatu_indoor_floor");
        return list.size() >= 1 ? list.get(0) : null;
    }

    /**
     * Counts how often each feature occurs, relying on Feature equality for the map keys. With
     * nine probes giving A six times and B three times, 6 - 3 = 3 selects A. Five against three
     * returns null. A single distinct feature is returned whatever its count.
     */
    private synchronized Feature pickMostFrequentFeature(List<Feature> list) {
        // An empty list, such as when no probe hit a floor feature, yields null.
        if (list.size() <= 0) {
            return null;
        } else {
            Map<Feature, Integer> countMap = new HashMap<>();

            for (int i = 0; i < list.size(); ++i) {
                int count = 1;
                if (countMap.containsKey(list.get(i))) {
                    count = countMap.get(list.get(i)) + 1;
                }

                countMap.put(list.get(i), count);
            }

            List<Map.Entry<Feature, Integer>> entryList = new ArrayList<>(countMap.entrySet());
            Collections.sort(entryList, (a, b) -> compareByCountDesc(a, b));
            // Only a clear winner (more than 2 hits ahead of the runner-up) is returned
            return entryList.size() > 0 && (entryList.size() <= 1 || entryList.get(0).getValue() - entryList.get(1).getValue() > 2) ? entryList.get(0).getKey() : null;
        }
    }

    /**
     * Requests the style at most once until resetMapTheme clears styleLoading. The request goes
     * through runOnUi, so it runs only when the context is an Activity.
     */
    private void loadMapStyle() {
        if (!this.styleLoading) {
            this.styleLoading = true;
            this.runOnUi(() -> {
                this.requestStyle();
            });
        }
    }

    /**
     * Runs on the UI thread for each location update. It first syncs the puck's visibility and
     * floor, and then recentres if the camera is in the mode named follow mode in
     * updateLocationComponent's log.
     */
    private void updateLocation(Location location) {
        this.updateLocationComponent();
        if (this.locationComponent != null && this.locationComponent.getCameraMode() == 32) {
            this.followCamera(new LatLng(location.getLatitude(), location.getLongitude()));
        }

    }

    /**
     * Creates the line through LineManager and stores its options in configData. The refresh then
     * applies the floor filter, so a line for another floor is hidden at once.
     */
    private void addLineOverlay(HtLineOptions options) {
        options.setLine(this.lineManager.create(options.getLineOptions()));
        this.configData.addHtLineOptions(options);
        this.refreshLayerFilters();
    }

    /**
     * Creates the symbol, then registers its icon with the style if neither the style nor
     * iconImages has it yet. The image is built from the options' drawable resource.
     */
    private void addSymbolOverlay(HtSymbolOptions options) {
        options.setSymbol(this.symbolManager.create(options.getSymbolOptions()));
        String icon = options.getSymbolOptions().getIconImage();
        if (!TextUtils.isEmpty(icon) && this.mapStyle.getImage(icon) == null && !this.iconImages.contains(icon)) {
            this.iconImages.add(icon);
            Drawable drawable = this.getResources().getDrawable(options.getIconResId());
            this.mapStyle.addImage(icon, BitmapUtils.getBitmapFromDrawable(drawable), false);
            Logger.debugTag(logTag, new Object[]{"添加精灵图"});
        }

        // Storing the options lets applyLayerFilters hide this symbol when its floor or building
        // is not shown.
        this.configData.addHtSymbolOptions(options);
        this.refreshLayerFilters();
    }

    /**
     * Moves the chosen building to index 0, which every filter treats as the shown building, and
     * puts its id first in needShowMapIds. With [A,B], choosing B gives [B,A]. Choosing C with [A]
     * gives [C]. Choosing C with [A,B] gives [C,A,B].
     */
    private void promoteBuilding(IndoorMapBuilding map) {
        this.configData.getMapFloors().remove(map);
        this.configData.getMapFloors().add(0, map);
        if (this.configData.getNeedShowMapIds().contains(map.getMapId())) {
            this.configData.getNeedShowMapIds().remove(map.getMapId());
        } else if (this.configData.getNeedShowMapIds().size() <= 1) {
            this.configData.getNeedShowMapIds().clear();
        }

        this.configData.getNeedShowMapIds().add(0, map.getMapId());
        this.refreshLayerFilters();
    }

    /**
     * Resets or moves the highlight for a click. A null feature, as passed by clear and
     * openClickPoint(false), only drops the old highlight. Nothing happens while destroyed or
     * while clicks are disabled.
     */
    private void handleFeatureClick(Feature feature, LatLng latLng) {
        if (!this.destroyed && this.clickEnabled) {
            if (this.mapView.findLayer("huatu_indoor_floor") != null) {
                // The previous highlight is kept only when the click has an unnamed feature.
                // Otherwise "-1" is matched in place of the old id, so the old feature goes back
                // to its own fill.
                String lastHighId = this.highlightId;
                if (feature == null || feature.hasProperty("name") && !TextUtils.isEmpty(feature.getStringProperty("name"))) {
                    lastHighId = "-1";
                }

                if (this.highlightEnabled) {
                    this.mapView.findLayer("huatu_indoor_floor").setProperties(PropertyFactory.fillExtrusionColor(Expression.match(Expression.get("id"), Expression.literal(lastHighId), Expression.color(this.highlightColor), Expression.get("fill"))));
                }

                // Only features with a non-empty name become selected. Unnamed ones change nothing
                // further.
                if (feature != null && feature.hasProperty("name") && !TextUtils.isEmpty(feature.getStringProperty("name"))) {
                    this.highlightId = String.valueOf(feature.getProperty("id"));
                    if (TextUtils.isEmpty(this.highlightId)) {
                        return;
                    }

                    if (this.highlightEnabled) {
                        Layer layer = this.mapView.findLayer("huatu_indoor_floor");
                        Objects.requireNonNull(layer);
                        layer.setProperties(PropertyFactory.fillExtrusionColor(Expression.match(Expression.get("id"), Expression.literal(this.highlightId), Expression.color(this.highlightColor), Expression.get("fill"))));
                    }

                    if (this.moveCameraOnSelect) {
                        CameraPosition position = (new CameraPosition.Builder()).target(latLng).build();
                        // Animates over 300 ms to centre the clicked point, keeping the current
                        // zoom and bearing.
                        this.mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(position), 300);
                    }

                    if (this.poiClickListener != null) {
                        this.poiClickListener.onClick(feature, latLng);
                    }
                }

            }
        }
    }

    /**
     * Runs when the map object is available. The style request starts from here, and picker and
     * button visibility follow the host's uiSettings from the start.
     */
    private void attachMapboxMap(MapboxMap mapbox) {
        this.mapboxMap = mapbox;
        // Registered before the first style request, so a failed first load is reported too.
        this.mapView.addOnDidFailLoadingMapListener((msg) -> {
            this.onMapLoadFailed(msg);
        });
        this.loadMapStyle();
        this.floorPicker.setVisibility(this.uiSettings.isHideFloorView() ? GONE : VISIBLE);
        this.buildingButton.setVisibility(this.uiSettings.isHideBuildingView() ? INVISIBLE : VISIBLE);
    }

    /**
     * First-style setup, run once per view. It hides the logo and attribution, registers
     * listeners, activates location if an engine was set earlier and creates the annotation
     * managers. The map view was made INVISIBLE in onCreate and is shown only at the end.
     */
    private void onStyleLoaded(Style style) {
        this.mapStyle = style;
        this.mapView.getLogoView().setVisibility(GONE);
        this.mapView.getAttrView().setVisibility(GONE);
        this.mapView.addOnDidFinishLoadingMapListener(() -> {
            this.onMapFinishedLoading();
        });
        // Any camera change resets currentZoom, so the next idle calls onZoomChanged and the
        // buildings are re-queried for the new view.
        this.mapView.addOnCameraDidChangeListener((isFinish) -> {
            this.resetZoomLevel(isFinish);
        });
        this.mapView.addOnCameraDidChangeListener(this::onMapChanged);
        this.mapView.addOnDidBecomeIdleListener(() -> {
            this.onMapIdle();
        });
        this.addGestureListeners();
        // Covers a location engine that was set before the style existed, since activateLocation
        // needs a style.
        this.activateLocation();
        if (this.symbolManager == null) {
            this.symbolManager = new SymbolManager(this.mapView, this.mapboxMap, style);
        }

        if (this.lineManager == null) {
            // Lines are drawn below the style's "road_label" layer.
            this.lineManager = new LineManager(this.mapView, this.mapboxMap, style, "road_label");
        }

        // Registered as a floor listener, so marker views are told when the shown floor changes.
        this.markerViewManager = new HtMarkerViewManager(this, this.mapboxMap);
        this.addOnFloorChangeListener(this.markerViewManager);
        this.mapboxMap.addOnMapClickListener((point) -> {
            return this.onMapClick(point);
        });
        this.htSearch = HtSearch.getInstance(this);
        this.mapView.setVisibility(VISIBLE);
    }

    /**
     * Drops the runnable when the context is not an Activity. Activity.runOnUiThread runs it at
     * once when already on the UI thread, otherwise it posts it.
     */
    private void runOnUi(Runnable runnable) {
        if (this.getContext() instanceof Activity) {
            ((Activity) this.getContext()).runOnUiThread(runnable);
        }

    }

    /**
     * Brings the building with this id to the front, as promoteBuilding does, but only if the id
     * is already in needShowMapIds. When several buildings share the id, the last one in the list
     * is used.
     */
    private void selectBuildingByMapId(String mapId) {
        if (this.configData.getNeedShowMapIds().contains(mapId)) {
            IndoorMapBuilding map = null;

            for (int i = 0; i < this.configData.getMapFloors().size(); ++i) {
                if (this.configData.getMapFloors().get(i).getMapId().equals(mapId)) {
                    map = this.configData.getMapFloors().get(i);
                }
            }

            if (map == null) {
                Logger.error("not found mapId." + mapId);
            } else {
                this.configData.getMapFloors().remove(map);
                this.configData.getMapFloors().add(0, map);
                // Here the id is already in needShowMapIds, so it is moved to the front rather
                // than added.
                if (this.configData.getNeedShowMapIds().contains(map.getMapId())) {
                    this.configData.getNeedShowMapIds().remove(map.getMapId());
                } else if (this.configData.getNeedShowMapIds().size() <= 1) {
                    this.configData.getNeedShowMapIds().clear();
                }

                this.configData.getNeedShowMapIds().add(0, map.getMapId());
                this.refreshLayerFilters();
            }
        } else {
            Logger.error("not found mapId");
        }

    }

    /**
     * The isFinish flag is ignored. Every camera change marks the zoom as unknown.
     */
    private void resetZoomLevel(boolean isFinish) {
        this.currentZoom = -1;
    }

    /**
     * Keeps only Polygon geometries and logs each one kept.
     */
    private static boolean isPolygonFeature(Gson gson, Feature f) {
        boolean isPolygon = "Polygon".equals(f.geometry().type());
        if (isPolygon) {
            Logger.debug(new Object[]{"look->" + gson.toJson(f.geometry())});
        }

        return isPolygon;
    }

    /**
     * Keeps only LineStrings that have a "name" property. An unnamed LineString or any other
     * geometry gives false.
     */
    private static boolean isLineFeature(Feature f) {
        boolean isLine = "LineString".equals(f.geometry().type());
        return isLine && !f.hasProperty("name") ? false : isLine;
    }

    /**
     * Scaling refreshes only when the rounded zoom changes, through onZoomChanged. Each finished
     * pan refreshes unconditionally.
     */
    private void addGestureListeners() {
        this.mapboxMap.addOnScaleListener(new MapboxMap.OnScaleListener() {
            @Override
            public void onScaleBegin(StandardScaleGestureDetector detector) {
            }

            @Override
            public void onScale(StandardScaleGestureDetector detector) {
                IndoorMap.this.onZoomChanged();
            }

            @Override
            public void onScaleEnd(StandardScaleGestureDetector detector) {
            }
        });
        this.mapboxMap.addOnMoveListener(new MapboxMap.OnMoveListener() {
            @Override
            public void onMoveBegin(MoveGestureDetector detector) {
            }

            @Override
            public void onMove(MoveGestureDetector detector) {
            }

            @Override
            public void onMoveEnd(MoveGestureDetector detector) {
                IndoorMap.this.refreshBuildings();
            }
        });
    }

    /**
     * A null or empty mapId becomes "". applyLayerFilters never hides such lines inside a
     * building, and outside buildings it keeps them only on floor "0".
     */
    private void addLineOptions(HtLineOptions options) {
        if (TextUtils.isEmpty(options.getMapId())) {
            options.setMapId("");
        }

        this.addLineOverlay(options);
    }

    /**
     * A symbol with no mapId but a position gets the building found by htSearch at that point. A
     * missing floor becomes "0", the only floor kept when no building is shown.
     */
    private void addSymbolOptions(HtSymbolOptions options) {
        if (TextUtils.isEmpty(options.getMapId()) && options.getLatLng() != null) {
            options.setMapId(this.htSearch.queryMapIdByLatLng(options.getLatLng()));
        }

        if (options.getCurFloorItem() == null) {
            options.setCurFloorItem(new FloorItem("0"));
        }

        this.addSymbolOverlay(options);
    }

    /**
     * Does nothing before refreshLayerFilters has set screenCenter. Example: a point 20 m from the
     * centre is 0.02 km, which is at least 0.015, so the camera moves.
     */
    private void followCamera(LatLng latLng) {
        if (this.screenCenter != null) {
            double dis = TurfMeasurement.distance(Point.fromLngLat(latLng.getLongitude(), latLng.getLatitude()), Point.fromLngLat(this.screenCenter.getLongitude(), this.screenCenter.getLatitude()));
            if (dis >= (double) this.followThreshold) {
                Logger.error("跟随模式修复");
                this.getMapboxMap().moveCamera(CameraUpdateFactory.newLatLng(latLng));
            }
        }

    }

    private void setMapStyle(Style style) {
        this.mapStyle = style;
        // The new style's layers have no filters yet: the next idle refreshes them.
        this.currentZoom = -1;
    }

    /**
     * Marks the map as ready even on failure, so isMapReady returns true, and reports loadFail to
     * the ready listener.
     */
    private void onMapLoadFailed(String msg) {
        Logger.error(msg);
        this.mapReady = true;
        if (this.mapReadyListener != null) {
            this.mapReadyListener.loadFail();
        }

    }

    /**
     * Keeps Point features except those whose icon-image contains "ht_sdk_mark_android_".
     */
    private static boolean isVisiblePoint(Feature f) {
        boolean isPoint = "Point".equals(f.geometry().type());
        return isPoint && f.hasProperty("icon-image") && f.getStringProperty("icon-image").contains("ht_sdk_mark_android_") ? false : isPoint;
    }

    /**
     * Rounds the zoom half up before comparing, so 17.4 gives 17 and 17.5 gives 18. Only a change
     * of that integer refreshes the buildings.
     */
    private void onZoomChanged() {
        int zoom = (int) (this.mapboxMap.getCameraPosition().zoom + 0.5D);
        if (zoom != this.currentZoom) {
            this.currentZoom = zoom;
            this.refreshBuildings();
        }

    }

    /**
     * Always returns false, so the click is not consumed and other map click listeners still
     * receive it. The floor feature under the point goes to mapClickListener, to the highlight
     * logic and, with nearby features, to poiClickListener.
     */
    private boolean onMapClick(LatLng latLng) {
        Logger.debug(new Object[]{"点击事件---》"});
        Feature feature = this.queryFeatureAt(latLng);
        // MapConfig2.annotationClicked suppresses mapClickListener for one click, and it is cleared
        // on every click.
        if (this.mapClickListener != null && !MapConfig2.annotationClicked) {
            this.mapClickListener.onClick(feature, latLng);
        }

        MapConfig2.annotationClicked = false;
        // Only floor features whose "group" is "1" can be highlighted or selected.
        if (feature != null && feature.hasProperty("group") && feature.getStringProperty("group").equals("1")) {
            this.handleFeatureClick(feature, latLng);
        }

        if (this.poiClickListener != null) {
            // Collects points, named lines and polygons within 20 dp of the click for the POI
            // listener.
            List<Feature>[] nearbyFeatures = this.getFeature(latLng, 20.0F);
            if (nearbyFeatures != null) {
                PointF pointF = this.mapboxMap.getProjection().toScreenLocation(latLng);
                List<Feature> list = this.mapboxMap.queryRenderedFeatures(pointF, "huatu_indoor_floor");
                FloorItem floorItem = null;
                // No floor polygon under the point, so the listener gets a null floor.
                if (list.size() <= 0) {
                    this.poiClickListener.onClick(nearbyFeatures[0], nearbyFeatures[1], nearbyFeatures[2], latLng, null);
                } else {
                    // The floor is read from the floor feature's floorId and mapId properties. Any
                    // missing property keeps the "0" floor id or the FloorItem default.
                    floorItem = new FloorItem("0");
                    if (list.get(0).hasProperty("floorId")) {
                        floorItem.setFloorID(list.get(0).getStringProperty("floorId"));
                    }

                    if (list.get(0).hasProperty("mapId")) {
                        floorItem.setMapId(list.get(0).getStringProperty("mapId"));
                    }

                    this.poiClickListener.onClick(nearbyFeatures[0], nearbyFeatures[1], nearbyFeatures[2], latLng, floorItem);
                }

                return false;
            }
        }

        return false;
    }

    /**
     * Rebuilds configData's buildings from the barrier mask features near the screen centre,
     * nearest first. Example for the zoom guard: with a range of 16 to 22, zoom 14 is skipped and
     * zoom 15 refreshes.
     */
    private void refreshBuildings() {
        // Skip the refresh while the zoom is well outside the current building's zoom range
        if (this.maxZoom <= 0 || this.currentZoom <= 0 || this.currentZoom >= this.minZoom - 1 && this.currentZoom <= this.maxZoom + 1) {
            // Unknown zoom is replaced by the rounded camera zoom so that the guard works on the
            // next call.
            if (this.currentZoom < 0) {
                this.currentZoom = (int) (this.mapboxMap.getCameraPosition().zoom + 0.5D);
            }

            List<Feature> features = this.queryBarrierMaskFeatures();
            List<IndoorMapBuilding> buildings;
            if (features.size() > 0) {
                buildings = new ArrayList<>();
                Gson gson = new Gson();
                Iterator<Feature> iterator = features.iterator();

                while (iterator.hasNext()) {
                    Feature feature = iterator.next();
                    // Each mask feature's properties map onto a building. Duplicates are dropped
                    // by IndoorMapBuilding equality, since several mask features can belong to one
                    // building.
                    IndoorMapBuilding building = gson.fromJson(feature.properties(), IndoorMapBuilding.class);
                    if (!buildings.contains(building)) {
                        buildings.add(building);
                    }
                }

                if (buildings.size() > 1) {
                    // Made for each sort, so it measures from the camera's current centre.
                    this.buildingComparator = new Comparator<IndoorMapBuilding>() {
                        private LatLng center;

                        {
                            this.center = IndoorMap.this.mapboxMap.getCameraPosition().target;
                        }

                        private LatLng buildingCenter(IndoorMapBuilding b) {
                            return new LatLng(b.getLat(), b.getLng());
                        }

                        public int compareBuildings(IndoorMapBuilding b1, IndoorMapBuilding b2) {
                            LatLng p1Center = this.buildingCenter(b1);
                            LatLng p2Center = this.buildingCenter(b2);
                            // Nearer building first. The distance difference is cast to int, so
                            // buildings at nearly equal distances keep their relative order,
                            // because Collections.sort is stable.
                            return (int) (GeometryUtils.distance(p1Center, this.center) - GeometryUtils.distance(p2Center, this.center));
                        }

                        @Override
                        public int compare(IndoorMapBuilding o1, IndoorMapBuilding o2) {
                            return this.compareBuildings(o1, o2);
                        }
                    };

                    Collections.sort(buildings, this.buildingComparator);
                }

                // The nearest building ends up at index 0 when it is passed to configData.
                this.configData.updateMaps(buildings);
            } else {
                // Nothing is in view, so applyLayerFilters falls into its no-building branch.
                this.configData.getMapFloors().clear();
                this.configData.getNeedShowMapIds().clear();
            }

            this.refreshLayerFilters();
        }
    }

    /**
     * Does nothing until the map is ready. The screen centre is read before the filtering is
     * posted, so followCamera uses the centre of this refresh.
     */
    private void refreshLayerFilters() {
        if (this.isMapReady()) {
            this.screenCenter = this.getScreenLatlng();
            this.runOnUi(() -> {
                this.applyLayerFilters();
            });
        }
    }

    /**
     * Runs only once, only with an engine, and only after a style exists. Later calls return
     * because activationOptions is set.
     */
    private void activateLocation() {
        if (this.locationEngine != null && this.activationOptions == null && this.mapboxMap.getStyle() != null) {
            this.locationComponent = this.mapboxMap.getLocationComponent();
            Logger.debugTag(this.logTag, new Object[]{"定位引擎接入成功！"});
            LocationComponentActivationOptions.Builder builder = LocationComponentActivationOptions.builder(this.context, this.mapboxMap.getStyle());
            if (this.locationOptions != null) {
                builder.locationComponentOptions(this.locationOptions);
            }

            this.activationOptions = builder.build();
            this.locationComponent.activateLocationComponent(this.activationOptions);
            this.locationComponent = this.mapboxMap.getLocationComponent();
            // The location engine serves both as the position source and as the compass source.
            this.locationComponent.setLocationEngine(this.locationEngine);
            this.locationComponent.setCompassEngine(this.locationEngine);
            this.locationComponent.setRenderMode(4);
            this.locationComponent.setCameraMode(24);
            this.locationComponent.setCompassEngine(this.locationEngine);
            // Activation can leave the component disabled, so it is enabled explicitly before
            // onStart.
            if (!this.locationComponent.isLocationComponentEnabled()) {
                this.locationComponent.setLocationComponentEnabled(true);
            }

            this.locationComponent.onStart();
        }

    }

    /**
     * Deletes every stored symbol and every image this class added to the style, then empties both
     * records. Nothing happens before the symbol manager exists or after destroy.
     */
    private void clearSymbols() {
        if (this.destroyed) {
            return;
        } else {
            if (this.symbolManager != null) {
                Iterator<HtSymbolOptions> symbolIterator = this.configData.getSymbolOptions().iterator();

                while (symbolIterator.hasNext()) {
                    HtSymbolOptions item = symbolIterator.next();
                    if (item.getSymbol() != null) {
                        this.symbolManager.delete(item.getSymbol());
                    }
                }

                Iterator<String> iconIterator = this.iconImages.iterator();

                while (iconIterator.hasNext()) {
                    String icon = iconIterator.next();
                    this.mapStyle.removeImage(icon);
                }

                this.configData.getSymbolOptions().clear();
                this.iconImages.clear();
            }

        }
    }

    /**
     * Looks only at the middle 75% of the map view in each direction. Example: a 1080 by 1920 view
     * is inset by 135 px horizontally and 240 px vertically.
     */
    private List<Feature> queryBarrierMaskFeatures() {
        float cHeight = (float) this.mapView.getBottom() - (float) this.mapView.getTop();
        float cWidth = (float) this.mapView.getRight() - (float) this.mapView.getLeft();
        float offsetY = cHeight * 0.125F;
        float offsetX = cWidth * 0.125F;
        RectF rectF = new RectF((float) this.mapView.getLeft() + offsetX, (float) this.mapView.getTop() + offsetY, (float) this.mapView.getRight() - offsetX, (float) this.mapView.getBottom() - offsetY);
        return this.mapboxMap.queryRenderedFeatures(rectF, "huatu_indoor_barrier_mask");
    }

    /**
     * Uses the display's size, not this view's. Example: a 1080 by 2340 display gives the point
     * (540, 1170).
     */
    private LatLng getScreenLatlng() {
        PointF point = new PointF();
        point.x = (float) (this.context.getResources().getDisplayMetrics().widthPixels >> 1);
        point.y = (float) (this.context.getResources().getDisplayMetrics().heightPixels >> 1);
        return this.getMapboxMap().getProjection().fromScreenLocation(point);
    }

    /**
     * Decides whether the location puck is shown. pendingFloorItem is the floor last reported by
     * the location engine, and locationMapId is its building. An empty locationMapId counts as
     * matching the displayed building. Camera mode 32 is the one logged below as follow mode.
     */
    private void updateLocationComponent() {
        if (this.pendingFloorItem != null && this.locationComponent != null && this.curFloorItem != null) {
            Logger.debug(new Object[]{"1"});
            if (TextUtils.isEmpty(this.locationMapId) || this.curFloorItem.getMapId().equals(this.locationMapId)) {
                // On a floor mismatch in follow mode the map switches to the located floor. In any
                // other mode the puck is hidden instead of being drawn on the wrong floor.
                if (!this.curFloorItem.getFloorID().equals(this.pendingFloorItem.getFloorID())) {
                    if (this.locationComponent.getCameraMode() == 32) {
                        Logger.debug(new Object[]{"楼层切换：" + this.curFloorItem.getFloorID() + "," + this.pendingFloorItem.getFloorID()});
                        this.switchToFloor(Integer.parseInt(this.pendingFloorItem.getFloorID()));
                    } else if (this.locationComponent.isLocationComponentEnabled()) {
                        this.locationComponent.setLocationComponentEnabled(false);
                    }
                } else if (!this.locationComponent.isLocationComponentEnabled()) {
                    this.locationComponent.setLocationComponentEnabled(true);
                }
            } else {
                if (this.locationComponent.isLocationComponentEnabled()) {
                    this.locationComponent.setLocationComponentEnabled(false);
                    Logger.debug(new Object[]{"3"});
                }

                Logger.debug(new Object[]{"2"});
            }
        } else if (this.locationComponent != null && !this.locationComponent.isLocationComponentEnabled()) {
            this.locationComponent.setLocationComponentEnabled(true);
        }

        if (this.locationComponent != null) {
            Logger.debug(new Object[]{"showRightPositionView:" + (this.locationComponent.getCameraMode() == 32 ? "跟随模式" : "非跟随模式")});
        }

    }

    /**
     * Narrows every configured layer, the barrier layers and both annotation managers to the front
     * building's default floor, then syncs curFloorItem and mapId and notifies listeners. With no
     * building in range, indoor layers are hidden and only floor "0" annotations remain.
     */
    private void applyLayerFilters() {
        Expression defaultFilter = null;
        boolean blindVisible = false;
        // A building is shown only while the zoom is strictly inside its range. With 16 to 22,
        // zoom 16.0 and zoom 22.0 both show no building.
        if (this.configData.getMapFloors().size() > 0 && (double) this.mapboxMap.getCameraPosition().zoom > this.configData.getMapFloors().get(0).getMinZoom() && (double) this.mapboxMap.getCameraPosition().zoom < this.configData.getMapFloors().get(0).getMaxZoom()) {
            // Layers keep only features whose mapId matches the front building and whose floorId
            // equals its default floor written as a string, for example "2".
            defaultFilter = Expression.all(new Expression[]{Expression.eq(Expression.get("mapId"), this.configData.getMapFloors().get(0).getMapId()), Expression.eq(Expression.get("floorId"), "" + this.configData.getMapFloors().get(0).getDefaultFloor())});
            this.minZoom = (int) this.configData.getMapFloors().get(0).getMinZoom();
            this.maxZoom = (int) this.configData.getMapFloors().get(0).getMaxZoom();
            this.buildingLayout.setVisibility(VISIBLE);
            if (this.configData.getMapFloors().size() > 1) {
                this.buildingButton.setVisibility(this.uiSettings.isHideBuildingView() ? INVISIBLE : VISIBLE);
                this.buildingButton.setContentDescription(this.context.getResources().getString(R.string.ht_map_current_building) + this.configData.getMapFloors().get(0).getName() + this.context.getResources().getString(R.string.ht_map_dclick));
            } else {
                this.buildingButton.setVisibility(INVISIBLE);
                this.buildingButton.setContentDescription(this.context.getResources().getString(R.string.ht_map_current_building) + this.configData.getMapFloors().get(0).getName());
            }

            // A building whose only floor is "0" never shows the picker.
            if (this.floorPicker.getData().size() == 1 && "0".equals(this.floorPicker.getData().get(0).getFloorID())) {
                this.floorPicker.setVisibility(GONE);
            } else {
                this.floorPicker.setVisibility(this.uiSettings.isHideFloorView() ? GONE : VISIBLE);
            }
        } else {
            // Marks the picker as belonging to no building, so when a building shows again its
            // mapId differs and the picker data is reloaded.
            this.floorPicker.setMapId("noMap");
            this.floorPicker.setVisibility(GONE);
            this.buildingLayout.setVisibility(GONE);
        }

        FillExtrusionLayer barrierLayer = (FillExtrusionLayer) this.mapView.findLayer("huatu_indoor_barrier");
        SymbolLayer barrierLabelLayer = (SymbolLayer) this.mapView.findLayer("huatu_indoor_barrier_label");
        if (barrierLayer != null && barrierLabelLayer != null) {
            List<String> mapIds;
            Expression barrierFilter;
            // Barrier features of every building in needShowMapIds are hidden. With ids [A,B] the
            // filter is mapId != A and mapId != B, combined with the style's original filter when
            // there is one.
            if (defaultFilter != null && (mapIds = this.configData.getNeedShowMapIds()) != null && mapIds.size() > 0) {
                Expression[] array = new Expression[mapIds.size()];

                for (int i = 0; i < mapIds.size(); ++i) {
                    array[i] = Expression.neq(Expression.get("mapId"), mapIds.get(i));
                }

                barrierFilter = Expression.all(array);
                if (this.originalFilters.get("huatu_indoor_barrier") != null) {
                    barrierLayer.setFilter(Expression.all(barrierFilter, this.originalFilters.get("huatu_indoor_barrier")));
                } else {
                    barrierLayer.setFilter(barrierFilter);
                }

                if (this.originalFilters.get("huatu_indoor_barrier_label") != null) {
                    barrierFilter = Expression.all(barrierFilter, this.originalFilters.get("huatu_indoor_barrier_label"));
                }
            } else {
                // Outside a building the barrier filter drops only mapId "-1", and the style's
                // original barrier filters are not added back.
                barrierLayer.setFilter(Expression.neq(Expression.get("mapId"), "-1"));
                barrierFilter = Expression.neq(Expression.get("mapId"), "-1");
            }

            barrierLabelLayer.setFilter(barrierFilter);
            // Handles each layer named in MapConfig2.layerClasses by its class. A layer class not
            // listed here is left untouched.
            Iterator<Map.Entry<String, Class>> layerIterator = MapConfig2.layerClasses.entrySet().iterator();

            while (layerIterator.hasNext()) {
                Map.Entry<String, Class> config = layerIterator.next();
                Layer item;
                if (config.getValue() == FillExtrusionLayer.class) {
                    item = this.mapView.findLayer(config.getKey());
                    if (item != null) {
                        if (defaultFilter != null) {
                            if (this.originalFilters.get(config.getKey()) != null) {
                                ((FillExtrusionLayer) item).setFilter(Expression.all(defaultFilter, this.originalFilters.get(config.getKey())));
                            } else {
                                ((FillExtrusionLayer) item).setFilter(defaultFilter);
                            }
                        }

                        ((FillExtrusionLayer) item).setProperties(defaultFilter == null ? PropertyFactory.visibility("none") : PropertyFactory.visibility("visible"));
                    }
                } else if (config.getValue() == SymbolLayer.class) {
                    item = this.mapView.findLayer(config.getKey());
                    if (item != null) {
                        if (defaultFilter != null) {
                            if (this.originalFilters.get(config.getKey()) != null) {
                                ((SymbolLayer) item).setFilter(Expression.all(defaultFilter, this.originalFilters.get(config.getKey())));
                            } else {
                                ((SymbolLayer) item).setFilter(defaultFilter);
                            }

                            // Reloads the picker's floors and selection when the building or the
                            // selected floor differs from the front building. Later symbol layers
                            // in the same pass find them equal and skip it.
                            if (!this.configData.getMapFloors().get(0).getMapId().equals(this.floorPicker.getMapId()) || this.floorPicker.getSelectItem() == null || this.configData.getMapFloors().get(0).getDefaultFloor() != Integer.parseInt(this.floorPicker.getSelectItem().getFloorID())) {
                                this.floorPicker.setData(this.configData.getMapFloors().get(0).getIndoorFloors());
                                this.floorPicker.setSelectFloor(this.configData.getMapFloors().get(0).getDefaultFloor());
                                this.floorPicker.setMapId(this.configData.getMapFloors().get(0).getMapId());
                                if (this.floorPicker.getData().size() > 1) {
                                    this.floorPicker.setVisibility(this.uiSettings.isHideFloorView() ? GONE : VISIBLE);
                                } else {
                                    this.floorPicker.setVisibility(GONE);
                                }
                            }
                        }

                        ((SymbolLayer) item).setProperties(defaultFilter == null ? PropertyFactory.visibility("none") : PropertyFactory.visibility("visible"));
                    }
                } else if (config.getValue() == LineLayer.class) {
                    item = this.mapView.findLayer(config.getKey());
                    if (item != null) {
                        // The outdoor blind and wheelchair lines never get the building filter.
                        // Every line layer still has its visibility set.
                        if (!config.getKey().equals("huatu_outdoor_blind") && !config.getKey().equals("huatu_outdoor_wheelchair")) {
                            if (defaultFilter != null) {
                                if (this.originalFilters.get(config.getKey()) != null) {
                                    ((LineLayer) item).setFilter(Expression.all(defaultFilter, this.originalFilters.get(config.getKey())));
                                } else {
                                    ((LineLayer) item).setFilter(defaultFilter);
                                }
                            }

                            // A layer is hidden only when it is a blind layer with
                            // blindLayerVisible off, or a wheelchair layer with wheelChairVisible
                            // off. Example: "huatu_indoor_blind" with the flag off gives false,
                            // and the layer is set to "none".
                            blindVisible = !config.getKey().equals("huatu_indoor_blind") && !config.getKey().equals("huatu_outdoor_blind") || this.blindLayerVisible;
                            boolean onWheelChair = !config.getKey().equals("huatu_indoor_wheelchair") && !config.getKey().equals("huatu_outdoor_wheelchair") || this.wheelChairVisible;
                            ((LineLayer) item).setProperties(onWheelChair && blindVisible ? PropertyFactory.visibility("visible") : PropertyFactory.visibility("none"));
                        } else {
                            blindVisible = !config.getKey().equals("huatu_indoor_blind") && !config.getKey().equals("huatu_outdoor_blind") || this.blindLayerVisible;
                            boolean onWheelChair = !config.getKey().equals("huatu_indoor_wheelchair") && !config.getKey().equals("huatu_outdoor_wheelchair") || this.wheelChairVisible;
                            ((LineLayer) item).setProperties(onWheelChair && blindVisible ? PropertyFactory.visibility("visible") : PropertyFactory.visibility("none"));
                        }
                    } else {
                        // A line layer named in the configuration but missing from the style is
                        // only logged.
                        Logger.error("错误，找不到：" + config.getKey());
                    }
                }
            }

            Expression filter;
            if (defaultFilter == null) {
                // Outside any building, only annotations whose floor id is "0" are kept. If there
                // are none, the filter keeps none.
                if (this.symbolManager != null) {
                    List<Long> kept = new ArrayList<>();

                    for (int i = 0; i < this.configData.getSymbolOptions().size(); ++i) {
                        HtSymbolOptions opt = this.configData.getSymbolOptions().get(i);
                        if (Integer.parseInt(opt.getCurFloorItem().getFloorID()) == 0) {
                            kept.add(opt.getId());
                        }
                    }

                    if (kept.size() > 0) {
                        Expression[] array = new Expression[kept.size()];

                        for (int i = 0; i < kept.size(); ++i) {
                            long id = kept.get(i);
                            array[i] = Expression.eq(Expression.get("id"), id);
                        }

                        filter = Expression.any(array);
                    } else {
                        filter = Expression.eq(Expression.get("id"), -1);
                    }

                    this.symbolManager.setFilter(filter);
                }

                this.mapView.setContentDescription(this.context.getResources().getString(R.string.ht_map_content_desc));
                if (this.lineManager != null) {
                    List<Long> kept = new ArrayList<>();

                    for (int i = 0; i < this.configData.getLineOptions().size(); ++i) {
                        HtLineOptions opt = this.configData.getLineOptions().get(i);
                        if (Integer.parseInt(opt.getCurFloorItem().getFloorID()) == 0) {
                            kept.add(opt.getId());
                        }
                    }

                    if (kept.size() > 0) {
                        Expression[] array = new Expression[kept.size()];

                        for (int i = 0; i < kept.size(); ++i) {
                            long id = kept.get(i);
                            array[i] = Expression.eq(Expression.get("id"), id);
                        }

                        filter = Expression.any(array);
                    } else {
                        filter = Expression.eq(Expression.get("id"), -1);
                    }

                    this.lineManager.setFilter(filter);
                }

                this.curFloorItem = null;
                // Leaving a building (mapId was non-empty) announces a null floor once. lastFloor
                // then holds "-1024" until a building is shown again.
                if (!TextUtils.isEmpty(this.mapId)) {
                    if (!this.lastFloor.getFloorID().equals("-1024")) {
                        this.lastFloor.setFloorID("-1024");
                        Iterator<OnFloorChangeListener> floorListenerIterator = this.floorChangeListeners.iterator();

                        while (floorListenerIterator.hasNext()) {
                            OnFloorChangeListener listener = floorListenerIterator.next();
                            listener.floorChange(this.curFloorItem);
                        }
                    }
                }

                // mapId listeners are told "" once when leaving a building.
                if (!this.mapId.equals("")) {
                    this.mapId = "";
                    Iterator<OnMapIdChangeListener> mapIdListenerIterator = this.mapIdChangeListeners.iterator();

                    while (mapIdListenerIterator.hasNext()) {
                        OnMapIdChangeListener listener = mapIdListenerIterator.next();
                        listener.onMapIdCange(this.mapId);
                    }
                }
            } else {
                // curFloorItem is replaced only when the building or the floor changed, so
                // refreshes on the same floor fire no listeners.
                if (this.curFloorItem == null || !this.curFloorItem.getMapId().equals(this.configData.getMapFloors().get(0).getMapId()) || !this.curFloorItem.getFloorID().equals("" + this.configData.getMapFloors().get(0).getDefaultFloor())) {
                    this.curFloorItem = new FloorItem("" + this.configData.getMapFloors().get(0).getDefaultFloor());
                    this.curFloorItem.setMapId(this.configData.getMapFloors().get(0).getMapId());
                    if (!this.mapId.equals(this.configData.getMapFloors().get(0).getMapId())) {
                        this.mapId = this.configData.getMapFloors().get(0).getMapId();
                        Iterator<OnMapIdChangeListener> mapIdListenerIterator = this.mapIdChangeListeners.iterator();

                        while (mapIdListenerIterator.hasNext()) {
                            OnMapIdChangeListener listener = mapIdListenerIterator.next();
                            listener.onMapIdCange(this.mapId);
                        }
                    }

                    this.mapView.setContentDescription(this.context.getResources().getString(R.string.ht_map_current_show) + this.configData.getMapFloors().get(0).getName() + this.context.getResources().getString(R.string.ht_map_content_scroll));
                    // Floor listeners compare floor ids only. Moving between buildings that use
                    // the same floor id does not notify them again.
                    if (!this.lastFloor.getFloorID().equals(this.curFloorItem.getFloorID())) {
                        this.lastFloor.setFloorID(this.curFloorItem.getFloorID());
                        Iterator<OnFloorChangeListener> floorListenerIterator = this.floorChangeListeners.iterator();

                        while (floorListenerIterator.hasNext()) {
                            OnFloorChangeListener listener = floorListenerIterator.next();
                            listener.floorChange(this.curFloorItem);
                        }
                    }
                }

                if (this.configData.getSymbolOptions().size() > 0) {
                    List<Long> gone = new ArrayList();

                    for (int i = 0; i < this.configData.getSymbolOptions().size(); ++i) {
                        HtSymbolOptions opt = this.configData.getSymbolOptions().get(i);
                        // A symbol is hidden when it has a mapId and either its floor or its
                        // building differs from the shown one. Example: shown B/2, a symbol on B/1
                        // is hidden, and a symbol with an empty mapId stays.
                        if (!TextUtils.isEmpty(opt.getMapId()) && (!opt.getCurFloorItem().getFloorID().equals(this.curFloorItem.getFloorID()) || !opt.getMapId().equals(this.curFloorItem.getMapId()))) {
                            gone.add(opt.getId());
                            Logger.error("当前楼层：" + this.curFloorItem.getFloorID(), "不符合楼层：" + opt.getCurFloorItem().getFloorID());
                        }
                    }

                    Logger.debug(new Object[]{"当前楼层：" + this.curFloorItem.getFloorID(), "过滤id：" + Arrays.toString(gone.toArray())});
                    if (gone.size() > 0) {
                        Expression[] array = new Expression[gone.size()];

                        for (int i = 0; i < gone.size(); ++i) {
                            long id = gone.get(i);
                            array[i] = Expression.neq(Expression.get("id"), id);
                        }

                        filter = Expression.all(array);
                    } else {
                        // No symbol to hide. Comparing against id -1 keeps them all.
                        filter = Expression.neq(Expression.get("id"), -1);
                    }
                } else {
                    filter = Expression.neq(Expression.get("id"), -1);
                }

                this.symbolManager.setFilter(filter);
                if (this.configData.getLineOptions().size() > 0) {
                    List<Long> gone = new ArrayList();

                    for (int i = 0; i < this.configData.getLineOptions().size(); ++i) {
                        HtLineOptions opt = this.configData.getLineOptions().get(i);
                        if (!TextUtils.isEmpty(opt.getMapId()) && (!opt.getCurFloorItem().getFloorID().equals(this.curFloorItem.getFloorID()) || !opt.getMapId().equals(this.curFloorItem.getMapId()))) {
                            gone.add(opt.getId());
                        }
                    }

                    Logger.debug(new Object[]{"线过滤：" + gone.size()});
                    if (gone.size() > 0) {
                        Expression[] array = new Expression[gone.size()];

                        for (int i = 0; i < gone.size(); ++i) {
                            long id = gone.get(i);
                            array[i] = Expression.neq(Expression.get("id"), id);
                        }

                        filter = Expression.all(array);
                    } else {
                        filter = Expression.neq(Expression.get("id"), -1);
                    }
                } else {
                    filter = Expression.neq(Expression.get("id"), -1);
                }

                // Lines follow the same hide rule as symbols, without the per-item log.
                this.lineManager.setFilter(filter);
            }

            if (this.htSearch != null) {
                // Search is scoped to the building now shown, or to "" outside buildings.
                this.htSearch.setMapId(this.mapId);
            }

            // Re-checks the location puck against the floor just chosen.
            this.updateLocationComponent();
        } else {
            // The style lacks the barrier layers, so nothing is filtered and the ready listener is
            // told loading failed.
            if (this.mapReadyListener != null) {
                this.mapReadyListener.loadFail();
            }

            Logger.error("ht layers is null");
        }
    }

    /**
     * Builds the style request from MapConfig2.apiUrl, with lang defaulting to "zh_cn" and mapId
     * added only when set. A non-empty themeId is sent instead of the center. Example: mapId "A",
     * lang "" and no theme gives lang=zh_cn&mapId=A plus the center when one is set.
     */
    private void requestStyle() {
        String loadStyleUrl = MapConfig2.apiUrl + "/mapdata/public/map/info/v2?device=android&sdkVersion=" + 3 + "&lang=" + (TextUtils.isEmpty(this.lang) ? "zh_cn" : this.lang) + (TextUtils.isEmpty(this.mapId) ? "" : "&mapId=" + this.mapId);
        if (!TextUtils.isEmpty(this.themeId)) {
            loadStyleUrl = loadStyleUrl + "&themeId=" + this.themeId;
        } else if (this.centerLatLng != null) {
            loadStyleUrl = loadStyleUrl + "&center=" + this.centerLatLng.getLongitude() + "," + this.centerLatLng.getLatitude();
        }

        Logger.debug(new Object[]{"style url:" + loadStyleUrl});
        // A reload only swaps the stored style and refreshes the filters. The listeners and
        // managers set up in onStyleLoaded are created on the first load only.
        if (this.mapStyle != null) {
            this.mapboxMap.setStyle((new Style.Builder()).fromUrl(loadStyleUrl), (style) -> {
                this.setMapStyle(style);
            });
        } else {
            this.mapboxMap.setStyle((new Style.Builder()).fromUrl(loadStyleUrl), (style) -> {
                this.onStyleLoaded(style);
            });
        }

    }

    /**
     * A resume or a camera change leaves currentZoom at -1, and the idle that follows runs
     * onZoomChanged, which refreshes because -1 never equals a rounded zoom.
     */
    private void onMapIdle() {
        if (this.pendingRefresh) {
            this.pendingRefresh = false;
            this.currentZoom = -1;
        }

        if (this.currentZoom == -1) {
            this.onZoomChanged();
        }

    }

    /**
     * Runs once. Records each layer's original filter before any filter from this class replaces
     * it, then builds the building list and dialog and only then reports ready.
     */
    private void onMapFinishedLoading() {
        if (!this.mapReady) {
            this.mapReady = true;
            Iterator<Map.Entry<String, Class>> layerIterator = MapConfig2.layerClasses.entrySet().iterator();

            while (layerIterator.hasNext()) {
                Map.Entry<String, Class> item = layerIterator.next();
                Layer layer = this.mapView.findLayer(item.getKey());
                if (layer != null) {
                    if (item.getValue() == FillExtrusionLayer.class) {
                        FillExtrusionLayer fel = (FillExtrusionLayer) layer;
                        this.originalFilters.put(item.getKey(), fel.getFilter());
                    } else if (item.getValue() == SymbolLayer.class) {
                        SymbolLayer sl = (SymbolLayer) layer;
                        this.originalFilters.put(item.getKey(), sl.getFilter());
                    } else if (item.getValue() == LineLayer.class) {
                        LineLayer ll = (LineLayer) layer;
                        this.originalFilters.put(item.getKey(), ll.getFilter());
                    }
                }
            }

            // The barrier layers are not necessarily in layerClasses, so their original filters
            // are captured separately.
            FillExtrusionLayer barrierLayer = (FillExtrusionLayer) this.mapView.findLayer("huatu_indoor_barrier");
            if (barrierLayer != null) {
                this.originalFilters.put("huatu_indoor_barrier", barrierLayer.getFilter());
            }

            SymbolLayer barrierLabelLayer = (SymbolLayer) this.mapView.findLayer("huatu_indoor_barrier_label");
            if (barrierLabelLayer != null) {
                this.originalFilters.put("huatu_indoor_barrier_label", barrierLabelLayer.getFilter());
            }

            this.refreshBuildings();
            // The dialog gets the same building list that configData keeps updating. Picking a
            // building promotes it to the front.
            this.buildingDialog = new BuildingSelectDialog(this.context, this.configData.getMapFloors());
            this.buildingDialog.setListener((m) -> {
                this.promoteBuilding(m);
            });
            this.uiSettings.setBuildingDialog(this.buildingDialog);
            if (this.mapReadyListener != null) {
                this.mapReadyListener.ready();
            }

        }
    }

    /**
     * Works only after the style has loaded and the line manager exists. An earlier call is
     * ignored without error.
     */
    public void addHtLineClickListener(HtOnLineClickListener listener) {
        if (listener != null && this.lineManager != null) {
            listener.setIndoorMap(this);
            this.lineManager.addClickListener(listener);
        }

    }

    /**
     * Ignored, like the line version, until the symbol manager exists.
     */
    public void addHtOnSymbolClickListener(HtOnSymbolClickListener listener) {
        if (listener != null && this.symbolManager != null) {
            listener.setIndoorMap(this);
            this.symbolManager.addClickListener(listener);
        }

    }

    /**
     * Returns true as soon as creation is queued on the UI thread, before the line exists. It
     * returns false after destroy, before the style loaded, or when nothing is queued because the
     * context is not an Activity.
     */
    public boolean addLine(HtLineOptions options) {
        if (!this.destroyed && this.lineManager != null) {
            this.runOnUi(() -> {
                this.addLineOptions(options);
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same queuing and return rules as addLine, for symbols.
     */
    public boolean addMarker(HtSymbolOptions options) {
        if (!this.destroyed && this.symbolManager != null) {
            this.runOnUi(() -> {
                this.addSymbolOptions(options);
            });
            return true;
        } else {
            return false;
        }
    }

    public void addOnFloorChangeListener(OnFloorChangeListener listener) {
        if (!this.floorChangeListeners.contains(listener)) {
            this.floorChangeListeners.add(listener);
        }

    }

    public void addOnMapIdChangeListener(OnMapIdChangeListener listener) {
        if (!this.mapIdChangeListeners.contains(listener)) {
            this.mapIdChangeListeners.add(listener);
        }

    }

    /**
     * Removes all markers and lines and drops the click highlight.
     */
    public void clear() {
        if (this.destroyed) {
            return;
        }

        this.clearMarks();
        this.clearAllLines();
        this.handleFeatureClick(null, null);
    }

    /**
     * Deletes every stored line that was created and forgets all line options.
     */
    public void clearAllLines() {
        if (this.destroyed) {
            return;
        }

        if (this.lineManager != null) {
            Iterator<HtLineOptions> lineIterator = this.configData.getLineOptions().iterator();

            while (lineIterator.hasNext()) {
                HtLineOptions item = lineIterator.next();
                if (item.getLine() != null) {
                    this.lineManager.delete(item.getLine());
                }
            }

            this.configData.getLineOptions().clear();
        }
    }

    public void clearMarks() {
        this.clearSymbols();
    }

    public FloorItem getCurFloorItem() {
        return this.curFloorItem;
    }

    /**
     * radio is a radius in dp, turned into a square of pixels around the point and queried across
     * all layers. Index 0 holds visible points nearest first, 1 named lines, 2 polygons smallest
     * first. When nothing is hit, the array holds three nulls.
     */
    public List<Feature>[] getFeature(LatLng latLng, float radio) {
        List<Feature>[] backFeatures = new List[3];
        PointF pointF = this.mapboxMap.getProjection().toScreenLocation(latLng);
        int radiusPx = DensityUtils.dp2px(this.context, radio);
        List<Feature> list = this.mapboxMap.queryRenderedFeatures(new RectF(pointF.x - (float) radiusPx, pointF.y - (float) radiusPx, pointF.x + (float) radiusPx, pointF.y + (float) radiusPx));
        if (list.size() <= 0) {
            return backFeatures;
        } else {
            List<Feature> points = ListFilter.filter(list, (f) -> {
                return isVisiblePoint(f);
            });
            Gson gson = new Gson();
            Collections.sort(points, (f1, f2) -> compareByPointDistance(gson, latLng, f1, f2));
            backFeatures[0] = points;
            List<Feature> lines = ListFilter.filter(list, (feature) -> {
                return isLineFeature(feature);
            });
            backFeatures[1] = lines;
            List<Feature> polygons = ListFilter.filter(list, (feature) -> {
                return isPolygonFeature(gson, feature);
            });
            Collections.sort(polygons, (f1, f2) -> compareByPolygonArea(gson, f1, f2));
            backFeatures[2] = polygons;
            return backFeatures;
        }
    }

    /**
     * Probes a 3 by 3 grid at the quarter lines of the view and returns the floor feature found
     * most often, or null without a clear winner. Example: width 1000 gives x at 250.125, 500.25
     * and 750.375.
     */
    public Feature getFocusFeature() {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        float[] x = new float[3];
        float[] y = new float[3];

        for (int i = 0; i < 3; ++i) {
            x[i] = (width + 0.5F) / 4.0F * (float) (i + 1);
            y[i] = (height + 0.5F) / 4.0F * (float) (i + 1);
        }

        List<Feature> features = new ArrayList();

        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 3; ++j) {
                PointF pointF = new PointF(x[i], y[j]);
                LatLng latLng = this.mapboxMap.getProjection().fromScreenLocation(pointF);
                Feature f = this.queryFeatureAt(latLng);
                if (f != null) {
                    features.add(f);
                }
            }
        }

        return this.pickMostFrequentFeature(features);
    }

    public HtSearch getHtSearch() {
        return this.htSearch;
    }

    public IndoorConfigData getIndoorConfigData() {
        return this.configData;
    }

    public LineManager getLineManager() {
        return this.lineManager;
    }

    public LocationComponent getLocationComponent() {
        return this.locationComponent;
    }

    public HtLocationEngine getLocationEngine() {
        return this.locationEngine;
    }

    public String getMapId() {
        return this.mapId;
    }

    public HtMapView getMapView() {
        return this.mapView;
    }

    public MapboxMap getMapboxMap() {
        return this.mapboxMap;
    }

    public HtMarkerViewManager getMarkerViewManager() {
        return this.markerViewManager;
    }

    public SymbolManager getSymbolManager() {
        return this.symbolManager;
    }

    public HtUiSettings getUiSettings() {
        return this.uiSettings;
    }

    /**
     * Returns true only when the compass was turned off, which needs a map and a view that is not
     * destroyed.
     */
    public boolean hiddenCompass() {
        if (this.destroyed) {
            return false;
        } else {
            if (this.mapboxMap != null) {
                this.mapboxMap.getUiSettings().setCompassEnabled(false);
            }

            return this.mapboxMap != null;
        }
    }

    public boolean isMapReady() {
        return this.mapReady;
    }

    @Deprecated
    public void loadDisPlayConfig(MapDisplayConfig config) {
        // Always throws.
        throw new IllegalArgumentException("this method not support.");
    }

    /**
     * Only stores the values used by the next style request and hands the id to the route manager.
     * It does not reload a style that is already loaded.
     */
    public void loadMapById(String mapId, String lang) {
        this.mapId = mapId;
        this.lang = lang;
        RouteNetWorkManager.getInstance().setMapId(this.mapId);
        RouteNetWorkManager.getInstance().setIndoorMap(this);
    }

    public void loadMapById(String mapId, String lang, String themeId) {
        this.themeId = themeId;
        this.loadMapById(mapId, lang);
    }

    /**
     * The center takes effect on the next style request and only while themeId is empty.
     */
    public void loadMapByLatLng(LatLng latLng, String lang) {
        this.centerLatLng = latLng;
        this.lang = lang;
    }

    public void loadMapByLatLng(LatLng latLng, String lang, String themeId) {
        this.themeId = themeId;
        this.loadMapByLatLng(latLng, lang);
    }

    @Override
    public void onClick(View view) {
        // The building dialog opens only when more than one building is in view.
        if (view.getId() == R.id.ibt_building_change) {
            Logger.error("更新：" + this.configData.getMapFloors().size());
            if (this.configData.getMapFloors().size() > 1) {
                this.buildingDialog.updateData(this.configData.getMapFloors());
                this.buildingDialog.show();
            }
        }

    }

    /**
     * Builds the map view and overlay controls on the first call only. Every call then forwards
     * the saved state, hides the map until its style loads, and requests the map asynchronously.
     */
    public void onCreate(Bundle savedInstanceState) {
        Logger.debugTag(this.logTag, new Object[]{"ht_map onCreate."});
        if (this.mapView == null) {
            if (this.mapOptions == null) {
                // Default options use the SDK's compass icon and keep the compass visible when
                // facing north.
                this.mapOptions = (new MapboxMapOptions()).compassImage(this.getResources().getDrawable(R.mipmap.btn_compass)).compassFadesWhenFacingNorth(false);
            }

            this.mapView = new HtMapView(this.context, this.mapOptions);
            this.mapView.setContentDescription(this.context.getResources().getString(R.string.ht_map_content_desc));
            LayoutParams params;
            this.buildingLayout = inflate(this.context, R.layout.htmap_building_layout, null);
            this.buildingButton = this.buildingLayout.findViewById(R.id.ibt_building_change);
            this.buildingButton.setOnClickListener(this);
            this.floorPicker = this.buildingLayout.findViewById(R.id.floor_wheel);
            this.floorPicker.setOnItemSelectedListener(this);
            this.floorPicker.setVisibleItemCount(3);
            this.addView(this.mapView);
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The building and floor controls sit on the left edge, vertically centred.
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            this.addView(this.buildingLayout, params);
            View point = new View(this.context);
            params = new LayoutParams(1, 1);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            this.addView(point, params);
        }

        this.mapView.onCreate(savedInstanceState);
        this.mapView.setVisibility(INVISIBLE);
        this.buildingLayout.setVisibility(GONE);
        this.uiSettings = new HtUiSettings(this.buildingLayout, this);
        this.mapView.getMapAsync((mapbox) -> {
            this.attachMapboxMap(mapbox);
        });
    }

    /**
     * clear runs before destroyed is set, because clear returns early once destroyed is true.
     */
    public void onDestroy() {
        if (this.mapView != null) {
            if (this.markerViewManager != null) {
                this.markerViewManager.onDestroy();
            }

            this.clear();
            this.destroyed = true;
            this.mapView.onDestroy();
        }
    }

    /**
     * Stores the floor reported by the location engine, but only while a floor is shown.
     * Comparison is by reference, so an equal new object still replaces the old one.
     */
    @Override
    public void onFloorChanged(FloorItem floor) {
        if (floor != this.pendingFloorItem) {
            if (floor != null) {
                if (this.curFloorItem != null) {
                    this.pendingFloorItem = floor;
                }
            }
        }
    }

    @Override
    public void onItemSelected(FloorWheelPicker picker, FloorItem data, int position) {
        int floorID = Integer.parseInt(data.getFloorID());
        // Picking the floor already shown does nothing.
        if (floorID != this.configData.getMapFloors().get(0).getDefaultFloor()) {
            this.configData.getMapFloors().get(0).setDefaultFloor(floorID);
            if (this.locationComponent != null && this.locationComponent.getCameraMode() == 32) {
                this.locationComponent.setCameraMode(8);
            }

            this.refreshLayerFilters();
        }
    }

    /**
     * Updates arrive from the engine. Handling is moved to the UI thread and dropped after
     * destroy.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (!this.destroyed) {
            this.runOnUi(() -> {
                this.updateLocation(location);
            });
        }

    }

    public void onLowMemory() {
        if (this.mapView != null && !this.mapView.isDestroyed()) {
            this.mapView.onLowMemory();
        }

    }

    /**
     * Reports the raw camera zoom on each camera change, not the rounded value.
     */
    public void onMapChanged(boolean complete) {
        if (this.zoomChangeListener != null && this.mapboxMap != null) {
            this.zoomChangeListener.zoomChange(this.mapboxMap.getCameraPosition().zoom);
        }

    }

    /**
     * Called with the building the location engine reports. Only a change rechecks the puck.
     */
    @Override
    public void onMapIdChanged(String mapId) {
        if (!this.locationMapId.equals(mapId)) {
            this.locationMapId = mapId;
            this.updateLocationComponent();
        }

    }

    public void onPause() {
        if (this.mapView != null) {
            this.mapView.onPause();
        }

    }

    /**
     * Sets the flag only once the map is ready. The next idle then re-queries the buildings.
     */
    public void onResume() {
        if (this.mapView != null) {
            this.mapView.onResume();
            if (this.mapReady) {
                this.pendingRefresh = true;
            }
        }

    }

    public void onSaveInstanceState(Bundle outState) {
        if (this.mapView != null && !this.mapView.isDestroyed()) {
            this.mapView.onSaveInstanceState(outState);
        }

    }

    public void onStart() {
        if (this.mapView != null) {
            this.mapView.onStart();
        }

    }

    public void onStop() {
        if (this.mapView != null) {
            this.mapView.onStop();
        }

    }

    /**
     * Turning clicks off also drops the current highlight.
     */
    public void openClickPoint(boolean open) {
        if (!open) {
            this.handleFeatureClick(null, null);
        }

        this.clickEnabled = open;
    }

    public void removeHtLineClickListener(HtOnLineClickListener listener) {
        if (listener != null && this.lineManager != null) {
            this.lineManager.removeClickListener(listener);
        }

    }

    public void removeHtOnSymbolClickListener(HtOnSymbolClickListener listener) {
        if (listener != null && this.symbolManager != null) {
            this.symbolManager.removeClickListener(listener);
        }

    }

    /**
     * Returns false after destroy, before the line manager exists, or when the options hold no
     * created line.
     */
    public boolean removeLine(HtLineOptions options) {
        if (!this.destroyed && this.lineManager != null) {
            if (options.getLine() == null) {
                Logger.error("mark delete fail:" + options);
                return false;
            } else {
                this.configData.removeHtLineOptions(options.getLine().getId());
                this.lineManager.delete(options.getLine());
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Clears the options' symbol, so a second removeMark with the same options returns false.
     */
    public boolean removeMark(HtSymbolOptions options) {
        if (!this.destroyed && this.symbolManager != null) {
            if (options.getSymbol() == null) {
                Logger.error("mark delete fail:" + options);
                return false;
            } else {
                this.configData.removeHtSymbolOptions(options.getSymbol().getId());
                this.symbolManager.delete(options.getSymbol());
                options.setSymbol((Symbol) null);
                return true;
            }
        } else {
            return false;
        }
    }

    public void removeOnFloorChangeListener(OnFloorChangeListener listener) {
        this.floorChangeListeners.remove(listener);
    }

    public void removeOnMapIdChangeListener(OnMapIdChangeListener listener) {
        this.mapIdChangeListeners.remove(listener);
    }

    /**
     * Before any style request the theme is only stored. Once a request has started, annotations
     * are cleared and the style reloads with the new theme, and the center is dropped from the
     * request.
     */
    public void resetMapTheme(String themeId) {
        this.themeId = themeId;
        if (this.styleLoading) {
            this.clear();
            this.styleLoading = false;
            this.centerLatLng = null;
            this.loadMapStyle();
        }

    }

    /**
     * Visibility changes through refreshBuildings, so a zoom outside the building's range can
     * postpone it.
     */
    public void setBlindLayerVisibility(Boolean visible) {
        this.blindLayerVisible = visible;
        if (this.mapboxMap != null) {
            this.refreshBuildings();
        }

    }

    /**
     * Registers this view for the engine's updates. Options passed earlier are kept when null is
     * passed, and defaults are built otherwise. Activation happens now only if the map is ready,
     * otherwise onStyleLoaded does it.
     */
    public void setLocationEngine(HtLocationEngine locationEngine, LocationComponentOptions options) {
        this.locationEngine = locationEngine;
        this.locationEngine.addLocationChangeListener(this);
        if (options != null) {
            this.locationOptions = options;
        }

        if (this.locationOptions == null) {
            this.locationOptions = LocationComponentOptions.builder(this.getContext()).build();
        }

        if (this.isMapReady()) {
            this.activateLocation();
        }

    }

    public void setMapBoxMapOptions(MapboxMapOptions options) {
        this.mapOptions = options;
    }

    public void setOnMapClickListener(OnMapClickListener mapClickListener) {
        this.mapClickListener = mapClickListener;
    }

    public void setOnMapReady(OnMapReady readyListener) {
        this.mapReadyListener = readyListener;
    }

    public void setOnPOIClickListener(OnPOIClickListener listener) {
        this.poiClickListener = listener;
    }

    /**
     * Turning follow on first jumps to the located building and floor if they differ from the ones
     * shown. Turning it off sets a different camera mode. Does nothing before location is active.
     */
    public void setPointFlowing(boolean enable) {
        if (this.locationComponent != null) {
            Logger.debug(new Object[]{"setPointFlowing:" + enable});
            if (enable) {
                if (this.pendingFloorItem != null && this.curFloorItem != null) {
                    if (!this.curFloorItem.getMapId().equals(this.locationMapId)) {
                        this.selectBuildingByMapId(this.locationMapId);
                    }

                    if (!this.curFloorItem.getFloorID().equals(this.pendingFloorItem.getFloorID())) {
                        this.switchToFloor(Integer.parseInt(this.pendingFloorItem.getFloorID()));
                    }
                }

                this.locationComponent.setCameraMode(32);
            } else {
                this.locationComponent.setCameraMode(8);
            }

            this.updateLocationComponent();
        }

    }

    public void setSelectModuleNeedMoveCenter(boolean move) {
        this.moveCameraOnSelect = move;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setWheelChairVisibility(Boolean visible) {
        this.wheelChairVisible = visible;
        if (this.mapboxMap != null) {
            this.refreshBuildings();
        }

    }

    public void setZoomChangeListener(OnZoomChangeListener listener) {
        this.zoomChangeListener = listener;
    }

    /**
     * Sets the front building's default floor and refilters. The picker is resynced by
     * applyLayerFilters. Does nothing when no building is shown.
     */
    public void switchToFloor(int floor) {
        if (!this.destroyed) {
            if (this.configData.getMapFloors().size() > 0) {
                this.configData.getMapFloors().get(0).setDefaultFloor(floor);
                this.refreshLayerFilters();
            }

        }
    }
}
