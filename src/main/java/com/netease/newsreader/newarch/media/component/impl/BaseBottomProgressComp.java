/*
 * Thin progress bar along the bottom of the video that shows the playback position as a permille
 * of the duration. setPlayer subscribes the inner ProgressListener, sets the drawable and a
 * maximum of 1000, then decides visibility; after that, player callbacks and onEvent drive the
 * bar. progressEnabled is cleared by events 8 and 9 and by the idle and ended states, and set
 * again when playback starts; updateVisibility hides the bar while it is false. The attached flag,
 * set on attach and cleared in clearListeners, stops progress updates, and a player must be set
 * before any callback because updateProgress reads it without a null check.
 */
package com.netease.newsreader.newarch.media.component.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.live.OrientationUtils;
import com.netease.newsreader.newarch.media.MediaPlayer;
import com.netease.newsreader.newarch.media.listener.PlaybackListener;
import com.netease.newsreader.newarch.media.component.MediaComponent;

public class BaseBottomProgressComp extends ProgressBar implements MediaComponent {

    // Duration reported while it is not known
    private static final long TIME_UNSET = -9223372036854775807L;
    private static final int STATE_IDLE = 1;
    private static final int STATE_ENDED = 4;

    private MediaPlayer player;
    /**
     * One instance, so clearListeners removes exactly the listener that setPlayer added.
     */
    private ProgressListener playbackListener = new ProgressListener();

    private boolean attached;
    private boolean progressEnabled = true;

    public BaseBottomProgressComp(Context context) {
        this(context, null);
    }

    public BaseBottomProgressComp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBottomProgressComp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateProgress() {
        // Live streams and detached bars keep their last progress.
        if (player.isLive() || !attached) {
            return;
        }
        setProgress(progressToPermille(player.getCurrentPosition()));
    }

    /**
     * Treats the controller as shown and not fullscreen; the only caller clears progressEnabled
     * first, so this ends up hiding the bar.
     */
    private void refresh() {
        updateVisibility(true, false);
    }

    public void updateVisibility(boolean playControllerVisible, boolean isFullscreen) {
        // All conditions must hold: controller shown, progress enabled, not live, and either
        // fullscreen or portrait. For example, landscape without fullscreen gives GONE even while
        // playing.
        setVisibility(playControllerVisible && this.progressEnabled && !player.isLive() && (isFullscreen || !OrientationUtils.isLandscape(getContext())) ? VISIBLE : GONE);
        // Progress is set even when the bar is hidden, so it is current when the bar reappears.
        updateProgress();
    }

    public void setProgressBarDrawable(Drawable drawable) {
        setProgressDrawable(drawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        return false;
    }

    @Override
    public void clearListeners() {
        attached = false;
        if (player != null) {
            player.removeListener(playbackListener);
        }
    }

    @Override
    public void onEvent(int type, Object arg) {
        switch (type) {
            // Event 8 resets progress to zero but leaves visibility as it is; event 9 also hides
            // the bar.
            case 8:
                progressEnabled = false;
                setProgress(0);
                break;
            case 9:
                progressEnabled = false;
                updateVisibility(false, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void setPlayer(MediaPlayer player) {
        this.player = player;
        if (player != null) {
            player.addListener(playbackListener);
        }
        setProgressDrawable(getResources().getDrawable(R.drawable.ju));
        // Matches the 0 to 1000 scale that progressToPermille produces.
        setMax(1000);
        // updateVisibility reads player.isLive, so it runs only when there is a player.
        if (player != null) {
            updateVisibility(true, false);
        }
    }

    private int progressToPermille(long value) {
        long duration = player.getDuration();
        // An unknown or zero duration gives 0 instead of being divided by. Example: position 30000
        // ms of 120000 ms gives 30000 * 1000 / 120000 = 250.
        return duration == TIME_UNSET || duration == 0 ? 0 : (int) (value * 1000 / duration);
    }

    private final class ProgressListener extends PlaybackListener {

        @Override
        public void onPlaying(long positionMs, long bufferedPositionMs) {
            // Playback starting re-enables a bar that was disabled by an event or by an idle or
            // ended state.
            progressEnabled = true;
            updateVisibility(true, false);
        }

        @Override
        public void onPositionChanged(long positionMs, long bufferedPositionMs) {
            updateProgress();
        }

        @Override
        public void onStateChanged(int state) {
            switch (state) {
                case STATE_IDLE:
                case STATE_ENDED:
                    progressEnabled = false;
                    refresh();
                    break;
                default:
                    break;
            }
        }
    }
}
