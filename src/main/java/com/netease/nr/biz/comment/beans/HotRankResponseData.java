package com.netease.nr.biz.comment.beans;

import com.netease.newsreader.support.request.bean.BaseDataBean;

/**
 * Response wrapper whose data is one NRHotRankBean, the same type CommentListData holds in
 * rankingList.
 */
public class HotRankResponseData extends BaseDataBean<NRHotRankBean> {
}
