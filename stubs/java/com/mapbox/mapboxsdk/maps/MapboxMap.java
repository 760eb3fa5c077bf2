// Stand-in for the Mapbox map SDK's MapboxMap: loads the style over HTTP, keeps the camera, projects with Web
// Mercator, answers rendered-feature queries from the style's GeoJSON sources, and dispatches map events. No drawing.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.GeometryCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.MultiPolygon;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MapboxMap {
    private static final double MAX_ZOOM = 25.5;
    /**
     * A point query hits what lies within this many dp of the point.
     */
    private static final float QUERY_TOLERANCE_DP = 5;
    private final MapView mapView;
    private final Projection projection;
    private final UiSettings uiSettings = new UiSettings();
    private final List<OnMapClickListener> mapClickListeners = new ArrayList<>();
    private final List<OnMoveListener> moveListeners = new ArrayList<>();
    private final List<OnScaleListener> scaleListeners = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(0).bearing(0).tilt(0).build();
    private boolean cameraMoved;
    private Style style;
    private LocationComponent locationComponent;
    private MoveGestureDetector moveGestureDetector;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(this, mapView);
    }

    /**
     * Fetches the style off the main thread; on the main looper then calls the callback, the did-finish-loading and
     * the did-become-idle listeners, or the did-fail-loading listeners when the fetch or the parse fails.
     */
    public void setStyle(Style.Builder builder, Style.OnStyleLoaded callback) {
        String url = builder.getUri();
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                if (code < 200 || code > 299) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                Style loaded = Style.fromJson(read(connection.getInputStream()));
                handler.post(() -> onStyleLoaded(loaded, callback));
            } catch (Exception e) {
                String message = "Failed to load style: " + e.getMessage();
                handler.post(() -> {
                    if (!mapView.isDestroyed()) {
                        mapView.notifyDidFailLoadingMap(message);
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private void onStyleLoaded(Style loaded, Style.OnStyleLoaded callback) {
        if (mapView.isDestroyed()) {
            return;
        }
        style = loaded;
        mapView.setNativeStyle(loaded);
        // The style's centre and zoom apply only while nothing has moved the camera yet.
        if (!cameraMoved) {
            cameraPosition = new CameraPosition.Builder(cameraPosition)
                    .target(loaded.defaultCenter != null ? loaded.defaultCenter : cameraPosition.target)
                    .zoom(loaded.defaultZoom >= 0 ? loaded.defaultZoom : cameraPosition.zoom).build();
        }
        mapView.notifyDidFinishLoadingStyle();
        callback.onStyleLoaded(loaded);
        mapView.notifyDidFinishLoadingMap();
        mapView.notifyDidBecomeIdle();
    }

    /**
     * The loaded style, or null before the first style has loaded.
     */
    public Style getStyle() {
        return style;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public LocationComponent getLocationComponent() {
        if (locationComponent == null) {
            locationComponent = new LocationComponent(this);
        }
        return locationComponent;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update, false, null);
    }

    /**
     * Animations take effect at once: camera-did-change, then the callback's onFinish, then idle.
     */
    public void animateCamera(CameraUpdate update) {
        changeCamera(update, true, null);
    }

    /**
     * The duration is ignored; the Mapbox SDK animates over it, while here the camera jumps at
     * once.
     */
    public void animateCamera(CameraUpdate update, int durationMs) {
        changeCamera(update, true, null);
    }

    /**
     * The callback's onCancel is never called here, because nothing interrupts the instant change;
     * the Mapbox SDK cancels when another camera change interrupts an animation.
     */
    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        changeCamera(update, true, callback);
    }

    private void changeCamera(CameraUpdate update, boolean animated, CancelableCallback callback) {
        CameraPosition position = update.getCameraPosition(this);
        cameraPosition = new CameraPosition.Builder(position).zoom(Math.max(0, Math.min(MAX_ZOOM, position.zoom))).build();
        cameraMoved = true;
        mapView.notifyCameraDidChange(animated);
        if (callback != null) {
            callback.onFinish();
        }
        mapView.notifyDidBecomeIdle();
    }

    /**
     * The camera that shows the bounds inside the map view less the padding (left, top, right, bottom) in pixels.
     */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
        // The fit ignores the current bearing and tilt, which the Mapbox SDK takes into account;
        // here they are only carried over into the result.
        double size = projection.worldSize(0);
        double[] ne = Projection.project(bounds.getNorthEast().getLongitude(), bounds.getNorthEast().getLatitude(), size);
        double[] sw = Projection.project(bounds.getSouthWest().getLongitude(), bounds.getSouthWest().getLatitude(), size);
        double scale = Math.min((mapView.getWidth() - padding[0] - padding[2]) / Math.abs(ne[0] - sw[0]),
                (mapView.getHeight() - padding[1] - padding[3]) / Math.abs(ne[1] - sw[1]));
        double zoom = scale > 0 ? Math.max(0, Math.min(MAX_ZOOM, Math.log(scale) / Math.log(2))) : cameraPosition.zoom;
        LatLng center = Projection.unproject((ne[0] + sw[0]) / 2, (ne[1] + sw[1]) / 2, size);
        return new CameraPosition.Builder(cameraPosition).target(center).zoom(zoom).build();
    }

    public List<Feature> queryRenderedFeatures(PointF coordinates, String... layerIds) {
        float tolerance = QUERY_TOLERANCE_DP * mapView.getResources().getDisplayMetrics().density;
        return query(coordinates.x - tolerance, coordinates.y - tolerance, coordinates.x + tolerance, coordinates.y + tolerance, layerIds);
    }

    public List<Feature> queryRenderedFeatures(RectF coordinates, String... layerIds) {
        return query(coordinates.left, coordinates.top, coordinates.right, coordinates.bottom, layerIds);
    }

    /**
     * Topmost layer first; layers with visibility "none" and features failing the layer's filter are left out.
     */
    private List<Feature> query(double left, double top, double right, double bottom, String[] layerIds) {
        List<Feature> result = new ArrayList<>();
        if (style == null) {
            return result;
        }
        List<String> ids = Arrays.asList(layerIds);
        List<Layer> layers = style.getLayers();
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            // Only layers backed by a GeoJsonSource are searched, and only by geometry; the Mapbox
            // SDK queries what was rendered from any source, vector tiles included.
            Source source = style.getSource(layer.getSourceId());
            if ((!ids.isEmpty() && !ids.contains(layer.getId())) || Property.NONE.equals(layer.getVisibility().getValue())
                    || !(source instanceof GeoJsonSource)) {
                continue;
            }
            List<Feature> features = ((GeoJsonSource) source).querySourceFeatures(layer.getFilter());
            for (int j = features.size() - 1; j >= 0; j--) {
                if (intersects(features.get(j).geometry(), new double[]{left, top, right, bottom})) {
                    result.add(features.get(j));
                }
            }
        }
        return result;
    }

    /**
     * Whether the geometry, in screen pixels, meets the box {left, top, right, bottom}.
     */
    private boolean intersects(Geometry geometry, double[] box) {
        if (geometry instanceof Point) {
            return lineMeetsBox(Arrays.asList((Point) geometry), box);
        } else if (geometry instanceof MultiPoint) {
            for (Point p : ((MultiPoint) geometry).coordinates()) {
                if (lineMeetsBox(Arrays.asList(p), box)) {
                    return true;
                }
            }
        } else if (geometry instanceof LineString) {
            return lineMeetsBox(((LineString) geometry).coordinates(), box);
        } else if (geometry instanceof MultiLineString) {
            for (List<Point> line : ((MultiLineString) geometry).coordinates()) {
                if (lineMeetsBox(line, box)) {
                    return true;
                }
            }
        } else if (geometry instanceof Polygon) {
            return intersectsPolygon(((Polygon) geometry).coordinates(), box);
        } else if (geometry instanceof MultiPolygon) {
            for (List<List<Point>> polygon : ((MultiPolygon) geometry).coordinates()) {
                if (intersectsPolygon(polygon, box)) {
                    return true;
                }
            }
        } else if (geometry instanceof GeometryCollection) {
            for (Geometry g : ((GeometryCollection) geometry).geometries()) {
                if (intersects(g, box)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean intersectsPolygon(List<List<Point>> rings, double[] box) {
        // An edge meets the box, or the box centre lies inside the polygon (even-odd over all rings).
        boolean inside = false;
        double cx = (box[0] + box[2]) / 2, cy = (box[1] + box[3]) / 2;
        for (List<Point> ring : rings) {
            if (lineMeetsBox(ring, box)) {
                return true;
            }
            for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
                double[] a = projection.toScreen(ring.get(i).longitude(), ring.get(i).latitude());
                double[] b = projection.toScreen(ring.get(j).longitude(), ring.get(j).latitude());
                if ((a[1] > cy) != (b[1] > cy) && cx < (b[0] - a[0]) * (cy - a[1]) / (b[1] - a[1]) + a[0]) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    /**
     * Whether any segment of the line (a lone point counts as a segment of length 0) meets the box.
     */
    private boolean lineMeetsBox(List<Point> line, double[] box) {
        for (int i = 0; i < line.size(); i++) {
            Point from = line.get(i);
            Point to = line.get(Math.min(i + 1, line.size() - 1));
            double[] a = projection.toScreen(from.longitude(), from.latitude());
            double[] b = projection.toScreen(to.longitude(), to.latitude());
            if (segmentMeetsBox(a[0], a[1], b[0], b[1], box)) {
                return true;
            }
        }
        return false;
    }

    private static boolean segmentMeetsBox(double x0, double y0, double x1, double y1, double[] box) {
        // Liang-Barsky clipping of the segment against the box.
        double t0 = 0, t1 = 1;
        double[] p = {x0 - x1, x1 - x0, y0 - y1, y1 - y0};
        double[] q = {x0 - box[0], box[2] - x0, y0 - box[1], box[3] - y0};
        for (int i = 0; i < 4; i++) {
            if (p[i] == 0) {
                if (q[i] < 0) {
                    return false;
                }
            } else {
                double t = q[i] / p[i];
                if (p[i] < 0) {
                    t0 = Math.max(t0, t);
                } else {
                    t1 = Math.min(t1, t);
                }
                if (t0 > t1) {
                    return false;
                }
            }
        }
        return true;
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void addOnMoveListener(OnMoveListener listener) {
        moveListeners.add(listener);
    }

    /**
     * Stored only; nothing here calls scale listeners, whereas the Mapbox SDK calls them during
     * pinch gestures.
     */
    public void addOnScaleListener(OnScaleListener listener) {
        scaleListeners.add(listener);
    }

    void onTap(PointF point) {
        LatLng latLng = projection.fromScreenLocation(point);
        for (OnMapClickListener listener : new ArrayList<>(mapClickListeners)) {
            if (listener.onMapClick(latLng)) {
                return;
            }
        }
    }

    void onMoveBegin() {
        for (OnMoveListener listener : new ArrayList<>(moveListeners)) {
            listener.onMoveBegin(getMoveGestureDetector());
        }
    }

    /**
     * The map follows the finger: the point under it stays under it.
     */
    void onMove(float dx, float dy) {
        LatLng target = projection.fromScreenLocation(new PointF(mapView.getWidth() / 2f - dx, mapView.getHeight() / 2f - dy));
        cameraPosition = new CameraPosition.Builder(cameraPosition).target(target).build();
        cameraMoved = true;
        mapView.notifyCameraDidChange(false);
        for (OnMoveListener listener : new ArrayList<>(moveListeners)) {
            listener.onMove(getMoveGestureDetector());
        }
    }

    void onMoveEnd() {
        for (OnMoveListener listener : new ArrayList<>(moveListeners)) {
            listener.onMoveEnd(getMoveGestureDetector());
        }
        mapView.notifyDidBecomeIdle();
    }

    /**
     * Listeners get a detector that is never fed touch events, unlike the Mapbox SDK, whose
     * detector carries the gesture's focal point and motion.
     */
    private MoveGestureDetector getMoveGestureDetector() {
        if (moveGestureDetector == null) {
            moveGestureDetector = new MoveGestureDetector(mapView.getContext(), null);
        }
        return moveGestureDetector;
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface OnMoveListener {
        void onMoveBegin(MoveGestureDetector detector);

        void onMove(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public interface OnScaleListener {
        void onScaleBegin(StandardScaleGestureDetector detector);

        void onScale(StandardScaleGestureDetector detector);

        void onScaleEnd(StandardScaleGestureDetector detector);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }
}
