/*
 * Gzip-compresses outgoing OkHttp request bodies as they are written, but only for requests that
 * have a body and a Content-Encoding header equal to gzip in any letter case. All other requests
 * pass through unchanged. The compressed body has no known length, so the rebuilt request switches
 * to chunked transfer.
 */
package com.netease.newsreader.framework.gzip;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String contentEncodingHeader = originalRequest.header("Content-Encoding");
        if (originalRequest.body() == null || contentEncodingHeader == null || !"gzip".equalsIgnoreCase(contentEncodingHeader)) {
            return chain.proceed(originalRequest);
        }

        Request.Builder builder = originalRequest.newBuilder().method(originalRequest.method(), gzipBody(originalRequest.body()));
        builder.header("Transfer-Encoding", "chunked");
        Request compressedRequest = builder.build();
        return chain.proceed(compressedRequest);
    }

    private RequestBody gzipBody(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // Compressed size is only known after writing, so -1 marks the length as unknown.
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing finishes the gzip stream with its trailer; without it the body ends
                // truncated.
                gzipSink.close();
            }
        };
    }
}
