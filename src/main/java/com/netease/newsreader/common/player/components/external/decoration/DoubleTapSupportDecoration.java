/*
 * A frame layout that inflates a Lottie animation view and a guide view for double-tap support.
 * showGuide shows the guide at most once, as recorded in PlayerSettings, and hides it after three
 * seconds. startAnimation posts playback onto the animation view. stopAnimation cancels any
 * pending start, the running animation and the guide.
 */
package com.netease.newsreader.common.player.components.external.decoration;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.newsreader.common.player.settings.PlayerSettings;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.resource.R;

/**
 * Description: 双击效果装饰view
 */
public class DoubleTapSupportDecoration extends FrameLayout {

    private LottieAnimationView animationView;
    /**
     * Posted with a 3000 ms delay by showGuide; hideGuide removes it, so a manual hide leaves no
     * callback pending.
     */
    private Runnable hideGuideTask = new Runnable() {
        @Override
        public void run() {
            hideGuide();
        }
    };
    /**
     * Kept in a field so stopAnimation can cancel a pending start through removeCallbacks.
     */
    private Runnable playAnimationTask = new Runnable() {
        @Override
        public void run() {
            ViewUtils.show(animationView);
            animationView.playAnimation();
        }
    };

    public DoubleTapSupportDecoration(@NonNull Context context) {
        super(context);
        initViews();
    }

    public DoubleTapSupportDecoration(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DoubleTapSupportDecoration(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called by each constructor, so animationView is looked up in the inflated layout before any
     * other method uses it.
     */
    private void initViews() {
        View.inflate(getContext(), R.layout.video_double_tap_support_layout, this);
        animationView = (LottieAnimationView) ViewUtils.findView(this, R.id.support_view);
    }

    public void showGuide() {
        if (PlayerSettings.isVideoDoubleTapSupportGuideShowed()) {
            return;
        }
        // The flag is written before the guide appears, so even a guide hidden at once is not
        // shown again.
        PlayerSettings.setVideoDoubleTapSupportGuideShowed(true);
        ViewUtils.showById(this, R.id.support_guide);
        postDelayed(hideGuideTask, 3000);
    }

    public void hideGuide() {
        removeCallbacks(hideGuideTask);
        ViewUtils.goneById(this, R.id.support_guide);
    }

    public void startAnimation() {
        if (animationView != null) {
            animationView.post(playAnimationTask);
        }
    }

    public void stopAnimation() {
        // Stopping also hides the guide and cancels its timed hide.
        hideGuide();
        if (animationView != null) {
            animationView.removeCallbacks(playAnimationTask);
            animationView.cancelAnimation();
            ViewUtils.gone(animationView);
        }
    }
}
