/*
 * Overlay offering to play the next video, with a portrait layout that slides up from below and a
 * fullscreen layout that slides in from the right; one is visible at a time. An enabled flag gates
 * showing: disable hides the tip, and showTip does nothing until enable is called. Animated hides
 * set hiding and end in resetViews through animatorListener, which makes the view GONE and
 * restores alpha and translation; a show during a hide resets first. Cancel buttons disable the
 * tip and report onTipCancel, while the title, file size or fullscreen container report
 * onTipClick.
 */
package com.netease.newsreader.common.player.view;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.cm.ui.animator.AnimatorEndListener;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.player.PlayerUtils;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.resource.R;

public class NextVideoTipView extends FrameLayout implements View.OnClickListener {

    private View portraitContainer;
    private MyTextView portraitCancel;
    private MyTextView portraitTitle;
    private MyTextView portraitFileSize;

    private View fullscreenContainer;
    private MyTextView fullscreenTitle;
    private MyTextView fullscreenCancel;
    private MyTextView fullscreenFileSize;

    /**
     * While false, showTipWithAnimation and setFullscreen return early.
     */
    private boolean enabled;

    /**
     * Last mode set while enabled; show reapplies it and hide uses it to pick the container to
     * animate.
     */
    private boolean fullscreen;

    /**
     * Set during an animated hide and cleared by resetViews.
     */
    private boolean hiding;

    private NextVideoTipListener listener;

    public NextVideoTipView(@NonNull Context context) {
        this(context, null);
    }

    public NextVideoTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextVideoTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.common_player_decoration_next_tip_layout, this);
        initViews();
    }

    private void initViews() {

        portraitContainer = ViewUtils.findView(this, R.id.portrait_container);
        portraitCancel = ViewUtils.findView(this, R.id.portrait_cancel);
        portraitTitle = ViewUtils.findView(this, R.id.portrait_title);
        portraitFileSize = ViewUtils.findView(this, R.id.portrait_file_size);

        fullscreenContainer = ViewUtils.findView(this, R.id.fullscreen_container);
        fullscreenTitle = ViewUtils.findView(this, R.id.fullscreen_title);
        fullscreenCancel = ViewUtils.findView(this, R.id.fullscreen_cancel);
        fullscreenFileSize = ViewUtils.findView(this, R.id.fullscreen_file_size);

        portraitCancel.setOnClickListener(this);
        fullscreenCancel.setOnClickListener(this);

        portraitTitle.setOnClickListener(this);
        portraitFileSize.setOnClickListener(this);
        fullscreenContainer.setOnClickListener(this);
    }

    /**
     * Only sets the flag; the tip is not shown until showTip is called.
     */
    public void enable() {
        if (enabled) {
            return;
        }
        enabled = true;
    }

    /**
     * 禁用弹层时会隐藏自身，且不能被再次展示
     */
    public void disable(boolean animated) {
        if (!enabled) {
            return;
        }
        enabled = false;
        // Cancel clicks pass true, so the tip fades out and is also blocked from showing again.
        hideTipWithAnimation(animated);
    }

    public boolean isTipEnabled() {
        return enabled;
    }

    public boolean isVisibleTip() {
        return getVisibility() == View.VISIBLE;
    }

    public void showTip() {
        showTipWithAnimation(false);
    }

    public void showTipWithAnimation(boolean animated) {
        if (!enabled) {
            return;
        }
        // A visible tip that is not hiding is left as it is; a hiding one is restarted.
        if (isVisibleTip() && !hiding) {
            return;
        }
        // Cancels the running hide and restores the containers, so the new show starts from a
        // clean state.
        if (hiding) {
            resetViews();
        }
        setVisibility(View.VISIBLE);

        // Reapplies the stored mode so the matching container is shown.
        setFullscreen(fullscreen);

        // Without animation the container appears at its reset position: full opacity and no
        // translation.
        if (animated) {
            if (fullscreen) {
                animateFullscreen(true);
            } else {
                animatePortrait(true);
            }
        }
    }

    public void hideTip() {
        hideTipWithAnimation(false);
    }

    public void hideTipWithAnimation(boolean animated) {
        if (!isVisibleTip()) {
            return;
        }
        if (animated) {
            // The view stays VISIBLE until the animation end calls resetViews.
            hiding = true;
            if (fullscreen) {
                animateFullscreen(false);
            } else {
                animatePortrait(false);
            }
        } else {
            resetViews();
        }
    }

    /**
     * Common end state for every hide path: GONE, no running animation, full opacity and zero
     * translation on both containers.
     */
    private void resetViews() {
        hiding = false;
        setVisibility(View.GONE);

        portraitContainer.animate().cancel();
        fullscreenContainer.animate().cancel();

        portraitContainer.setAlpha(1f);
        portraitContainer.setTranslationY(0);

        fullscreenContainer.setAlpha(1f);
        fullscreenContainer.setTranslationX(0);
    }

    public void setContent(String content, int fileSize) {
        String newSize;
        // On Wi-Fi a fixed string is shown; otherwise the size formatted by PlayerUtils.formatSize
        // is put into a format string.
        if (NetworkUtils2.isWifi(getContext())) {
            newSize = getContext().getString(R.string.biz_video_play_next_video_tip_wifi);
        } else {
            newSize = String.format(getContext().getString(R.string.biz_video_play_next_video_tip), PlayerUtils.formatSize(fileSize));
        }
        portraitTitle.setText(content);
        fullscreenTitle.setText(content);

        portraitFileSize.setText(newSize);
        fullscreenFileSize.setText(newSize);
    }

    public void setFullscreen(boolean fullscreen) {
        // Ignored while disabled, so the stored mode changes only while enabled.
        if (!enabled) {
            return;
        }
        this.fullscreen = fullscreen;
        if (fullscreen) {
            ViewUtils.gone(portraitContainer);
            ViewUtils.show(fullscreenContainer);
        } else {
            ViewUtils.gone(fullscreenContainer);
            ViewUtils.show(portraitContainer);
        }
    }

    private void animatePortrait(boolean show) {
        // If the container has not been laid out, its height is 0 and only the fade runs.
        int height = portraitContainer.getHeight();

        if (show) {
            portraitContainer.setAlpha(0f);
            // Starts half its height below its rest position and fully transparent.
            portraitContainer.setTranslationY(height / 2f);
            // Clearing the listener stops an earlier hide's end callback from resetting the view
            // during this show.
            portraitContainer.animate()
                    .translationY(0)
                    .alpha(1f)
                    .setDuration(200)
                    .setListener(null)
                    .start();
        } else {
            // The end listener makes the view GONE and restores the container once it has slid
            // out.
            portraitContainer.animate()
                    .translationY(height / 2f)
                    .alpha(0f)
                    .setDuration(200)
                    .setListener(animatorListener)
                    .start();

        }
    }

    private void animateFullscreen(boolean show) {
        int width = fullscreenContainer.getWidth();

        if (show) {
            // Mirrors the portrait entry along the other axis: half its width to the right and
            // transparent.
            fullscreenContainer.setTranslationX(width / 2f);
            fullscreenContainer.setAlpha(0f);

            fullscreenContainer.animate()
                    .translationX(0)
                    .alpha(1f)
                    .setDuration(200)
                    .setListener(null)
                    .start();

        } else {
            fullscreenContainer.animate()
                    .translationX(width / 2f)
                    .alpha(0f)
                    .setDuration(200)
                    .setListener(animatorListener)
                    .start();
        }
    }

    private AnimatorEndListener animatorListener = new AnimatorEndListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
            resetViews();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Either cancel button disables the tip with animation, then notifies the listener.
        if (id == R.id.portrait_cancel || id == R.id.fullscreen_cancel) {
            disable(true);

            if (null != listener) {
                listener.onTipCancel();
            }
        } else if (id == R.id.portrait_title || id == R.id.portrait_file_size || id == R.id.fullscreen_container) {
            // Taps on the title, the file size or anywhere in the fullscreen container all count
            // as a tip click.
            if (null != listener) {
                listener.onTipClick();
            }
        }
    }

    public void setListener(NextVideoTipListener listener) {
        this.listener = listener;
    }

    public interface NextVideoTipListener {

        void onTipClick();

        void onTipCancel();
    }
}
