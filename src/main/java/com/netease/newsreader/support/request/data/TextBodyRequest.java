/*
 * DataRequest variant that sends the config's body string as a plain-text request body, keeping
 * DataRequest's callback dispatch and toast handling. It differs from JsonBodyRequest only in the
 * declared content type.
 */
package com.netease.newsreader.support.request.data;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.callback.RequestBuilder;

import java.io.UnsupportedEncodingException;

public class TextBodyRequest<T extends NGBaseDataBean> extends DataRequest<T> {
    protected TextBodyRequest(@NonNull Request2 config, ResponseParser<T> parser) {
        super(config, parser);
    }

    @Override
    public byte[] getBody() {
        // An empty or null body gives null and so no body bytes. An unsupported params encoding
        // prints the stack trace and also ends in null.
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
        // Declares the params encoding that getBody used, so the charset in the header matches the
        // payload.
        return "text/plain; charset=" + getParamsEncoding();
    }

    /**
     * Builder hook whose createRequest returns a TextBodyRequest, typed as DataRequest so the
     * callback and toast setters stay available.
     */
    public static class TextBodyRequestCreator<T extends NGBaseDataBean> extends RequestBuilder<T> {
        public TextBodyRequestCreator(Request2 config) {
            super(config);
        }

        @Override
        protected DataRequest<T> createRequest(Request2 config, ResponseParser<T> parser) {
            return new TextBodyRequest<>(config, parser);
        }
    }
}
