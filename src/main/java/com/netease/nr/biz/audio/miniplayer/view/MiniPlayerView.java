/*
 * Shows the mini player as a draggable magnet view with a round cover, a play/pause button, a
 * close button and a background pill. The controller drives it through showPlaying, showPaused,
 * showLoading, loadCover and slideOut. Changing between playing and paused runs two linked
 * animations: the close button fades, and when that fade starts, the background width and the
 * close button margin animate together. Play, close and cover taps, and the end of the slide-out,
 * go back to MiniPlayerEventListener. The play tap passes the current playStatus so the listener
 * knows which way to toggle.
 */
package com.netease.nr.biz.audio.miniplayer.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.support.utils.dimen.DimenUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.util.crypto.SystemUtils;

public class MiniPlayerView extends FloatingMagnetView implements View.OnClickListener {
    protected ThemeApplier themeApplier;
    private ImageView playPauseButton;
    private ImageView closeButton;
    private View backgroundView;
    private View loadingView;
    private NTESImageView2 coverImage;
    private MiniPlayerEventListener eventListener;
    // 0：播放中，1：暂停
    private int playStatus = 0;
    /**
     * Touch-down time used by this class's isClick in place of the base class's own timestamp.
     */
    private long lastTouchDownTime;
    private int screenWidth;
    private int coverSize;
    /**
     * Set when a touch lands on the cover, so a quick tap on the view opens the detail only if it
     * started on the cover.
     */
    private boolean coverTouched = false;
    /**
     * Makes the slide-in run only on the first attach of this instance.
     */
    private boolean needsSlideIn = true;
    /**
     * True while slideOut is running; the controller reads it through isClosing.
     */
    private boolean closing = false;

    /**
     * The listener sees the status before any change; the controller decides the new state from
     * it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.at4:
                if (eventListener != null) {
                    eventListener.onPlayClick(playStatus);
                }
                break;
            case R.id.lz:
                if (eventListener != null) {
                    eventListener.onCloseClick();
                }
                break;
        }
    }

    public MiniPlayerView(@NonNull Context context) {
        super(context, null);
        inflate(context, R.layout.dl, this);
        initViews();
    }

    public void initViews() {
        screenWidth = SystemUtils.getScreenWidth();
        themeApplier = CommonManager.getInstance().getDeviceManager();

        playPauseButton = findViewById(R.id.at4);
        playPauseButton.setOnClickListener(this);
        closeButton = findViewById(R.id.lz);
        closeButton.setOnClickListener(this);
        backgroundView = findViewById(R.id.ath);
        loadingView = findViewById(R.id.atn);
        coverImage = findViewById(R.id.r5);
        coverImage.setRoundAsCircle(true);
        // Returns false so the listener only records that the cover was touched and does not
        // consume the touch.
        coverImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                coverTouched = true;
                return false;
            }
        });
        coverSize = DimenUtils.toPixelOffset(R.dimen.d8);
        themeApplier.setViewBackground(backgroundView, R.drawable.a52);
        themeApplier.setImageDrawable(playPauseButton, R.drawable.a54);
        themeApplier.setImageDrawable(closeButton, R.drawable.a53);
    }

    public void setIMiniPlayerEvent(MiniPlayerEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Calls super first, which moves and settles the view and on ACTION_UP invokes the overridden
     * isClick and notifyClick. It then returns true so the whole touch sequence keeps coming to
     * this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (event == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                if (isClick()) {
                    notifyClick();
                }
                coverTouched = false;
                break;
        }
        return true;
    }

    @Override
    protected boolean isClick() {
        return System.currentTimeMillis() - lastTouchDownTime < 150;
    }

    @Override
    protected void notifyClick() {
        // Only a tap that began on the cover opens the detail, and the flag is cleared either way.
        if (coverTouched && eventListener != null) {
            eventListener.onCoverClick();
        }
        coverTouched = false;
    }

    /**
     * The close button fade starts here, and its listener starts the width animation.
     */
    protected void refreshPlayStatus() {
        Logger.log("NR_Awakening_MiniPlayerView", "changePlayStatus, curr:" + playStatus);
        animateCloseButtonAlpha();

        if (playStatus == 0) {
            themeApplier.setImageDrawable(playPauseButton, R.drawable.a54);
        } else {
            themeApplier.setImageDrawable(playPauseButton, R.drawable.a55);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view slides in from the left by dimen d6 over 300 ms.
        if (!needsSlideIn) {
            return;
        }
        needsSlideIn = false;
        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(this, "translationX", -DimenUtils.toPixelOffset(R.dimen.d6), 0).setDuration(300);
        translateAnimation.start();
    }

    public void slideOut() {
        Logger.log("NR_Awakening_MiniPlayerView", "close" + playStatus);
        // Slides off whichever side the view is nearer to: left by its own width, or right past
        // the screen width.
        animate().translationX(isOnLeftHalf() ? -getWidth() : screenWidth)
                .setDuration(300)
                .setListener(new SlideOutAnimatorListener())
                .start();
    }

    public void showPlaying() {
        Logger.log("NR_Awakening_MiniPlayerView", "play" + playStatus);
        loadingView.setVisibility(View.GONE);
        coverImage.setColorFilter(null);
        // Redraws and animates only on an actual change, so repeated calls do not restart the
        // animations.
        if (playStatus != 0) {
            playStatus = 0;
            refreshPlayStatus();
        }
    }

    public void showPaused() {
        Logger.log("NR_Awakening_MiniPlayerView", "pause" + playStatus);
        loadingView.setVisibility(View.GONE);
        coverImage.setColorFilter(null);

        if (playStatus != 1) {
            playStatus = 1;
            refreshPlayStatus();
        }
    }

    public void showLoading() {
        // Uses the playing layout with the spinner shown and the cover tinted; showPlaying clears
        // the tint first, so the new filter is set afterwards.
        showPlaying();
        loadingView.setVisibility(View.VISIBLE);
        coverImage.setColorFilter(BaseApplication.getInstance().getResources().getColor(R.color.bt));
    }

    public void loadCover(String url) {
        coverImage.loadImage(url);
    }

    /**
     * When playing, the close button goes from opaque to clear; otherwise from clear to opaque.
     * The fade runs for 300 ms after a 100 ms delay.
     */
    private void animateCloseButtonAlpha() {
        float targetAlpha = isPlaying() ? 0 : 1f; //播放中消失，其他情况展示
        float startAlpha = 1f - targetAlpha;
        closeButton.setAlpha(startAlpha);
        closeButton.animate()
                .setInterpolator(interpolator)
                .alpha(targetAlpha)
                .setStartDelay(100)
                .setDuration(300)
                .setListener(new CloseAnimatorListener())
                .start();
    }

    public void fadeOutBackground() {
        backgroundView.animate().setInterpolator(interpolator).alpha(0).setDuration(300).start();
    }

    public void fadeInBackground() {
        backgroundView.animate().setInterpolator(interpolator).alpha(1f).setDuration(300).start();
    }

    private void animateLayout() {
        // Example with coverSize 100 and d7 40: going to paused, the background width goes 100 to
        // 140 and the close margin goes 0 to 40. Going to playing, the width goes 140 to 100 and
        // the margin goes 40 to 0.
        final int animStep = isPlaying() ? -DimenUtils.toPixelOffset(R.dimen.d7) : DimenUtils.toPixelOffset(R.dimen.d7);
        final int startWidth = isPlaying() ? coverSize + DimenUtils.toPixelOffset(R.dimen.d7) : coverSize;
        final int startMargin = isPlaying() ? DimenUtils.toPixelOffset(R.dimen.d7) : 0;
        ValueAnimator widthAnimator = ValueAnimator.ofInt(0, animStep).setDuration(300);
        widthAnimator.setInterpolator(interpolator);
        final LinearLayout.LayoutParams closeParams = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                int stepValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = backgroundView.getLayoutParams();
                if (params == null) return;
                params.width = startWidth + stepValue;
                // On the right half, X is recomputed each frame so the right edge stays 13 px
                // inside the screen while the width changes.
                if (!isOnLeftHalf()) {
                    setX(screenWidth - params.width - 13);
                }
                closeParams.leftMargin = startMargin + stepValue;
                requestLayout();
            }
        });
        widthAnimator.start();
    }

    private boolean isPlaying() {
        return playStatus == 0;
    }

    public boolean isClosing() {
        return closing;
    }

    public void refreshTheme() {
        coverImage.invalidate();
        if (playStatus == 0) {
            themeApplier.setImageDrawable(playPauseButton, R.drawable.a54);
        } else {
            themeApplier.setImageDrawable(playPauseButton, R.drawable.a55);
        }
        themeApplier.setViewBackground(backgroundView, R.drawable.a52);
        themeApplier.setImageDrawable(closeButton, R.drawable.a53);
    }

    /**
     * One linear interpolator shared by every fade and width animation.
     */
    private static final LinearInterpolator interpolator = new LinearInterpolator();

    private class CloseAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            // Both buttons ignore taps until the fade ends, so a status change cannot start while
            // the layout is animating.
            playPauseButton.setOnClickListener(null);
            closeButton.setOnClickListener(null);

            // A paused player must show the close button before it fades in; a playing one keeps
            // it visible while it fades out.
            if (playStatus != 0) {
                closeButton.setVisibility(VISIBLE);
            }
            animateLayout();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The close button is hidden only after fading out, and the listeners are set back on
            // both buttons.
            if (isPlaying()) {
                closeButton.setVisibility(GONE);
            }

            playPauseButton.setOnClickListener(MiniPlayerView.this);
            closeButton.setOnClickListener(MiniPlayerView.this);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    private class SlideOutAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            closing = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The controller's onPlayerDismiss removes the view, so the end of the slide is what
            // detaches it.
            if (eventListener != null) {
                eventListener.onPlayerDismiss();
            }
            closing = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // A cancelled slide clears the flag without dismissing, leaving the view in place.
            closing = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    public interface MiniPlayerEventListener {
        void onPlayClick(int status);

        void onCoverClick();

        void onCloseClick();

        void onPlayerDismiss();
    }
}
