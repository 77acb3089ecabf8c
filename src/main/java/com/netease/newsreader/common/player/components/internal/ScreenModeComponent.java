/*
 * Contract for switching the player between int screen modes, turning automatic rotation on or
 * off, and delaying orientation changes. ModeChangeListeners are told about mode changes and about
 * whether rotation is allowed.
 */
package com.netease.newsreader.common.player.components.internal;

import com.netease.newsreader.common.player.PlayerContract;

/**
 * 横竖屏播放
 */

public interface ScreenModeComponent extends PlayerContract.PlayerView {

    void setScreenMode(int orientation);

    void addListener(ModeChangeListener l);

    void removeListener(ModeChangeListener l);

    void setOrientationDelay(int ms);

    void disable();

    void enable();

    int getScreenMode();

    boolean isRotationAllowed();

    interface ModeChangeListener {

        void onScreenModeChanged(boolean fullScreen, long lastSaveBackPosition);

        void onRotationAllowedChanged(boolean allowed);
    }
}
