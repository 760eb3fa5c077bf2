// Stand-in for the Mapbox map SDK's Property: the property value constants the project uses.
package com.mapbox.mapboxsdk.style.layers;

public final class Property {
    public static final String VISIBLE = "visible";
    public static final String NONE = "none";
    public static final String LINE_JOIN_BEVEL = "bevel";
}
