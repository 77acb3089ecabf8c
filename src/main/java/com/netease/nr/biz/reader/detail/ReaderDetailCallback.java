/*
 * Declares the callbacks a reader detail screen exposes for events from its comment area: showing,
 * hiding or replying to comments, sharing, PK choices, tag changes and requests for more items.
 */
package com.netease.nr.biz.reader.detail;

import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;

public interface ReaderDetailCallback {

    void onCommentHide();

    void onShareRequested(ThemeApplier applier);

    void onPkInfoSelected(NewsItemBean.PKInfoBean pkInfoBean);

    void onCommentSet(ReaderCommentBean item);

    void onTagChanged(String tag, String category);

    void onCommentShow();

    void onCommentReply(ReaderCommentBean item);

    void onLoadMore();
}
