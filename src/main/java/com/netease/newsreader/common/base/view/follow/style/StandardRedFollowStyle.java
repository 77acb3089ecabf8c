/*
 * Default red text follow button; ZhifouFollowStyle reuses its layout, binding and status handling
 * through the protected fields and overrides only applyTheme. Loading swaps the label for a
 * spinner, and showStatus swaps back and sets the label's text and size. applyTheme sets the text
 * colour, container background and spinner tint according to whether the status is secondary.
 */
package com.netease.newsreader.common.base.view.follow.style;

import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.follow.params.FollowTypeUtil;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.resource.ResourceIds;

public class StandardRedFollowStyle implements FollowStyle {

    /**
     * These fields are protected so the subclass theme can recolour the same views; all three stay
     * null until bindViews.
     */
    protected ProgressBar progressBar;
    protected MyTextView textView;
    protected View container;

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutRes2.biz_account_action_bar_follow_action;
    }

    @Override
    public void bindViews(View root) {
        progressBar = (ProgressBar) ViewUtils.findView(root, ResourceIds.IdRes2.follow_progressbar);
        textView = (MyTextView) ViewUtils.findView(root, ResourceIds.IdRes2.follow_textview);
        container = ViewUtils.findView(root, ResourceIds.IdRes2.follow_textview_container);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        textView.setVisibility(View.GONE);
    }

    @Override
    public void showStatus(int followStatus) {
        progressBar.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        // Status 1 shows the followed label, 2 the mutual label at 11sp, and every other code the
        // follow label; 1 and the default use 13.43sp. The 3dp drawable padding is set only for
        // the follow label and cleared otherwise, since the TextView keeps its last padding across
        // calls.
        if (followStatus == 1) {
            textView.setCompoundDrawablePadding(0);
            textView.setText(ResourceIds.StringIds.biz_pc_profile_followed);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.43f);
        } else if (followStatus == 2) {
            textView.setCompoundDrawablePadding(0);
            textView.setText(ResourceIds.StringIds.biz_pc_profile_follow_mutual);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        } else {
            textView.setCompoundDrawablePadding((int) DisplayUtils.dpToPx(CoreContext.getContext().getResources(), 3));
            textView.setText(ResourceIds.StringIds.biz_pc_profile_follow);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.43f);
        }
    }

    @Override
    public void applyTheme(int followStatus) {
        int containerBgRes;
        int loadingColor;
        // A secondary status gets grey milk_black99 text, the action-bar focus background and the
        // followed spinner colour. Any other status gets the action-bar follow text colour, the
        // red reader background and the unfollow spinner colour.
        if (FollowTypeUtil.isSecondaryType(followStatus)) {
            loadingColor = ResourceIds.ColorIds.base_red_follow_view_followed_loading_color;
            int textColorRes = ResourceIds.ColorIds.milk_black99;
            CommonManager.getInstance().getDeviceManager().setTextColor(textView, textColorRes);
            containerBgRes = ResourceIds.ActionBarIconIds.news_pc_focus_view_selector_focus_in_actionbar;
            CommonManager.getInstance().getDeviceManager().setViewBackground(container, containerBgRes);
        } else {
            loadingColor = ResourceIds.ColorIds.base_red_follow_view_unfollow_loading_color;
            int textColorRes = ResourceIds.ColorIds.read_union_actionbar_follow_text_color;
            CommonManager.getInstance().getDeviceManager().setTextColor(textView, textColorRes);
            containerBgRes = ResourceIds.ActionBarIconIds.news_pc_focus_view_selector_in_reader_red;
            CommonManager.getInstance().getDeviceManager().setViewBackground(container, containerBgRes);
        }
        // The spinner colour matches the background chosen for the same status; only the state
        // list's default colour is applied, through SRC_IN.
        int color = ThemeManager.getInstance().
                getColorStateList3(progressBar.getContext(), loadingColor).getDefaultColor();
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
