/*
 * Narrows a list of list beans to its video beans with VideoListUtils.filterVideoBeans and hands
 * the result to Prefetcher.forScope2().withAction100().
 */
package com.netease.newsreader.newarch.video.list.main.interactor;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.newarch.base.prefetch.Prefetcher;
import com.netease.newsreader.newarch.news.list.video.list.VideoListUtils;

import java.util.List;

public class VideoListInteractor2 extends UseCase {

    @Override
    protected void executeUseCase(Object requestValues) {
        setCallback(((ListRequest) requestValues));
    }

    protected void setCallback(ListRequest request) {
        refreshList();
    }

    private void refreshList() {
        // The list is read back from getRequestValues, not from the setCallback argument, and
        // refreshList itself fires no callback, neither onSuccess nor onComplete.
        List items = VideoListUtils.filterVideoBeans(((ListRequest) getRequestValues()).items);
        Prefetcher.forScope2().withAction100().submitList(items);
    }

    public static class ListRequest {
        boolean refresh;
        List<IListBean> items;

        public ListRequest(boolean refresh, List<IListBean> items) {
            this.refresh = refresh;
            this.items = items;
        }
    }
}
