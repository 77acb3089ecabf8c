/*
 * Scroll-position and scroll-state callbacks that drive the special page's top bar.
 */
package com.netease.newsreader.newarch.news.newspecial.header;

interface TopBarScrollListener{
    void onScrolled2(int scrolled, int top, int start, int end);

    void onScrollStateChanged3(int state);
}
