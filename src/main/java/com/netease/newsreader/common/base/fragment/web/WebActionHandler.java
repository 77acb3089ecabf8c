/*
 * Declares the callbacks a web page host implements: URL and title changes, share requests,
 * comment posting and skin changes; postComment by default passes its six arguments to onShare in
 * the same order.
 */
package com.netease.newsreader.common.base.fragment.web;

import com.netease.newsreader.common.f.ThemeApplier;

public interface WebActionHandler {

    void onUrlChanged(String url, String title);

    void onShare(String title, String content, String imgUrl, String link, String toD, boolean picShare);

    default void postComment(String boardId, String docId, String replyId, String voteId, String itemId, boolean standpoint) {
        onShare(boardId, docId, replyId, voteId, itemId, standpoint);
    }

    void applySkin(ThemeApplier themeApplier);
}
