package com.netease.newsreader.common.base.view.topbar.impl;

/**
 * A top bar state view or component: a TopBarItem that TopBarUtils finds by its tag.
 */
public interface TopBarElement extends TopBarItem {
}
