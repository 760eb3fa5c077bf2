package com.evvalio.indoormap.indoormapsdk.indoor.bean;

/**
 * Envelope of one POI category.
 */
public class QueryType extends HttpBaseBean<POIClazz> {
}
