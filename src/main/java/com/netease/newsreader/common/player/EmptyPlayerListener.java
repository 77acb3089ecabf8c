/*
 * No-op implementation of every PlaybackInfo.PlayerListener callback, so a subclass overrides only
 * the events it needs; PlayerListenerAdapter extends it with more empty callbacks.
 */
package com.netease.newsreader.common.player;

import com.netease.newsreader.common.player.model.PlayFlow;

public class EmptyPlayerListener implements PlaybackInfo.PlayerListener {
    @Override
    public void onPlayerReset() {

    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void onProgress(long position, long duration) {

    }

    @Override
    public void onError(NewsPlayerFailure error) {

    }

    @Override
    public void onPlayFlowReady(PlayFlow record) {

    }

    @Override
    public void onPlayerNameChanged(String name) {

    }

    @Override
    public void onBufferingStarted() {

    }
}
