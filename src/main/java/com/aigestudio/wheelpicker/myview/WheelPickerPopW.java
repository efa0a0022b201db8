/*
 * Shows a full-screen, focusable popup holding a curved wheel picker filled with a list of
 * strings, and passes the chosen string and its index to a callback when the confirm button is
 * pressed. show inflates the layout, starts the selection at the first item and keeps the current
 * selection in fields that the wheel listener updates. The confirm button is disabled while the
 * wheel is scrolling, so a value cannot be confirmed mid-scroll. The cancel button only dismisses
 * the popup.
 */
package com.aigestudio.wheelpicker.myview;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.aigestudio.wheelpicker.R;
import com.aigestudio.wheelpicker.core.AbstractWheelPicker;
import com.aigestudio.wheelpicker.view.WheelCurvedPicker;

import java.util.List;

/**
 * 选择值对话框
 */
public class WheelPickerPopW {

    Activity activity;
    WheelCurvedPicker mWheelCurvedPicker = null;
    PopupWindow popw = null;
    String selectData;
    /**
     * Index and data change together: both start at item 0 and are updated together by the wheel
     * listener.
     */
    int selectIndex = 0;
    WheelPickerPopWOnClick mWheelPickerPopWOnClick;

    /**
     * Each call returns a new instance, so each popup keeps its own selection state.
     */
    public static WheelPickerPopW getInstance() {
        WheelPickerPopW mWheelPickerPopW = new WheelPickerPopW();
        return mWheelPickerPopW;
    }

    /**
     * @param activity                      当前activity
     * @param view                          显示对话框的view
     * @param list                          数据集合
     * @param wheelPickerPopWOnClick    选中后的回调
     */
    public void show(Activity activity, View view, List<String> list, WheelPickerPopWOnClick wheelPickerPopWOnClick) {
        this.activity = activity;
        this.mWheelPickerPopWOnClick = wheelPickerPopWOnClick;
        View v = LayoutInflater.from(activity).inflate(R.layout.popw_select, null);
        popw = new PopupWindow(v, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        popw.setFocusable(true);
        popw.setBackgroundDrawable(new BitmapDrawable());
        mWheelCurvedPicker = v.findViewById(R.id.main_wheel_curved);
        Button yes = v.findViewById(R.id.yes);
        Button no = v.findViewById(R.id.no);
        mWheelCurvedPicker.setData(list);
        mWheelCurvedPicker.setItemIndex(0);
        selectIndex = 0;
        // With a null or empty list, selectData keeps its earlier value (null on a fresh instance)
        // while selectIndex is still 0.
        if (list != null && list.size() > 0) {
            selectData = list.get(0);
        }
        mWheelCurvedPicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {
                // State 0 is treated as idle. Any other scroll state disables confirm until the
                // wheel settles.
                if (state != 0) {//当前不处于选中状态
                    yes.setEnabled(false);//禁用确定按钮
                } else {
                    yes.setEnabled(true);//反之亦然
                }
            }

            @Override
            public void onWheelSelected(int position, String data) {
                selectIndex = position;
                selectData = data;
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popw.isShowing()) {
                    popw.dismiss();
                }

            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the latest selection. The callback runs before the popup is dismissed.
                mWheelPickerPopWOnClick.suerOnClick(selectData,selectIndex);
                if (popw.isShowing()) {
                    popw.dismiss();
                }
            }
        });
        // Shows the popup centered in the window that holds the given view, with no offset.
        popw.showAtLocation(view, Gravity.CENTER, 0, 0);
    }


}
