/*
 * Performs a blocking OkHttp GET for a GlideUrl and hands Glide the body stream. loadData copies
 * the URL's headers onto the request and stores the Call so cancel can abort it from another
 * thread. It keeps the body and stream so that cleanup, which Glide calls after using the data,
 * can close them.
 */
package com.netease.cm.core.extension.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {

    private final OkHttpClient client;
    private final GlideUrl url;
    private InputStream stream;
    private ResponseBody responseBody;
    private volatile Call call;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {
        // A null client falls back to a new OkHttpClient used by this fetcher alone.
        this.client = client != null ? client : new OkHttpClient();
        this.url = url;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        Request.Builder requestBuilder =
                new Request.Builder()
                        .url(url.toStringUrl());
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.header(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();

        call = client.newCall(request);

        Response response = call.execute();
        responseBody = response.body();
        // Responses outside 2xx fail with their status code, for example "Request failed with
        // code: 404". The body is already stored, so cleanup can still close it.
        if (!response.isSuccessful()) {
            throw new IOException("Request failed with code: " + response.code());
        }

        // Wrapping with the declared content length lets a body that ends early be detected;
        // contentLength is -1 when the length is unknown.
        stream = ContentLengthInputStream.obtain(responseBody.byteStream(), responseBody.contentLength());
        return stream;
    }

    // Closes the stream and the response body.
    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    // Cache key of the fetched URL.
    @Override
    public String getId() {
        return url.getCacheKey();
    }

    // Cancels the running HTTP call, if any.
    @Override
    public void cancel() {
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }
}
