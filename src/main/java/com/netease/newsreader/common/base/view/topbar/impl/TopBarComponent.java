package com.netease.newsreader.common.base.view.topbar.impl;

/**
 * A cell of a top bar component: a TopBarItem that TopBarUtils finds by its tag.
 */
public interface TopBarComponent extends TopBarItem {
}
