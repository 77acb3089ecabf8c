/*
 * Drives a push-notification switch drawn as a Lottie animation next to a follow button, plus a
 * guide popup inflated on first use. The builder wires the views, type and payload, and the
 * constructor asks FollowPushFactory for the handler of that type. The controller passes switch
 * clicks, guide checks and successful follow updates to that handler along with the payload's
 * value. The handler calls back through the FollowPushView methods to change what is shown. Follow
 * updates reach the handler first and then any listener set with setStatusListener; release goes
 * straight to the handler.
 */
package com.netease.nr.biz.reader.follow.push;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.nr.base.view.GuidePopupView;

/**
 * 关注推送开关控制器
 */
public class FollowPushController implements View.OnClickListener, FollowPushView {

    private FollowView followView;
    private NTESLottieView lottieView;
    private ViewStub guideStub;
    private GuidePopupView guidePopup;

    /**
     * Posted by animateIn so that it reads the views' x positions on a later main-thread pass
     * rather than inside the calling code.
     */
    private Runnable showLottieRunnable = new Runnable() {
        @Override
        public void run() {
            // Starts the switch at the follow button's x offset and slides it to its own place
            // while fading in over 300 ms; for example, with followView at x 500 and lottieView at
            // x 420 it starts 80 px to the right.
            float initPos = followView.getX() - lottieView.getX();
            ObjectAnimator move = ObjectAnimator.ofFloat(lottieView, "translationX", initPos, 0);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(lottieView, "alpha", 0, 1);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(move, alpha);
            set.setDuration(300);
            set.start();
            lottieView.setVisibility(View.VISIBLE);
        }
    };

    private IFollowPushProvider.PushHandler pushHandler;
    private StatusView.StatusCallback<FollowParams> statusListener;
    private PayloadHolder payload;

    private FollowPushController(IFollowPushProvider.Type type) {
        // The handler receives this controller as its view, so handler callbacks and the calls
        // made here act on the same object.
        pushHandler = FollowPushFactory.create(type, this);
    }

    @Override
    public void setStatusListener(StatusView.StatusCallback<FollowParams> statusListener) {
        this.statusListener = statusListener;
    }

    private void bindViews(FollowView followView, NTESLottieView lottieView, ViewStub guideStub) {
        this.followView = followView;
        this.lottieView = lottieView;
        this.guideStub = guideStub;
        this.lottieView.setOnClickListener(this);
    }

    @Override
    public void onDataUpdated(FollowParams data, boolean success) {
        // Failed updates stop here and reach neither the handler nor the status listener.
        if (!success) {
            return;
        }
        // Reads payload without a null check, so the builder must have been given a payload.
        pushHandler.onFollowResult(payload.getValue(), data);
        if (statusListener != null) {
            statusListener.onDataUpdated(data, success);
        }
    }

    @Override
    public void showGuideIfNeeded() {
        pushHandler.showGuideIfNeeded(this, payload.getValue());
    }

    @Override
    public void setLottieVisible(boolean isVisible) {
        if (isVisible) {
            ViewUtils.show(lottieView);
        } else {
            ViewUtils.gone(lottieView);
        }
    }

    @Override
    public void setFollowViewVisible(boolean isVisible) {
        if (isVisible) {
            ViewUtils.show(followView);
        } else {
            ViewUtils.gone(followView);
        }
    }

    @Override
    public void playSwitchAnimation() {
        // The theme is applied before the asynchronous asset load; the switch state is set only
        // once the composition arrives.
        followView.applyTheme2();
        LottieComposition.Factory.fromAssetFileName(lottieView.getContext(), selectLottieAsset(), new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                lottieView.setComposition(composition);
                // With animate true the progress jumps straight to 1 when the payload has a value
                // and to 0 otherwise.
                setPushSwitch(payload.hasValue(), true);
            }
        });
    }

    private String selectLottieAsset() {
        // Chooses one of four assets by handler kind and night mode; for example, a motif handler
        // in night mode gets the night motif asset.
        boolean isMotif = pushHandler instanceof MotifPushProvider;
        String dayAsset = isMotif ? "lottie/news_motif_subs_push_switch.json" : "lottie/news_subs_push_switch.json";
        String nightAsset = isMotif ? "lottie/night_news_motif_subs_push_switch.json" : "lottie/night_news_subs_push_switch.json";
        boolean night = CommonManager.getInstance().getDeviceManager().isNightMode();
        return night ? nightAsset : dayAsset;
    }

    private void setPayload(PayloadHolder payload) {
        this.payload = payload;
    }

    @Override
    public PayloadHolder getPayload() {
        return payload;
    }

    @Override
    public void setPushSwitch(boolean aBoolean, boolean animate) {
        // Animate true sets the end frame directly; false only touches the animation when the
        // current progress sits at the opposite end.
        if (animate) {
            lottieView.setProgress(aBoolean ? 1f : 0f);
        } else {
            // Example: aBoolean false with progress 1 resets progress to 0, and aBoolean true with
            // progress 0 only cancels any running animation; any other progress is left alone.
            float originValue = lottieView.getProgress();
            float destValue = aBoolean ? 0f : 1f;
            if (Float.compare(originValue, destValue) == 0) {
                if (Float.compare(destValue, 0f) == 0) {
                    lottieView.cancelAnimation();
                } else {
                    lottieView.setProgress(0f);
                }
            }
        }
    }

    @Override
    public void setPushSwitchImmediate(boolean open) {
        // A running animation is cancelled first so it cannot carry the progress past the value
        // set below.
        if (lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        lottieView.setProgress(open ? 1f : 0f);
    }

    @Override
    public void hideGuidePopup() {
        // Does nothing until showGuidePopup has inflated the popup once.
        if (guidePopup != null) {
            ViewUtils.gone(guidePopup);
        }
    }

    @Override
    public void release() {
        pushHandler.release();
    }


    @Override
    public void showGuidePopup(GuidePopupView.PopupInfo popupInfo) {
        // The inflated view is kept because a ViewStub can be inflated only once.
        if (guidePopup == null) {
            guidePopup = (GuidePopupView) guideStub.inflate();
        }
        guidePopup.show(popupInfo);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == lottieView.getId()) {
            // Taps during an animation are dropped, so one toggle can't be sent again while the
            // switch is still moving.
            if (lottieView.isAnimating()) {
                return;
            }
            pushHandler.onSwitchClick(this, payload.getValue());
        }
    }

    @Override
    public void animateIn() {
        // The switch stays invisible until the posted runnable fades it in, and removing any
        // queued runnable first keeps repeated calls from running the slide twice.
        lottieView.setVisibility(View.INVISIBLE);
        lottieView.removeCallbacks(showLottieRunnable);
        lottieView.post(showLottieRunnable);
    }

    /**
     * Any setter left uncalled leaves its field null in the built controller.
     */
    public static class FollowPushControllerBuilder {
        private FollowView followView;
        private NTESLottieView lottieView;
        private ViewStub guideStub;
        private IFollowPushProvider.Type type;
        private PayloadHolder payload;

        public FollowPushControllerBuilder setFollowView(FollowView followView) {
            this.followView = followView;
            return this;
        }

        public FollowPushControllerBuilder setGuideStub(ViewStub guideStub) {
            this.guideStub = guideStub;
            return this;
        }

        public FollowPushControllerBuilder setLottieView(NTESLottieView lottieView) {
            this.lottieView = lottieView;
            return this;
        }


        public FollowPushControllerBuilder setType(IFollowPushProvider.Type type) {
            this.type = type;
            return this;
        }

        public FollowPushControllerBuilder setPayload(PayloadHolder payload) {
            this.payload = payload;
            return this;
        }

        public FollowPushView build() {
            // Order matters: the constructor creates the handler, then bindViews attaches the
            // click listener, then the payload is stored.
            FollowPushController controller = new FollowPushController(type);
            controller.bindViews(followView, lottieView, guideStub);
            controller.setPayload(payload);
            return controller;
        }

    }
}
