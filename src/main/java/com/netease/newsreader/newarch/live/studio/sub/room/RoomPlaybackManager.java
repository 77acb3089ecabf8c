package com.netease.newsreader.newarch.live.studio.sub.room;

import com.netease.newsreader.common.audio.AudioPlayer;

/**
 * State of the audio message of a live room being played; the audio plays through AudioPlayer.
 */
public class RoomPlaybackManager {

    private static final RoomPlaybackManager INSTANCE = new RoomPlaybackManager();

    public static RoomPlaybackManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoading() {
        return AudioPlayer.getInstance().getState() == AudioPlayer.STATE_PREPARING;
    }

    public boolean isPlaying() {
        return AudioPlayer.getInstance().getState() == AudioPlayer.STATE_PLAYING;
    }
}
