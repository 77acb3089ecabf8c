/*
 * Adapts the player's FloatAdComp interface onto the VideoFloatAdManager singleton, forwarding
 * each call to it, so this class keeps no state of its own and every instance drives the same
 * shared manager.
 */
package com.netease.newsreader.newarch.media;

import android.content.Context;

import com.netease.newsreader.common.player.components.external.FloatAdComp;
import com.netease.newsreader.common.player.patch.VideoSource;
import com.netease.newsreader.newarch.ad.ChannelIdUtils;

public class VideoFloatAdModel implements FloatAdComp {
    @Override
    public void setView(FloatAdListener view) {
        VideoFloatAdManager.getInstance().setViewCallback2(view);
    }

    @Override
    public void stop() {
        VideoFloatAdManager.getInstance().stop();
    }

    @Override
    public void begin(VideoSource source) {
        // The channel id is read when the ad starts, so the request uses whatever channel is
        // current at that moment.
        VideoFloatAdManager.getInstance().startAd(source, ChannelIdUtils.getCurrentChannelId());
    }

    @Override
    public void setPause(boolean pause) {
        VideoFloatAdManager.getInstance().setPaused(pause);
    }

    @Override
    public void clickFloatAd(Context context) {
        VideoFloatAdManager.getInstance().clickAd2(context);
    }

    @Override
    public void closeFloatAd() {
        VideoFloatAdManager.getInstance().closeAd2();
    }
}
