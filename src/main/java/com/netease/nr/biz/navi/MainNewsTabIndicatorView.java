/*
 * A tab indicator that shows only the fixed icon R.drawable.nl, whatever was passed to
 * setTitleAndIcon, and can show a badge with fixed text.
 */
package com.netease.nr.biz.navi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;

public class MainNewsTabIndicatorView extends MainTabIndicatorView {
    public MainNewsTabIndicatorView(Context context) {
        super(context);
    }

    public MainNewsTabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainNewsTabIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets iconRes and the icon image at once through the device manager, then shows or hides the
     * badge.
     */
    public void setIconForTheme(Context context, boolean isShowBadge) {
        iconRes = R.drawable.nl;
        Drawable drawable = CommonManager.getInstance().getDeviceManager().getDrawable(context, iconRes);
        iconView.setImageDrawable(drawable);

        setBadgeVisible(isShowBadge);
    }

    private void setBadgeVisible(boolean visible) {
        if (badgeView == null) {
            return;
        }
        // A visible badge always shows the text 10. Hiding uses GONE, so the badge takes no layout
        // space.
        if (visible) {
            badgeView.setVisibility(VISIBLE);
            badgeView.setText("10");
        } else {
            badgeView.setVisibility(GONE);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void applyTheme2() {
        CommonManager.getInstance().getDeviceManager().setBgDrawable(dividerView, R.color.b6);
        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.gv);
        // The cast to View picks the background overload for the badge. Unlike the parent, the
        // icon is re-themed with R.drawable.nl rather than with iconRes.
        CommonManager.getInstance().getDeviceManager().setBgDrawable((View) badgeView, R.drawable.a3m);
        CommonManager.getInstance().getDeviceManager().setTextColor(badgeView, R.color.ax);
        CommonManager.getInstance().getDeviceManager().setImageRes(newTagIconView, R.drawable.dl);
        CommonManager.getInstance().getDeviceManager().setImageRes(iconView, R.drawable.nl);
    }
}
