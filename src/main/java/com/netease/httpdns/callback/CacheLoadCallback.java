/*
 * Callback interface that hands back a list of DomainCache entries through onLoaded.
 */
package com.netease.httpdns.callback;

import com.netease.httpdns.model.DomainCache;

import java.util.List;

public interface CacheLoadCallback {
    void onLoaded(List<DomainCache> caches);
}
