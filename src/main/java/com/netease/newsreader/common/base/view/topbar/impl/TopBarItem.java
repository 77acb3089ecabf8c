package com.netease.newsreader.common.base.view.topbar.impl;

import android.view.View;

/**
 * TopBar 整体接口。
 */

public interface TopBarItem {
    /**
     * 重设主题。
     */
    void applyTheme();

    /**
     * 获取自身Tag
     *
     * @return 自身 Tag。
     */
    String getTopBarTag();

    /**
     * 获取 View 本身。
     *
     * @return View 本身。
     */
    View getSelf();

    /**
     * 改变 View 自身的可见性。
     *
     * @param visible 可见性。
     */
    void setVisibility(int visible);
}
