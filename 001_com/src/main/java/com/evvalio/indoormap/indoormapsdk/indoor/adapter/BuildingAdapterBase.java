/*
 * Keeps the adapter's own list of buildings and sizes the RecyclerView from it. It also holds one
 * click listener, while subclasses create and bind the rows.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.IndoorMapBuilding;

import java.util.ArrayList;
import java.util.List;

public abstract class BuildingAdapterBase<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>{

    protected List<IndoorMapBuilding> buildings;
    protected OnItemClickListener clickListener;
    static final String TAG = "BuildingAdapter";

    /**
     * A null list gives an empty adapter. The entries are copied, so later changes to the caller's
     * list do not reach the adapter.
     */
    public BuildingAdapterBase(List<IndoorMapBuilding> buildings) {
        this.buildings = new ArrayList<>();
        if (buildings != null) {
            this.buildings.addAll(buildings);
        }
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<IndoorMapBuilding> getAllData(){
        return buildings;
    }

    @Override
    public int getItemCount() {
        return buildings.size();
    }

    public void setOnClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the contents in place, with null treated as empty, and then redraws every row.
     */
    public void updateAllData(List<IndoorMapBuilding> items) {
        buildings.clear();
        if (items != null) {
            buildings.addAll(items);
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {

        void onItemClick(IndoorMapBuilding building);
    }
}
