/*
 * Player contract: the control methods return the player for chaining, while read-only playback
 * state and listener registration live on a separate Playback2 view. Listeners receive
 * preparation, state changes, video size, periodic progress and errors.
 */
package com.netease.cm.core.module.player;

import android.view.Surface;

public interface Player2 {

    interface Playback2 {
        interface PlaybackListener {
            void onPrepared();

            void onStateChanged(int playbackState);

            void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

            void onProgress(long progress);

            void onError(Exception error);

        }

        void addListener(PlaybackListener playbackListener);

        void removeListener(PlaybackListener playbackListener);

        boolean isPlayWhenReady();

        boolean isPreparing();

        int getState();

        long getBufferedPosition();

        long getCurrentPosition();

        long getDuration();
    }

    Playback2 getPlayback();

    Player2 setSource(MediaSource2 mediaSource2);

    Player2 prepare();

    Player2 setPlayWhenReady(boolean playWhenReady);

    Player2 seekTo(long positionMs);

    Player2 setSurface(Surface surface);

    Player2 setVolume(float volume);

    void stop();

    void release();
}
