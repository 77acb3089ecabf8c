/*
 * DataRequest variant that sends the config's body string as a JSON request body, keeping
 * DataRequest's callback dispatch and toast handling.
 */
package com.netease.newsreader.support.request.data;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.callback.RequestBuilder;

import java.io.UnsupportedEncodingException;

public class JsonBodyRequest<T extends NGBaseDataBean> extends DataRequest<T> {
    protected JsonBodyRequest(@NonNull Request2 config, ResponseParser<T> parser) {
        super(config, parser);
    }

    @Override
    public byte[] getBody() {
        // An empty or null body returns null, so the request carries no body bytes. An unsupported
        // params encoding also ends in null once the stack trace is printed.
        if (TextUtils.isEmpty(getConfig().getBody())) {
            return null;
        }
        try {
            return getConfig().getBody().getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getBodyContentType() {
        // Uses the same params encoding as getBody, so the declared charset matches the encoded
        // bytes.
        return "application/json; charset=" + getParamsEncoding();
    }

    /**
     * Builder hook that makes createRequest return a JsonBodyRequest. It is typed as DataRequest,
     * so callers can still use setCallback and setShowToast.
     */
    public static class JsonBodyRequestCreator<T extends NGBaseDataBean> extends RequestBuilder<T> {

        public JsonBodyRequestCreator(Request2 config) {
            super(config);
        }

        @Override
        protected DataRequest<T> createRequest(Request2 config, ResponseParser<T> parser) {
            return new JsonBodyRequest<>(config, parser);
        }
    }
}
