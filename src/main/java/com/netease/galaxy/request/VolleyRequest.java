/*
 * Turns a RequestConfig into one synchronous OkHttp call and wraps the reply in a Response2. The
 * constructor fixes a trace id from the current time, the object's hash code and the device id.
 * execute builds a raw or form body, optionally gzips it, adds headers including that trace id,
 * picks the shared client or a copy with the config's timeout, runs the call and copies status,
 * body and headers out. The request body is logged before compression, and the response or
 * exception is logged in a finally block.
 */
package com.netease.galaxy.request;

import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.galaxy.ContextHolder;
import com.netease.galaxy.DigestUtils;
import com.netease.galaxy.EnvConfig;
import com.netease.galaxy.SdkConfig2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * 用来处理请求
 */
class VolleyRequest implements Request2 {

    /**
     * FORM 表单内容类型
     */
    private static final MediaType FORM_CONTENT_TYPE =
            MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    /**
     * UTF-8 字符集
     */
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * 可以输出 RequestBody 内容的最大值，超过此值将不输出
     */
    private static int maxLogBodySize = 1024 * 1024 * 10;

    /**
     * 请求配置
     */
    private RequestConfig config;

    /**
     * Set once in the constructor, so repeated execute calls on one object send the same
     * X-NR-Trace-Id.
     */
    private String traceId = "";

    VolleyRequest(RequestConfig config) {
        this.config = config;
        this.traceId = buildTraceId(String.valueOf(hashCode()));

    }

    /**
     * A non-null raw body wins over params, and params become url-encoded form fields; with
     * neither, or a null config, it returns null, so a POST config needs a body or params because
     * OkHttp requires a body for POST.
     */
    private RequestBody buildRequestBody() {

        if (config == null) {
            return null;
        }

        RequestBody reqBody = null;

        if (config.getBody() != null) {
            reqBody = RequestBody.create(FORM_CONTENT_TYPE, config.getBody());
        } else if (config.getParams() != null && config.getParams().size() > 0) {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entrySet : config.getParams().entrySet()) {
                if (entrySet != null) {
                    formBodyBuilder.add(entrySet.getKey(), entrySet.getValue());
                }
            }
            reqBody = formBodyBuilder.build();

        }

        if (reqBody != null) {
            // Logging reads the uncompressed body, before any gzip wrapping.
            logRequestBody(reqBody);
            if (config.isGzip()) {
                return wrapGzipBody(reqBody);
            } else {

                return reqBody;
            }
        }

        return null;
    }

    /**
     * Compresses the wrapped body's bytes as OkHttp writes them; returning -1 as the length makes
     * OkHttp send the body chunked.
     */
    private RequestBody wrapGzipBody(final RequestBody reqBody) {
        if (reqBody == null) {

            return null;
        }

        return new RequestBody() {

            @Override
            public MediaType contentType() {
                return reqBody.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipsink = Okio.buffer(new GzipSink(sink));
                reqBody.writeTo(gzipsink);
                // Closing writes the gzip trailer; without it the compressed stream would be
                // incomplete.
                gzipsink.close();

            }

            @Override
            public long contentLength() {
                return -1;
            }
        };
    }

    /**
     * Returns null for a null config; failures inside the try are appended to the log and rethrown
     * unchanged.
     */
    @Override
    public Response2 execute() throws Throwable {
        if (config == null) {
            return null;
        }

        Request.Builder builder = new Request.Builder()
                .url(config.getUrl())
                .method(config.isGet() ? "GET" : "POST", buildRequestBody());

        if (config.isGzip()) {
            // Added only together with the gzip wrapping in buildRequestBody, so the server knows
            // to inflate the body.
            builder.addHeader("Content-Encoding", "gzip");
            builder.header("Transfer-Encoding", "chunked");
        }

        if (!TextUtils.isEmpty(SdkConfig2.getUserAgent())) {
            builder.header("User-Agent", SdkConfig2.getUserAgent());
        }

        // In the test environment the Host header is overridden while the URL stays as configured.
        if (EnvConfig.isTestEnv()) {
            builder.header("Host", "stats.example");
        }

        builder.addHeader("X-NR-Trace-Id", traceId);

        final StringBuilder sb = new StringBuilder();
        sb.append("Response url:").append(config.getUrl()).append("\n");

        try {
            OkHttpClient client = HttpClientHolder.getClient();
            // A positive config timeout replaces all three 15-second defaults on a derived client;
            // zero or negative keeps the shared client.
            if (config.getTimeout() > 0) {
                client = client.newBuilder().connectTimeout(config.getTimeout(), TimeUnit.MILLISECONDS)
                        .writeTimeout(config.getTimeout(), TimeUnit.MILLISECONDS)
                        .readTimeout(config.getTimeout(), TimeUnit.MILLISECONDS).build();
            }

            // execute
            Request request = builder.build();

            sb.append(" request headers:")
                    .append(request.headers()).append("\n");

            Response response = client.newCall(request).execute();

            // string() reads the whole body into memory and closes the response.
            String body = response.body().string();
            sb.append(" ; StatusCode:")
                    .append(response.code()).append("\n");
            sb.append(response.headers())
                    .append(body);
            // A header name that repeats keeps only its last value in this map.
            Map<String, String> headers = new HashMap<>();
            if (response != null) {
                Headers responseHeader = response.headers();
                if (responseHeader != null) {
                    int count = responseHeader.size();
                    for (int i = 0; i < count; i++) {
                        headers.put(responseHeader.name(i), responseHeader.value(i));
                    }
                }
            }

            return new Response2(response.code(), body, headers);
        } catch (Throwable e) {
            sb.append("\nException:").append(e);
            throw e;
        } finally {
            // Runs on success and failure, so each call logs the url, request headers and either
            // the response or the exception.
            Logger.debug("GalaxyVolleyRequest", sb.toString());
        }

    }

    /**
     * Example: time 1000, hash 42 and device id d give 1000_42_d.
     */
    private String buildTraceId(String hashCode) {
        StringBuilder sb = new StringBuilder();
        sb.append(System.currentTimeMillis())
                .append("_")
                .append(hashCode)
                .append("_")
                .append(DigestUtils.getDeviceId(ContextHolder.getContext()));
        return sb.toString();
    }

    /**
     * Logs the trace id and the body decoded with its content-type charset, falling back to UTF-8.
     * Bodies of 10,485,760 bytes or more log only the trace id line. Writing into a Buffer leaves
     * the body available to be written again when it is sent.
     */
    private void logRequestBody(RequestBody reqBody) {
        if (reqBody == null) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        try {
            sb.append("----> mTraceId=").append(traceId).append("\n");
            Buffer buf = new Buffer();
            reqBody.writeTo(buf);
            Charset charset = UTF8_CHARSET;
            MediaType contentType = reqBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8_CHARSET);
            }
            if (buf.size() < maxLogBodySize) {
                sb.append(buf.readString(charset)).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Logger.debug("GalaxyVolleyRequest", sb.toString());
        }

    }

}
