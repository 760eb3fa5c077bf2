// Stand-in for the Mapbox annotation plugin's OnLineClickListener.
package com.mapbox.mapboxsdk.plugins.annotation;

public interface OnLineClickListener extends OnAnnotationClickListener<Line> {
}
