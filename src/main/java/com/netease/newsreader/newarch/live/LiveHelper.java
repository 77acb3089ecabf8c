package com.netease.newsreader.newarch.live;

import android.content.Context;

import com.netease.newsreader.common.utils.app.WindowUtils;

/**
 * Player helpers of the live and video pages.
 */
public class LiveHelper {

    /**
     * While a video plays its page keeps the screen on.
     */
    public static void setPlaying(Context context, boolean playing) {
        WindowUtils.setKeepScreenOn(context, playing);
    }
}
