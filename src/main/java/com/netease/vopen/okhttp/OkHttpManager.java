package com.netease.vopen.okhttp;

import com.netease.vopen.okhttp.response.IResponseHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the one OkHttpClient of the vopen module (set by Vopen.init) and runs requests on it,
 * reporting to an IResponseHandler.
 */
public class OkHttpManager {

    private static OkHttpManager sInstance;

    private OkHttpClient mClient;

    public static synchronized OkHttpManager getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpManager();
        }
        return sInstance;
    }

    public void init(OkHttpClient client) {
        mClient = client;
    }

    public OkHttpClient getClient() {
        if (mClient == null) {
            mClient = new OkHttpClient();
        }
        return mClient;
    }

    /**
     * Enqueues the request; a reply of any HTTP status other than 2xx is a failure with that
     * status code, an I/O problem (including cancel) is a failure with code -1.
     */
    public Call enqueue(Request request, final IResponseHandler handler) {
        Call call = getClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (handler != null) {
                    handler.onFailure(-1, e.toString());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (handler == null) {
                    response.close();
                    return;
                }
                if (response.isSuccessful()) {
                    handler.onSuccess(response);
                } else {
                    handler.onFailure(response.code(), response.message());
                    response.close();
                }
            }
        });
        return call;
    }
}
