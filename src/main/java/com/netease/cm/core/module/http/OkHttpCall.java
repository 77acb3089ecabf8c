/*
 * Adapts an OkHttp call factory to the framework's abstract call. The raw call is created from the
 * stored request when asked for, and the response is turned into the entity type by the given
 * converter.
 */
package com.netease.cm.core.module.http;

import com.netease.cm.core.call.AbstractCall;
import com.netease.cm.core.call.converter.ResponseConverter;
import com.netease.cm.core.utils.CollectionUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An {@link AbstractCall} implementation which is driven by an OkHttp {@link Call.Factory}.
 *
 * @param <T> response entity
 */
public class OkHttpCall<T> extends AbstractCall<T> {
    private Call.Factory callFactory;
    private Request request;
    private ResponseConverter<Response, T> converter;

    public OkHttpCall(Call.Factory callFactory, Request request, ResponseConverter<Response, T> converter) {
        this.callFactory = callFactory;
        this.request = request;
        this.converter = converter;
    }

    @Override
    protected Call createRawCall() throws IOException {
        return callFactory.newCall(request);
    }

    @Override
    protected T parseResponse(Response response) throws IOException {
        // Guards against the null converter left when no factory matched the type, with a message
        // that no suitable converter was found.
        CollectionUtils.checkNotNull(converter, "没有找到合适的Converter");
        return converter.convert(response);
    }
}
