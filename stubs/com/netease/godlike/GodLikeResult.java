// Stand-in for the maker's Dashen (godlike) share SDK class com.netease.godlike.GodLikeResult: share not rebuilt, nothing is sent and results come back cancelled.
package com.netease.godlike;

import android.content.Intent;

public class GodLikeResult implements ShareApi, GLHandler {
    public static final int CODE_CANCELLED = -2;

    @Override
    public boolean registerApp(String appId) {
        return false;
    }

    @Override
    public boolean sendRequest(ShareRequest.Params params) {
        return false;
    }

    @Override
    public void handleIntent(Intent intent, GLCallback callback) {
        if (callback != null) {
            callback.onShareResult(new GLResult(CODE_CANCELLED));
        }
    }
}
