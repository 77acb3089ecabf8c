/*
 * Response bean that carries a code and message plus two lists of ReadAgent entries: the primary
 * recommendation list and a reserve list. The presenter hands both lists to its item callback.
 */
package com.netease.nr.biz.info.profile.recommend;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.newarch.bean.NewsItemBean.ReadAgent;
import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

import java.util.List;

/**
 * 个人主页 相关推荐 数据
 */

class BackBean extends BaseCodeMsgBean implements IListBean {

    /**
     * Primary recommendations, returned by getRecommendList.
     */
    private List<ReadAgent> relerss;

    private List<ReadAgent> reserveRelerss;

    public List<ReadAgent> getRecommendList() {
        return relerss;
    }

    public List<ReadAgent> getReserveRecommendList() {
        return reserveRelerss;
    }


}
