/*
 * Formats OkHttp requests, responses and failures into log text keyed on the X-NR-Trace-Id header
 * that BaseHttpClient adds. Request output is empty unless that header is present. Otherwise it
 * lists the trace id, then every header whose name begins with "User-", one per line, each
 * indented by twelve spaces.
 */
package com.netease.newsreader.common.net;

import android.text.TextUtils;

import com.netease.newsreader.framework.gzip.NetworkClientBuilder;
import com.netease.newsreader.framework.log.LogFormatUtils;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public class TraceLogFormatter implements NetworkClientBuilder.Formatter {
    private static final String TRACE_ID = "X-NR-Trace-Id";

    @Override
    public String formatRequest(Request request) {
        if (request == null) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        Headers headers = request.headers();
        if (headers == null) {
            return "";
        }

        String traceId = headers.get(TRACE_ID);
        if (TextUtils.isEmpty(traceId)) {
            return "";
        }
        stringBuilder.append("            ")
                     .append(TRACE_ID)
                     .append(':')
                     .append(headers.get(TRACE_ID))
                     .append('\n');

        // Example: with headers User-Agent and Accept, only User-Agent gets a line and Accept is
        // left out.
        int count = headers.size();
        for (int i = 0; i < count; i++) {
            String fieldName = headers.name(i);
            if (!TextUtils.isDigitsOnly(fieldName) && fieldName.startsWith("User-")) {
                stringBuilder.append("            ")
                        .append(fieldName)
                        .append(':')
                        .append(headers.get(fieldName))
                        .append('\n');
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public String formatResponse(Response response) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("            ")
                .append(TRACE_ID)
                .append(':')
                .append(traceIdOf(response))
                .append("")
                .append(LogFormatUtils.format(response.headers()))
                .append(')');
        return stringBuilder.toString();
    }

    private String traceIdOf(Response response) {
        return response == null || response.request() == null
                ? ""
                : response.request().header(TRACE_ID);
    }

    @Override
    public String formatFailure(Request request, Exception e) {
        // The URL, trace id and exception text are joined with no separator between them.
        return "<-- HTTP FAILED: " + request.url() +
                "" + request.header(TRACE_ID) +
                "" + e;
    }

}
