package com.netease.nr.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One floor of a FloorsView: the row of an earlier comment in the thread, inflated and bound by
 * the FloorsView's FloorBinder.
 */
public class FloorView extends LinearLayout {

    public FloorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
