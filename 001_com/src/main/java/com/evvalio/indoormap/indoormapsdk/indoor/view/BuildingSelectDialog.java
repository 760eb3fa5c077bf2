/*
 * Shows a dimmed, content-sized dialog that lists buildings through a building adapter. A tap on a
 * row calls onItemClick, which passes the building to the optional ClickArreaListener and then
 * closes the dialog. The list can be refreshed with updateData, or the adapter can be replaced
 * with changeAdapter, which carries the current data over.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvalio.indoormap.indoormapsdk.indoor.R;
import com.evvalio.indoormap.indoormapsdk.indoor.adapter.BuildingAdapter2;
import com.evvalio.indoormap.indoormapsdk.indoor.adapter.BuildingAdapterBase;
import com.evvalio.indoormap.indoormapsdk.indoor.bean.IndoorMapBuilding;
import com.evvalio.indoormap.indoormapsdk.indoor.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuildingSelectDialog extends Dialog implements BuildingAdapterBase.OnItemClickListener {


    private Context context;
    private RecyclerView buildingList;
    private BuildingAdapterBase adapter;
    private ClickArreaListener clickListener;
    private boolean blockBack = false;
    private String loadingTag = "LoadingDialog";

    public BuildingSelectDialog(Context context, List<IndoorMapBuilding> list) {
        super(context);
        // Sets the theme on the dialog's context before setContentView, so the layout inflates
        // with that theme.
        getContext().setTheme(android.R.style.Theme_InputMethod);
        setContentView(R.layout.building_select_layout);
        buildingList = findViewById(R.id.lv_area);

        List<Map<String, Object>> mlist = new ArrayList<>();

        for (IndoorMapBuilding indoorMapBuilding : list) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", indoorMapBuilding.getName());
            mlist.add(map);
        }

        adapter = new BuildingAdapter2(list);
        buildingList.setLayoutManager(new LinearLayoutManager(this.context));
        buildingList.setAdapter(adapter);
        adapter.setOnClickListener(this);

        //背景变暗，窗口大小自适应内容
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // This assignment replaces all existing window flags, so only the dim flag remains set.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;//背景变暗程度
        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    /**
     * The new adapter takes the old adapter's data before it is attached, so the list does not
     * blank out.
     */
    public void changeAdapter(BuildingAdapterBase newAdapter) {
        newAdapter.updateAllData(adapter.getAllData());
        this.adapter = newAdapter;
        buildingList.setAdapter(newAdapter);
        // adapter already refers to newAdapter here, so taps on the new adapter reach onItemClick.
        adapter.setOnClickListener(this);
    }

    @Override
    public void onItemClick(IndoorMapBuilding bean) {
        if (clickListener != null) {
            clickListener.click(bean);
        }
        // Closes the dialog after every tap, even when no listener is set.
        BuildingSelectDialog.this.dismiss();
    }

    /**
     * 设置点击事件，主要是点击了哪一个区域
     */
    public void setListener(ClickArreaListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (blockBack) {
                return true;
            } else {
                dismiss();
            }
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * A null list throws NullPointerException at the size log, before the adapter is reached.
     */
    public void updateData(List<IndoorMapBuilding> maps) {
        Logger.log("更新：" + maps.size());
        adapter.updateAllData(maps);
    }


    public interface ClickArreaListener {
        void click(IndoorMapBuilding bean);
    }


}
