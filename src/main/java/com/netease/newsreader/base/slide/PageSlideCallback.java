package com.netease.newsreader.base.slide;

import android.view.MotionEvent;

/**
 * 页面内容参与左右滑动手势时由宿主 Activity 回调。
 */
public interface PageSlideCallback {

    /**
     * 是否允许此次手势滑动页面。
     */
    boolean canPageSlide(MotionEvent event);

    /**
     * 向左快滑；返回 true 表示已处理。
     */
    boolean onLeftGestureFling();

    void onPageSlide(int orientation, int offsetInPixels);
}
