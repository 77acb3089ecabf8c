/*
 * Builds GET and POST requests carrying the stored cookie, user agent and mob-token headers, and
 * enqueues them through OkHttpManager. Each Call is remembered under its callback and request
 * code. A request first calls onPreExecute; then the response listener reports to the same
 * callback with that code and bundle. cancelSingle and cancelAll use the remembered Calls. The
 * token follows login changes through AccountManager.setToken.
 */
package com.netease.vopen.net;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.vopen.net.listener.OnNetCallBack;
import com.netease.vopen.net.listener.ResponseListener;
import com.netease.vopen.net.listener.ResponseOriginalistener;
import com.netease.vopen.okhttp.OkHttpManager;
import com.netease.vopen.okhttp.response.IResponseHandler;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Sends the vopen module's GET/POST requests with its cookie, user agent and login token, and
 * keeps the calls per callback and request code so they can be cancelled.
 */
public class NetManager {

    private static NetManager sInstance;

    private String mCookie;
    private String mUserAgent;
    /**
     * Sent as the mob-token header; a null or empty value leaves the header out.
     */
    private String mToken;

    /**
     * Keyed by callback, then request code. A newer call with the same pair replaces the stored
     * one, so cancelSingle reaches only the latest. HashMap also accepts a null callback as a key.
     */
    private final Map<OnNetCallBack, Map<Integer, Call>> mCalls = new HashMap<>();

    public static synchronized NetManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetManager();
        }
        return sInstance;
    }

    public void setCookie(String cookie) {
        mCookie = cookie;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void requestGetNetworkData(OnNetCallBack callBack, int requestCode, Bundle bundle, String url, Map<String, String> params) {
        send(callBack, requestCode, buildGet(url, params), new ResponseListener(requestCode, bundle, callBack));
    }

    /**
     * Same as requestGetNetworkData, but the callback gets the raw body text as Result.data.
     */
    public void requestGetNetworkDataOriginal(OnNetCallBack callBack, int requestCode, Bundle bundle, String url, Map<String, String> params) {
        send(callBack, requestCode, buildGet(url, params), new ResponseOriginalistener(requestCode, bundle, callBack));
    }

    public void requestPostNetworkData(OnNetCallBack callBack, int requestCode, Bundle bundle, String url, Map<String, String> params, Map<String, String> headers) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        Request.Builder builder = newBuilder().url(url).post(body.build());
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header replaces an earlier value of the same name, so a caller's Cookie,
                // User-Agent or mob-token overrides the one set by newBuilder.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        send(callBack, requestCode, builder.build(), new ResponseListener(requestCode, bundle, callBack));
    }

    public synchronized void cancelSingle(OnNetCallBack callBack, int requestCode) {
        Map<Integer, Call> calls = mCalls.get(callBack);
        if (calls != null) {
            // Removing the entry first means a second cancel of the same code finds nothing to
            // cancel.
            Call call = calls.remove(requestCode);
            if (call != null) {
                call.cancel();
            }
        }
    }

    public synchronized void cancelAll(OnNetCallBack callBack) {
        // Drops the callback's whole map, so later cancels for it find nothing until it sends
        // again.
        Map<Integer, Call> calls = mCalls.remove(callBack);
        if (calls != null) {
            for (Call call : calls.values()) {
                call.cancel();
            }
        }
    }

    private Request buildGet(String url, Map<String, String> params) {
        // parse returns null when the string is not a valid http or https url. The params are then
        // not added, and the raw string goes to Request.Builder.url.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null && params != null) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            httpUrl = urlBuilder.build();
        }
        Request.Builder builder = newBuilder();
        if (httpUrl != null) {
            builder.url(httpUrl);
        } else {
            builder.url(url);
        }
        return builder.get().build();
    }

    private Request.Builder newBuilder() {
        Request.Builder builder = new Request.Builder();
        // Each header is added only when its value is non-empty, so an unset cookie, user agent or
        // token sends no header at all.
        if (!TextUtils.isEmpty(mCookie)) {
            builder.header("Cookie", mCookie);
        }
        if (!TextUtils.isEmpty(mUserAgent)) {
            builder.header("User-Agent", mUserAgent);
        }
        if (!TextUtils.isEmpty(mToken)) {
            builder.header("mob-token", mToken);
        }
        return builder;
    }

    private void send(OnNetCallBack callBack, int requestCode, Request request, IResponseHandler handler) {
        // onPreExecute runs on the calling thread before the request is enqueued.
        if (callBack != null) {
            callBack.onPreExecute(requestCode);
        }
        Call call = OkHttpManager.getInstance().enqueue(request, handler);
        // Only the map update holds the lock; enqueue itself runs outside it.
        synchronized (this) {
            Map<Integer, Call> calls = mCalls.get(callBack);
            if (calls == null) {
                calls = new HashMap<>();
                mCalls.put(callBack, calls);
            }
            calls.put(requestCode, call);
        }
    }
}
