// Stand-in for the Mapbox annotation plugin's Options: builds an annotation with a given id.
package com.mapbox.mapboxsdk.plugins.annotation;

public abstract class Options<T extends Annotation<?>> {

    abstract T build(long id);
}
