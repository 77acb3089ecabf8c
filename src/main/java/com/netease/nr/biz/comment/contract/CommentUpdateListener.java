/*
 * Callback for comments newly posted on a document, given its id, the posted bean and the thread.
 */
package com.netease.nr.biz.comment.contract;

import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

import java.util.List;

public interface CommentUpdateListener {

    void onCommentsUpdated(String docId, NRCommentBean bean, List<CommentSingleBean> comments);

}
