/*
 * No-op AdComponent for playback without ads: requests, timing updates, stop and clicks do
 * nothing, getLiveAdCategory returns null and isPrefetchSuccess returns false.
 */
package com.netease.newsreader.common.player.components.internal;

import android.content.Context;

import com.netease.newsreader.common.ad.bean.AdItemBean;

/**
 * 空实现的AD播放器封装，可用于不需要广告的场景
 */

public class EmptyAdComponent implements AdComponent {

    @Override
    public void updateFrontAdTime() {

    }

    @Override
    public void updateEndAdProtectTime() {

    }

    @Override
    public String getLiveAdCategory() {
        return null;
    }

    @Override
    public void requestEndAd(String id, long current, String objectId) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void requestFrontAd(String id, boolean isLivePlayer) {

    }

    @Override
    public boolean isPrefetchSuccess(String id) {
        return false;
    }

    /**
     * The listener is discarded, so onAdPrepared and onAdFinished are never called through this
     * component.
     */
    @Override
    public void setCallback(AdListener l) {

    }

    @Override
    public void doAdAction(Context context, AdItemBean item) {

    }

    @Override
    public void doOnAdDetailClicked(Context context, AdItemBean item) {

    }
}
