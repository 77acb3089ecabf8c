/*
 * Gives a FrameLayout a single code-built TextView at its end edge (right in left-to-right
 * layouts), vertically centered and as tall as the bar; getTvDone exposes that view for text and
 * clicks, and setDoneShow hides or shows it.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Title bar of an SDK page with a "done" action at its right end.
 */
public class ActivityTitleBar extends FrameLayout {
    private final TextView tvDone;

    public ActivityTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvDone = new TextView(context);
        addView(tvDone, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public TextView getTvDone() {
        return tvDone;
    }

    public void setDoneShow(boolean show) {
        // GONE rather than INVISIBLE, so the hidden view also leaves the layout.
        tvDone.setVisibility(show ? VISIBLE : GONE);
    }
}
