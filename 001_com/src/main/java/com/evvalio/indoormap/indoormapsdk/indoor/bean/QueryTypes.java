package com.evvalio.indoormap.indoormapsdk.indoor.bean;

import java.util.List;

/**
 * Envelope of a list of POI categories.
 */
public class QueryTypes extends HttpBaseBean<List<POIClazz>> {
}
