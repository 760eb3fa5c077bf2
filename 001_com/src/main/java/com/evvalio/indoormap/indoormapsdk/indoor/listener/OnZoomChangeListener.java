/*
 * Callback that reports the new map zoom level as a double.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.listener;

public interface OnZoomChangeListener {
    void zoomChange(double zoom);
}
