/*
 * Handles each step update just as the normal model does: guidance is computed from the current
 * position, the route points and the compass heading, then delivered to the listener and logged.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.navi.model;

import com.google.gson.Gson;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.NavInfo;
import com.evvalio.indoormap.indoormapsdk.indoor.log.Logger;

public class HtNavObscuringModel extends HtNavBaseModel{
    private String tag=HtNavObscuringModel.class.getSimpleName();


    @Override
    protected void onSteepUpdate(double[] currentPoint, float compassHeading, String mapId) {
        if (listener!=null){
            final NavInfo navInfo=HtNavUtils.getNavInfoOnRoute(currentPoint,this.mercatorPoints,compassHeading);
            listener.onNavigation(navInfo);
            // Logs the guidance as JSON, using a new Gson instance on every update.
            Logger.v("导航提示："+new Gson().toJson(navInfo));
        }
    }

}
