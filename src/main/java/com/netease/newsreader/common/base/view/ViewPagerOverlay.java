/*
 * Contract for something drawn over a ViewPager that also listens for page changes, receives
 * TimedTicker ticks and takes a ThemeApplier for theming.
 */
package com.netease.newsreader.common.base.view;

import android.graphics.Canvas;
import android.support.v4.view.ViewPager;

import com.netease.newsreader.common.f.ThemeApplier;

public interface ViewPagerOverlay extends ViewPager.OnPageChangeListener, TimedTicker {

    void release();

    /*
     * 不建议在这个函数里面做业务/logic，会影响绘制速度
     * 如果需要，可以在onPageChange里面做，由于调用的相对更低频
     * */
    void drawOverlay(ViewPager pager, Canvas canvas);

    void setThemeApplier(ThemeApplier applier);
}
