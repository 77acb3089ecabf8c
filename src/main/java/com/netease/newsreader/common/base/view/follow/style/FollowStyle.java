package com.netease.newsreader.common.base.view.follow.style;

import android.view.View;

/**
 * Contract each follow look implements: layout id, view binding, loading display, status display
 * and theming.
 */
public interface FollowStyle {

    int getLayoutId();

    void bindViews(View root);

    void showLoading();

    void showStatus(int followStatus);

    void applyTheme(int followStatus);
}
