package com.evvalio.indoormap.indoormapsdk.indoor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.IndoorMapBuilding;

import java.util.ArrayList;
import java.util.List;

public abstract class BuildingAdapterBase<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>{

    protected List<IndoorMapBuilding> floorItems;
    protected OnItemClickListener2 clickListener;
    static final String TAG = "BuildingAdapter";

    /**
     * Copies the caller's list, so later changes to that list do not reach the adapter. Null gives
     * an empty adapter.
     */
    public BuildingAdapterBase(List<IndoorMapBuilding> buildings) {
        floorItems = new ArrayList<>();
        if (buildings != null) {
            floorItems.addAll(buildings);
        }
    }

    /**
     * Returns the backing list itself, not a copy; changes made through it are not announced to
     * the RecyclerView.
     */
    public List<IndoorMapBuilding> getAllData(){
        return floorItems;
    }

    @Override
    public int getItemCount() {
        return floorItems.size();
    }

    public void setOnClickListener(OnItemClickListener2 clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Refills the same list object in place, so a list obtained from getAllData sees the new
     * contents.
     */
    public void updateAllData(List<IndoorMapBuilding> items) {
        floorItems.clear();
        if (items != null) {
            floorItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener2 {

        void onItemClick(IndoorMapBuilding building);
    }
}
