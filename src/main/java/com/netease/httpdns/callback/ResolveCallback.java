/*
 * Reports, per host, either a response's URL, code, body and headers, or an error code and
 * message.
 */
package com.netease.httpdns.callback;

import java.util.List;
import java.util.Map;

public interface ResolveCallback {

    void onSuccess(String host, String url, int code, String body, Map<String, List<String>> headers);

    void onError(String host, int errCode, String errMsg);

}
