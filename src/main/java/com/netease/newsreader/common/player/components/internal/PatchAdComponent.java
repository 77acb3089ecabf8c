/*
 * Contract for an ad shown over the video view: starting, stopping, pausing and resuming it, and
 * setting its position. It can be queried for whether it is ready, finished, showing, playing or
 * skippable, and it returns the current AdItemSource. PatchAdListeners hear about loading, clicks,
 * play state, visibility, start, end, skip and close.
 */
package com.netease.newsreader.common.player.components.internal;

import com.netease.newsreader.common.player.PlayerContract;
import com.netease.newsreader.common.player.patch.AdItemSource;

/**
 * 贴片广告组件，显示在视频界面上。
 */

public interface PatchAdComponent extends PlayerContract.PlayerView {

    void startAd();

    void stopAd();

    void setAdPosition(int position);

    void pause();

    void resume();

    boolean isReady();

    boolean isFinished();

    boolean isShowing();

    boolean canSkip();

    boolean isPlaying();

    /**
     * 获取贴片广告
     */
    AdItemSource getPatchAd();

    void addListener(PatchAdListener listener);

    void removeListener(PatchAdListener listener);

    /************************************************
     *                     Listener
     ************************************************/

    interface PatchAdListener {

        void onPatchAdLoaded(AdItemSource adItem);

        void onPatchAdClicked(AdItemSource adItem);

        void onPlayStateChanged(boolean playing);

        void onVisibilityChanged(boolean visible);

        void onAdStart();

        void onAdEnd();

        void onAdSkipped();

        void onAdClosed();

    }
}
