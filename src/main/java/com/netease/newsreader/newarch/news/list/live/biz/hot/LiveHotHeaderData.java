/*
 * Gson-mapped data for the hot live list header. It holds a list of carousel items, a list of
 * subscribed lives and a subscription summary, each set from outside through plain setters.
 * isEmpty lets callers decide whether there is any header to show at all.
 */
package com.netease.newsreader.newarch.news.list.live.biz.hot;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.newarch.news.list.live.bean.LiveSubItemBean;
import com.netease.newsreader.newarch.news.list.live.bean.LiveSubSummaryBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * 热门直播头部数据实体
 */

public class LiveHotHeaderData implements IGsonBean, IPatchBean {
    static final long serialVersionUID = -4887065740953327147L;


    private List<IListBean> header;
    private List<LiveSubItemBean> subLives;
    private LiveSubSummaryBean mLiveSubSummary;

    public List<IListBean> getHeader() {
        return header;
    }

    public void setHeader(List<IListBean> header) {
        this.header = header;
    }

    public List<LiveSubItemBean> getSubLives() {
        return subLives;
    }

    public void setSubLives(List<LiveSubItemBean> subLives) {
        this.subLives = subLives;
    }

    public LiveSubSummaryBean getLiveSubSummary() {
        return mLiveSubSummary;
    }

    public void setLiveSubSummary(LiveSubSummaryBean mLiveSubSummary) {
        this.mLiveSubSummary = mLiveSubSummary;
    }

    /**
     * Returns true only when all three parts are absent. A null or empty list counts as empty,
     * while the summary counts as empty only when it is null. For example, an empty header list
     * with one sub-live still gives false.
     */
    public boolean isEmpty() {
        boolean emptyHeader = header == null || header.isEmpty();
        boolean emptySubLive = subLives == null || subLives.isEmpty();
        boolean emptySubSummary = mLiveSubSummary == null ? true : false;
        return emptyHeader && emptySubLive && emptySubSummary;
    }
}
