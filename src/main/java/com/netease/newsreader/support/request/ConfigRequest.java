/*
 * Builds a Volley request from a Request2 description. The method, URL and timeout are taken from
 * it at construction, form params are supplied only for POST, and the config's own headers are
 * merged with BaseRequest's common headers. Subclasses read the stored config through getConfig to
 * build their bodies.
 */
package com.netease.newsreader.support.request;

import android.support.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.request.core.MethodType;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.util.RequestUtils;

import java.util.Map;

/**
 * 通用请求执行体
 */
public class ConfigRequest<T> extends BaseRequest<T> {
    private Request2 config;

    public ConfigRequest(@NonNull Request2 config, ResponseParser<T> parser) {
        this(config, parser, null);
    }

    public ConfigRequest(@NonNull Request2 config, ResponseParser<T> parser, ResponseListener<T> listener) {
        super(RequestUtils.methodToInt(config.getMethod()), RequestUtils.toUrl(config));
        setParseCallback(parser);
        setListener(listener);
        // Allows one retry with backoff multiplier 1.0, so a 5000 ms timeout grows to 10000 ms for
        // the retry.
        setRetryPolicy(new DefaultRetryPolicy(config.getTimeout(), 1, 1.0F));
        this.config = config;
    }

    public ConfigRequest(Request2 config, Class<T> clazz) {
        this(config, new ClassResponseParser<T>(clazz));
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Other methods fall back to the inherited params, so form params in the config are
        // ignored for them.
        if (config.getMethod() == MethodType.POST) {
            return RequestUtils.toParamMap(config.getFormParams());
        }
        return super.getParams();
    }

    public Request2 getConfig() {
        return config;
    }

    @Override
    protected Map<String, String> getExtraHeaders() {
        // Common headers come from the config modifier for this URL, and mergeHeaders combines
        // them with the headers set on the Request2.
        Map<String, String> commonHeaders = super.getExtraHeaders();

        return RequestUtils.mergeHeaders(config.getHeaders(), commonHeaders);
    }
}
