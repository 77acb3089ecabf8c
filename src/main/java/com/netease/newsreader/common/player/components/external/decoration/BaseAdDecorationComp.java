/*
 * Draws the overlay shown over an ad or list video: a close button, a countdown row with a looping
 * Lottie animation and remaining time, and a title that hides itself after three seconds. insert
 * registers the inner AdPlayerListener on the player, whose progress, play-flow and reset
 * callbacks feed the countdown and animation. Close clicks fan out to the registered
 * DecorationListeners. insert must run before any title call, because those methods read the
 * player's current media source.
 */
package com.netease.newsreader.common.player.components.external.decoration;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.netease.cm.core.module.player.MediaSource2;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.biz.video.VideoUtils;
import com.netease.newsreader.common.player.EmptyPlayerListener;
import com.netease.newsreader.common.player.PlayerContract;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.patch.AdSource;
import com.netease.newsreader.common.player.patch.VideoSource;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.resource.ResourceIds;

import java.util.concurrent.CopyOnWriteArraySet;

public class BaseAdDecorationComp extends FrameLayout implements View.OnClickListener, ThemeManager.Themeable, DoubleTapDecoration {

    private PlayerContract.PlayerCore player;

    /**
     * A single instance is kept so that detachPlayer removes the same object that insert added.
     */
    private AdPlayerListener playerListener = new AdPlayerListener();

    /**
     * A set ignores duplicate registrations, and its copy-on-write iteration lets a listener add
     * or remove listeners during onDismiss without a ConcurrentModificationException.
     */
    private CopyOnWriteArraySet<DecorationListener> closeListeners;

    private MyTextView closeButton;
    private LinearLayout countDownLayout;
    private LottieAnimationView playingAnimation;
    private TextView leftTimeText;
    private MyTextView titleText;
    /**
     * Set only once a non-null composition has loaded; while it stays false, each visible call to
     * setCountDownVisibility starts a new asset load.
     */
    private boolean animLoaded;

    private Handler handler = new Handler();
    private boolean titleShown;
    /**
     * Posted by showTitle with a 3000 ms delay; setTitleVisibility(false) removes any pending
     * copies.
     */
    private Runnable hideTitleTask = new Runnable() {
        @Override
        public void run() {
            titleShown = false;
            refreshTitleVisibility();
        }
    };

    public BaseAdDecorationComp(@NonNull Context context) {
        this(context, null);
    }

    public BaseAdDecorationComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view first, so the findView lookups below can resolve their
     * children.
     */
    public BaseAdDecorationComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, ResourceIds.LayoutRes2.common_player_news_list_decoration_layout, this);
        closeButton = (MyTextView) ViewUtils.findView(this, ResourceIds.IdRes2.btn_ad_close);
        countDownLayout = (LinearLayout) ViewUtils.findView(this, ResourceIds.IdRes2.news_list_normal_video_bg);
        playingAnimation = (LottieAnimationView) ViewUtils.findView(this, ResourceIds.IdRes2.in_playing_ani);
        leftTimeText = (TextView) ViewUtils.findView(this, ResourceIds.IdRes2.left_time);
        titleText = (MyTextView) ViewUtils.findView(this, ResourceIds.IdRes2.title);
        closeButton.setOnClickListener(this);
        closeListeners = new CopyOnWriteArraySet<>();
    }

    /**
     * The player stays null until this runs; getTitle and setTitleVisibility dereference it
     * directly.
     */
    @Override
    public void insert(PlayerContract.PlayerCore player) {
        this.player = player;
        this.player.addListener(playerListener);
    }

    /**
     * Close listeners are dropped as well, so a reattached instance must have them added again.
     */
    @Override
    public void detachPlayer() {
        player.removeListener(playerListener);
        closeListeners.clear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * The current theme is read from the device manager rather than from the argument; night mode
     * draws the animation at 127 out of 255, about half opacity.
     */
    @Override
    public void applyTheme(boolean night) {
        if (CommonManager.getInstance().getDeviceManager().isNightTheme()) {
            playingAnimation.setAlpha(127);
        } else {
            playingAnimation.setAlpha(255);
        }
        CommonManager.getInstance().getDeviceManager().setTextColor(leftTimeText, ResourceIds.ColorIds.ntes_video_title_color);
    }

    public void addCloseListener(DecorationListener listener) {
        closeListeners.add(listener);
    }

    public void setCloseBtnVisibility(boolean visible) {
        closeButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The first time the row is shown, the animation asset is loaded asynchronously and starts
     * looping in the callback, even when setComposition fails. Later calls just restart playback,
     * and hiding the row cancels it.
     */
    public void setCountDownVisibility(boolean visible) {
        countDownLayout.setVisibility(visible ? VISIBLE : GONE);

        if (visible) {
            if (!animLoaded) {
                LottieComposition.Factory.fromAssetFileName(getContext(), "lottie/news_video_relative_in_playing.json", new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(@Nullable LottieComposition composition) {
                        try {
                            animLoaded = composition != null;
                            playingAnimation.setComposition(composition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        playingAnimation.loop(true);
                        playingAnimation.playAnimation();
                    }
                });
            } else {
                playingAnimation.playAnimation();
            }
        } else {
            playingAnimation.cancelAnimation();
        }
    }

    public void updateLeftTime(long leftTime) {
        // While the countdown row is hidden, the text is left stale; progress ticks keep arriving
        // but are ignored.
        if (countDownLayout.getVisibility() != VISIBLE) return;

        leftTimeText.setText(VideoUtils.formatDurationText(leftTime));
    }

    /**
     * Refreshes the text from the current media source, shows the title and schedules it to hide
     * after 3 s. An earlier pending hide is not removed here, so it can fire first.
     */
    public void showTitle() {
        titleShown = true;
        setTitle(getTitle());
        refreshTitleVisibility();
        handler.postDelayed(hideTitleTask, 3000);
    }

    public void setTitleSize(int titleSize) {
        if (titleText != null) {
            titleText.setTextSize(titleSize);
        }
    }

    /**
     * A null title keeps whatever text is already shown.
     */
    public void setTitle(String title) {
        if (title == null) {
            return;
        }
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void hideTitle() {
        setTitleVisibility(false);
    }

    /**
     * Only the close button is registered with this handler; every close listener gets onDismiss.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.IdRes2.btn_ad_close) {
            for (DecorationListener listener : this.closeListeners) {
                listener.onDismiss();
            }
        }
    }

    @Override
    public void onEvent(int eventId, Object args) {

    }

    /**
     * Video and ad sources each supply their own title; a missing or other source gives null,
     * which setTitle ignores.
     */
    private String getTitle() {
        MediaSource2 mediaSource2 = player.getState().getMediaSource();
        if (mediaSource2 == null) {
            return null;
        }
        if (mediaSource2.isTypeOf(VideoSource.class)) {
            VideoSource videoSource = mediaSource2.asType(VideoSource.class);
            return videoSource.getTitle();
        }
        if (mediaSource2.isTypeOf(AdSource.class)) {
            AdSource adSource = mediaSource2.asType(AdSource.class);
            return adSource.getTitle();
        }
        return null;
    }

    private void refreshTitleVisibility() {
        setTitleVisibility(titleShown);
    }

    /**
     * Returns without changing anything unless the source converts to a VideoSource, so ad sources
     * never toggle the title. Hiding also clears titleShown and pending hide tasks.
     */
    private void setTitleVisibility(boolean visible) {
        MediaSource2 mediaSource2 = player.getState().getMediaSource();
        if (mediaSource2 == null) {
            return;
        }
        VideoSource videoSource = mediaSource2.asType(VideoSource.class);
        if (videoSource == null) {
            return;
        }
        titleText.setVisibility(visible? VISIBLE:GONE);
        if (!visible) {
            titleShown = false;
            handler.removeCallbacks(hideTitleTask);
        }
    }

    /**
     * Drives the countdown row from player callbacks.
     */
    private class AdPlayerListener extends EmptyPlayerListener {

        @Override
        public void onProgress(long position, long duration) {
            super.onProgress(position, duration);

            // Integer division truncates toward zero, e.g. duration 15000 and position 6500 give
            // 8500 / 1000 = 8 seconds.
            long leftTime = (duration - position) / 1000;
            updateLeftTime(leftTime);
        }

        @Override
        public void onPlayFlowReady(PlayFlow playFlow) {
            super.onPlayFlowReady(playFlow);
            // Resumes the animation only while the countdown row is visible.
            if(playingAnimation == null || countDownLayout.getVisibility() != VISIBLE)
                return;
            playingAnimation.playAnimation();
        }

        @Override
        public void onPlayerReset() {
            super.onPlayerReset();
            if(playingAnimation != null) {
                playingAnimation.cancelAnimation();
            }
        }
    }
}
