/*
 * Supplies a tracking ID from the insight SDK reached through IGeXiangApi. The constructor seeds
 * the ID from the value saved in ConfigDefault, init asks the SDK for a fresh one, and getId
 * returns whatever is current, so before the SDK answers callers get the ID stored by an earlier
 * run. Every SDK call catches any Throwable, logs it and carries on instead of throwing to the
 * caller.
 */
package com.netease.newsreader.gexiang;

import android.content.Context;
import android.text.TextUtils;

import com.getui.gis.sdk.listener.IGInsightEventListener;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.sdk.ApiLocator;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.thirdsdk.api.gexiang.IGeXiangApi;
import com.netease.thirdsdk.provider.TrackingIdProvider;

public class GeXiangImpl implements TrackingIdProvider {
    private static final String TAG = "GeXiangImpl";

    /**
     * Current ID: starts as the persisted value and is replaced only from the success callback
     * registered in init.
     */
    private String mGeXiangId;

    public GeXiangImpl() {
        mGeXiangId = ConfigDefault.getGeXiangUid();
    }

    @Override
    public void init(Context context) {
        try {
            ApiLocator.get(IGeXiangApi.class).init(context, new IGInsightEventListener() {
                @Override
                public void onSuccess(String data) {
                    Logger.d(TAG, "success: " + data);
                    // Empty results and an unchanged ID are ignored, so the config is rewritten
                    // only when the SDK reports a different non-empty value; stored "a" and
                    // callback "a" writes nothing, while callback "b" replaces and persists it.
                    if (!TextUtils.isEmpty(data) && !data.equals(mGeXiangId)) {
                        mGeXiangId = data;
                        ConfigDefault.setGeXiangUid(mGeXiangId);
                    }
                }

                @Override
                public void onError(String error) {
                    Logger.d(TAG, "error: " + error);
                }
            });
        } catch (Throwable e) {
            Logger.e(TAG, e);
        }
    }

    public void setInstallChannel(String channel) {
        try {
            ApiLocator.get(IGeXiangApi.class).setInstallChannel(channel);
        } catch (Throwable e) {
            Logger.e(TAG, e);
        }
    }

    public String getVersion() {
        // Stays empty if the lookup or the SDK call throws, so callers get "" rather than an
        // exception.
        String version = "";
        try {
            version = ApiLocator.get(IGeXiangApi.class).getVersion();
        } catch (Throwable e) {
            Logger.e(TAG, e);
        }
        return version;
    }

    @Override
    public String getId() {
        return mGeXiangId;
    }
}
