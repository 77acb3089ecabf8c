/*
 * A ViewPager page transformer that shrinks pages evenly in both axes as they move away from the
 * centre position, never below MIN_SCALE.
 */
package com.netease.newsreader.newarch.view.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 卡片式翻页效果：当前页原大小，两侧页面随偏移缩小，最小为 MIN_SCALE
 */
public class CardPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void transformPage(View page, float position) {
        // Scale falls linearly with distance and is clamped: position 0 gives 1.0, position ±0.5
        // gives 1 - 0.5 × 0.1 = 0.95, and position ±1 or beyond stays at 0.9.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
