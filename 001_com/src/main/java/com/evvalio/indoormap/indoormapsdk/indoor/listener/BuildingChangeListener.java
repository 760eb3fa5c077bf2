/*
 * Callback receiving a list of indoor map buildings when the buildings change.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.listener;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.IndoorMapBuilding;

import java.util.List;

public interface BuildingChangeListener {
    void onBuildingChange(List<IndoorMapBuilding> indoorMapBuildings);
}
