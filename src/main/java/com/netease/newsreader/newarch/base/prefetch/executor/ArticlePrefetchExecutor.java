/*
 * Prefetches article detail pages for plain news items by queuing a low-priority detail request. A
 * task is accepted only when its NewsItemBean has no skip type, its docid has not been prefetched
 * by this executor, a network is available, and the server's configured page-prefetch type matches
 * the task's action. Prefetched docids stay in executedIds for the executor's lifetime, so each
 * article is requested at most once.
 */
package com.netease.newsreader.newarch.base.prefetch.executor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.newarch.base.prefetch.PrefetchExecutor;
import com.netease.newsreader.newarch.base.prefetch.PrefetchTask;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.detailpage.NewsPageRequest;

import java.util.HashSet;

public class ArticlePrefetchExecutor implements PrefetchExecutor {

    private HashSet<String> executedIds = new HashSet<>();

    @Override
    public boolean canPrefetch(@NonNull PrefetchTask task) {
        // The checks run in order and stop at the first false, so the network and server config
        // are queried only for unseen plain articles.
        return isNotPrefetched(task) && isNetworkAllowed() && matchesConfigScope(task.getAction());
    }

    @Override
    public void prefetch(@NonNull PrefetchTask task) {
        NewsItemBean bean = task.getBean(NewsItemBean.class);
        if (bean == null) {
            return;
        }
        String articleId = bean.getDocid();
        Logger.debug("Prefetcher-ArticleExecutor", "prefetch article id : " + articleId);
        // The docid is recorded before the request is queued, so a later task for the same article
        // is rejected whether or not this request succeeds.
        executedIds.add(articleId);
        NewsPageRequest request = new NewsPageRequest(bean.getDocid(), bean.getLmodify());
        VolleyManager.add(request.setPriority(Request.Priority.LOW));
    }

    /**
     * 是否为尚未预加载过的文章
     */
    private boolean isNotPrefetched(@NonNull PrefetchTask task) {
        NewsItemBean bean = task.getBean(NewsItemBean.class);
        if (bean == null) {
            return false;
        }
        // Any non-empty skip type excludes the item, which leaves photosets and videos to the
        // other executors.
        if (!TextUtils.isEmpty(bean.getSkipType())) {
            return false;
        }
        return !executedIds.contains(bean.getDocid());
    }

    /**
     * 网络是否可用
     */
    private boolean isNetworkAllowed() {
        return NetworkUtils2.isNetworkAvailable(CoreContext.getContext());
    }

    /**
     * 是否符合服务器配置的预加载请求
     */
    private boolean matchesConfigScope(int action) {
        int prefetchType = ServerConfigManager2.getInstance().getPrefetchNewsPage();
        return prefetchType == mapActionToServerType(action);
    }

    /**
     * Actions 100, 101 and 102 map to server values 1, 3 and 2; any other action, 103 included,
     * gives -1 and matches only if the server value is -1.
     */
    private int mapActionToServerType(int action) {
        switch (action) {
            case 100:
                return 1;
            case 101:
                return 3;
            case 102:
                return 2;
            default:
                return -1;
        }
    }

    @Override
    public String getName() {
        return "ArticleExecutor";
    }
}
