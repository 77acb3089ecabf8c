/*
 * Groups a primary and a backup cache entry under one key.
 */
package com.netease.neliveplayer.proxy.gslb;

public final class GslbCacheRecord {
    String key;
    GslbCacheEntry primary;
    GslbCacheEntry backup;
}
