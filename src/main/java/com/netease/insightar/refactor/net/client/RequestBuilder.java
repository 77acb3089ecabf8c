/*
 * Base class that turns a Request2 and a base url into the url, body and content type used for a
 * connection. buildUrl joins the base url and path with a slash and appends a query encoded from
 * request.getParams(). buildBody serializes request.getBodyParams() with Gson. Subclasses choose
 * what getUrl, getBody and getContentType return, usually by calling these helpers.
 */
package com.netease.insightar.refactor.net.client;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.insightar.refactor.request.Request2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class RequestBuilder {
    protected final Request2 request;
    protected final String baseUrl;

    public RequestBuilder(Request2 request, String baseUrl) {
        this.request = request;
        this.baseUrl = baseUrl;
    }

    /**
     * Returns null for null or empty params; buildUrl then adds no query string.
     */
    protected String buildQuery(HashMap<String, Object> params) {
        if (params == null || params.size() <= 0) {
            return null;
        }
        return encodeParams(toStringMap(params), "utf-8");
    }

    /**
     * Entries with an empty key or value are skipped, and i counts only the written pairs, so '&'
     * goes only between them. For example, a=1, b="" and c="x y" give a=1&c=x+y, because
     * URLEncoder turns a space into '+'. Pair order follows the map's iteration order. The result
     * is an empty string if every entry is skipped.
     */
    protected String encodeParams(Map<String, String> params, String paramsEncoding) {
        try {
            if(params != null && params.size() > 0) {
                StringBuilder encodedParams = new StringBuilder();
                int i = 0;
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if(TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                        continue;
                    }
                    if(i > 0) {
                        encodedParams.append('&');
                    }
                    encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                    encodedParams.append('=');
                    encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                    i++;
                }
                return encodedParams.toString();
            }else {
                return null;
            }
        } catch (UnsupportedEncodingException uee) {
            // Java guarantees UTF-8 support, so only other encoding names can reach this branch.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    // JSON of the request body, or an empty string when there is none
    protected String buildBody() {
        // A new Gson is created on each call; null or empty body params give "" rather than "{}".
        return request.getBodyParams() != null && !request.getBodyParams().isEmpty() ? new Gson().toJson(request.getBodyParams()) : "";
    }

    // base url + path, with the encoded query appended when present
    protected String buildUrl() {
        // With base "B" and path "p", the url is "B/p". Params k=v give "B/p?k=v", and empty
        // params leave it as "B/p".
        String url = baseUrl + "/" + request.getPath();
        String query = buildQuery(request.getParams());
        return !TextUtils.isEmpty(query) ? url + "?" + query : url;
    }

    protected abstract String getUrl();

    protected abstract String getBody();

    /**
     * Copies each value through toString, so a null value throws NullPointerException. A null or
     * empty input gives an empty map.
     */
    protected HashMap<String, String> toStringMap(HashMap<String, Object> origin) {
        HashMap<String, String> map = new HashMap<>();
        if (origin != null && origin.size() > 0) {
            for (String key : origin.keySet()) {
                map.put(key, origin.get(key).toString());
            }
        }
        return map;
    }

    protected abstract String getContentType();

}
