/*
 * Route network callback with two outcomes: an exception on failure, or a list of route items on
 * success.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.listener;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.RouteNetWorkBean;

import java.util.List;

public interface RouteNetWorkCallback {
    void onFailure(Exception e);

    void onResponse(List<RouteNetWorkBean.RouteItem> list);
}
