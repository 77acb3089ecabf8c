/*
 * Volley cache helpers. Cache expiry is signalled by a VolleyError with a fixed message, and such
 * errors are recognised by comparing that message. A network response is turned into a cache entry
 * whose hard and soft TTL are both set to one caller-given value.
 */
package com.netease.newsreader.newarch.base;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

public class CacheExpiredHelper {

    private static final String ERROR_MSG = "CacheExpired";

    public static VolleyError createExpiredError() {
        return new VolleyError(ERROR_MSG);
    }

    public static boolean isExpired(VolleyError error) {
        if (error == null) {
            return false;
        }
        // Matching uses the message text alone, so any VolleyError whose message equals ERROR_MSG
        // counts as expired, whoever created it.
        return ERROR_MSG.equals(error.getMessage());
    }

    public static Cache.Entry buildCacheEntry(NetworkResponse response, long ttl) {
        if (response == null) {
            return null;
        }
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        // When header parsing yields no entry, a bare entry is built from the body and headers so
        // that a cache entry is still returned.
        if (entry == null) {
            entry = new Cache.Entry();
            entry.data = response.data;
            entry.responseHeaders = response.headers;
        }
        // The given ttl replaces any expiry taken from the headers, and softTtl equals ttl so the
        // entry never becomes soft-stale before it expires.
        entry.ttl = ttl;
        entry.softTtl = ttl;
        return entry;
    }

    public static Cache.Entry buildCacheEntry(NetworkResponse response) {
        // With Long.MAX_VALUE as the expiry time, no current clock time reaches it, so the entry
        // never expires.
        return buildCacheEntry(response, Long.MAX_VALUE);
    }

}
