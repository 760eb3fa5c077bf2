// Stand-in for the Mapbox annotation plugin's OnAnnotationClickListener (this project's version returns nothing).
package com.mapbox.mapboxsdk.plugins.annotation;

public interface OnAnnotationClickListener<T extends Annotation<?>> {
    void onAnnotationClick(T t);
}
