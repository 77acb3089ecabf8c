package com.netease.newsreader.common.player.components;

/**
 * Marker interface for player components.
 */
public interface PlayerComponent {
}
