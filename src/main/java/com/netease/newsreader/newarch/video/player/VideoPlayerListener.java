package com.netease.newsreader.newarch.video.player;

import com.netease.newsreader.common.base.viper.c.ViperHost;

/**
 * Common type of the video pages' player callbacks (detail player, detail content, list
 * navigator); each sub-interface names its own events.
 */
public interface VideoPlayerListener extends ViperHost {
}
