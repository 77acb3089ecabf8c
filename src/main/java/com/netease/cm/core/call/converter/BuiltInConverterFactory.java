/*
 * Converts a response only when the requested type is exactly Response, String, byte[] or Void.
 * Types are compared by identity, so a parameterized type such as a List of String never matches
 * and gets null.
 */
package com.netease.cm.core.call.converter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Handles the types every call can ask for: the raw Response, its body as a String or bytes,
 * and Void.
 */
public class BuiltInConverterFactory implements ConverterFactory {

    @Override
    public ResponseConverter<?, ?> createResponseConverter(Type type, Annotation[] annotations) {
        // The response is returned as it is, so whoever receives it owns the body and must close
        // it.
        if (type == Response.class) {
            return new ResponseConverter<Response, Response>() {
                @Override
                public Response convert(Response value) {
                    return value;
                }
            };
        }
        if (type == String.class) {
            return new ResponseConverter<Response, String>() {
                @Override
                public String convert(Response value) throws IOException {
                    // OkHttp's string() and bytes() read the whole body into memory and close it.
                    // A missing body gives null.
                    return value.body() == null ? null : value.body().string();
                }
            };
        }
        if (type == byte[].class) {
            return new ResponseConverter<Response, byte[]>() {
                @Override
                public byte[] convert(Response value) throws IOException {
                    return value.body() == null ? null : value.body().bytes();
                }
            };
        }
        // Void callers want no content, so the response is closed at once to free its connection.
        if (type == Void.class) {
            return new ResponseConverter<Response, Void>() {
                @Override
                public Void convert(Response value) {
                    value.close();
                    return null;
                }
            };
        }
        // Null means this factory does not handle the type, so the caller can try another factory.
        return null;
    }
}
