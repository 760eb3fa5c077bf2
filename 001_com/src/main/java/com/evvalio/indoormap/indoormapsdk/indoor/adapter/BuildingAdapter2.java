/*
 * Shows each building as a row with its name and marks the first row as the current building. A
 * click on a row is passed, with that row's building, to the listener held by the base class.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvalio.indoormap.indoormapsdk.indoor.R;

import java.util.List;

public class BuildingAdapter2 extends BuildingAdapterBase<RecyclerView.ViewHolder> {

    public BuildingAdapter2(List buildings) {
        super(buildings);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BuildingViewHolder instances
        // through inflateViewHolder.
        bindViewHolder((BuildingViewHolder) holder, position );
    }

    public static class BuildingViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View contentView;
        public BuildingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The building is looked up when the click happens. If no listener has been set, the click is
     * ignored.
     */
    private void handleItemClick(int position, View v) {
        if(clickListener!=null){
            clickListener.onItemClick(buildings.get(position));
        }
    }

    public BuildingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.building_item, parent, false);
        BuildingViewHolder vh = new BuildingViewHolder(itemView);
        vh.nameView = itemView.findViewById(R.id.tv_building_name);
        vh.contentView = itemView.findViewById(R.id.rv_building_content);
        return vh;
    }

    public void bindViewHolder(BuildingViewHolder vh, int position) {
        vh.nameView.setText(buildings.get(position).getName());
        // Position 0 counts as the current building, so both of its views are selected and its
        // spoken description says so. Every other row's description says that a double tap
        // switches to that building.
        vh.contentView.setSelected(position == 0);
        vh.nameView.setSelected(position == 0 );
        vh.contentView.setContentDescription((position==0? "当前建筑：":"单指双击切换到：")+buildings.get(position).getName());
        // The lambda captures the position at bind time, so a click reports whichever building is
        // at that index in the list when the click fires.
        vh.contentView.setOnClickListener(v -> {
            handleItemClick( position, v);

        });
    }
}
