/*
 * Contract for an ad player tied to video playback: requesting ads before and after a video by
 * thread, video and duration, refreshing ad timing, stopping, and checking prefetch results. It
 * also handles ad and ad-detail clicks in a Context. The AdListener given to setCallback hears
 * when an ad item is prepared and when it finishes.
 */
package com.netease.newsreader.common.player.components.internal;

import android.content.Context;

import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.player.patch.AdItemSource;

/**
 * 广告播放器
 */

public interface AdComponent {

    void updateFrontAdTime();

    void updateEndAdProtectTime();

    String getLiveAdCategory();

    void requestEndAd(String threadId, long videoDuration, String videoId);

    void stop();

    void requestFrontAd(String threadId, boolean isLiveVideo);

    boolean isPrefetchSuccess(String source);

    void setCallback(AdListener listener);

    void doAdAction(Context context, AdItemBean item);

    void doOnAdDetailClicked(Context context, AdItemBean item);

    /************************************************
     *                     Listener
     ************************************************/

    interface AdListener {
        void onAdPrepared(AdItemSource item);
        void onAdFinished(AdItemSource item);
    }
}
