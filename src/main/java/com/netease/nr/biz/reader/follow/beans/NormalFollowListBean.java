/*
 * Response bean for a plain follow list: the inherited code and message plus the FollowParams list
 * in result, which stays null until it is filled.
 */
package com.netease.nr.biz.reader.follow.beans;

import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

import java.util.List;

/**
 * 简单订阅列表业务Bean
 */
public class NormalFollowListBean extends BaseCodeMsgBean {
    private List<FollowParams> result;

    public List<FollowParams> getResult() {
        return result;
    }

    public void setResult(List<FollowParams> result) {
        this.result = result;
    }
}
