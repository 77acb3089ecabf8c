/*
 * Contract for the player's control panel view: showing and hiding the panel or child views by id,
 * querying visibility, and setting the title, clickability, UI state and a custom end view.
 * ControlListeners hear about play, pause, progress and completion.
 */
package com.netease.newsreader.common.player.components.internal;

import android.view.View;

import com.netease.newsreader.common.player.PlayerContract;

/**
 * 控制面板
 */

public interface ControlComponent extends PlayerContract.PlayerView {

    void show();

    void hide();

    void addListener(ControlListener listener);

    void showViews(int... ids);

    void hideViews(int... ids);

    void setTitle(String title);

    boolean isViewVisible(int maskId);

    boolean isShowing();

    void reset();

    void setClickEnable(boolean clickEnable);

    void setCurrentUIState(int currentUIState);

    void setCustomEndView(View view);

    interface ControlListener {
        void onPlay();

        void onPause3();

        void onProgressChanged(long currentPosition);

        void onComplete();
    }
}
