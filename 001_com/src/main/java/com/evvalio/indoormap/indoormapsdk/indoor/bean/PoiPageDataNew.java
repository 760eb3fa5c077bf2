package com.evvalio.indoormap.indoormapsdk.indoor.bean;

import java.util.List;

/**
 * Envelope of a POI search whose data is the requested page's POIs alone.
 */
public class PoiPageDataNew {
    private String code;
    private String message;
    private List<PoiPageData.DataBean.ListBean> data;

    public String getCode() {
        return code;
    }

    public List<PoiPageData.DataBean.ListBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
