/*
 * Drives a Lottie animation and the right-side pull of a HorizontalPullLayout from a RecomFooter
 * configuration. A host creates it with itself as both layout and callbacks, calls bindAnimation
 * after inflation, and calls updateConfig for each footer. On each pull progress update the
 * controller moves the animation frame, vibrates once per threshold crossing, and asks the host
 * through PullAnimationCallbacks to attach or detach its content listener. The host calls
 * triggerDrag and refreshAnimation on scroll end and theme change.
 */
package com.netease.nr.biz.reader.publish.view;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.nr.biz.reader.follow.recommend.RecomFooter;

/**
 * 拉动动画管理器
 */

public class PullAnimationController {

    /**
     * Holds the footer progress clamped to at most 1; it is set only when updateProgress first
     * turns positive, and triggerDrag reads it.
     */
    private float progress;

    private String dayAnimation;
    private String nightAnimation;
    private RecomFooter recomFooter;
    private PullAnimationCallbacks callbacks;

    private HorizontalPullLayout pullLayout;
    private LottieAnimationView animationView;
    private boolean animating;

    /**
     * Cleared for each new config and whenever progress drops below the threshold, giving one
     * vibration per crossing.
     */
    private boolean vibrated = false;

    public PullAnimationController(HorizontalPullLayout pullLayout, PullAnimationCallbacks callbacks) {
        this.pullLayout = pullLayout;
        this.callbacks = callbacks;
    }

    public void bindAnimation(View contentView, View animationGet) {
        // A right view that is not a LottieAnimationView, including null, is replaced with a new
        // one. createListeners runs before bindContent, so the host's listener exists when content
        // is bound.
        if (animationGet instanceof LottieAnimationView) {
            animationView = (LottieAnimationView) animationGet;
        }

        if (!(animationGet instanceof LottieAnimationView)) {
            animationView = new LottieAnimationView(CoreContext.getContext());
        }
        callbacks.createListeners();
        callbacks.bindContent(contentView, animationView);
    }

    public void updateConfig(RecomFooter recomFooter) {
        vibrated = false;
        this.recomFooter = recomFooter;

        // Returns early only when a footer arrives but no animation view is bound. A null footer
        // still goes on to disable right dragging.
        if (animationView == null && recomFooter != null)
            return;
        if (pullLayout == null)
            return;
        // Clearing first keeps repeated updateConfig calls from stacking onProgress listeners.
        pullLayout.clearListeners();
        if (recomFooter == null) {
            pullLayout.setRightDragEnable(false);
            return;
        }
        pullLayout.setMaxDragDistance(recomFooter.getMaxDragDistance());
        pullLayout.setDragLimit(recomFooter.getDragLimit());
        pullLayout.setDragThreshold(recomFooter.getDragThreshold());
        if (DataUtils.isNotNull(recomFooter.getFooterView())) {
            pullLayout.addChildView(recomFooter.getFooterView());
        }
        callbacks.applyConfig(recomFooter);
        if (recomFooter.getPullListener() != null) {
            pullLayout.addListener(recomFooter.getPullListener());
        }
        pullLayout.setRightDragEnable(true);
        dayAnimation = recomFooter.getDayAnimation();
        nightAnimation = recomFooter.getNightAnimation();
        // Runs after both animation names are stored, so the source is chosen by the current
        // theme.
        applyAnimationSource();
        ViewUtils.show(animationView);
        if (DataUtils.isNotNull(recomFooter.getLottieLayoutParams())) {
            animationView.setLayoutParams(recomFooter.getLottieLayoutParams());
        }
        pullLayout.addListener(new HorizontalPullLayout.PullListenerAdapter() {
            @Override
            public void onProgress(float progress, int currentDragStyle) {
                // Lottie progress runs from 0 to 1, so a pull of 1.3 shows the last frame.
                if (progress > 1)
                    progress = 1;
                if (animationView != null)
                    animationView.setProgress(progress);
                checkVibrate(progress);
            }
        });
        // The footer's initial progress decides whether the host's content listener is attached.
        updateProgress(recomFooter.getProgress());
        if (pullLayout.getStyle() != recomFooter.getStyle()) {
            pullLayout.setStyle(recomFooter.getStyle());
        }
    }

    /***
     * 根据拉动的程度，判断是否需要进行震动提示
     */
    private void checkVibrate(float progress) {
        if (recomFooter == null || !recomFooter.isVibrateEnabled())
            return;
        // With a threshold of 0.6, the sequence 0.7, 0.8, 0.5, 0.7 vibrates at the first 0.7,
        // skips 0.8, resets at 0.5 and vibrates again at the last 0.7. A value exactly equal to
        // the threshold neither resets nor vibrates.
        if (progress < recomFooter.getDragThreshold()){
            vibrated = false;
        }
        if (progress > recomFooter.getDragThreshold() && !vibrated){
            Context context = CoreContext.getContext();
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (DataUtils.isNotNull(vibrator))
                vibrator.vibrate(50);
            vibrated = true;
        }
    }

    /**
     * 进度大于0时添加内容监听，否则移除
     */
    private void updateProgress(float progress) {
        // The animating flag makes attachListener run once until progress falls to 0 or below. For
        // example, 0.5 then 0.8 keeps the stored progress at 0.5.
        if (progress > 0 && !animating) {
            animating = true;
            this.progress = progress;
            this.progress = this.progress <= 1 ? this.progress : 1;
            callbacks.attachListener();
        }

        if (progress <= 0) {
            callbacks.detachListener();
            animating = false;
        }
    }

    public void triggerDrag() {
        // With a drag limit of 200 and stored progress 0.5, the layout is dragged to -100 and then
        // animated back. Before any positive progress, the offset is 0.
        float offset = pullLayout.getDragLimit() * progress;
        pullLayout.setState(1);
        pullLayout.dragTo(-offset);
        pullLayout.animateBack();
    }

    public LottieAnimationView getAnimationView() {
        return animationView;
    }

    private void applyAnimationSource() {
        // The night file is used only when one is set and the night theme is on; otherwise the day
        // file is used if set. If neither is set, the current animation stays.
        if (DataUtils.isNotNull(nightAnimation) && CommonManager.getInstance().getDeviceManager().isNightTheme()) {
            animationView.setAnimation(nightAnimation);
        } else if (DataUtils.isNotNull(dayAnimation)) {
            animationView.setAnimation(dayAnimation);
        }
    }

    public void refreshAnimation() {
        if (animationView != null) {
            // The frame is saved and restored so a theme switch does not restart the animation.
            float progress = animationView.getProgress();
            applyAnimationSource();
            animationView.setProgress(progress);
        }
    }

    public interface PullAnimationCallbacks {
        void bindContent(View contentView, LottieAnimationView animationView);

        void applyConfig(RecomFooter recomFooter);

        void attachListener();

        void detachListener();

        void createListeners();
    }
}
