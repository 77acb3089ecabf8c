package com.netease.nr.biz.comment.contract;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.nr.biz.comment.CommentListPresenter;
import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.comment.common.CommentsConfigs;

import java.util.List;

/**
 * View side of the comment list presenter
 */
public interface CommentView<T> {

    /**
     * Implementations must match these method names exactly, including suffixes such as 4 and 2.
     */
    Fragment getFragment();

    boolean isLoading();

    void notifyDataChanged();

    void appendItems(List<T> items, boolean isFromHead, boolean toRefresh);

    void setupCeilingBar();

    void refreshList();

    void removeItems(List<T> deletes);

    Context getContext4();

    void showLoading();

    void hideLoading();

    void showEmptyView();

    Bundle getArguments2();

    void hideEmptyView();

    void onPageEnter();

    /**
     * headerIndexs and footerIndexs are positions that refer to the given data list.
     */
    void updateIndexes(List<T> data, List<Integer> headerIndexs, List<Integer> footerIndexs);

    ImageManager getImageLoader();

    String buildUrl(CommentsConfigs.Kind kind, boolean isRefresh);

    void setRefreshing(boolean refresh);

    void queueRequest(VolleyRequest request);

    void bindItemAction(T item, ItemValueListener listener);

    void setItemTags(T item, List<String> tagList);

    void sendRequest(VolleyRequest request);

    /**
     * Replaces all items with the given list.
     */
    void updateItems(List<T> items);

    /**
     * Opens the reply input for a comment; floors are the ids of the thread up to it.
     */
    void showReply(NRCommentBean bean, List floors);

    /**
     * Asks for a report reason and passes it to presenter.onReportRequested.
     */
    void showReportDialog(NRCommentBean bean, CommentListPresenter presenter);
}
