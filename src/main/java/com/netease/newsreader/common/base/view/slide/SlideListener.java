/*
 * Receives each content offset change together with the layout width.
 */
package com.netease.newsreader.common.base.view.slide;

public interface SlideListener {

    void onSlideChanged(int content, int viewWidth);
}
