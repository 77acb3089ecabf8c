/*
 * A single shared factory that gives a Gson-backed converter for any requested type. The converter
 * reads the response body as JSON into that type and always closes the body.
 */
package com.netease.cm.core.call.converter.executor;

import com.google.gson.Gson;
import com.netease.cm.core.call.converter.ConverterFactory;
import com.netease.cm.core.call.converter.ResponseConverter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * The fallback converter factory of the HTTP module: any other type is read from the JSON body.
 */
public class CallbackExecutorProvider implements ConverterFactory {
    private static final CallbackExecutorProvider instance = new CallbackExecutorProvider();
    /**
     * One Gson instance serves every converter this factory creates.
     */
    private final Gson gson = new Gson();

    public static CallbackExecutorProvider getInstance() {
        return instance;
    }

    @Override
    public ResponseConverter<?, ?> createResponseConverter(final Type type, Annotation[] annotations) {
        // Never returns null, whatever the type, so this factory can handle anything that earlier
        // factories declined.
        return new ResponseConverter<Response, Object>() {
            @Override
            public Object convert(Response value) throws IOException {
                // A response without a body converts to null rather than failing.
                if (value.body() == null) {
                    return null;
                }
                try {
                    // charStream decodes the body with the charset from its Content-Type, and
                    // OkHttp falls back to UTF-8.
                    return gson.fromJson(value.body().charStream(), type);
                } finally {
                    // Runs even when Gson throws, so a parse error still releases the connection.
                    value.body().close();
                }
            }
        };
    }
}
