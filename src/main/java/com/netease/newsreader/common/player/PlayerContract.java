/*
 * Groups the interfaces that connect a player view to a player core: the view takes events and a
 * core, the core takes commands and events, and PlaybackState exposes the core's state. Most
 * PlaybackState members are defaults that forward to the abstract accessors under shorter names,
 * so an implementation supplies only those.
 */
package com.netease.newsreader.common.player;

import android.view.Surface;

import com.netease.cm.core.module.player.MediaSource2;
import com.netease.newsreader.common.base.view.slide.SlideBackExempt;
import com.netease.newsreader.common.player.model.PlayFlow;

public interface PlayerContract {
    interface PlayerView extends SlideBackExempt {
        /**
         * Events are an int code plus an untyped payload whose type depends on the code.
         */
        void onEvent(int event, Object o);

        void insert(PlayerContract.PlayerCore player);

        void detachPlayer();
    }

    /**
     * Commands a view sends to the player; state is read through getState rather than individual
     * getters.
     */
    interface PlayerCore {
        void addListener(PlaybackInfo.PlayerListener listener);

        void removeListener(PlaybackInfo.PlayerListener listener);

        void reset();

        /**
         * Prepares the current media again, from the start.
         */
        void prepare();

        void seekTo(long position);

        void resume();

        void pause();

        void stop();

        void release();

        void setMute2(boolean mute);

        void setPlayWhenReady2(boolean playWhenReady);

        void setSurface(Surface surface);

        void sendEvent(int event, Object o);

        PlaybackState getState();

        <T> T getPlayerOf(Class<T> clz);

    }

    /**
     * Implementers supply the abstract accessors; the defaults derive the rest and should stay in
     * step with them.
     */
    interface PlaybackState {
        boolean isReleased();

        boolean isPrepared();

        boolean isMuted();

        boolean isPlayWhenReady();

        int getPlaybackState2();

        long getCurrentPosition2();

        long getBufferedPosition2();

        long getDuration2();

        PlayFlow getPlayFlow2();

        boolean isError();

        MediaSource2 getMedia2();

        /* Short names the components use for the members above. Playback states are those of
           the player: 1 idle, 2 buffering, 3 ready, 4 ended. */

        default MediaSource2 getMediaSource() {
            return getMedia2();
        }

        default MediaSource2 getSource() {
            return getMedia2();
        }

        default long getCurrentPosition() {
            return getCurrentPosition2();
        }

        default long getPosition() {
            return getCurrentPosition2();
        }

        default long getBufferedPosition() {
            return getBufferedPosition2();
        }

        default long getDuration() {
            return getDuration2();
        }

        default int getPlaybackState() {
            return getPlaybackState2();
        }

        default int getStatus() {
            return getPlaybackState2();
        }

        default PlayFlow getPlayFlow() {
            return getPlayFlow2();
        }

        default boolean isMute() {
            return isMuted();
        }

        default boolean isIdle() {
            // Both checks compare the raw state against the fixed values 1 and 4.
            return getPlaybackState2() == 1;
        }

        default boolean isEnded() {
            return getPlaybackState2() == 4;
        }

        /**
         * Ready and meant to play.
         */
        default boolean isPlaying() {
            return isPlayWhenReady() && getPlaybackState2() == 3;
        }

        /**
         * A live stream has no known length.
         */
        default boolean isLive() {
            // Any non-positive duration counts, 0 included.
            return getDuration2() <= 0;
        }

        /**
         * Sources carry no start offset, so playback starts at the beginning.
         */
        default long getStartPosition() {
            return 0;
        }
    }
}
