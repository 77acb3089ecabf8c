/*
 * Icon-only follow style: a progress bar shows during a request and an image shows afterwards,
 * with the image's drawable chosen by applyTheme. showStatus only toggles visibility, so the icon
 * changes only when applyTheme follows it, as in FollowView.refreshState.
 */
package com.netease.newsreader.common.base.view.follow.style;

import android.view.View;
import android.widget.ProgressBar;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.resource.ResourceIds;

public class CircleFollowStyle implements FollowStyle {

    private ProgressBar progressBar;
    private ThemeImageView actionImage;

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutRes2.biz_account_circle_follow_action;
    }

    @Override
    public void bindViews(View root) {
        progressBar = (ProgressBar) ViewUtils.findView(root, ResourceIds.IdRes2.follow_progressbar);
        actionImage = (ThemeImageView) ViewUtils.findView(root, ResourceIds.IdRes2.follow_action_img);
    }

    /**
     * bindViews must run first, because both view fields are null until then.
     */
    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        actionImage.setVisibility(View.GONE);
    }

    @Override
    public void showStatus(int followStatus) {
        progressBar.setVisibility(View.GONE);
        actionImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void applyTheme(int followStatus) {
        // Status 0 gets the add icon; every other value, including 1, 2 and unknown codes, gets
        // the cancel icon.
        if (followStatus == 0) {
            CommonManager.getInstance().getDeviceManager().
                    setImageDrawable(actionImage, ResourceIds.ActionBarIconIds.biz_read_subscription_add_selector);
        } else {
            CommonManager.getInstance().getDeviceManager().
                    setImageDrawable(actionImage, ResourceIds.ActionBarIconIds.biz_read_subscription_cancel_selector);
        }
    }
}
