package com.netease.newsreader.common.player;

/**
 * Adds nothing to PlayerControl.
 */
public interface NewsPlayer extends PlayerControl {
}
