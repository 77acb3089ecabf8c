/*
 * Builds its two children in code: a centred TextView for the count and a small red oval dot
 * pinned top-end, hidden at start. setFunNum keeps the exact number and shows its formatted text.
 * applyTheme2 recolours the text from the theme.
 */
package com.netease.nr.biz.reader.profile.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.support.utils.date.StringUtils;

/**
 * A follow or follower count of a profile header: the number (shortened, e.g. 1.5万), a red dot
 * for news in it, and whether a tap on it is taken.
 */
public class NRReadUnionFunView extends FrameLayout implements Themeable {

    private final TextView numView;
    private final View redIcon;
    /**
     * Exact count. The text shown may be shortened, so read the number from getFunNum, not from
     * the view.
     */
    private int funNum;

    public NRReadUnionFunView(Context context) {
        this(context, null);
    }

    public NRReadUnionFunView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        numView = new TextView(context);
        addView(numView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // 6 dp is converted to pixels and rounded, so at density 3 the dot is 18 px square.
        int dot = Math.round(6 * getResources().getDisplayMetrics().density);
        GradientDrawable dotDrawable = new GradientDrawable();
        dotDrawable.setShape(GradientDrawable.OVAL);
        dotDrawable.setColor(Color.RED);
        redIcon = new View(context);
        redIcon.setBackgroundDrawable(dotDrawable);
        redIcon.setVisibility(GONE);
        addView(redIcon, new LayoutParams(dot, dot, Gravity.TOP | Gravity.END));
        // Starts by showing the formatted 0, so the view is not blank before data arrives.
        setFunNum(0);
    }

    public void setFunNum(int num) {
        funNum = num;
        numView.setText(StringUtils.formatCount(num));
    }

    public int getFunNum() {
        return funNum;
    }

    public void setCanClick(boolean canClick) {
        setClickable(canClick);
        // Both flags change together, so the view's state matches whether it takes taps.
        setEnabled(canClick);
    }

    public void setRedIconVisiable(boolean visible) {
        redIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void applyTheme2() {
        CommonManager.getInstance().getDeviceManager().setTextColor(numView, R.color.t1);
    }
}
