package com.netease.nr.biz.vote.bean;

import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

/**
 * 投票接口的结果（code、msg）
 */
public class VoteBean extends BaseCodeMsgBean {
}
