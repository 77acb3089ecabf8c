/*
 * Builds a FrameLayout with two children in code: a title centered in the bar and a "×" close mark
 * at the start edge, vertically centered. setTitle and setCloseListener reach those two views.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Title bar of an SDK dialog: the title and a close button.
 */
public class FragmentTitleBar extends FrameLayout {
    private final TextView tvTitle;
    private final TextView tvClose;

    public FragmentTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tvTitle = new TextView(context);
        // Centered across the whole bar regardless of the close mark, which shares the frame at
        // the start edge and can overlap a long title.
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tvClose = new TextView(context);
        tvClose.setText("×");
        addView(tvClose, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Only the close mark gets the listener; passing null leaves taps on it doing nothing.
     */
    public void setCloseListener(OnClickListener listener) {
        tvClose.setOnClickListener(listener);
    }
}
