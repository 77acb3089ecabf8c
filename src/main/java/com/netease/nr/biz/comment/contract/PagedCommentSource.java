/*
 * Contract a presenter uses to page a comment list: createRequest builds each page request,
 * onDataLoaded receives the parsed page, and hasMoreData and canAppend decide further paging.
 */
package com.netease.nr.biz.comment.contract;

import android.os.Bundle;

import com.netease.newsreader.framework.volley.VolleyRequest;

import java.util.List;

/**
 * Source of a paged comment list
 */
public interface PagedCommentSource<T> {

    /**
     * When true, the loaders here request offset 0, and the diamond loader also clears its cache
     * first.
     */
    VolleyRequest createRequest(boolean pullToRefresh);

    void restoreState(Bundle data);

    void onDataLoaded(List<T> list, boolean isRefresh, boolean hasData);

    boolean hasMoreData(List<T> list);

    boolean canAppend(List<T> list);
}
