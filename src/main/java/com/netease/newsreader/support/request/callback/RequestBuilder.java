/*
 * Gathers what a data request needs (a Request2 description, a ResponseParser for the response
 * body, an optional post-processor, a ResponseListener for the parsed result, a RequestCallback
 * and a tag) and assembles them in build(). The subclass supplies the DataRequest through
 * createRequest, which receives the Request2 and the ResponseParser; build() then copies onto it
 * each remaining piece that is not null. The setter overloads pair by argument type: any
 * ResponseParser ends up in the listener field and any ResponseListener in the parser field,
 * whichever method name is used. execute() builds and queues the request in one call.
 */
package com.netease.newsreader.support.request.callback;

import com.android.volley.Request;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.request.data.DataRequest;

public abstract class RequestBuilder<T extends NGBaseDataBean> {

    private Request2 request;

    private boolean shouldRetry = true;

    private boolean shouldCache = false;

    private int retryCount;

    private ResponseParser<T> listener;

    private VolleyRequest.ResponseProcessor<T> cacheListener;

    private Object tag;

    private Request.Priority priority;

    private RequestCallback<T> callback;

    private ResponseListener<T> parser;

    public RequestBuilder(Request2 request) {
        this.request = request;
    }

    public RequestBuilder setListener(ResponseParser<T> listener) {
        this.listener = listener;
        return this;
    }

    public RequestBuilder setCacheListener(VolleyRequest.ResponseProcessor<T> cacheListener) {
        this.cacheListener = cacheListener;
        return this;
    }

    public RequestBuilder setParser(ResponseListener<T> parser) {
        this.parser = parser;
        return this;
    }

    /**
     * The parser of the response body (same as setListener(ResponseParser)).
     */
    public RequestBuilder setParser(ResponseParser<T> parser) {
        return setListener(parser);
    }

    public RequestBuilder setParseCallback(ResponseParser<T> parser) {
        return setListener(parser);
    }

    /**
     * The listener of the parsed result (same as setParser(ResponseListener)).
     */
    public RequestBuilder setListener(ResponseListener<T> listener) {
        return setParser(listener);
    }

    public RequestBuilder setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public RequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public DataRequest<T> build() {
        // The body parser goes in at creation time, and each optional piece below is applied only
        // when it was set, so a piece left unset never overwrites the DataRequest's own value with
        // null.
        DataRequest<T> dataRequest = createRequest(request, listener);
        if (cacheListener != null) {
            dataRequest.setPostProcessor(cacheListener);
        }
        if (parser != null) {
            dataRequest.setListener(parser);
        }
        if (callback != null) {
            dataRequest.setCallback(callback);
        }

        if (tag != null) {
            dataRequest.setRequestTag(tag);
        }
        if (priority != null) {
            dataRequest.setPriority(priority);
        }
        if (retryCount != 0) {
            dataRequest.setListenerId(retryCount);
        }
        dataRequest.setDecodeEnabled(shouldRetry);
        dataRequest.setShowToast(shouldCache);
        return dataRequest;
    }

    /**
     * Receives the parser set through setListener, setParser or setParseCallback, which is null if
     * none of them was called.
     */
    protected abstract DataRequest<T> createRequest(Request2 request, ResponseParser<T> parser);

    public void execute() {
        // Each call builds a fresh DataRequest, so calling execute twice queues two separate
        // requests; the cast throws ClassCastException if the concrete DataRequest is not a Volley
        // Request.
        VolleyManager.add((Request) build());
    }

}
