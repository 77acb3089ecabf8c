/*
 * Groups a list of news items with one top match. The match's SportsMatchInfoBean fields are the
 * kind bound by the match header holder. Both are plain get/set properties that stay null until
 * set.
 */
package com.netease.nr.biz.subscribe.base.fragment.tabinfo.header;

import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class SportsNewsListBean implements IGsonBean, IPatchBean {

    private List<NewsItemBean> newList;
    private SportsMatchInfoBean topMatch;

    public List<NewsItemBean> getNewList() {
        return newList;
    }

    public void setNewList(List<NewsItemBean> newList) {
        this.newList = newList;
    }

    public SportsMatchInfoBean getTopMatch() {
        return topMatch;
    }

    public void setTopMatch(SportsMatchInfoBean topMatch) {
        this.topMatch = topMatch;
    }
}
