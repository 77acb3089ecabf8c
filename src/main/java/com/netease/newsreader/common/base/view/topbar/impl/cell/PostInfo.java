/*
 * Read-only accessors for a post's user profile and its ptime string.
 */
package com.netease.newsreader.common.base.view.topbar.impl.cell;

public interface PostInfo {

    /**
     * 用户信息
     */
    UserProfile getUser();

    String getPtime();

}
