package com.evvalio.indoormap.indoormapsdk.indoor.bean;

/**
 * Envelope of a public-transport planning answer.
 */
public class PublicTransportNetBody extends HttpBaseBean<PublicTransportData> {
}
