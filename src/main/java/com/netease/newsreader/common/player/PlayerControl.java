/*
 * Command side of a player built on PlaybackInfo: set media and surface, play, seek, mute, toggle
 * play-when-ready, stop and release. BasePlayer implements it.
 */
package com.netease.newsreader.common.player;

import android.view.Surface;

import com.netease.newsreader.common.base.view.slide.SlideBackExempt;
import com.netease.newsreader.common.player.patch.BaseSource;

public interface PlayerControl extends SlideBackExempt, PlaybackInfo {

    void play();

    void setMedia(BaseSource media);

    void setMute(boolean mute);

    void seekTo(long position);

    void setPlayWhenReady(boolean playWhenReady);

    void setVideoSurface(Surface surface);

    void stop();

    void release();
}
