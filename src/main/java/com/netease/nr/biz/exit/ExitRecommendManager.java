/*
 * Fetches recommended news for the exit dialog and keeps the latest result in a static list.
 * requestRecommend checks the count in the server config, builds a fixed popup list URL and queues
 * a Volley request. The request's processor removes items with empty or repeated doc ids and
 * stamps the remaining items with one refresh id. The response listener then replaces the cache,
 * which the dialog reads through getCachedItems.
 */
package com.netease.nr.biz.exit;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.ExitRecommendCfgItem;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.newarch.base.ToastErrorListener;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.request.NewsListRequest;
import com.netease.newsreader.url.UrlBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 退出拦截Dialog的数据管理类
 */
public class ExitRecommendManager {

    /**
     * Shared static state, written by the response listener and read by the dialog. It is null
     * until a response arrives, and a response can also set it back to null.
     */
    private static List<NewsItemBean> cachedItems;

    /**
     * Replaces null with a new empty list, so callers always get a non-null list.
     */
    public static List<NewsItemBean> getCachedItems() {
        if (cachedItems == null) {
            cachedItems = new ArrayList<>();
        }
        return cachedItems;
    }

    public static boolean requestRecommend() {
        ExitRecommendCfgItem.ExitRecommendCfgBean cfg = ServerConfigManager2.getInstance().getExitRecommendCfg();
        // When the config is missing or its count is zero or less, no request is sent and the
        // method returns false.
        if (!hasCount(cfg)) {
            return false;
        }
        String url = buildRequestUrl();
        VolleyRequest<List<NewsItemBean>> request = new NewsListRequest(
                url,
                "推荐",
                new VolleyRequest.ResponseProcessor() {
                    @Override
                    public Object process(Object obj) {
                        return filterItems((List) obj);
                    }

                    public List<NewsItemBean> filterItems(List<NewsItemBean> result) {
                        // A null or empty response becomes null, and the listener stores that null
                        // as the cache.
                        if (!CollectionUtils.isNotEmpty(result)) {
                            return null;
                        }

                        // Every item from one response shares this millisecond timestamp as its
                        // refresh id.
                        String refreshId = String.valueOf(System.currentTimeMillis());
                        List<String> docIds = new ArrayList<>();
                        Iterator<NewsItemBean> ite = result.iterator();
                        while (ite.hasNext()) {
                            NewsItemBean bean = ite.next();
                            // Null entries are skipped but stay in the list.
                            if (bean == null) {
                                continue;
                            }
                            String docId = bean.getDocid();
                            // Removing through the iterator keeps the first item for each doc id.
                            // For example, ids A, B, A, and empty leave A, B.
                            if (TextUtils.isEmpty(docId) || docIds.contains(docId)) {
                                ite.remove();
                                continue;
                            }
                            docIds.add(docId);
                            bean.setRefreshId(refreshId);
                        }
                        return result;
                    }

                });
        request.setListener(new ToastErrorListener<List<NewsItemBean>>() {
            @Override
            public void onResponse(int i, List<NewsItemBean> recommendList) {
                cachedItems = recommendList;
            }
        });
        // Returns the result of queuing the request. The cache is filled later, when the response
        // arrives.
        return VolleyManager.add((Request) request);
    }

    private static String buildRequestUrl() {
        String url = UrlBuilder.DetailUrls.getDetailFormatUrl("T1348647909107",
                "popup",
                0,
                3,
                1,
                -1L);
        // Common parameters are appended after the fixed list URL.
        return url + UrlBuilder.getCommonParams();
    }

    public static boolean isDailyPeriod(ExitRecommendCfgItem.ExitRecommendCfgBean cfg) {
        // The period counts as daily when there is no config, the period is empty, or it is
        // exactly "daily".
        return cfg == null
                || TextUtils.isEmpty(cfg.getPeriod())
                || TextUtils.equals(cfg.getPeriod(), "daily");
    }

    public static boolean hasCount(ExitRecommendCfgItem.ExitRecommendCfgBean cfg) {
        return cfg != null && cfg.getCount() > 0;
    }

}
