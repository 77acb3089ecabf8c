/*
 * Response wrapper whose data payload is a CommentListData.
 */
package com.netease.nr.biz.comment.beans;

import com.netease.newsreader.support.request.bean.NGBaseDataBean;

public class CommentListBean extends NGBaseDataBean<CommentListData> {
}
