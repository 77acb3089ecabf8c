/*
 * Builds one TextView per device name in a vertical LinearLayout and keeps a single selected index
 * that drives the text colours. setDevices rebuilds the rows and clears the selection, select
 * marks one row and recolours, and applyTheme paints the selected row with t5 and the others with
 * t1 from the current theme settings. A tap runs select before the listener, so the highlight is
 * already updated when onItemClick is called.
 */
package com.netease.nr.biz.pc.account.tail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.nr.biz.pc.account.bean.DeviceInfoBean;

import java.util.List;

/**
 * Vertical list of the devices the small tail can show; one entry is selected at a time and a tap
 * on an entry reports its index.
 */
public class DevicesGroup extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private OnItemClickListener listener;
    /**
     * -1 means no row is selected; applyTheme then paints every row with t1.
     */
    private int selected = -1;

    public DevicesGroup(Context context) {
        this(context, null);
    }

    public DevicesGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setDevices(List<DeviceInfoBean> devices) {
        // Old rows and the old selection are dropped, so the indices the click listeners report
        // refer to the new list.
        removeAllViews();
        selected = -1;
        for (int i = 0; i < devices.size(); i++) {
            // Copied into a final local so each row's listener reports its own position.
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(devices.get(i).getDeviceName());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                    if (listener != null) {
                        listener.onItemClick(index);
                    }
                }
            });
            addView(item);
        }
        applyTheme();
    }

    /**
     * There is no bounds check: an index outside 0 to childCount-1 is stored, but no child ends up
     * selected.
     */
    public void select(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        applyTheme();
    }

    public void applyTheme() {
        ThemeApplier applier = CommonManager.getInstance().getThemeSettings();
        for (int i = 0; i < getChildCount(); i++) {
            applier.setTextColor((TextView) getChildAt(i), i == selected ? R.color.t5 : R.color.t1);
        }
    }
}
