/*
 * Small icon follow button that uses a Lottie animation as its loader. showLoading plays the
 * animation and hides the icon; showStatus reverses that and cancels playback so the hidden
 * animation stops running. applyTheme picks the icon and container drawables for the status and
 * dims the loader at night. All three view fields are null until bindViews runs.
 */
package com.netease.newsreader.common.base.view.follow.style;

import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.resource.ResourceIds;

public class SmallCircleFollowStyle implements FollowStyle {

    private LottieAnimationView lottieLoading;
    private NTESImageView2 iconView;
    private ViewGroup iconContainer;

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutRes2.biz_follow_view_small_red_lottie_loading;
    }

    @Override
    public void bindViews(View root) {
        lottieLoading = (LottieAnimationView) ViewUtils.findView(root, ResourceIds.IdRes2.follow_loading_lottie);
        iconView = (NTESImageView2) ViewUtils.findView(root, ResourceIds.IdRes2.follow_icon);
        iconContainer = (ViewGroup) ViewUtils.findView(root, ResourceIds.IdRes2.follow_icon_container);
    }

    @Override
    public void showLoading() {
        ViewUtils.show(lottieLoading);
        ViewUtils.gone(iconView);
        lottieLoading.playAnimation();
    }

    @Override
    public void showStatus(int followStatus) {
        ViewUtils.show(iconView);
        ViewUtils.gone(lottieLoading);
        lottieLoading.cancelAnimation();
    }

    @Override
    public void applyTheme(int followStatus) {
        int iconDrawableId;
        int containerDrawableId;
        // Only status 1 uses the followed icon and container; 0, 2 and any other code use the
        // unfollowed pair.
        if (followStatus == 1) {
            iconDrawableId = ResourceIds.ActionBarIconIds.follow_followed_icon_white;
            containerDrawableId = ResourceIds.ActionBarIconIds.news_follow_small_red_followed_container_selector;
        } else {
            iconDrawableId = ResourceIds.ActionBarIconIds.follow_unfollowed_icon_white;
            containerDrawableId = ResourceIds.ActionBarIconIds.news_follow_small_red_unfollow_container_selector;
        }
        CommonManager.getInstance().getDeviceManager().setImageDrawable(iconView, iconDrawableId);
        CommonManager.getInstance().getDeviceManager().setViewBackground(iconContainer, containerDrawableId);
        // Alpha is set on every call, so returning to the day theme restores full opacity: 0.5 at
        // night, 1.0 otherwise.
        lottieLoading.setAlpha(CommonManager.getInstance().getDeviceManager().isNightTheme() ? 0.5f : 1.0f);
    }
}
