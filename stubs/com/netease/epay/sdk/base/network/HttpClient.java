// Stand-in for the epay payment SDK's HttpClient: the pay server can't be reached, so every
// request ends in a network failure through the caller's callback; no payment or wallet action succeeds.
package com.netease.epay.sdk.base.network;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.util.ErrorCode;

import org.json.JSONObject;

public class HttpClient {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void startRequest(String url, JSONObject params, boolean finishOnFail,
                                    FragmentActivity activity, NetCallback callback) {
        startRequest(url, params, finishOnFail, activity, callback, true);
    }

    public static void startRequest(String url, IParamsCallback params, boolean finishOnFail,
                                    FragmentActivity activity, NetCallback callback) {
        startRequest(url, params.getJsonObject(), finishOnFail, activity, callback, true);
    }

    public static void startRequest(String url, JSONObject params, boolean finishOnFail,
                                    final FragmentActivity activity, final NetCallback callback, boolean showLoading) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.failure(activity, new NewBaseResponse(ErrorCode.CUSTOM_CODE.NETWORK_ERROR));
                }
            }
        });
    }

    public static void cancelAll() {
        HANDLER.removeCallbacksAndMessages(null);
    }
}
