/*
 * Fetches the headline list with response caching and, when a response is a cached copy, prefers
 * the list a prefetcher has already stored. Fresh network responses are stamped with a cache-time
 * header, so a later response carrying that header is taken as coming from cache. fromCache is
 * per-request state set in parseNetworkResponse and read in parseBody.
 */
package com.netease.newsreader.newarch.news.list.headline;

import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.framework.volley.VolleyRequest.ResponseProcessor;
import com.netease.newsreader.newarch.base.CacheExpiredHelper;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.request.NewsListRequest;
import com.netease.newsreader.support.NRSupport;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class HeadlinePrefetchRequest extends NewsListRequest {

    private boolean fromCache;

    HeadlinePrefetchRequest(String columnId, String offset, String url, ResponseProcessor<List<NewsItemBean>> responseProcessor) {
        super(columnId, offset, url, responseProcessor);
        // Caching is on so stamped responses can be served again.
        setShouldCache(true);
    }

    @Override
    protected Response<List<NewsItemBean>> parseNetworkResponse(NetworkResponse response) {
        String cacheTimeHeader = getCacheTimeHeader(response);
        // The cache-time header is present only on a response stamped earlier, which marks this
        // one as a cache hit.
        fromCache = !TextUtils.isEmpty(cacheTimeHeader);
        Logger.d("ApplicationHeadlinePrefetchManager", "parseNetworkResponse isFromCache:" + fromCache + ";url:" + getUrl());
        if (!fromCache) {
            // Stamping before delegating puts the current time into the headers the cache entry is
            // built from.
            stampCacheTime(response);
        }
        return super.parseNetworkResponse(response);
    }

    @Override
    protected List<NewsItemBean> parseBody(NetworkResponse response) throws UnsupportedEncodingException {
        // On a cache hit a non-empty prefetched list replaces parsing; an empty or missing one
        // falls back to parsing the body.
        if (fromCache) {
            List<NewsItemBean> prefetchData = (List<NewsItemBean>) NRSupport.getInstance().getPrefetcher().get("HEADLINE_PREFETCH_NET_ID");
            if (CollectionUtils.isNotEmpty(prefetchData)) {
                Logger.d("ApplicationHeadlinePrefetchManager", "parseNetworkResponse receive prefetch data");
                return prefetchData;
            }
        }
        return super.parseBody(response);
    }

    private String getCacheTimeHeader(NetworkResponse response) {
        return response.headers != null ? response.headers.get("NTES_CacheTime") : null;
    }

    private void stampCacheTime(NetworkResponse response) {
        // A response without a headers map is left unstamped.
        if (response.headers == null) {
            return;
        }
        response.headers.put("NTES_CacheTime", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    protected Cache.Entry getCacheEntry(NetworkResponse response) {
        return CacheExpiredHelper.buildCacheEntry(response);
    }
}
