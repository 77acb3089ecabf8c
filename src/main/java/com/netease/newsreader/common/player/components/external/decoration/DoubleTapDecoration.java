/*
 * Declares a player view for double-tap decoration that reports its dismissal through
 * DecorationListener.
 */
package com.netease.newsreader.common.player.components.external.decoration;

import com.netease.newsreader.common.player.PlayerContract;

/**
 * Description: 双击装饰view
 */
public interface DoubleTapDecoration extends PlayerContract.PlayerView {

    interface DecorationListener {

        void onDismiss();

    }
}
