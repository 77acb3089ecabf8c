/*
 * Image view that shows and toggles play or pause for an attached MediaPlayer. Its PlayerListener
 * marks playback ready on start and reports start and end (state 4) to the ControlCallback. Until
 * playback is ready, togglePlayback and event type 2 do nothing. release unregisters the listener,
 * notifies the DetachListener, and clears readiness and the image.
 */
package com.netease.newsreader.newarch.media.component.impl;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.media.listener.PlaybackListener;
import com.netease.newsreader.newarch.media.component.PlayerComponent;
import com.netease.newsreader.newarch.media.MediaPlayer;

/**
 * 通用视频播放控制组件
 */

public class VideoPagerControlComp extends AppCompatImageView implements PlayerComponent {

    /**
     * Null until attach; togglePlayback dereferences it only after playbackReady is set by the
     * listener that attach registers.
     */
    private MediaPlayer mediaPlayer;
    private PlayerListener playerListener = new PlayerListener();

    private ControlCallback controlCallback;
    private DetachListener detachListener;

    /**
     * Set in onStart and cleared in release; it gates toggling and icon updates.
     */
    private boolean playbackReady;

    public VideoPagerControlComp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_INSIDE);
        setBackgroundResource(0);
    }

    public VideoPagerControlComp(Context context) {
        this(context, null);
    }

    public VideoPagerControlComp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setControlCallback(ControlCallback callback) {
        this.controlCallback = callback;
    }

    /**
     * Asks the callback for the inverse of the current play-when-ready flag, so true requests
     * false. The player itself is not changed here.
     */
    public void togglePlayback() {
        if (controlCallback != null && playbackReady) {
            controlCallback.onPlayWhenReadyRequested(!mediaPlayer.getPlayWhenReady());
        }
    }

    public void setListener(DetachListener listener) {
        this.detachListener = listener;
    }

    /**
     * For event type 2 the argument is a Boolean: true clears the image and false shows a8p. The
     * event is ignored before playback starts.
     */
    @Override
    public void onPlayerEvent(int type, Object arg) {
        switch (type) {
            case 2:
                if (playbackReady) {
                    setImageResource((boolean) arg ? 0 : R.drawable.a8p);
                }
                break;
        }
    }

    @Override
    public void attach(MediaPlayer player) {
        this.mediaPlayer = player;
        if (player != null) {
            player.addListener(playerListener);
        }
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Resets to the state before playback started, so the next onStart must come before toggling
     * works again.
     */
    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.removeListener(playerListener);
        }
        if (detachListener != null) {
            detachListener.onDetached();
        }
        playbackReady = false;
        setImageDrawable(null);
    }

    private class PlayerListener extends PlaybackListener {

        @Override
        public void onStart(long from, long to) {
            if (controlCallback != null) {
                controlCallback.onPlaybackStarted();
            }
            playbackReady = true;
        }

        @Override
        public void onStateChanged(int state) {
            if (state == 4 && controlCallback != null) {
                controlCallback.onPlaybackEnded();
            }

        }
    }

    public interface ControlCallback {
        void onPlaybackStarted();

        void onPlaybackEnded();

        void onPlayWhenReadyRequested(boolean playWhenReady);
    }

    public interface DetachListener {
        void onDetached();
    }
}
