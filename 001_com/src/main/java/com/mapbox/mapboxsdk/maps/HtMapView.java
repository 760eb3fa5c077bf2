/*
 * Extends MapView so callers can reach map internals that MapView keeps private. It uses
 * reflection to read the native map, logo and attribution fields, and it caches the native map the
 * first time a layer or source query needs it.
 */
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.lang.reflect.Field;
import java.util.List;

public class HtMapView extends MapView {
    private String tag = "HtMapView";
    protected NativeMapView nativeMap = null;

    public HtMapView(Context context) {
        super(context);
    }

    public HtMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HtMapView(Context context, MapboxMapOptions options) {
        super(context, options);
    }

    /**
     * When the reflective read returns null, nativeMap stays null and the read is tried again on
     * the next call.
     */
    private void ensureNativeMap() {
        if (null == nativeMap) {
            nativeMap = getNativeMapView();
        }
    }

    /**
     * Looks up the field on the direct superclass of the runtime class, which is MapView for an
     * HtMapView instance. Any reflection failure prints a stack trace and returns null.
     */
    private Object getSuperField(String fieldName) {
        Class<?> superClass = this.getClass().getSuperclass();
        try {
            Field declaredField = superClass.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            return declaredField.get(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    private NativeMapView getNativeMapView() {
        return (NativeMapView) getSuperField("nativeMapView");
    }

    public Layer findLayer(String layerId) {
        // If the native map could not be read, the next line throws NullPointerException.
        ensureNativeMap();
        return nativeMap.getLayer(layerId);
    }

    public ImageView getAttrView() {
        return (ImageView) getSuperField("attrView");
    }

    public List<Layer> getLayers() {
        ensureNativeMap();
        return nativeMap.getLayers();
    }

    public ImageView getLogoView() {
        return (ImageView) getSuperField("logoView");
    }

    public List<Source> getSources() {
        ensureNativeMap();
        return nativeMap.getSources();
    }
}
