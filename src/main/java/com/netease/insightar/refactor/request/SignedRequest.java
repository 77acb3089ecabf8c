/*
 * Adds time-based signing and clock sync to requests: the query params carry a timestamp, a
 * version, a nonce and an MD5 of "t|nonce". The server clock offset and a ready flag are shared
 * through the ArSdkConfig singleton. A send while the flag is false first fetches the server time,
 * stores the offset, re-signs and sends. Later sends keep the signature made in the constructor.
 */
package com.netease.insightar.refactor.request;

import com.netease.insightar.refactor.net.callback.ResultCallback2;
import com.netease.insightar.refactor.net.model.request.BaseRequest;
import com.netease.insightar.refactor.resource.model.TimestampContainer;
import com.netease.insightar.refactor.render.ArSdkConfig;
import com.netease.insightar.util.Md5Util;

import java.util.HashMap;

public abstract class SignedRequest extends Request2 {
    public SignedRequest(long serverDiff) {
        // Example: serverDiff 0 with a cached offset of 500 gives t = 500.
        long t = serverDiff + ArSdkConfig.getInstance().getSoLoadTimeCache();
        String nonce = Md5Util.generateShortId();
        putParam("t", t);
        putParam("v", "1.7.1");
        putParam("nonce",nonce);
        putParam("sign", Md5Util.md5(t+"|"+nonce));
    }

    private void signAndSend(long currentTime, ResultCallback2 callback) {
        String nonce = Md5Util.generateShortId();
        putParam("t", currentTime);
        putParam("v", "1.7.1");
        putParam("nonce",nonce);
        putParam("sign", Md5Util.md5(currentTime+"|"+nonce));

        // Request2.send is called directly, because this.send would rerun the ready check.
        super.send(callback);
    }

    private void sendWithOffset(ResultCallback2 callback, long serverDiff) {
        HashMap<String, Object> bodyParams = getBodyParams();
        long currentTime = System.currentTimeMillis() + serverDiff;

        if(bodyParams != null && !bodyParams.isEmpty()) {
            // A "reqbase" value that is not a BaseRequest makes this cast throw
            // ClassCastException.
            BaseRequest baseRequest = (BaseRequest) bodyParams.get("reqbase");
            if(baseRequest != null) {
                baseRequest.refreshSignature(currentTime);
                signAndSend(currentTime,callback);
            } else {
                signAndSend(currentTime,callback);
            }
        } else {
            signAndSend(currentTime,callback);
        }
    }

    // fetches the server time, stores the offset to the local clock, then re-signs and sends
    private void syncTimeAndSend(final ArSdkConfig arSdkConfig, final ResultCallback2 callback) {
        // This is read before the call goes out, so a server time of 1,000,800 against this
        // 1,000,000 stores an offset of 800.
        final long androidTime = System.currentTimeMillis();
        new TimestampRequest(androidTime).send(new ResultCallback2() {
            @Override
            public void onSuccess(Request2 request, Object o) {
                TimestampContainer timestampContainer = (TimestampContainer) o;
                arSdkConfig.setSoLoadTimeCache(timestampContainer.getTimestamp() - androidTime);
                arSdkConfig.setResourceReady(true);
                sendWithOffset(callback,arSdkConfig.getSoLoadTimeCache());
            }

            @Override
            public void onError(Request2 request, int i, String s) {
                // The flag stays false so the next send retries the sync, and the caller sees -100
                // reported against this request.
                arSdkConfig.setResourceReady(false);
                callback.onError(SignedRequest.this,-100,"sync time stamp fail");
            }
        });
    }

    @Override
    public void send(ResultCallback2 callback) {
        // for timestamp request ,we should send immediately
        if(this instanceof TimestampRequest) {
            super.send(callback);
            return;
        }

        ArSdkConfig arSdkConfig = ArSdkConfig.getInstance();
        // Each send made while the flag is false starts its own TimestampRequest.
        if(arSdkConfig.isResourceReady()) {
            super.send(callback);
        } else {
            syncTimeAndSend(arSdkConfig, callback);
        }
    }
}
