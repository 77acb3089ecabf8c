/*
 * Fluent builder for a Request2: setters store the URL, method, headers, form parameters, extras
 * and body, and each returns the concrete subclass through self() so chains keep their type.
 * build() first copies the builder into a fresh core RequestBuilder, so the header and extras
 * lists in the result are new lists, then passes the copy's fields to a RequestImpl. Later changes
 * to the builder therefore do not reach requests already built, except through the shared form
 * parameter list.
 */
package com.netease.newsreader.support.request.core;

import com.netease.newsreader.framework.http.HeaderHolder;
import com.netease.newsreader.framework.http.NameValueHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRequestBuilder<T extends BaseRequestBuilder<T>> {

    static final String TAG = "com.netease.newsreader.support.request.core.e";

    protected String url;

    protected MethodType method;

    protected List<HeaderHolder> headers;

    protected List<NameValueHolder> formParams;

    protected List<Object> extras;

    protected int retryCount;

    protected String body = null;

    protected BaseRequestBuilder(MethodType method) {
        this.method = method;
        this.headers = new ArrayList<HeaderHolder>();
    }

    /**
     * 设置url
     */
    public T setUrl(String url) {
        this.url = url;
        return self();
    }

    /**
     * 设置头部
     */
    public T setHeaders(List<HeaderHolder> headers) {
        // A null argument empties the currently held list in place instead of storing null, so
        // headers is never null; a non-null list is kept by reference until build() copies it.
        if (headers == null) {
            this.headers.clear();
        } else {
            this.headers = headers;
        }
        return self();
    }

    /**
     * 添加get或post请求中的参数
     */
    public T addFormParam(String name, String value) {
        if (formParams == null) {
            formParams = new ArrayList<>(1);
        }
        formParams.add(new NameValueHolder(name, value));
        return self();

    }

    /**
     * 设置参数，如果原来已经有参数了，会替换掉原来的参数
     */
    public T setFormParams(List<NameValueHolder> formParams) {
        this.formParams = formParams;
        return self();
    }

    /**
     * 设置一些额外的处理信息
     */
    public T setExtras(List<Object> extras) {
        // Copies the argument, so later changes to the caller's list do not show up here; a null
        // argument makes the ArrayList copy constructor throw NullPointerException.
        this.extras = new ArrayList<>(extras);
        return self();
    }

    public T setBody(String body) {
        this.body = body;
        return self();
    }

    /**
     * TODO formParams直接引用了，如果两个请求设置了同一个queryParamMap会出现问题
     */
    private BaseRequestBuilder<?> copy() {
        RequestBuilder builder = new RequestBuilder(method);

        if (this.headers != null) {
            // The copy's constructor already made an empty ArrayList, so this gives the built
            // request its own header list.
            builder.headers.addAll(this.headers);
        }

        if (this.extras != null) {
            builder.setExtras(this.extras);
        }
        builder.formParams = this.formParams;
        builder.url = url;
        builder.retryCount = retryCount;
        builder.body = body;
        return builder;
    }

    public Request2 build() {
        BaseRequestBuilder<?> copy = copy();
        String url = copy.url;
        return new RequestImpl(copy.method, url, copy.headers, copy.formParams, copy.extras, copy.body, copy.retryCount);
    }


    /**
     * The unchecked cast holds because each subclass passes itself as T, as the core
     * RequestBuilder does.
     */
    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

}
