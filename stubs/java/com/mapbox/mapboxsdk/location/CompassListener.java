// Stand-in for the Mapbox map SDK's CompassListener: receives headings and accuracy changes.
package com.mapbox.mapboxsdk.location;

public interface CompassListener {
    void onCompassChanged(float userHeading);

    void onCompassAccuracyChange(int compassStatus);
}
