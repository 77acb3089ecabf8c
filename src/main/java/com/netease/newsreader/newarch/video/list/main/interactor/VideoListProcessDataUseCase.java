/*
 * Prepares a fetched page of video list items for a column before it is shown. processVideoList
 * stamps each video with the column and a refresh id. Then, while holding the lock on the shared
 * previous list, it removes duplicates between the new page and that list, saves the page's
 * leading ads item on refresh, reports to the ProcessCallback, numbers the previous list by rank
 * and chains it through setNext. Finally it may queue a rewrite of the column's local cache.
 * setCallback must be called first, since notifyCallback uses the callback without a null check;
 * executeUseCase does nothing.
 */
package com.netease.newsreader.newarch.video.list.main.interactor;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.video.list.VideoListUtils;
import com.netease.nr.base.db.cache.VideoCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 视频列表数据处理
 */
public class VideoListProcessDataUseCase extends UseCase {
    /**
     * Separate from getCallback(); only this field receives the processed results.
     */
    private ProcessCallback<BaseVideoBean> callback3;

    public interface ProcessCallback<T> {
        /**
         * videoList is the shared previous list and netVideoList only the video beans of the new
         * page. isFirst is the refresh flag. autoRefresh is true for automatic refreshes and for
         * the first page of a rank column.
         */
        void onProcessed(List<T> videoList, List<T> netVideoList, boolean isFirst, boolean autoRefresh);
    }

    @Override
    protected void executeUseCase(Object requestValues) {
        processRequest((RequestValues) requestValues);
    }

    protected void processRequest(RequestValues requestValues) {

    }

    public void setCallback(ProcessCallback<BaseVideoBean> callback) {
        this.callback3 = callback;
    }

    /**
     * 处理请求到的视频列表数据
     *
     * @return 处理后的列表
     */
    public List<IListBean> processVideoList() {
        // A null or empty page returns null before any step runs, so neither the callback nor the
        // cache write happens.
        if (!CollectionUtils.valid(((RequestValues) getRequestValues()).processingVideoList)) {
            return null;
        }
        assignRefreshId();
        // The lock guards the previous list, which the steps below change or walk while the
        // callback receives it. Because the field is final, the lock object cannot change.
        // preVideoList must be non-null here, or taking the lock throws.
        synchronized (((RequestValues) getRequestValues()).preVideoList) {
            removeDuplicates();

            saveColumnTopItem();

            notifyCallback();

            assignRankNumbers();

            if (((RequestValues) getRequestValues()).hasNext) {
                linkNextVideos();
            }
        }
        // Runs after the lock is released; saveToLocalDb copies the list before handing it to the
        // background task.
        saveToLocalDb();

        return ((RequestValues) getRequestValues()).processingVideoList;
    }

    private void notifyCallback() {
        callback3.onProcessed(((RequestValues) getRequestValues()).preVideoList, VideoListUtils.filterVideoBeans(((RequestValues) getRequestValues()).processingVideoList), ((RequestValues) getRequestValues()).isRefresh, ((RequestValues) getRequestValues()).isRefreshTriggeredAuto || isAutoRefreshRank());
    }

    private void saveColumnTopItem() {
        if (!CollectionUtils.isEmpty(((RequestValues) getRequestValues()).processingVideoList) && ((RequestValues) getRequestValues()).isRefresh) {
            // Only the first element is checked: if it is a NewsItemBean it is saved for the
            // column, otherwise null is passed.
            NewsItemBean newsItemBean = ((RequestValues) getRequestValues()).processingVideoList.get(0) instanceof NewsItemBean ? (NewsItemBean) ((RequestValues) getRequestValues()).processingVideoList.get(0) : null;
            VideoListUtils.saveNewsAds(((RequestValues) getRequestValues()).columnId, newsItemBean);
        }
    }

    private void assignRefreshId() {
        // One timestamp is shared by every video in this batch. Videos that already have a refresh
        // id keep it, but the column is overwritten on all of them.
        String refreshId = String.valueOf(System.currentTimeMillis());
        for (IListBean iListBean : ((RequestValues) getRequestValues()).processingVideoList) {
            if (iListBean == null || !(iListBean instanceof BaseVideoBean)) {
                continue;
            }
            BaseVideoBean videoBean = (BaseVideoBean) iListBean;
            videoBean.setColumn(((RequestValues) getRequestValues()).columnId);
            if (!TextUtils.isEmpty(videoBean.getRefreshId()))
                continue;
            videoBean.setRefreshId(refreshId);
        }
    }

    private boolean isAutoRefreshRank() {
        // The first page of a rank column counts as an automatic refresh in notifyCallback even
        // when the auto flag is not set.
        return ((RequestValues) getRequestValues()).isRankColumn && ((RequestValues) getRequestValues()).pageIndex == 0;
    }

    private void assignRankNumbers() {
        // Ranks are assigned over preVideoList, not the new page, starting at 1 in list order; a
        // previous list of three videos gets ranks 1, 2 and 3.
        int index = 1;
        for (BaseVideoBean bean : ((RequestValues) getRequestValues()).preVideoList) {
            bean.setRankNumber(index);
            index++;
        }
    }

    private void linkNextVideos() {
        // Each video is linked to the one after it. The last video keeps whatever next it had,
        // because only videos followed by another are updated.
        BaseVideoBean last = null;
        for (BaseVideoBean beanVideo : ((RequestValues) getRequestValues()).preVideoList) {
            if (last != null)
                last.setNext(beanVideo);
            last = beanVideo;
        }
    }

    private void saveToLocalDb() {
        if (!((RequestValues) getRequestValues()).needUpdateLocal)
            return;
        // The copy means later changes to the shared list do not affect what the background task
        // writes. The task deletes and then saves, so the column's cache ends up replaced by the
        // snapshot.
        final List<BaseVideoBean> snapshot = new ArrayList<>(((RequestValues) getRequestValues()).preVideoList);
        CoreContext.getExecutor().newTask(new Runnable() {
            @Override
            public void run() {
                VideoCache.deleteVideosByColumn(((RequestValues) getRequestValues()).columnId);
                VideoCache.saveVideos(((RequestValues) getRequestValues()).columnId, snapshot);
            }
        }).enqueue();
    }

    private void removeDuplicates() {
        List<BaseVideoBean> preList = ((RequestValues) getRequestValues()).preVideoList;
        List<IListBean> currentList = ((RequestValues) getRequestValues()).processingVideoList;
        if (preList == null) {
            return;
        }
        // On page 0 without an automatic refresh, every video that reappears in the new page is
        // dropped from the previous list, so the new copy wins. In all other cases, repeated
        // videos are dropped from the new page instead.
        if (((RequestValues) getRequestValues()).pageIndex == 0 && !((RequestValues) getRequestValues()).isRefreshTriggeredAuto) {
            removeFromPreList(preList, currentList);
        } else {
            removeExistingVideos(preList, currentList);
        }
    }

    private void removeExistingVideos(List<BaseVideoBean> preList, List<IListBean> currentList) {
        // Page 0 returns here, so an automatic refresh on page 0 removes nothing from either list.
        if (((RequestValues) getRequestValues()).pageIndex <= 0)
            return;
        Iterator<IListBean> iterator = currentList.iterator();
        while (iterator.hasNext()) {
            IListBean i = iterator.next();
            if (!(i instanceof BaseVideoBean))
                continue;
            // contains compares with BaseVideoBean's equals. Removing through the iterator avoids
            // a ConcurrentModificationException while looping.
            if (preList.contains(i)) {
                iterator.remove();
            }
        }
    }

    private void removeFromPreList(List<BaseVideoBean> preList, List<IListBean> currentList) {
        if (CollectionUtils.isEmpty(currentList)) {
            return;
        }
        for (IListBean baseVideoBean : currentList) {
            if (!(baseVideoBean instanceof BaseVideoBean)) {
                continue;
            }
            // Each match removes only the first equal element from the previous list; items that
            // are not videos, such as ads, are skipped.
            int idx = preList.indexOf(baseVideoBean);
            if (idx < 0)
                continue;
            preList.remove(idx);
        }
    }

    /**
     * Both lists are stored by reference, so the dedup, rank and link steps change the caller's
     * lists directly.
     */
    public static class RequestValues implements UseCase.RequestValues {
        private final List<BaseVideoBean> preVideoList;
        private List<IListBean> processingVideoList;
        boolean isRefresh, isRankColumn, hasNext;
        private boolean needUpdateLocal, isRefreshTriggeredAuto;
        private int pageIndex;
        private String columnId;

        public RequestValues(List<BaseVideoBean> preVideoList, List<IListBean> processingVideoList) {
            this.preVideoList = preVideoList;
            this.processingVideoList = processingVideoList;
        }

        public RequestValues setColumnId(String columnId) {
            this.columnId = columnId;
            return this;
        }

        public RequestValues setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
            return this;
        }

        public RequestValues setNeedUpdateLocal(boolean needUpdateLocal) {
            this.needUpdateLocal = needUpdateLocal;
            return this;
        }

        public RequestValues setRefreshTriggeredAuto(boolean refreshTriggeredAuto) {
            isRefreshTriggeredAuto = refreshTriggeredAuto;
            return this;
        }

        public RequestValues setRefresh(boolean refresh) {
            isRefresh = refresh;
            return this;
        }

        public RequestValues setRankColumn(boolean rankColumn) {
            isRankColumn = rankColumn;
            return this;
        }

        public RequestValues setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
            return this;
        }
    }
}
