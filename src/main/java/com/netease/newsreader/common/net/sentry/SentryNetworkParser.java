/*
 * Builds SentryNetRecord objects around an OkHttp call and fills them in. createRecord captures
 * request-side data before the call, including a per-host sample id from the SentryManager
 * singleton. fillResponse then adds timing, headers, protocol and status from the response; with
 * no response it sets only the duration and DNS result. fillException stores the exception text.
 */
package com.netease.newsreader.common.net.sentry;

import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.net.sentry.bean.SentryNetRecord;
import com.netease.newsreader.common.utils.device.NetworkUtils2;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class SentryNetworkParser {

    private LogTagBuilder logger = LogTagBuilder.create(NTTagCategory.SENTRY_NET, "SentryNetworkParser");


    public SentryNetworkParser() {

    }

    /**
     * request must be non-null. Each call advances that host's sample counter, so only create one
     * record per request.
     */
    public SentryNetRecord createRecord(Request request) {
        SentryNetRecord record = new SentryNetRecord();
        record.setTraceId(request.header("X-NR-Trace-Id"));
        record.setRequest(request);
        // Only POST bodies are read and kept.
        if ("POST".equals(request.method())) {
            record.setRequestBody(readRequestBody(request));
        }
        /**
         * 出现同样可以后，递增sampleId
         */
        String host = request.url().host();
        record.setDomain(host);
        record.setSampleId(SentryManager.getInstance().nextSampleId(host));
        record.setUrl(request.url().toString());
        record.setReqHeaders(request.headers().toString());
        record.setUserAgent(request.header("User-Agent"));
        record.setMethod(request.method());
        record.setNetType(NetworkUtils2.getNetworkType());
        return record;
    }

    /**
     * A null record or a non-positive duration leaves the record untouched, even when a response
     * is present.
     */
    public void fillResponse(SentryNetRecord record, Response response, String dnsResult, long duration, boolean requestException) {
        if (record == null) {
            return;
        }

        if(duration <= 0) {
            return;
        }

        if(response != null) {
            // The trace id is re-read from the request actually sent, replacing the value set in
            // createRecord.
            record.setTraceId(response.request().header("X-NR-Trace-Id"));
            record.setResponse(response);
            long responseReceivedTime = response.receivedResponseAtMillis();
            long requestSendTime = response.sentRequestAtMillis();
            // With send 1000 and receive 1300, the duration is 300 and the receive time 1300. With
            // receive 900 the gap is -100, so the receive time is stored as 1000 and the caller's
            // duration is used. With a gap of 0 the caller's duration is also used.
            long requestToResponseTime = responseReceivedTime - requestSendTime;
            record.setRespReceiveTime(requestToResponseTime < 0 ? requestSendTime : responseReceivedTime);
            record.setReqSendTime(requestSendTime);
            if(requestToResponseTime > 0) {
                record.setDuration(requestToResponseTime);
            } else {
                record.setDuration(duration);
            }
            record.setDnsResult(dnsResult);
            record.setResponseHeaders(response.headers().toString());
            record.setReqHeaders(response.request().headers().toString());
            ResponseBody responseBody = response.body();
            if(responseBody != null) {
                // contentLength is -1 when OkHttp does not know the length.
                record.setRespContentLength(responseBody.contentLength());
            }
            record.setProtocol(response.protocol().toString());
            record.setResponseCode(response.code());
        } else {
            record.setDuration(duration);
            record.setDnsResult(dnsResult);
            record.setDnsResult(dnsResult);
        }
    }

    public void fillException(SentryNetRecord record, Exception e) {
        if(record != null) {
            record.setExceptionMsg(e.toString());
        }
    }

    static private final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    static private int maxRequestBodySize = 10 * 1024;
    static private int maxResponseBodySize = 30 * 1024;

    /**
     * Copies the body into a buffer and decodes it with the content-type charset, defaulting to
     * UTF-8. Bodies of 10240 bytes or more become a placeholder text, an IOException gives null,
     * and the buffer is closed on every path.
     */
    private String readRequestBody(Request request) {
        if(request == null || request.body() == null) {
            return null;
        }
        Buffer buffer = new Buffer();
        try {
            request.body().writeTo(buffer);
            Charset charset = UTF8_CHARSET;
            MediaType contentType = request.body().contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8_CHARSET);
            }
            if (buffer.size() < maxRequestBodySize) {
                return buffer.readString(charset);
            } else {
                return "body is too large";
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            buffer.close();
        }
        return null;
    }
}
