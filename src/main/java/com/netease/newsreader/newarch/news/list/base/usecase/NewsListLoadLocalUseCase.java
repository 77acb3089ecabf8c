/*
 * Loads the cached list for one column from the news database, drops entries that are null or lack
 * a doc id, attaches header ad fillers to the first remaining entry, and hands the list to the use
 * case callback. The column id and log tag travel in RequestValues, and every helper reads them
 * back through getRequestValues(), so the request values must be set on the use case before
 * executeUseCase or loadLocalData runs.
 */
package com.netease.newsreader.newarch.news.list.base.usecase;

import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.newarch.bean.NewsHeaderFillerItemBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsListProcessor;
import com.netease.nr.base.db.cache.NewsDbHelper;

import java.util.Iterator;
import java.util.List;

/**
 * 负责读取本地缓存的列表内容
 */

public class NewsListLoadLocalUseCase extends UseCase {

    /**
     * Fluent holder for the inputs; both setters return this so calls can be chained, and both
     * fields stay null until set.
     */
    public static class RequestValues implements UseCase.RequestValues {

        private String columnId;

        private String logTag;

        public RequestValues setColumnId(String columnId) {
            this.columnId = columnId;
            return this;
        }

        public RequestValues setLogTag(String logTag) {
            this.logTag = logTag;
            return this;
        }
    }

    @Override
    protected void executeUseCase(Object requestValues) {
        loadAndDeliver((NewsListLoadLocalUseCase.RequestValues) requestValues);
    }

    /**
     * Order matters: filtering runs before fillAds, so the ads go onto the first valid item and
     * never onto a null or id-less entry that would later be removed.
     */
    public List<NewsItemBean> loadLocalData() {
        Logger.log(((NewsListLoadLocalUseCase.RequestValues) getRequestValues()).logTag, "Load local data....");
        // 获取最近的一次栏目内容缓存
        List<NewsItemBean> items = NewsDbHelper.loadNewsItems(((NewsListLoadLocalUseCase.RequestValues) getRequestValues()).columnId);
        // 过滤那些无效数据，例如没有id的项目
        removeInvalidItems(items);
        // 添加广告
        fillAds(items);
        return items;
    }

    private void fillAds(List<NewsItemBean> items) {
        if (!CollectionUtils.isNotEmpty(items)) {
            return;
        }
        NewsItemBean headerItem = items.get(0);
        headerItem.setAds(buildHeaderFillers());
    }

    /**
     * The counter only advances for kept items, so the log shows positions in the filtered list:
     * for [A, null, B] it logs index 0 for A and index 1 for B.
     */
    private void removeInvalidItems(List<NewsItemBean> items) {
        if (!CollectionUtils.isNotEmpty(items)) {
            return;
        }
        int i = 0;
        Iterator<NewsItemBean> iterator = items.iterator();
        while (iterator.hasNext()) {
            NewsItemBean item = iterator.next();
            if (item == null || TextUtils.isEmpty(item.getDocid())) {
                iterator.remove();
                continue;
            }
            Logger.log(((NewsListLoadLocalUseCase.RequestValues) getRequestValues()).logTag, "Local data " + i + " id: " + item.getDocid());
            i++;
        }
    }

    private List<NewsHeaderFillerItemBean> buildHeaderFillers() {
        return NewsListProcessor.loadAdsByColumn(((NewsListLoadLocalUseCase.RequestValues) getRequestValues()).columnId);
    }

    /**
     * Loads within the same call and reports success whatever the list holds, including an empty
     * list.
     */
    protected void loadAndDeliver(NewsListLoadLocalUseCase.RequestValues requestValues) {
        List<NewsItemBean> result = loadLocalData();
        getCallback().onSuccess(result);
    }
}
