// Stand-in for the Mapbox map SDK's LocationComponentOptions: the puck's look, which the stand-in does not draw.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

public class LocationComponentOptions {

    LocationComponentOptions() {
    }

    /**
     * Context is ignored here; the Mapbox SDK reads the puck's default styling from it.
     */
    public static Builder builder(Context context) {
        return new Builder();
    }

    public static class Builder {

        public LocationComponentOptions build() {
            return new LocationComponentOptions();
        }
    }
}
