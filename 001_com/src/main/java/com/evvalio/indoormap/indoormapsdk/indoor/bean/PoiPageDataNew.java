package com.evvalio.indoormap.indoormapsdk.indoor.bean;

import java.util.List;

/**
 * Envelope of a POI search whose data is the requested page's POIs alone.
 */
public class PoiPageDataNew extends HttpBaseBean<List<PoiPageData.DataBean.ListBean>> {
}
