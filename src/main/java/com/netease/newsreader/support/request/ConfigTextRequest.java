/*
 * Sends the config's body string as a plain-text request body in the params encoding, on top of
 * ConfigRequest's method, URL, header and retry setup.
 */
package com.netease.newsreader.support.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.request.core.Request2;

import java.io.UnsupportedEncodingException;

public class ConfigTextRequest<T> extends ConfigRequest<T> {
    public ConfigTextRequest(@NonNull Request2 config, ResponseParser<T> parser) {
        super(config, parser);
    }

    public ConfigTextRequest(@NonNull Request2 config, ResponseParser<T> parser, ResponseListener<T> listener) {
        super(config, parser, listener);
    }


    @Override
    public byte[] getBody() throws AuthFailureError {
        // An empty or null body yields null, meaning no body bytes. Null is also returned, after
        // the stack trace is printed, when the params encoding is unsupported.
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
        // Names the same charset that getBody used to encode the bytes, so the header and the
        // payload agree.
        return "text/plain; charset=" + getParamsEncoding();
    }
}
