/*
 * Defines a final class with no members beyond Java's implicit public constructor.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.location;

public final class LocationD {

}
