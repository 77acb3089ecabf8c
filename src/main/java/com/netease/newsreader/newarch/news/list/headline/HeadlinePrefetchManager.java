/*
 * Collects headline list data that a prefetcher has stored under fixed keys: a local item list and
 * a network URL. Each receive method copies a value only when its key is present and raises a
 * ready flag; the take methods read a flag once and reset it, so callers act on a prefetch a
 * single time. clearPrefetch removes the stored entries, including the network list that
 * HeadlinePrefetchRequest reads.
 */
package com.netease.newsreader.newarch.news.list.headline;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.NRSupport;

import java.util.List;

public class HeadlinePrefetchManager {

    private boolean localReady;
    private List<NewsItemBean> localData;

    private boolean netReady;
    private String netUrl;

    public void receivePrefetch() {
        receiveLocalPrefetch();
        receiveNetPrefetch();
    }

    public void receiveLocalPrefetch() {
        if (!NRSupport.getInstance().getPrefetcher().has("HEADLINE_PREFETCH_LOCAL_ID")) {
            return;
        }
        // Ready is raised whenever the key exists, even if the stored list is empty or null.
        this.localReady = true;
        this.localData = (List<NewsItemBean>) NRSupport.getInstance().getPrefetcher().get("HEADLINE_PREFETCH_LOCAL_ID");
        Logger.d("ApplicationHeadlinePrefetchManager", "receive prefetch local data: " + CollectionUtils.isNotEmpty(this.localData));
    }

    public void receiveNetPrefetch() {
        if (!NRSupport.getInstance().getPrefetcher().has("HEADLINE_PREFETCH_NET_URL_ID")) {
            return;
        }
        this.netReady = true;
        this.netUrl = (String) NRSupport.getInstance().getPrefetcher().get("HEADLINE_PREFETCH_NET_URL_ID");
        Logger.d("ApplicationHeadlinePrefetchManager", "receive prefetch net data: " + CollectionUtils.isNotEmpty(this.netUrl));
    }

    public void clearPrefetch() {
        NRSupport.getInstance().getPrefetcher().remove("HEADLINE_PREFETCH_LOCAL_ID");
        NRSupport.getInstance().getPrefetcher().remove("HEADLINE_PREFETCH_NET_ID");
        NRSupport.getInstance().getPrefetcher().remove("HEADLINE_PREFETCH_NET_URL_ID");
    }

    public boolean takeLocalReady() {
        // Returns the flag and clears it, so a second call gives false until the next receive.
        boolean temp = localReady;
        localReady = false;
        return temp;
    }

    public boolean takeNetReady() {
        boolean temp = netReady;
        netReady = false;
        // The flag is cleared either way, and a network prefetch counts only with a non-empty URL.
        return temp && CollectionUtils.isNotEmpty(netUrl);
    }

    public String getNetUrl() {
        return netUrl;
    }

    public List<NewsItemBean> getLocalData() {
        return localData;
    }
}
