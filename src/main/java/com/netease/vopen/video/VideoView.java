/*
 * Lists the player operations that the vopen screens and BaseMediaController call, plus listener
 * hooks for preparation, completion, errors, buffering, begin and pause/resume events.
 * BaseMediaController reads getCurrentPosition and getDuration as milliseconds, divides them by
 * 1000 for its time labels, and drives start, pause, seekTo and manualPause from its buttons and
 * seek bar.
 */
package com.netease.vopen.video;

import android.view.View;

import com.netease.vopen.player.ne.BaseMediaController;
import com.netease.vopen.video.callback.OnCompletionListener;
import com.netease.vopen.video.callback.OnErrorListener;
import com.netease.vopen.video.callback.OnPreparedListener;

/**
 * A video player view (NEVideoView) as the vopen screens and its media controller drive it.
 */
public interface VideoView {

    interface OnBedinListener {
        void onBegin();
    }

    interface OnBufferChangeListener {
        void onBufferStart();

        void onBufferEnd();
    }

    interface PauseResumeListener {
        void onResume();

        void onPause();
    }

    void setVideoScalingMode(int mode);

    void setVideoPath(String path);

    String getPlayUrl();

    void stopPlayback();

    boolean isInPlaybackState();

    void setMediaController(BaseMediaController controller);

    void setBufferPrompt(View bufferView);

    void setOnCompletionListener(OnCompletionListener l);

    void addOnCompletionListener(OnCompletionListener l);

    void setOnErrorListener(OnErrorListener l);

    void addOnErrorListener(OnErrorListener l);

    void start();

    void pause();

    /**
     * The controller multiplies this by the bar's thousandths to get a seek target, so it is
     * expected in milliseconds.
     */
    int getDuration();

    int getCurrentPosition();

    /**
     * Target position in milliseconds; the controller passes duration times thousandths divided by
     * 1000.
     */
    void seekTo(long seekMill);

    void seekAndChangeUrl(long seekMill, String url);

    boolean isPlaying();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    boolean isManualPause();

    /**
     * Set true by the controller's pause tap and false by its resume tap.
     */
    void manualPause(boolean manual);

    boolean isPaused();

    /**
     * The controller multiplies this by 10 onto its 0 to 1000 bar, so it reads it as 0 to 100.
     */
    int getBufferPercentage();

    String getMediaType();

    void setBufferStrategy(int strategy);

    void setOnPreparedListener(OnPreparedListener l);

    void addOnPreparedListener(OnPreparedListener l);

    boolean isHardware();

    void setHardwareDecoder(boolean isHardware);

    boolean isInBackground();

    void setPauseInBackground(boolean pause);

    void setMute(boolean isMute);

    void getSnapshot();

    void setPauseResumeListener(PauseResumeListener pauseResumeListener);

    void setOnBufferChangeListener(OnBufferChangeListener l);

    void addOnBufferChangeListener(OnBufferChangeListener l);

    void addOnBeginListener(OnBedinListener onBeginListener);
}
