/*
 * Builds calls on a configured OkHttp client. Each request gets a response converter picked from
 * an ordered factory list. It is wrapped in an OkHttp-backed call, then in an executor call using
 * a main-thread executor. Typed factories bind a response class and go through the same path.
 * Cancellation scans the dispatcher's queued and running calls for matching request tags.
 */
package com.netease.cm.core.module.http;

import android.support.annotation.NonNull;

import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.ExecutorCall;
import com.netease.cm.core.call.converter.BuiltInConverterFactory;
import com.netease.cm.core.call.converter.ConverterFactory;
import com.netease.cm.core.call.converter.ResponseConverter;
import com.netease.cm.core.call.converter.executor.CallbackExecutorProvider;
import com.netease.cm.core.module.http.executor.MainThreadExecutorProvider;
import com.netease.cm.core.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

class HttpClientImpl implements HttpClient2 {
    private OkHttpClient client;
    private boolean lenient;
    private final List<ConverterFactory> adapterFactories;
    private final List<Object> tags;

    HttpClientImpl(@NonNull HttpConfig config) {
        client = config.getClient();
        lenient = config.isLenient();
        tags = new ArrayList<>();
        tags.addAll(config.getTags());

        adapterFactories = new ArrayList<>();
        // Built-in factories come first, then the configured ones.
        adapterFactories.add(new BuiltInConverterFactory());
        adapterFactories.add(CallbackExecutorProvider.getInstance());
        adapterFactories.addAll(config.getAdapterFactories());
    }

    @Override
    public <T> TypedCallFactory<T> forResponseType(Class<T> type) {
        return new TypedCallFactoryImpl<>(this, type);
    }

    @Override
    public Call2<Response> newCall(Request request) {
        // Raw responses go through the same converter lookup, with Response.class as the target
        // type.
        return executeCall(request, Response.class);
    }

    @Override
    public void cancel(Object tag) {
        // Queued and running calls are kept in separate dispatcher lists, so both are scanned.
        // Matching is left to CollectionUtils, given the requested tag and each request's own tag.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (CollectionUtils.matches(tag, call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (CollectionUtils.matches(tag, call.request().tag())) {
                call.cancel();
            }
        }
    }

    private <T> Call2<T> executeCall(Request request, Class<T> type) {
        ResponseConverter converter = null;
        // The first factory that returns a non-null converter wins, so the built-in factories
        // listed first take precedence over configured ones. If none match, a null converter is
        // handed to the call.
        for (ConverterFactory adapterFactory : adapterFactories) {
            converter = adapterFactory.createResponseConverter(type, null);
            if (converter != null) {
                break;
            }
        }
        OkHttpCall<T> actualCall = new OkHttpCall<>(client, request, converter);
        // The call is wrapped with an executor that posts to a handler on the main looper.
        return new ExecutorCall<>(MainThreadExecutorProvider.getInstance().getExecutor(), actualCall);
    }

    /**
     * Binds a response class to the outer client so that each newCall reuses its converter lookup
     * for that type.
     */
    private static class TypedCallFactoryImpl<T> implements TypedCallFactory<T> {
        private HttpClientImpl client;
        private Class<T> type;

        private TypedCallFactoryImpl(HttpClientImpl client, Class<T> type) {
            this.client = client;
            this.type = type;
        }

        @Override
        public Call2<T> newCall(Request request) {
            return client.executeCall(request, type);
        }
    }
}
