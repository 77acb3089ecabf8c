/*
 * Supplies a video title and receives play-state updates with an isDlTask flag.
 */
package com.netease.newsreader.newarch.video.detail.content.info;

public interface VideoInfoCallback {

    String getVideoTitle();

    void setPlayState(int state, boolean isDlTask);
}
