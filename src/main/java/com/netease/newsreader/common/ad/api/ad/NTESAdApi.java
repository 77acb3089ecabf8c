/*
 * Forwards every INTESAdApi call to the ad SDK: all but parseAdInfo go to the shared AdManager
 * instance from getInstance, and parseAdInfo goes to the static AdUtils parser. Nothing is stored
 * here, so any required call order, such as setup before fetching, is whatever AdManager itself
 * demands.
 */
package com.netease.newsreader.common.ad.api.ad;

import android.content.Context;

import com.netease.newad.AdFetch;
import com.netease.newad.AdManager;
import com.netease.newad.adinfo.AdInfo;
import com.netease.newad.listener.AdUpdateListener;
import com.netease.newad.listener.PreloadListener;
import com.netease.newad.util.AdUtils;

import java.util.HashMap;

import org.json.JSONObject;

class NTESAdApi implements INTESAdApi {
    /**
     * Parameter order matches AdManager.init exactly; the interface gives these arguments other
     * names, so position alone links the two.
     */
    @Override
    public void init2(Context context, String mid, boolean debug, String channel, String version, String imei, String uid, String token, int loa, String longitude, String latitude, String urs) {
        AdManager.getInstance().init(context, mid, debug, channel, version, imei, uid, token, loa, longitude,latitude,urs);
    }

    @Override
    public void setTracking2(int limitTracking) {
        AdManager.getInstance().setTracking(limitTracking);
    }

    @Override
    public void setMMATracking2(String channelId, int limitTracking) {
        AdManager.getInstance().setMMATracking(channelId, limitTracking);

    }

    @Override
    public void setLogFilePath2(String logFilePath) {
        AdManager.getInstance().setLogFilePath(logFilePath);

    }

    @Override
    public void destroy2() {
        AdManager.getInstance().destroy();
    }

    @Override
    public void preload2(PreloadListener l) {
        AdManager.getInstance().preload(l);
    }

    @Override
    public void clearAdCache2() {
        AdManager.getInstance().clearAdCache();

    }

    @Override
    public void setURS2(String URS) {
        AdManager.getInstance().setURS(URS);

    }

    @Override
    public void setLoa2(String longitude, String latitude, int type, String traceId) {
        AdManager.getInstance().setLoa(longitude, latitude, type, traceId);
    }

    @Override
    public AdFetch getAdFetch2(HashMap<String, String> params, AdUpdateListener listener, boolean cancelable) {
        return AdManager.getInstance().getAdFetch(params, listener, cancelable);
    }

    @Override
    public AdInfo parseAdInfo(JSONObject jsonObject) {
        return AdUtils.parseJsonToAdInfo(jsonObject);
    }

}
