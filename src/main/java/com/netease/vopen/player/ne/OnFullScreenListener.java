/*
 * Called by the media controller's scale button, chosen by its full-screen flag.
 */
package com.netease.vopen.player.ne;

public interface OnFullScreenListener {

    void onFullScreen();

    void onExitFullScreen();
}
