/*
 * Holds one cached request result with its code, time and validity flag.
 */
package com.netease.neliveplayer.proxy.gslb;

public final class GslbCacheEntry {
    int code;
    long timestamp;

    boolean valid;

    NEGslbOutParam result;
}
