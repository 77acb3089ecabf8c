/*
 * Builds one tab from a layout holding a title and a selection indicator image, and shows
 * selection through alpha, scale and bold text. setSelected snaps to an end state: either the
 * indicator fully visible at full size with an opaque bold title, or the indicator hidden at one
 * tenth size with the title at 70% opacity. onScrolled blends between these states for the tab at
 * the scroll index and the one after it. applyTheme2 reloads the title color and indicator
 * drawable.
 */
package com.netease.newsreader.common.base.view.slidingtab;

import android.content.Context;
import android.widget.ImageView;

import com.netease.cm.ui.slidetablayout.TabTitleLayout;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.f.Themeable;
import com.netease.resource.ResourceIds;

/**
 * tablayout的tab item布局
 *
 */

public class SlidingTabView extends TabTitleLayout implements Themeable {

    private ImageView statusIndicator;


    public SlidingTabView(Context context, int index) {
        super(context, ResourceIds.LayoutRes2.base_sliding_tab_layout, ResourceIds.IdRes2.title);

        // Stored so onScrolled can compare this tab with the scroll index and the index after it.
        tabIndex = index;

        statusIndicator = (ImageView) findViewById(ResourceIds.IdRes2.selectedStatus);

        // Run in the constructor so a new tab already has its theme colors and indicator drawable.
        applyTheme2();
    }

    private int tabIndex;

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if (selected) {
            statusIndicator.setAlpha(1f);
            statusIndicator.setScaleX(1f);
            statusIndicator.setScaleY(1f);
            getTabTitleView().setAlpha(1f);
            // A MyTextView uses its own bold switch; any other TextView falls back to the paint's
            // fake bold.
            if (getTabTitleView() instanceof MyTextView) {
                ((MyTextView) getTabTitleView()).setFontBold(true);
            } else {
                getTabTitleView().getPaint().setFakeBoldText(true);
            }
        } else {
            statusIndicator.setAlpha(0f);
            statusIndicator.setScaleX(0.1f);
            statusIndicator.setScaleY(0.1f);
            getTabTitleView().setAlpha(0.7f);
            if (getTabTitleView() instanceof MyTextView) {
                ((MyTextView) getTabTitleView()).setFontBold(false);
            } else {
                getTabTitleView().getPaint().setFakeBoldText(false);
            }
        }
    }

    @Override
    public void onScrolled(int index, float offset) {
        super.onScrolled(index, offset);

        // Example: with offset 0.3, the tab at index gets reversedAlpha 0.7, giving indicator
        // alpha 0.7, scale 0.7 and title alpha 0.7. The next tab gets 0.3, giving indicator alpha
        // 0.3, scale 0.3 and title alpha clamped up to 0.7.
        float reversedAlpha = 1f - Math.abs(offset);
        float alpha = 0f;
        float minAlpha = 0.7f;
        // Any tab other than index and index + 1 keeps these floors: a hidden indicator at scale
        // 0.1 and a title at 0.7.
        float maxAlpha = minAlpha;
        float minScale = 0.1f;
        float maxScale = minScale;

        if (tabIndex == index) {
            alpha = Math.max(reversedAlpha, 0f);
            maxAlpha = Math.max(reversedAlpha, minAlpha);
            maxScale = Math.max(reversedAlpha, minScale);
        } else if (tabIndex == index + 1) {
            // The following tab grows as the offset grows, so it uses the complement of
            // reversedAlpha.
            reversedAlpha = 1f - reversedAlpha;
            alpha = Math.max(reversedAlpha, 0f);
            maxAlpha = Math.max(reversedAlpha, minAlpha);
            maxScale = Math.max(reversedAlpha, minScale);
        }

        statusIndicator.setAlpha(alpha);
        statusIndicator.setScaleX(maxScale);
        statusIndicator.setScaleY(maxScale);
        getTabTitleView().setAlpha(maxAlpha);
    }

    @Override
    public void applyTheme2() {
        CommonManager.getInstance().getDeviceManager().setTextColor(getTabTitleView(), ResourceIds.ColorIds.base_list_title_color);
        CommonManager.getInstance().getDeviceManager().setImageDrawable(statusIndicator, ResourceIds.ActionBarIconIds.base_sliding_tab_indicator);
    }

}
