/*
 * An action bar with a back button, a sliding tab row and an edit text button, all inflated from
 * one layout when the view is constructed. Clicks on the two buttons are routed by view id to one
 * optional callback. The theme listener is registered only while the view is attached, and
 * applyTheme then re-sets the back icon and the edit text color. The public setters bind the pager
 * and toggle the visibility of the buttons and of the one-tab indicator.
 */
package com.netease.nr.base.view.slidingtab;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.slidingtab.ActionBarSlidingTabLayout;
import com.netease.newsreader.common.base.view.slidingtab.ActionBarSlidingTabStrip;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;

/**
 * Tab条 actionbar
 */

@Deprecated
public class SlidingTabWithEditActionbarLayout extends FrameLayout implements View.OnClickListener, ThemeManager.ThemeListener {

    /**
     * Set by initViews. applyTheme returns early while it is null.
     */
    private View rootView;
    private ImageView backButton;
    private ActionBarSlidingTabLayout tabLayout;
    private TextView editButton;
    /**
     * Optional. Clicks are dropped while it is null.
     */
    private ActionbarClickCallback callback;

    /**
     * Only the context-plus-attributes constructor exists. All child lookups happen here, before
     * any setter can run.
     */
    public SlidingTabWithEditActionbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach and removed in onDetachedFromWindow, so registration stays paired across
        // repeated attach and detach.
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
        super.onDetachedFromWindow();
    }

    private void initViews(Context context) {
        // inflate with this as the root attaches the layout's children to this frame and returns
        // this frame itself, so rootView is this view.
        rootView = inflate(context, R.layout.xo, this);
        backButton = (ImageView) ViewUtils.findView(rootView, R.id.a6);
        tabLayout = (ActionBarSlidingTabLayout) ViewUtils.findView(rootView, R.id.a6g);
        editButton = (TextView) ViewUtils.findView(rootView, R.id.uu);
        backButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        tabLayout.setDistributeEvenly(false);
    }

    /**
     * 设置 Actionbar 按钮点击的回调
     *
     * @param callback actionbar 按钮点击的回调
     */
    public void setActionbarClickCallBack(ActionbarClickCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置tab所对应pager
     *
     * @param viewPager 跟tab关联的viewPager
     */
    public void setViewPager(ViewPager viewPager) {
        if (tabLayout != null) {
            tabLayout.setViewPager(viewPager);
        }
    }

    /**
     * 更改是否画只有1个tab 时的indicator
     *
     * @param isVisable indicator is visable
     */
    public void setIndicatorVisable(boolean isVisable) {
        // Does nothing when the tab strip is not available.
        if (tabLayout != null) {
            final ActionBarSlidingTabStrip tabStrip = tabLayout.getTabStrip();
            if (tabStrip != null) {
                tabStrip.setOneTabDrawStrip(isVisable);
            }
        }
    }

    /**
     * 设置编辑按钮是否显示
     *
     * @param isVisible 编辑按钮是否显示标志
     */
    public void setEditBtnVisible(boolean isVisible) {
        if (editButton != null) {
            // GONE rather than INVISIBLE, so the hidden button gives up its space in the bar.
            editButton.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    /**
     * 设置左边返回按钮是否显示
     *
     * @param isVisible 返回按钮是否显示标志
     */
    public void setAcionBarLeftViewVisible(boolean isVisible) {
        if (backButton != null) {
            backButton.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    @Override
    public void applyTheme(boolean isNightMode) {
        if (rootView == null) {
            return;
        }
        // Only the back icon and the edit button's text color are re-themed here.
        CommonManager.getInstance().getDeviceManager().setImageDrawable(backButton, R.drawable.a2u);
        CommonManager.getInstance().getDeviceManager().setTextColor(editButton, R.color.ab);
    }

    @Override
    public void onClick(View v) {
        // The cases must match the ids looked up in initViews, since only those two views have
        // this view as their click listener.
        switch (v.getId()) {
            case R.id.a6:
                if (callback != null) {
                    callback.onBackClicked();
                }
                break;
            case R.id.uu:
                if (callback != null) {
                    callback.onEditClicked();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Actionbar 按钮点击的回调
     */
    public interface ActionbarClickCallback {

        void onBackClicked();

        void onEditClicked();
    }

}
