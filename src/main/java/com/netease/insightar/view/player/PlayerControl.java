/*
 * Playback operations a media controller offers: load, start, pause, seek, reset, release.
 */
package com.netease.insightar.view.player;

/**
 * 播放相关控制
 */
public interface PlayerControl {

    void release();

    void seekTo(int pos);

    void setDataSource(String path);

    boolean isPlaying();

    void start();

    void reset();

    void pause();

    // 播放长度上报时机
    void reportDuration();
}
