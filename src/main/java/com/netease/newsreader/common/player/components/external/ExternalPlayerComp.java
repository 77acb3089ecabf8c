/*
 * Marker type for an external player view; it adds no members of its own.
 */
package com.netease.newsreader.common.player.components.external;

import com.netease.newsreader.common.player.PlayerContract;

public interface ExternalPlayerComp extends PlayerContract.PlayerView {
}
