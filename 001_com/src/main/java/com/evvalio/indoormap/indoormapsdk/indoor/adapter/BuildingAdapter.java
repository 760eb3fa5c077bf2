/*
 * Turns a list of IndoorMapBuilding entries into RecyclerView rows that show each building's name.
 * The list and the click listener come from BuildingAdapterBase. onCreateViewHolder inflates a row
 * and caches its views. onBindViewHolder fills the row, marks the first entry as the current
 * building and passes taps to the listener.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.indoormap.indoormapsdk.indoor.R;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.IndoorMapBuilding;

import java.util.List;

public class BuildingAdapter extends BuildingAdapterBase<BuildingAdapter.BuildingViewHolder> {



    public BuildingAdapter(List<IndoorMapBuilding> data) {
        super(data);
    }


    /**
     * Finds the name and content views once per inflated row, so binding never repeats
     * findViewById.
     */
    @Override
    public BuildingViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.building_item, parent, false);
        BuildingViewHolder viewHolder = new BuildingViewHolder(view);
        viewHolder.nameView = view.findViewById(R.id.tv_building_name);
        viewHolder.contentView = view.findViewById(R.id.rv_building_content);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BuildingViewHolder viewHolder, final int position) {
        viewHolder.nameView.setText(buildings.get(position).getName());
        // Only position 0 is selected, and both views get the same state so their styling matches.
        viewHolder.contentView.setSelected(position == 0);
        viewHolder.nameView.setSelected(position == 0);
        // Screen readers announce the first row as the current building and every other row as a
        // double-tap target that switches to it.
        if (position == 0) {
            viewHolder.contentView.setContentDescription("当前建筑：" + buildings.get(position).getName());
        } else {
            viewHolder.contentView.setContentDescription("单指双击切换到：" + buildings.get(position).getName());
        }


        viewHolder.contentView.setOnClickListener(view -> {
            // With no listener set, a tap does nothing.
            if (clickListener != null) {
                clickListener.onItemClick(buildings.get(position));
            }
        });
    }

    public static class BuildingViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View contentView;

        public BuildingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
