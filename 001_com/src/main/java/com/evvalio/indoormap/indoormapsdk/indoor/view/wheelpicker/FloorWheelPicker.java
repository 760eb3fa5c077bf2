/*
 * Draws and drives a floor selector. The selected index decides layout: onDraw places each row
 * relative to it, offset by dragOffset while a drag is live. onTouchEvent turns a finished drag or
 * tap into a row count, clamps the new index and passes it to select, which redraws and notifies.
 * setData resets the selection and the drag offset.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.view.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evvalio.indoormap.indoormapsdk.indoor.bean.FloorItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical floor wheel: the floors' names in list order, the selected floor in the middle row,
 * marked by a band and drawn in blue. A drag moves the list and, when the finger lifts, the floor
 * nearest the middle is selected; a tap selects the floor under the finger. A choice by hand that
 * changes the floor is told to the listener; setSelectFloor is not. Disabled, it ignores touches.
 */
public class FloorWheelPicker extends View {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(FloorWheelPicker picker, T data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private final float itemWidth;
    private final int touchSlop;
    private List<FloorItem> data = new ArrayList<>();
    /**
     * -1 means nothing is selected; getSelectItem, onDraw and the touch handling all accept it.
     */
    private int selected = -1;
    /**
     * How many rows tall the view asks to be; 3 rows at density 3 ask for 324 px.
     */
    private int visibleItemCount = 3;
    private String mapId;
    private OnItemSelectedListener<FloorItem> listener;
    /** How far the current drag has moved the list, in pixels; down is positive. */
    private float dragOffset;
    /**
     * Where the finger touched; dragging turns true once the finger moves past touchSlop and stays
     * true until the gesture ends.
     */
    private float downY;
    private boolean dragging;

    public FloorWheelPicker(Context context) {
        this(context, null);
    }

    public FloorWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Row size in dp turned to pixels: at density 3 a row is 108 px tall and the view 144 px
        // wide.
        itemHeight = 36 * density;
        itemWidth = 48 * density;
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public List<FloorItem> getData() {
        return data;
    }

    /**
     * Replaces the floors; nothing is selected until setSelectFloor.
     */
    public void setData(List<FloorItem> data) {
        // Keeps the caller's list, not a copy, so later changes to it show on the next redraw.
        this.data = data;
        this.selected = -1;
        // Stops a stale index or half-finished drag from applying to the new list.
        this.dragOffset = 0;
        invalidate();
    }

    /**
     * Selects the floor whose id is floorId, or nothing when no floor has it.
     */
    public void setSelectFloor(int floorId) {
        selected = -1;
        // There is no break, so when two floors share the id the later one wins. Matching is by
        // text, so floor 3 matches only the id "3".
        for (int i = 0; i < data.size(); i++) {
            if (String.valueOf(floorId).equals(data.get(i).getFloorID())) {
                selected = i;
            }
        }
        invalidate();
    }

    public FloorItem getSelectItem() {
        // The range check covers -1 and a caller's list that has shrunk since the selection.
        return selected >= 0 && selected < data.size() ? data.get(selected) : null;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public void setVisibleItemCount(int count) {
        this.visibleItemCount = count;
        requestLayout();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<FloorItem> listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) itemWidth, widthMeasureSpec), resolveSize((int) (itemHeight * visibleItemCount), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        paint.setColor(0x332196F3);
        canvas.drawRect(0, middle - itemHeight / 2, getWidth(), middle + itemHeight / 2, paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < data.size(); i++) {
            // Row i sits (i - selected) rows from the middle: with selected 2 and 108 px rows, row
            // 0 is 216 px above it. With nothing selected, row 0 sits one row below the middle.
            float rowMiddle = middle + (i - selected) * itemHeight + dragOffset;
            // Rows more than one row outside the view are skipped; partly visible rows are still
            // drawn.
            if (rowMiddle < -itemHeight || rowMiddle > getHeight() + itemHeight) {
                continue;
            }
            paint.setColor(i == selected ? 0xFF2196F3 : Color.DKGRAY);
            paint.setFakeBoldText(i == selected);
            // Shifting the baseline by half of ascent plus descent centres the text on rowMiddle.
            canvas.drawText(data.get(i).getName(), getWidth() / 2f, rowMiddle - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach the views underneath.
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Measured from the touch point, so the list follows the finger one to one.
                    dragOffset = event.getY() - downY;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Rows from the middle: a drag down by one row brings the floor above to the
                // middle, a tap one row below the middle picks the floor below.
                float rows = dragging ? -dragOffset / itemHeight : (event.getY() - getHeight() / 2f) / itemHeight;
                dragOffset = 0;
                dragging = false;
                // Clamped to the list, so a drag far past the top lands on floor 0. With selected
                // -1 and a tap at the middle, the sum is -1 and clamps to 0.
                select(Math.max(0, Math.min(data.size() - 1, selected + Math.round(rows))));
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps back without selecting anything.
                dragOffset = 0;
                dragging = false;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void select(int index) {
        // Compared before assigning, so a tap on the current floor redraws without calling the
        // listener.
        boolean changed = index != selected;
        selected = index;
        invalidate();
        if (changed && listener != null) {
            listener.onItemSelected(this, data.get(index), index);
        }
    }
}
