/*
 * Bridges Mapbox symbol clicks to the SDK's HtSymbolOptions. Each clicked Symbol is resolved by id
 * through the IndoorMap's config data, and a match sets the shared MapConfig2.annotationClicked
 * flag and goes to the abstract overload.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.listener;

import com.evvalio.indoormap.indoormapsdk.indoor.IndoorMap;
import com.evvalio.indoormap.indoormapsdk.indoor.config.MapConfig2;
import com.evvalio.indoormap.indoormapsdk.indoor.annotations.HtSymbolOptions;
import com.mapbox.mapboxsdk.plugins.annotation.OnSymbolClickListener;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;

public abstract class HtOnSymbolClickListener implements OnSymbolClickListener {
    /**
     * Must be set through setIndoorMap before any symbol click arrives, since the Symbol overload
     * dereferences it.
     */
    private IndoorMap indoorMap;
    @Override
    public void onAnnotationClick(Symbol symbol) {
        HtSymbolOptions htSymbolOptions=indoorMap.getIndoorConfigData().findHtSymbolOptionsById(symbol.getId());
        // Symbols with no registered options are dropped without setting MapConfig2.annotationClicked.
        if(htSymbolOptions!=null){
            MapConfig2.annotationClicked=true;
            onAnnotationClick(htSymbolOptions);
        }
    }
    public abstract void onAnnotationClick(HtSymbolOptions htSymbolOptions);

    public void setIndoorMap(IndoorMap indoorMap) {
        this.indoorMap=indoorMap;
    }
}
