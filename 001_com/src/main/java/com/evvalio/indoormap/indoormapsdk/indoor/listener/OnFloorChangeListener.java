/*
 * Callback that receives the floor item when the floor changes.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.listener;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;

public interface OnFloorChangeListener {
    void floorChange(FloorItem floorItem);
}
