/*
 * Response of the follow-recommendation request parsed in ReaderSearchRecommendFragment. Its data
 * list of FollowInfoBean is what the fragment's FollowGroupHolder displays.
 */
package com.netease.nr.biz.reader.search;

import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;
import com.netease.nr.biz.reader.follow.beans.FollowInfoBean;

import java.util.List;

public class ReaderSearchRecomBean extends BaseCodeMsgBean {
    private List<FollowInfoBean> data;

    public List<FollowInfoBean> getData() {
        return data;
    }

    public void setData(List<FollowInfoBean> data) {
        this.data = data;
    }
}
