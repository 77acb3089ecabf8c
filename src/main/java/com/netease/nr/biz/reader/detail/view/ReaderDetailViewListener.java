package com.netease.nr.biz.reader.detail.view;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;
import com.netease.nr.biz.reader.detail.beans.ReaderHeaderBean;

import java.util.List;

/**
 * View of the reader comment presenters (ReaderCommentPresenter, ReaderCommentListPresenter).
 */
public interface ReaderDetailViewListener {

    /**
     * @param noMore true when the list has ended (comment mode, load state 2)
     */
    void showList(List<IListBean> list, boolean refresh, boolean noMore);

    void showHeader(ReaderHeaderBean header);

    /**
     * Shows the comment the user just posted before the list reloads.
     */
    void showNewComment(ReaderCommentBean comment);
}
