/*
 * Draws the playback position as a thin bar scaled 0..1000, driven by a listener registered on the
 * player core. insert must run first: it stores the controller that every other method reads,
 * registers the listener, sets the drawable and max, and applies visibility. setFullscreenState
 * recomputes visibility from the enabled flag, the source and the orientation, and each recompute
 * also pushes the current position. A ready play flow re-enables the bar; external events 8 and 9
 * and playback states 1 and 4 disable it.
 */
package com.netease.newsreader.common.player.components.external;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.netease.newsreader.common.player.EmptyPlayerListener;
import com.netease.newsreader.common.player.PlayerContract;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.components.internal.PatchAdComponent;
import com.netease.newsreader.common.player.patch.VideoSourceHelper;
import com.netease.newsreader.common.utils.app.WindowUtils;
import com.netease.resource.R;

/**
 * 播放器控制栏底部进度条。
 */
public class BaseBottomProgressComp extends ProgressBar implements ControlVisibilityComp {

    private PlayerContract.PlayerCore playerController;
    /**
     * One instance, so detachPlayer removes the same object that insert added.
     */
    private PlayerProgressListener listener = new PlayerProgressListener();

    /**
     * 是否允许显示
     */
    private boolean enabled = true;

    /**
     * 控件是否已附加到窗口
     */
    private boolean attached;

    public BaseBottomProgressComp(Context context) {
        this(context, null);
    }

    public BaseBottomProgressComp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBottomProgressComp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads the position from the player state rather than from the onProgress arguments. It skips
     * repeatable sources, a playing patch ad, and any call before the view is attached, leaving
     * the last progress shown.
     */
    private void updateProgress() {
        if (VideoSourceHelper.isRepeatable(playerController.getState().getSource())) {
            return;
        }
        if (playerController.getPlayerOf(PatchAdComponent.class).isPlaying()) {
            return;
        }
        if (!attached) {
            return;
        }
        long position = playerController.getState().getPosition();
        int progress = toProgress(position);
        setProgress(progress);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    /**
     * Converts the position to per-mille of the duration to match setMax(1000). For example,
     * position 30000 of duration 120000 gives 30000*1000/120000 = 250. A zero duration yields 0
     * instead of dividing by zero.
     */
    private int toProgress(long position) {
        long duration = playerController.getState().getDuration();
        // -9223372036854775807L 表示时长未知
        return duration == -9223372036854775807L
                || duration == 0
                ? 0
                : (int) (position * 1000L / duration);
    }

    private void showProgress() {
        setFullscreenState(true, false);
    }

    /**
     * Hidden when any of these holds: not fullscreen, disabled, repeatable source, or landscape
     * while showInLandscape is false. For example, (true, false) in landscape gives GONE. Progress
     * is refreshed whatever the result.
     */
    @Override
    public void setFullscreenState(boolean fullscreen, boolean showInLandscape) {
        setVisibility(!fullscreen
                || !enabled
                || VideoSourceHelper.isRepeatable(playerController.getState().getSource())
                || (!showInLandscape && WindowUtils.isLandscape(getContext()))
                ? GONE : VISIBLE);
        updateProgress();
    }

    public void setProgressBarDrawable(Drawable drawable) {
        setProgressDrawable(drawable);
    }

    @Override
    public void insert(PlayerContract.PlayerCore controller) {
        playerController = controller;
        playerController.addListener(listener);
        setProgressDrawable(getResources().getDrawable(R.drawable.common_player_bottom_progress));
        // Must equal the 1000 factor in toProgress, or a finished video would not fill the bar.
        setMax(1000);
        setFullscreenState(true, false);
    }

    @Override
    public void detachPlayer() {
        // Clearing attached turns later updateProgress calls into no-ops, even before the view
        // leaves the window.
        attached = false;
        playerController.removeListener(listener);
    }

    @Override
    public void onEvent(int eventType, Object data) {
        switch (eventType) {
            // Event 8 disables the bar and zeroes it, but leaves visibility unchanged until the
            // next recompute.
            case 8: {
                enabled = false;
                setProgress(0);
            }
            break;
            case 9: {
                enabled = false;
                setFullscreenState(false, false);
            }
            break;
        }
    }

    private final class PlayerProgressListener extends EmptyPlayerListener {

        @Override
        public void onPlayFlowReady(PlayFlow playFlow) {
            // A new play flow re-enables the bar after an earlier event or state disabled it.
            enabled = true;
            setFullscreenState(true, false);
        }

        @Override
        public void onProgress(long progress, long duration) {
            updateProgress();
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            switch (state) {
                case 4:
                case 1: {
                    // Clearing enabled first makes the recompute inside showProgress produce GONE.
                    enabled = false;
                    showProgress();
                }
                break;
            }
        }
    }

}
