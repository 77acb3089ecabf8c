/*
 * Binds click handling and themed backgrounds onto an account screen's root view. setRootView
 * stores the root and attaches the click listener to account_bg. It must run before
 * getBackgroundTwo or applyBackgrounds, because both look views up from rootView. Clicks go to the
 * listener inside the shared ClickHolder, which is read at click time.
 */
package com.netease.newsreader.common.account.ui.background;

import android.view.View;

import com.netease.newsreader.common.f.ThemeManager;
import com.netease.res.R;

/**
 * 管理Background加载
 */

public class BackgroundBinder {

    private View rootView;
    private ClickHolder holder;

    public BackgroundBinder(ClickHolder holder) {
        this.holder = holder;
    }

    public View getBackgroundTwo() {

        return rootView.findViewById(R.id.background_two);
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
        bindClickListener();
    }

    private void bindClickListener() {
        // The holder's listener is looked up on each click, so one set or replaced after binding
        // still takes effect, and a null holder or listener makes the click a no-op.
        rootView.findViewById(R.id.account_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder != null && holder.clickListener != null) {
                    holder.clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Call again after a theme switch so ThemeManager resolves both drawables for the current
     * theme.
     */
    public void applyBackgrounds() {
        ThemeManager.getInstance().setViewBackground(rootView.findViewById(R.id.background_one), R.drawable.account_login_bg);
        ThemeManager.getInstance().setViewBackground(rootView.findViewById(R.id.background_two), R.drawable.account_login_bg_two);
    }
}
