/*
 * Read-only view of playback: position, buffered position, duration, state, mute, play-when-ready,
 * media and the play-flow record, plus registration of listeners that receive player events.
 * PlayerControl extends it with the commands.
 */
package com.netease.newsreader.common.player;

import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.patch.BaseSource;

public interface PlaybackInfo {
    void addListener(PlayerListener listener);

    void removeListener(PlayerListener listener);

    long getCurrentPosition();

    long getBufferedPosition();

    long getDuration();

    PlayFlow getPlayFlow();

    boolean isMute();

    int getPlaybackState();

    boolean getPlayWhenReady();

    BaseSource getMedia();

    /**
     * Callbacks a player sends to its listeners; EmptyPlayerListener gives no-op versions of all
     * of them.
     */
    interface PlayerListener {
        void onPlayerReset();

        void onPlaybackStateChanged(int playbackState);

        void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio);

        void onProgress(long position, long duration);

        void onError(NewsPlayerFailure error);

        void onPlayFlowReady(PlayFlow record);

        void onPlayerNameChanged(String name);

        void onBufferingStarted();
    }
}
