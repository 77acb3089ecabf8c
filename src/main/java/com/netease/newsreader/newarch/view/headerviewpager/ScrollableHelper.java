package com.netease.newsreader.newarch.view.headerviewpager;

/**
 * 与HeaderScrollHelper相同，页面实现的ScrollableContainer即HeaderScrollHelper.ScrollableContainer。
 */
public class ScrollableHelper extends HeaderScrollHelper {
}
