/*
 * Builds the particles for one frame of a like-count badge: a background, a level icon, the
 * decimal digits of the inherited launchType, and a leading getDefaultNum bitmap. Each particle is
 * a BitmapDecorationItem placed at dp offsets from the given centre. The level icon and the digits
 * get the zoom animation only when this call comes at least duration after the previous one, or
 * when the count is 2, 20 or 40. Counts of 1 or less produce an empty list.
 */
package com.netease.nr.base.view.decorationview;

import android.graphics.Bitmap;

import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.view.decorationview.DecorationBitmaps.BitmapProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 数字累加动画
 */
public class LikeCountDecoration extends AbstractAnimationFrame {

    /**
     * 底部背景的横坐标，相对中心坐标--向左偏移的值
     */
    private static final float ICON_X_OFFSET = DisplayUtils.dpToPx(143);
    /**
     * 底部背景的纵坐标
     */
    private static final float ICON_Y_OFFSET = DisplayUtils.dpToPx(77);
    /**
     * 相邻数字之间重叠的宽度
     */
    private static final float DIGIT_SPACING = DisplayUtils.dpToPx(7);

    /**
     * 数字的开始横坐标
     */
    private static final float DIGIT_START_X_OFFSET = DisplayUtils.dpToPx(84);

    /**
     * 数字的纵坐标
     */
    private static final float DIGIT_Y_OFFSET = DisplayUtils.dpToPx(84);

    /**
     * 级别横坐标
     */
    private static final float COUNT_X_OFFSET = DisplayUtils.dpToPx(89);
    /**
     * 级别纵坐标
     */
    private static final float COUNT_Y_OFFSET = DisplayUtils.dpToPx(53);

    /**
     * 级别与数字是否播放缩放动画
     */
    private boolean shouldAnimate;

    /**
     * 上一次创建元素的时间，用于计算是否动画
     */
    private long lastDrawTime;

    public LikeCountDecoration(long duration) {
        super(duration);
    }

    @Override
    protected List<DecorationParticle> createElements(float centerX, float centerY, BitmapProvider bitmapProvider) {

        // This runs before the early return, so even a call that draws nothing resets the
        // timestamp.
        updateAnimationState();

        List<DecorationParticle> result = new ArrayList<>();

        if (launchType <= 1) {
            return result;
        }

        // Counts 2–19 map to level 0, 20–39 to level 1, and 40 or more to level 2 after the clamp.
        int levelIcon = launchType / 20;
        levelIcon = levelIcon > 2 ? 2 : levelIcon;

        //从数字的起始横坐标开始，个位在最右，依次向左绘制
        float distance = DIGIT_START_X_OFFSET;

        // The background is always static; only the level icon and the digits follow
        // shouldAnimate.
        result.add(new BitmapDecorationItem(bitmapProvider.getDefaultBackground(), centerX - ICON_X_OFFSET, centerY - ICON_Y_OFFSET, false));

        result.add(new BitmapDecorationItem(bitmapProvider.getLevelBitmap(levelIcon), centerX - COUNT_X_OFFSET, centerY - COUNT_Y_OFFSET, shouldAnimate));

        int value = launchType;
        Bitmap bitmap;
        // launchType is at least 2 here, so at least one digit is drawn. For 123 the loop emits 3,
        // then 2, then 1. Each digit moves the offset left by its width minus 7dp, so neighbouring
        // digits overlap.
        while (value > 0) {
            bitmap = bitmapProvider.getNumBitmap(value % 10);
            distance += bitmap.getWidth() - DIGIT_SPACING;
            result.add(new BitmapDecorationItem(bitmap, centerX - distance, centerY - DIGIT_Y_OFFSET, shouldAnimate));
            value /= 10;
        }
        // The getDefaultNum bitmap goes left of the highest digit, with the same overlap.
        bitmap = bitmapProvider.getDefaultNum();
        distance += bitmap.getWidth() - DIGIT_SPACING;
        result.add(new BitmapDecorationItem(bitmap, centerX - distance, centerY - DIGIT_Y_OFFSET, shouldAnimate));

        return result;
    }

    /**
     * 判断是否动画
     */
    private void updateAnimationState() {
        // A call that comes less than duration after the previous one suppresses the zoom, so
        // repeated calls in quick succession show static digits.
        if (System.currentTimeMillis() - lastDrawTime < duration) {
            shouldAnimate = false;
        } else {
            shouldAnimate = true;
        }
        // 计数为 2、20、40 时总是播放动画
        if (launchType == 2 || launchType == 20 || launchType == 40) {
            shouldAnimate = true;
        }
        // The timestamp is updated on every call. Calls that keep arriving within duration of each
        // other therefore keep the zoom off, except at the milestone counts.
        lastDrawTime = System.currentTimeMillis();
    }


    @Override
    public int getAnimType() {
        return 1;
    }

    @Override
    public boolean isReusable() {
        return true;
    }

}
