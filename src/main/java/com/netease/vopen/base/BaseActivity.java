/*
 * Prepares a screen in a fixed order: layout, optional default views, the subclass hooks, then
 * theme registration. Each theme callback reaches onApplyTheme, whose default only resets the
 * status bar. Resume and pause report the page to the mini player manager unless hasMiniPlayer is
 * overridden to false. The title and loading helpers fall back or do nothing when the layout lacks
 * those views.
 */
package com.netease.vopen.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.netease.vopen.R;
import com.netease.vopen.miniplayer.MiniPlayerEvent;
import com.netease.vopen.miniplayer.MiniPlayerManager;
import com.netease.vopen.utils.StatusBarUtil;
import com.netease.vopen.utils.ThemeSettingsHelper;
import com.netease.vopen.views.LoadingView;

/**
 * Base of the vopen screens: sets the layout of getLayoutResId(), picks up the optional toolbar
 * (R.id.tool_bar) and loading view (R.id.loading_view), then runs findViews, initViews and
 * initData, and follows the day/night theme through onApplyTheme.
 */
public abstract class BaseActivity extends AppCompatActivity implements ThemeSettingsHelper.ThemeCallback {

    /**
     * Null when the layout has no Toolbar with that id; setTitle then falls back to the window
     * title.
     */
    protected Toolbar mToolbar;
    protected LoadingView mLoadingView;

    protected abstract int getLayoutResId();

    protected abstract void findViews();

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // instanceof also rules out null, so layouts without these ids still work.
        View toolbar = findViewById(R.id.tool_bar);
        if (toolbar instanceof Toolbar) {
            mToolbar = (Toolbar) toolbar;
            // The navigation icon behaves like the back key.
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        View loadingView = findViewById(R.id.loading_view);
        if (loadingView instanceof LoadingView) {
            mLoadingView = (LoadingView) loadingView;
        }
        // The subclass hooks run after the default views are found, so they may use mToolbar and
        // mLoadingView.
        findViews();
        initViews();
        initData();
        // Registers only after the screen's data is set up. It is paired with
        // unRegisterThemeCallback in onDestroy, which runs before super so the helper drops this
        // screen first.
        ThemeSettingsHelper.getInstance().registerThemeCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasMiniPlayer()) {
            MiniPlayerManager.getInstance().onEvent(this, MiniPlayerEvent.AWAKE_PAGE_START);
        }
    }

    @Override
    protected void onPause() {
        // End is sent before super.onPause and start after super.onResume, so the listener sees
        // the page only while it is in front.
        if (hasMiniPlayer()) {
            MiniPlayerManager.getInstance().onEvent(this, MiniPlayerEvent.AWAKE_PAGE_END);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ThemeSettingsHelper.getInstance().unRegisterThemeCallback(this);
        super.onDestroy();
    }

    @Override
    public void applyTheme(boolean isFirst) {
        onApplyTheme(ThemeSettingsHelper.getInstance());
    }

    @Override
    public Context getContext() {
        return this;
    }

    protected void onApplyTheme(ThemeSettingsHelper helper) {
        initStatusBar();
    }

    /**
     * Light status bar (dark icons) by day unless the screen says otherwise, dark at night.
     */
    protected void initStatusBar() {
        // With the day theme and isLightStatusBar true, light is true (dark icons). With the night
        // theme, light is false whatever the screen returns.
        boolean light = isLightStatusBar() && !ThemeSettingsHelper.getInstance().isNightTheme();
        StatusBarUtil.statusBarLightMode(this, light, false);
    }

    public boolean isLightStatusBar() {
        return true;
    }

    /**
     * Whether the host's audio mini player is shown on this screen.
     */
    protected boolean hasMiniPlayer() {
        return true;
    }

    public void setTitle(String title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        } else {
            super.setTitle(title);
        }
    }

    protected void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.loading();
        }
    }

    protected void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.hide();
        }
    }

    protected void showNoData() {
        if (mLoadingView != null) {
            mLoadingView.noData();
        }
    }
}
