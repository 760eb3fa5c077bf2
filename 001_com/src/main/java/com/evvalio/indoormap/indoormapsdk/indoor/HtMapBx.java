/*
 * Keeps a single process-wide instance; the first getInstance call stores the token, turns logging
 * on and initialises Mapbox with the given context and token.
 */
package com.evvalio.indoormap.indoormapsdk.indoor;

import android.content.Context;

import com.evvalio.indoormap.indoormapsdk.indoor.log.Logger;
import com.mapbox.mapboxsdk.Mapbox;

public class HtMapBx {
    private static HtMapBx instance;
    private static String accessToken="";
    HtMapBx(Context context,String token){
        accessToken = token;
        Logger.getInstance().setEnabled(true);
        Mapbox.getInstance(context, accessToken);
    }

    /**
     * Once the instance exists, later calls return it and ignore their context and token.
     */
    public static synchronized HtMapBx getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new HtMapBx(context,accessToken);
        }
        return instance;
    }
}
