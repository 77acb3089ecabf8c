/*
 * Volley request, configured through chainable setters before it is queued. On a response,
 * parseNetworkResponse records the trace id header, decodes the body to a string, hands it to the
 * parser and then to the post-processor; any exception on that path becomes a ParseError. Volley
 * then calls deliverResponse or deliverError, which forward to the listener with the listener id.
 * Headers are built once and cached, and cancel drops every callback and notifies the cancel
 * listener.
 */
package com.netease.newsreader.framework.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.framework.json.UrlUtils;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.net.request.NetRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley请求
 */
public class VolleyRequest<T> extends Request<T> implements NetRequest<T> {
    private int listenerId;
    /**
     * Log tag; getClass gives the runtime class, so each subclass logs under its own name. It is
     * separate from the Volley tag set through setTag.
     */
    protected String tag = this.getClass().getSimpleName();

    private Map<String, String> cachedHeaders;
    private String traceId;
    private boolean decodeEnabled = true;

    private Priority priority = Priority.NORMAL;
    private String appId = "com.netease.newsreader.main";

    private ResponseParser<T> parseCallback;
    private ResponseListener<T> listener;
    private CancelListener cancelListener;
    private ResponseProcessor<T> postProcessor;

    @Override
    public Request setTag(Object tag) {
        return setRequestTag(tag);
    }

    public VolleyRequest(String url) {
        this(Method.GET, url);
    }

    public VolleyRequest(int method, String url) {
        // Volley's own error listener is null here; errors reach the ResponseListener through the
        // overridden deliverError instead.
        super(method, url, null);
        setShouldCache(false);
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * 设定请求优先级
     */
    public VolleyRequest<T> setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public VolleyRequest<T> setParseCallback(ResponseParser<T> callback) {
        this.parseCallback = callback;
        return this;
    }

    public VolleyRequest<T> setListenerId(int listenerId) {
        this.listenerId = listenerId;
        return this;
    }

    public VolleyRequest<?> setRequestTag(Object tag) {
        super.setTag(tag);
        return this;
    }

    /**
     * 是否对返回数据解码，默认开启
     */
    public VolleyRequest<T> setDecodeEnabled(boolean decodeEnabled) {
        this.decodeEnabled = decodeEnabled;
        return this;
    }

    public VolleyRequest<T> setListener(ResponseListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 对response数据做后处理
     */
    public VolleyRequest<T> setResponseListener(ResponseListener<T> listener) {
        return setListener(listener);
    }

    public VolleyRequest<T> setParser(ResponseParser<T> parser) {
        return setParseCallback(parser);
    }

    public VolleyRequest<T> setProcessor(ResponseProcessor<T> processor) {
        return setPostProcessor(processor);
    }

    public VolleyRequest<?> setCancelTag(Object tag) {
        return setRequestTag(tag);
    }

    public VolleyRequest<?> setOwnerTag(Object tag) {
        return setRequestTag(tag);
    }

    public VolleyRequest<T> setPostProcessor(ResponseProcessor<T> postProcessor) {
        this.postProcessor = postProcessor;
        return this;
    }

    public VolleyRequest<T> setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * 请求所属的应用标识
     */
    public String getAppId() {
        return appId;
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        // Built only on the first call and kept; later changes in what isGzipEnabled or
        // getExtraHeaders return have no effect.
        if (cachedHeaders == null) {
            cachedHeaders = new HashMap<>();
            if (isGzipEnabled()) {
                // This is the header GzipInterceptor checks before compressing a request body.
                cachedHeaders.put("Content-Encoding", "gzip");
            }
            Map<String, String> extraHeaders = getExtraHeaders();
            if (extraHeaders != null && !extraHeaders.isEmpty()) {
                // Added after the gzip entry, so an extra Content-Encoding value replaces gzip.
                cachedHeaders.putAll(extraHeaders);
            }
        }
        return cachedHeaders;
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(listenerId, response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // The status code is printed only when the error carries a network response; otherwise
        // that field is empty.
        Logger.d(tag, "deliverError:" + getUrl() + " ;Error:" + error + ";StatusCode:" + ((error != null && error.networkResponse != null) ? error.networkResponse.statusCode : ""));
        if (listener != null) {
            listener.onError(listenerId, error);
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            // Kept for getTraceId; a response without the header leaves any earlier value in
            // place.
            if (networkResponse.headers.containsKey("X-NR-Trace-Id")) {
                traceId = networkResponse.headers.get("X-NR-Trace-Id");
            }
            // Parses the body, post-processes it, then attaches cache metadata parsed from the
            // response headers.
            return Response.success(postProcess(parseBody(networkResponse)), getCacheEntry(networkResponse));
        } catch (Exception e) {
            Logger.logException(tag, e);
            return Response.error(new ParseError(e));
        }
    }

    protected T parseBody(NetworkResponse networkResponse) throws UnsupportedEncodingException {
        // The charset comes from the Content-Type header, falling back to UTF-8 when none is
        // given.
        String parsed = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "UTF-8"));
        // With decoding on, which is the default, the text passes through UrlUtils.decode before
        // parsing.
        return parseNetworkResponse(decodeEnabled ? UrlUtils.decode(parsed) : parsed);
    }

    protected T postProcess(T response) {
        // With no processor set, the parsed value passes through as is; if the parser returned
        // null, the processor receives null.
        return postProcessor != null ? postProcessor.process(response) : response;
    }

    protected Cache.Entry getCacheEntry(NetworkResponse networkResponse) {
        return HttpHeaderParser.parseCacheHeaders(networkResponse);
    }

    /**
     * 解析网络返回数据
     *
     * @param jsonString 网络返回原始数据
     */
    @Deprecated
    protected T parseNetworkResponse(String jsonString) {
        // Without a parser this yields null, which parseNetworkResponse still wraps as a
        // successful response.
        return parseCallback != null ? parseCallback.parseNetworkResponse(jsonString) : null;
    }

    @Override
    public void cancel() {
        Logger.log(tag, "cancel request:" + getUrl());
        // Callbacks are cleared so a response arriving after cancel has no listener, parser or
        // processor to reach.
        parseCallback = null;
        listener = null;
        postProcessor = null;
        setRequestTag(null);
        // 通知取消监听器
        if (cancelListener != null) {
            // Called with the listener id before super.cancel marks the request cancelled, then
            // dropped, so a second cancel does not notify again.
            cancelListener.onCancel(listenerId);
        }
        cancelListener = null;
        super.cancel();
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    public String toString() {
        // For example, a cancelled request at normal priority prints " [X] NORMAL " followed by
        // the URL.
        return (isCanceled() ? " [X] " : " ") + getPriority() + " " + getUrl();
    }

    protected Map<String, String> getExtraHeaders() {
        return null;
    }

    /**
     * 是否开启GZIP压缩传输
     * 可以在子类覆写
     */
    public boolean isGzipEnabled() {
        return false;
    }

    public interface ResponseProcessor<T> {
        T process(T response);
    }
}
