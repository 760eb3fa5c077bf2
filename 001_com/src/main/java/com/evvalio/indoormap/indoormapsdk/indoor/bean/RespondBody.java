package com.evvalio.indoormap.indoormapsdk.indoor.bean;

/**
 * Envelope of a route-planning answer.
 */
public class RespondBody extends HttpBaseBean<Paths> {
}
