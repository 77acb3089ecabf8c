/*
 * A FloatAdComp in which every method is empty, for use where a float-ad component is required but
 * no ad should load, show or react.
 */
package com.netease.newsreader.common.player.components.external;

import android.content.Context;

import com.netease.newsreader.common.player.patch.VideoSource;

public class EmptyFloatAd implements FloatAdComp {

    @Override
    public void begin(VideoSource source) {

    }

    @Override
    public void setPause(boolean pause) {

    }

    @Override
    public void closeFloatAd() {

    }

    @Override
    public void clickFloatAd(Context context) {

    }

    @Override
    public void setView(FloatAdListener listener) {

    }

    @Override
    public void stop() {

    }
}
