/*
 * Gson-mapped pair of subscribed-host lists, one for hosts that are live now and one for reviews.
 * Each list stays null when its key is absent.
 */
package com.netease.newsreader.newarch.news.list.live.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class LiveSubListBean implements IGsonBean, IPatchBean {

    static final long serialVersionUID = 6917204280020083451L;

    /**
     * Filled from the JSON key "review" and read through getReview.
     */
    private List<LiveSubItemBean> review;

    private List<LiveSubItemBean> living;

    public List<LiveSubItemBean> getReview() {
        return review;
    }

    public void setReview(List<LiveSubItemBean> review) {
        this.review = review;
    }

    public List<LiveSubItemBean> getLiving() {
        return living;
    }

    public void setLiving(List<LiveSubItemBean> living) {
        this.living = living;
    }
}
