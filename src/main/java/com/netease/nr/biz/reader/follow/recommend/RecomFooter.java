/*
 * Carries the settings of the pull-past-the-end footer of a horizontal list. Only
 * PullRefreshConfigBuilder can create one, through the private constructor. It sets the vibrate
 * flag, drag limit, maximum drag and threshold, plus an optional pull listener. The other fields
 * (progress, style, footer view, animations, layout params) keep their defaults of zero, false or
 * null, since nothing here sets them.
 */
package com.netease.nr.biz.reader.follow.recommend;

import android.view.View;
import android.view.ViewGroup;

import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.reader.publish.view.HorizontalPullLayout;

/**
 * 横向列表右侧"拉动查看更多"的配置，由{@link com.netease.nr.biz.reader.publish.view.PullAnimationController}应用
 */
public class RecomFooter {

    private float maxDragDistance;
    private float dragLimit;
    private float dragThreshold;
    private float progress;
    private int style;
    private boolean vibrateEnabled;
    private View footerView;
    private String dayAnimation;
    private String nightAnimation;
    private ViewGroup.LayoutParams lottieLayoutParams;
    private ViewGroup.LayoutParams contentLayoutParams;
    private HorizontalPullLayout.PullListener pullListener;

    private RecomFooter() {
    }

    public float getMaxDragDistance() {
        return maxDragDistance;
    }

    public float getDragLimit() {
        return dragLimit;
    }

    public float getDragThreshold() {
        return dragThreshold;
    }

    public float getProgress() {
        return progress;
    }

    public int getStyle() {
        return style;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public View getFooterView() {
        return footerView;
    }

    public String getDayAnimation() {
        return dayAnimation;
    }

    public String getNightAnimation() {
        return nightAnimation;
    }

    public ViewGroup.LayoutParams getLottieLayoutParams() {
        return lottieLayoutParams;
    }

    public ViewGroup.LayoutParams getContentLayoutParams() {
        return contentLayoutParams;
    }

    public HorizontalPullLayout.PullListener getPullListener() {
        return pullListener;
    }

    /**
     * Pulling the list past its end by dragLimit * threshold and letting go calls the listener's
     * onTriggered.
     */
    public static class PullRefreshConfigBuilder {

        private final RecomFooter footer = new RecomFooter();

        /**
         * @param vibrateEnabled 拉过阈值时是否震动提示
         */
        public PullRefreshConfigBuilder(boolean vibrateEnabled) {
            footer.vibrateEnabled = vibrateEnabled;
            // dragLimit is 60dp and the threshold is 0.75, so by the builder's rule a pull of 60 *
            // 0.75 = 45dp triggers; maxDragDistance is set separately to 100dp.
            footer.dragLimit = DisplayUtils.dp2px(60);
            footer.maxDragDistance = DisplayUtils.dp2px(100);
            footer.dragThreshold = 0.75f;
        }

        public PullRefreshConfigBuilder setPullListener(HorizontalPullLayout.PullListener listener) {
            footer.pullListener = listener;
            return this;
        }

        public RecomFooter build() {
            // Returns the builder's single instance, so calling build twice, or calling
            // setPullListener after build, changes the footer already handed out.
            return footer;
        }
    }
}
