/*
 * Controls the building switch button and the floor wheel picker that an indoor map shows inside
 * one container view. The constructor finds both controls in that view. The gravity and margin
 * setters move the whole container, not each control. The hide setters store a flag, but they make
 * a control visible only when the indoor map state allows it.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.setting;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.evvalio.indoormap.indoormapsdk.indoor.IndoorMap;
import com.evvalio.indoormap.indoormapsdk.indoor.R;
import com.evvalio.indoormap.indoormapsdk.indoor.view.BuildingSelectDialog;
import com.evvalio.indoormap.indoormapsdk.indoor.view.wheelpicker.FloorWheelPicker;

public final class HtUiSettings {

    private ImageButton buildingButton;
    private BuildingSelectDialog buildingDialog;
    private FloorWheelPicker floorPicker;
    private boolean hideBuildingView = false;
    private boolean hideFloorView = false;

    private IndoorMap indoorMap;

    /**
     * Last margins applied, in the order left, top, right, bottom, at indexes 0 to 3.
     */
    private final int[] buildingMargins = new int[4];
    private View buildingView;

    public HtUiSettings(View buildingView, IndoorMap indoorMap) {

        this.buildingView = buildingView;
        this.indoorMap = indoorMap;
        // These ids must be an ImageButton and a FloorWheelPicker in the passed
        // view's layout.
        this.buildingButton = buildingView.findViewById(R.id.ibt_building_change);
        this.floorPicker = buildingView.findViewById(R.id.floor_wheel);
    }

    /**
     * The view must sit in a FrameLayout, or the cast throws ClassCastException.
     */
    private void applyGravity(View view, int gravity) {
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) view.getLayoutParams();
        p.gravity = gravity;
        view.setLayoutParams(p);
    }

    /**
     * Writes the margins into referenceArray before it changes the layout, so the array always
     * holds the latest requested values.
     */
    private void applyMargins(View view, int[] referenceArray, int left, int top, int right, int bottom) {
        referenceArray[0] = left;
        referenceArray[1] = top;
        referenceArray[2] = right;
        referenceArray[3] = bottom;

        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) view.getLayoutParams();
        p.setMargins(left, top, right, bottom);

        // Start and end margins exist only from API 17. Left is used as start and right as end, so
        // in a right-to-left layout the two sides swap.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            p.setMarginStart(left);
            p.setMarginEnd(right);
        }
        view.setLayoutParams(p);
    }

    public ImageButton getBtn_ChangeBuilding() {
        return buildingButton;
    }

    public BuildingSelectDialog getDialog() {
        return buildingDialog;
    }

    public FloorWheelPicker getPicker() {
        return floorPicker;
    }

    public boolean isHideBuildingView() {
        return hideBuildingView;
    }

    public boolean isHideFloorView() {
        return hideFloorView;
    }

    public void setBuildingDialog(BuildingSelectDialog dialog) {
        this.buildingDialog = dialog;
    }

    public void setBuildingViewGravity(int gravity) {
        applyGravity(buildingView, gravity);
    }

    public void setBuildingViewMargins(int left, int top, int right, int bottom) {
        applyMargins(buildingView, buildingMargins, left, top, right, bottom);
    }

    /**
     * Unhiding shows the button only when more than one map id is configured to show. Otherwise
     * the button keeps its current visibility. Hiding always sets it to GONE.
     */
    public void setHideBuildingView(boolean hideBuildingView) {
        this.hideBuildingView = hideBuildingView;
        if (!hideBuildingView) {
            if (indoorMap.getIndoorConfigData().getNeedShowMapIds().size() > 1) {
                buildingButton.setVisibility(View.VISIBLE);
            }
        } else {
            buildingButton.setVisibility(View.GONE);
        }
    }

    /**
     * The flag is stored even when nothing changes on screen. With no current map id, unhiding
     * returns early and leaves the picker as it is.
     */
    public void setHideFloorView(boolean hideFloorView) {
        this.hideFloorView = hideFloorView;
        if (!hideFloorView) {
            if (TextUtils.isEmpty(indoorMap.getMapId())) {
                return;
            }
            floorPicker.setVisibility(View.VISIBLE);
        } else {
            floorPicker.setVisibility(View.GONE);
        }
    }

}
