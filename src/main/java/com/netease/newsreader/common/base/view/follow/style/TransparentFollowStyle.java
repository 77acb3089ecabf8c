/*
 * Text follow button on a transparent layout with a Lottie loader. showLoading plays the loader
 * and hides the text; showStatus stops the loader and sets the followed or follow label.
 * applyTheme picks day or night text colours itself and adds the add icon only when the status is
 * not 1.
 */
package com.netease.newsreader.common.base.view.follow.style;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.resource.ResourceIds;

public class TransparentFollowStyle implements FollowStyle {

    private LottieAnimationView lottieLoading;
    private MyTextView textView;

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutRes2.biz_follow_view_transparent;
    }

    @Override
    public void bindViews(View root) {
        lottieLoading = (LottieAnimationView) ViewUtils.findView(root, ResourceIds.IdRes2.follow_loading);
        textView = (MyTextView) ViewUtils.findView(root, ResourceIds.IdRes2.follow_text);
    }

    @Override
    public void showLoading() {
        ViewUtils.show(lottieLoading);
        ViewUtils.gone(textView);
        lottieLoading.playAnimation();
    }

    @Override
    public void showStatus(int followStatus) {
        ViewUtils.show(textView);
        ViewUtils.gone(lottieLoading);
        lottieLoading.cancelAnimation();
        int textRes;
        if (followStatus == 1) {
            textRes = ResourceIds.StringIds.biz_pc_profile_followed;
        } else {
            textRes = ResourceIds.StringIds.biz_pc_profile_follow;
        }
        // Only status 1 counts as followed here, so 2 and other codes show the follow label. The
        // string is read from the application context.
        String text = CoreContext.getContext().getString(textRes);
        ViewUtils.setStringIfChanged(textView, text);
    }

    @Override
    public void applyTheme(int followStatus) {
        int textColorId;
        int textColorNightId;
        int iconId;
        // Status 1 gets the followed colours and no icon, with id 0 passed as the left drawable.
        // Any other status gets the unfollow colours and the add icon.
        if (followStatus == 1) {
            textColorId = ResourceIds.ActionBarIconIds.news_follow_red_text_selector_followed;
            textColorNightId = ResourceIds.ActionBarIconIds.night_news_follow_red_text_selector_followed;
            iconId = 0;
        } else {
            textColorId = ResourceIds.ActionBarIconIds.news_follow_red_text_selector_unfollow;
            textColorNightId = ResourceIds.ActionBarIconIds.night_news_follow_red_text_selector_unfollow;
            iconId = ResourceIds.ActionBarIconIds.news_follow_red_add_selector;
        }
        // Night and day selectors are separate resources, so the theme is checked here and the
        // colour list is loaded straight from resources.
        int colorResId = CommonManager.getInstance().getDeviceManager().isNightTheme() ? textColorNightId : textColorId;
        textView.setTextColor(getColorStateList2(textView.getContext(), colorResId));

        // The padding between text and left drawable is 3dp; only the left slot receives a
        // drawable id, and the others get 0.
        CommonManager.getInstance().getDeviceManager().setCompoundDrawablesWithPadding(textView, (int) DisplayUtils.dpToPx(3), iconId, 0, 0, 0);
        // The loader is half transparent at night and fully opaque otherwise, reset on every call.
        lottieLoading.setAlpha(CommonManager.getInstance().getDeviceManager().isNightTheme() ? 0.5f : 1.0f);
    }

    private ColorStateList getColorStateList2(Context context, int res){
        ColorStateList colorStateList = context.getResources().getColorStateList(res);
        return colorStateList;
    }
}
