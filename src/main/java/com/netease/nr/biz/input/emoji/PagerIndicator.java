/*
 * Shows one ImageView per pager page and marks the current one through the view's selected state.
 * rebuildItems recreates the views from getTotalItems, and updateSelection moves the selected
 * flag. applyTheme picks each view's drawable from that flag, so the theme has to be re-applied
 * after any selection change.
 */
package com.netease.nr.biz.input.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.Indicator;
import com.netease.newsreader.common.f.ThemeApplier;

public class PagerIndicator extends Indicator {

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void rebuildItems() {
        detachAllViewsFromParent();
        int nums = getTotalItems();
        // With no pages the old children are already detached and visibility is left as it was.
        if (nums <= 0) {
            return;
        }
        for (int i = 0 ; i < nums ; i ++) {
            // 4dp of horizontal padding converted to pixels and truncated, e.g. 8px at density 2.
            int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            ImageView imageView = new ImageView(getContext());
            imageView.setPadding(padding, 0, padding, 0);
            addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        refreshTheme(CommonManager.getInstance().getThemeApplier());
        // A single page hides the indicator with INVISIBLE, which keeps its layout space.
        if (nums == 1) {
            setVisibility(View.INVISIBLE);
        }  else {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateSelection() {
        int nums = getChildCount();
        for (int i = 0 ; i < nums ; i ++) {
            ImageView imageView = (ImageView)getChildAt(i);
            imageView.setSelected(false);
        }
        int selected = getCurrentItem();
        // An out-of-range index returns before refreshTheme, so drawables stay as last applied.
        if (selected < 0 || selected >= nums) {
            return;
        }
        ((ImageView)getChildAt(selected)).setSelected(true);
        refreshTheme(CommonManager.getInstance().getThemeApplier());

    }

    @Override
    protected void applyTheme(ThemeApplier themeApplier) {
        super.applyTheme(themeApplier);
        int nums = getChildCount();
        for (int i = 0 ; i < nums ; i ++) {
            // Children are cast to ImageView, matching what rebuildItems adds.
            ImageView imageView = (ImageView)getChildAt(i);
            if (imageView.isSelected()) {
                themeApplier.setImageDrawable(imageView, R.drawable.a6r);
            } else {
                themeApplier.setImageDrawable(imageView, R.drawable.a6q);
            }
        }
    }
}
