/*
 * Combines the float-ad listener callbacks and the player view contract into one type that a view
 * can implement.
 */
package com.netease.newsreader.common.player.components.external;

import com.netease.newsreader.common.player.PlayerContract.PlayerView;

public interface FloatAdCallback extends FloatAdComp.FloatAdListener, PlayerView {

}
