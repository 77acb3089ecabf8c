/*
 * Turns a Request2 into pieces Volley code needs: the final URL, the integer method constant, a
 * header map and a parameter map. toUrl puts form parameters into the query string only for GET,
 * through appendParams; other methods keep the URL as stored. mergeHeaders and toParamMap convert
 * holder lists into maps, skipping null entries and, for parameters, entries with an empty name.
 */
package com.netease.newsreader.support.request.util;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.newsreader.framework.http.HeaderHolder;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.support.request.core.MethodType;
import com.netease.newsreader.support.request.core.Request2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestUtils {


    public static String toUrl(Request2 request) {
        return request.getMethod() == MethodType.GET ? appendParams(request.getUrl(), request.getFormParams())
                : request.getUrl();
    }

    /**
     * 用于volley框架使用的常量
     */
    public static int methodToInt(MethodType type) {
        // Checks each verb in turn; GET, the deprecated CONNECT and null all fall through to
        // Request.Method.GET.
        if (type == MethodType.DELETE) {
            return Request.Method.DELETE;
        }
        if (type == MethodType.HEAD) {
            return Request.Method.HEAD;
        }
        if (type == MethodType.OPTIONS) {
            return Request.Method.OPTIONS;
        }
        if (type == MethodType.PATCH) {
            return Request.Method.PATCH;
        }
        if (type == MethodType.POST) {
            return Request.Method.POST;
        }
        if (type == MethodType.PUT) {
            return Request.Method.PUT;
        }
        if (type == MethodType.TRACE) {
            return Request.Method.TRACE;
        }
        return Request.Method.GET;
    }

    /**
     * Writes into and returns the caller's map, changing it in place; a new HashMap is made only
     * when existsHeaders is null and at least one header exists. With no headers the second
     * argument comes back as is, possibly null, and for a repeated name the later holder's value
     * wins over both earlier holders and existing entries.
     */
    public static Map<String, String> mergeHeaders(List<HeaderHolder> headers, Map<String, String> existsHeaders) {
        if (headers == null || headers.isEmpty()) {
            return existsHeaders;
        }

        if (existsHeaders == null) {
            existsHeaders = new HashMap<>();
        }
        for (HeaderHolder header : headers) {
            if (header != null) {
                existsHeaders.put(header.getName(), header.getValue());
            }
        }

        return existsHeaders;
    }


    public static String appendParams(String urlString, List<NameValueHolder> formParams) {
        // TextUtils.isEmpty treats null and the empty string alike, so both give null rather than
        // a URL.
        if (TextUtils.isEmpty(urlString)) {
            return null;
        }

        if (formParams == null || formParams.isEmpty()) {
            return urlString;
        }


        StringBuilder builder = new StringBuilder(urlString);

        boolean hasStart = false;
        for (NameValueHolder pair : formParams) {
            if (pair != null && !TextUtils.isEmpty(pair.getName())) {
                // The "?" (or "&" when the URL has a query already) is added only before the first
                // kept pair, so if every pair is skipped the URL comes back unchanged.
                if (!hasStart) {
                    builder.append(urlString.contains("?") ? "&" : "?");
                    hasStart = true;
                }
                builder.append(pair.getName());
                builder.append("=");
                builder.append(pair.getValue());
                builder.append("&");
            }
        }

        // Each kept pair leaves a trailing "&" that this removes; since it checks only the last
        // character, it also removes an "&" that ended the input URL, even when no pair was kept.
        if (builder.lastIndexOf("&") == builder.length() - 1) {
            return builder.substring(0, builder.length() - 1);
        }

        return builder.toString();

    }

    /**
     * Returns null for a null or empty list but an empty map when every entry is skipped; for
     * duplicate names the later value wins.
     */
    public static Map<String, String> toParamMap(List<NameValueHolder> params) {
        if (params == null || params.isEmpty()) {
            return null;
        }

        Map<String, String> map = new HashMap<>();
        for (NameValueHolder param : params) {
            if (param == null || TextUtils.isEmpty(param.getName())) {
                continue;
            }
            map.put(param.getName(), param.getValue());
        }

        return map;
    }


}
