/*
 * Draws a row of dots as a page indicator, one DotIndicatorItem per item, each showing a
 * TransitionDrawable. rebuildItems throws away the old children, inflates getTotalItems new dots
 * and runs a theme refresh. applyTheme gives every dot a new drawable and snaps the current item's
 * dot to its end state. updateSelection resets all dots and animates only the current one. All
 * three cast children to DotIndicatorItem and their drawables to TransitionDrawable, so dot
 * drawables must come from loadDotDrawable.
 */
package com.netease.newsreader.common.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.resource.ResourceIds;

public class DotIndicator extends Indicator {

    /**
     * Resolved through the theme on each applyTheme. setDotDrawable only stores the id, so a new
     * value shows on the next theme pass.
     */
    private int dotDrawable = ResourceIds.ActionBarIconIds.news_base_indicator_dots;


    public DotIndicator(Context context) {
        super(context);
        init(context);
    }

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
    }

    public void setDotDrawable(int dotDrawable) {
        this.dotDrawable = dotDrawable;
    }

    @Override
    public void rebuildItems() {
        // Old dots are removed before the count is checked, so a count of zero or less leaves the
        // indicator empty.
        detachAllViewsFromParent();
        int sz = getTotalItems();
        if (sz <= 0) {
            return;
        }
        LinearLayout.LayoutParams params;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < sz; i++) {
            // Inflated without a parent, so the layout params are passed to addView instead.
            DotIndicatorItem item = (DotIndicatorItem) inflater.inflate(ResourceIds.LayoutRes2.base_dot_indicator_item, null);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            addView(item, params);
        }
        // Runs after the loop so the theme pass sees the full set of new children.
        refreshTheme(CommonManager.getInstance().getDeviceManager());
    }

    @Override
    public void updateSelection() {

        // Uses the child count rather than getTotalItems, so it works on the dots from the last
        // rebuild.
        int sz = getChildCount();
        for (int i = 0; i < sz; i ++) {
            DotIndicatorItem item = (DotIndicatorItem) getChildAt(i);
            ((TransitionDrawable)item.getDrawable()).resetTransition();
        }
        int choosedPos = getCurrentItem();
        // A position of -1 or one equal to the count leaves every dot in its reset state. A valid
        // one gets a 50 ms transition to its second layer.
        if (choosedPos >= 0 && choosedPos < sz) {
            ((TransitionDrawable) ((DotIndicatorItem) getChildAt(choosedPos)).getDrawable()).startTransition(50);
        }
    }

    @Override
    protected void applyTheme(ThemeApplier themeApplier) {
        super.applyTheme(themeApplier);
        int sz = getChildCount();
        DotIndicatorItem item;
        TransitionDrawable drawable;
        for (int i = 0; i < sz; i ++) {
            item = (DotIndicatorItem) getChildAt(i);
            // Each dot gets its own drawable from loadDotDrawable. Cross-fade makes the first
            // layer fade out while the second fades in.
            item.setImageDrawable(loadDotDrawable(themeApplier));
            drawable = (TransitionDrawable) item.getDrawable();
            drawable.setCrossFadeEnabled(true);
            drawable.resetTransition();
        }

        // Duration 0 puts the selected dot straight into its selected state, unlike
        // updateSelection's 50 ms animation.
        int choosedPos = getCurrentItem();
        if (choosedPos >= 0 && choosedPos < sz) {
            ((TransitionDrawable)((DotIndicatorItem)getChildAt(choosedPos)).getDrawable()).startTransition(0);
        }
    }

    // Falls back to the default dot drawable, wrapping it if it is not a TransitionDrawable
    private TransitionDrawable loadDotDrawable(ThemeApplier themeApplier) {
        Drawable dotIcon = themeApplier.getThemeDrawable(getContext(), dotDrawable);
        if (dotIcon instanceof TransitionDrawable)
            return (TransitionDrawable) dotIcon;
        else {
            // Reached when the configured drawable is not a TransitionDrawable, for example a
            // plain bitmap.
            dotIcon = themeApplier.getThemeDrawable(getContext(), ResourceIds.ActionBarIconIds.news_base_indicator_dots);
            if (dotIcon instanceof TransitionDrawable) {
                return (TransitionDrawable) dotIcon;
            } else {
                // Wrapping keeps the TransitionDrawable casts elsewhere in this class valid.
                return new TransitionDrawable(new Drawable[] {dotIcon});
            }
        }
    }
}
