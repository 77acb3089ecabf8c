/*
 * Player view contract for a component that is told the full-screen state together with a
 * watch-mode flag.
 */
package com.netease.newsreader.common.player.components.external;

import com.netease.newsreader.common.player.PlayerContract.PlayerView;

public interface ControlVisibilityComp extends PlayerView {

    void setFullscreenState(boolean on, boolean watchMode);
}
