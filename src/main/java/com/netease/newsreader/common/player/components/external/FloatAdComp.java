/*
 * Contract for a floating ad tied to playback: a listener view is set, begin starts it for a video
 * source, and it can then be paused, closed, clicked with a context, and stopped.
 */
package com.netease.newsreader.common.player.components.external;

import android.content.Context;

import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.player.patch.VideoSource;

public interface FloatAdComp {

    interface FloatAdListener {

        void onAdLoaded(AdItemBean itemBean);

        void onAdVisibility(boolean visible);
    }

    void setView(FloatAdListener view);

    void begin(VideoSource source);

    void setPause(boolean pause);

    void closeFloatAd();

    void clickFloatAd(Context context);

    void stop();
}
