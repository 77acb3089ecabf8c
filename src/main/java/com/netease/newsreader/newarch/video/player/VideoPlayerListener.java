package com.netease.newsreader.newarch.video.player;

/**
 * Common type of the video pages' player callbacks (detail player, detail content, list
 * navigator); each sub-interface names its own events.
 */
public interface VideoPlayerListener {
}
