package com.netease.newsreader.common.base.view.slide;

import android.view.MotionEvent;

/**
 * 侧滑绘制回调
 */
public interface SlideCallback {

    /**
     * 内容偏移变化回调
     * @param left  偏移量
     * @param max   偏移范围（如屏幕宽度）
     */
    void onOffsetChanged(int left, int max);

    /**
     * Reports whether the slide gesture is enabled at present.
     */
    boolean isSlideEnabled();

    /**
     * 拦截事件
     * @param ev    等待事件
     * @return true： 拦截并使用 ，false:不拦截
     */
    boolean onInterceptTouch(MotionEvent ev);

}
