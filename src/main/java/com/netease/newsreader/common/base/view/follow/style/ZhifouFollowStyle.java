/*
 * Variant of the red standard style that keeps its layout, binding and status text and changes
 * only the theming.
 */
package com.netease.newsreader.common.base.view.follow.style;

import android.graphics.PorterDuff;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.follow.params.FollowTypeUtil;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.resource.ResourceIds;

public class ZhifouFollowStyle extends StandardRedFollowStyle {

    /**
     * Follows the parent's branch structure: secondary statuses get the same grey text, focus
     * background and followed spinner colour. The look therefore differs only for other statuses,
     * which use the zhifou text colour and zhifou container background. The spinner tint still
     * takes the chosen state list's default colour with SRC_IN, applied to the protected views
     * bound by the parent's bindViews.
     */
    @Override
    public void applyTheme(int followStatus) {
        int containerBgRes;
        int loadingColor;
        if (FollowTypeUtil.isSecondaryType(followStatus)) {
            loadingColor = ResourceIds.ColorIds.base_red_follow_view_followed_loading_color;
            int textColorRes = ResourceIds.ColorIds.milk_black99;
            CommonManager.getInstance().getDeviceManager().setTextColor(textView, textColorRes);
            containerBgRes = ResourceIds.ActionBarIconIds.news_pc_focus_view_selector_focus_in_actionbar;
            CommonManager.getInstance().getDeviceManager().setViewBackground(container, containerBgRes);
        } else {
            loadingColor = ResourceIds.ColorIds.base_red_follow_view_unfollow_loading_color;
            int textColorRes = ResourceIds.ColorIds.zhifou_follow_text_color;
            CommonManager.getInstance().getDeviceManager().setTextColor(textView, textColorRes);
            containerBgRes = ResourceIds.ActionBarIconIds.news_pc_focus_view_selector_in_zhifou;
            CommonManager.getInstance().getDeviceManager().setViewBackground(container, containerBgRes);
        }
        int color = ThemeManager.getInstance().
                getColorStateList3(progressBar.getContext(), loadingColor).getDefaultColor();
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
