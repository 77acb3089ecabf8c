/*
 * Implements INTESAdApi with no effect: every init, setter, preload, cache and destroy call is
 * ignored, and both methods that return something return null, so code holding this implementation
 * must null-check fetched and parsed ads.
 */
package com.netease.newsreader.common.ad.api.ad;

import android.content.Context;

import com.netease.newad.AdFetch;
import com.netease.newad.adinfo.AdInfo;
import com.netease.newad.listener.AdUpdateListener;
import com.netease.newad.listener.PreloadListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 空实现
 */
class NullNTESAdApi implements INTESAdApi {

    @Override
    public void init2(Context context, String mid, boolean debug, String channel, String version, String imei, String uid, String token, int loa, String longitude, String latitude, String urs) {

    }

    @Override
    public void setTracking2(int limitTracking) {

    }

    @Override
    public void setMMATracking2(String channelId, int limitTracking) {

    }

    @Override
    public void setLogFilePath2(String logFilePath) {

    }

    @Override
    public void destroy2() {

    }

    @Override
    public void preload2(PreloadListener l) {

    }

    @Override
    public void clearAdCache2() {

    }

    @Override
    public void setURS2(String URS) {

    }

    @Override
    public void setLoa2(String longitude, String latitude, int type, String traceId) {

    }

    @Override
    public AdFetch getAdFetch2(HashMap<String, String> params, AdUpdateListener listener, boolean cancelable) {
        return null;
    }

    @Override
    public AdInfo parseAdInfo(JSONObject jsonObject) {
        return null;
    }

}
