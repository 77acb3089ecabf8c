/*
 * Text follow button with a progress bar. showLoading and showStatus swap visibility between the
 * spinner and the label, and showStatus also picks the label's text and size. applyTheme colours
 * the label, the container background and the spinner. The three view fields are filled by
 * bindViews and must be bound before any other call.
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

public class SimpleFollowStyle implements FollowStyle {

    private ProgressBar progressBar;
    private MyTextView textView;
    private View container;

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutRes2.biz_account_follow_action;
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

    /**
     * Status 1 shows the followed label at 14sp and status 2 the mutual label at 11sp. Any other
     * code shows the follow label at 14sp with 3dp between text and compound drawable. The first
     * two branches reset that padding to 0 because the same TextView is reused across updates.
     */
    @Override
    public void showStatus(int followStatus) {
        progressBar.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        if (followStatus == 1) {
            textView.setCompoundDrawablePadding(0);
            textView.setText(ResourceIds.StringIds.biz_pc_profile_followed);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (followStatus == 2) {
            textView.setCompoundDrawablePadding(0);
            textView.setText(ResourceIds.StringIds.biz_pc_profile_follow_mutual);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        } else {
            textView.setCompoundDrawablePadding((int) DisplayUtils.dpToPx(CoreContext.getContext().getResources(), 3));
            textView.setText(ResourceIds.StringIds.biz_pc_profile_follow);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    @Override
    public void applyTheme(int followStatus) {
        int textColorRes;
        // Secondary statuses get milk_black99 text and all others milk_black33. The container
        // background is the same selector for every status.
        if (FollowTypeUtil.isSecondaryType(followStatus)) {
            textColorRes = ResourceIds.ColorIds.milk_black99;
        } else {
            textColorRes = ResourceIds.ColorIds.milk_black33;
        }
        int containerBgRes = ResourceIds.ActionBarIconIds.news_pc_focus_view_selector_in_readerholder;
        CommonManager.getInstance().getDeviceManager().setTextColor(textView, textColorRes);
        CommonManager.getInstance().getDeviceManager().setViewBackground(container, containerBgRes);

        int loadingColor = ResourceIds.ColorIds.base_simple_follow_view_loading_color;
        // Only the default colour of the state list is taken, and SRC_IN repaints the spinner's
        // indeterminate drawable in that single colour.
        int color = ThemeManager.getInstance().
                getColorStateList3(progressBar.getContext(), loadingColor).getDefaultColor();
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
