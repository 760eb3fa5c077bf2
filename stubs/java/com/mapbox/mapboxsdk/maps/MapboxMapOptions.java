// Stand-in for the Mapbox map SDK's MapboxMapOptions: keeps the compass options it is given, no drawing.
package com.mapbox.mapboxsdk.maps;

import android.graphics.drawable.Drawable;

public class MapboxMapOptions {
    private Drawable compassImage;
    private boolean fadeCompassFacingNorth = true;

    public MapboxMapOptions compassImage(Drawable compass) {
        this.compassImage = compass;
        return this;
    }

    public MapboxMapOptions compassFadesWhenFacingNorth(boolean compassFadeFacingNorth) {
        this.fadeCompassFacingNorth = compassFadeFacingNorth;
        return this;
    }
}
