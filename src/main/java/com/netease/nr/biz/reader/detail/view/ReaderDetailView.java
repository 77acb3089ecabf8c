package com.netease.nr.biz.reader.detail.view;

import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;

/**
 * View of ReaderDetailPresenter: the loaded post, or the empty / load-error state.
 */
public interface ReaderDetailView {

    /**
     * @param invalid true when the post failed ReaderCommentUtils.isDetailValid
     */
    void showDetail(ReaderDetailBean detail, boolean invalid);

    void showEmpty(boolean show);

    void showLoadError(boolean show);
}
