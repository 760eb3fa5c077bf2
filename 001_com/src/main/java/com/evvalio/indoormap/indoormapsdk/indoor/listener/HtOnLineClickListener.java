/*
 * Adapts the Mapbox line-click callback to the SDK's own line options. Each clicked Line is looked
 * up by id in the IndoorMap's config data, and a match raises the shared
 * MapConfig2.annotationClicked flag and is handed to the abstract HtLineOptions overload that
 * subclasses implement.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.listener;

import com.evvalio.indoormap.indoormapsdk.indoor.IndoorMap;
import com.evvalio.indoormap.indoormapsdk.indoor.config.MapConfig2;
import com.evvalio.indoormap.indoormapsdk.indoor.annotations.HtLineOptions;
import com.evvalio.indoormap.indoormapsdk.indoor.log.Logger;
import com.mapbox.mapboxsdk.plugins.annotation.Line;
import com.mapbox.mapboxsdk.plugins.annotation.OnLineClickListener;

public abstract class HtOnLineClickListener implements OnLineClickListener {
    /**
     * setIndoorMap must be called before the first click, because the Line overload dereferences
     * this field.
     */
    private IndoorMap indoorMap;
    public abstract void onAnnotationClick(HtLineOptions htLineOptions);

    @Override
    public void onAnnotationClick(Line line) {
        HtLineOptions htLineOptions=indoorMap.getIndoorConfigData().findHtLineById(line.getId());
        Logger.log("点击了线，收到响应：",htLineOptions);
        // Clicks on lines with no registered HtLineOptions stop here. They leave
        // MapConfig2.annotationClicked unchanged and do not reach the subclass.
        if(htLineOptions!=null) {
            // The static flag is raised before the subclass callback runs, so it is already set
            // while the subclass handles the click.
            MapConfig2.annotationClicked=true;
            onAnnotationClick(htLineOptions);
        }
    }

    public void setIndoorMap(IndoorMap indoorMap) {
        this.indoorMap=indoorMap;
    }

}
