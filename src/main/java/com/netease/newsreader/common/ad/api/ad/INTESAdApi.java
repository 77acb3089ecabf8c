/*
 * Declares the ad SDK operations the app relies on, from setup and tracking settings through
 * preloading, fetching and parsing ads, so callers can hold either the forwarding or the
 * do-nothing implementation behind one type.
 */
package com.netease.newsreader.common.ad.api.ad;

import android.content.Context;

import com.netease.newad.AdFetch;
import com.netease.newad.adinfo.AdInfo;
import com.netease.newad.listener.AdUpdateListener;
import com.netease.newad.listener.PreloadListener;
import com.netease.newsreader.support.service.Toggleable;

import java.util.HashMap;

import org.json.JSONObject;

public interface INTESAdApi extends Toggleable{

    /**
     * NTESAdApi passes these twelve arguments in this exact order to AdManager.init, so only their
     * position ties them to that call.
     */
    public void init2(Context context, String mid, boolean debug, String s, String s1, String s2, String s3, String s4, int i, String s5, String s6, String s7);

    public void setTracking2(int limitTracking);

    public void setMMATracking2(String adId, int limitTracking);

    public void setLogFilePath2(String logFilePath);

    public void destroy2();

    public void preload2(PreloadListener l);

    public void clearAdCache2();

    public void setURS2(String URS);

    public void setLoa2(String longitude, String latitude, int type, String traceId);

    public AdFetch getAdFetch2(HashMap<String, String> params, AdUpdateListener listener, boolean cancelable);

    public AdInfo parseAdInfo(JSONObject jsonObject);

}
