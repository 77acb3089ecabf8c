/*
 * Supplies the player's cover, play status and visibility, and handles its playback and dismiss
 * actions.
 */
package com.netease.nr.biz.audio.miniplayer;

public interface MiniPlayerHost {
    void dismiss();

    void onPlay();

    void onPause();

    String getCoverUrl();

    void openDetail();

    int getPlayStatus();

    boolean canShowPlayer();
}
