/*
 * Builds a horizontal row of equal-width text labels from a list and keeps one selected index.
 * Clicking a label selects it and then tells the listener, while setDefaultPosition selects
 * without telling. The index starts at -1, meaning no label is selected.
 */
package com.netease.nr.biz.font.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;

import java.util.List;

/**
 * 字号选择条：一行等宽的字号标签，点击选中一个并回调其位置
 */
public class FontSelector extends LinearLayout {

    private FontSizeChangeListener listener;
    private int position = -1;

    public FontSelector(Context context) {
        this(context, null);
    }

    public FontSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 按顺序放入各字号的标签，位置即标签在列表中的下标
     */
    public void setFontSizeArray(List<String> labels) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setGravity(Gravity.CENTER);
            final int index = i;
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated before the listener runs, so the listener already
                    // sees the new state.
                    select(index);
                    if (listener != null) {
                        listener.onPositionChanged(index);
                    }
                }
            });
            // A width of 0 with weight 1 splits the row evenly; for example, 4 labels each take a
            // quarter.
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Re-applies the stored index to the new labels, so setDefaultPosition may be called
        // before or after the labels are set.
        select(position);
    }

    public void setOnPositionChangedListener(FontSizeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 设置初始选中的位置，不回调
     */
    public void setDefaultPosition(int position) {
        select(position);
    }

    private void select(int position) {
        // The index is stored even when no label matches it, for example -1 or a value past the
        // last label, which then leaves every label unselected.
        this.position = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == position);
            if (child instanceof TextView) {
                CommonManager.getInstance().getDeviceManager().setTextColor((TextView) child,
                        i == position ? R.color.milk_Red : R.color.milk_black33);
            }
        }
    }

    public interface FontSizeChangeListener {
        void onPositionChanged(int position);
    }
}
