/*
 * Gson-mapped page of live-list data: the top, upcoming, review and paid room lists, plus
 * subscribed-host items and their summary, with paging numbers.
 */
package com.netease.newsreader.newarch.news.list.live.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.base.list.IListBean;

import java.util.List;

/**
 * 直播列表数据
 */
public class LiveListBean implements IListBean {

    static final long serialVersionUID = -3285970063600059038L;

    /**
     * pageNo and nextPage are plain ints, so they stay 0 when the response leaves them out.
     */
    private int pageNo;

    private int nextPage;

    /**
     * Read from the JSON key "top", not "header".
     */
    @SerializedName("top")
    private List<LiveItemBean> header;

    /**
     * Read from the JSON key "future".
     */
    @SerializedName("future")
    private List<LiveItemBean> forecast;


    /**
     * Read from the JSON key "live_review", so getList returns the review rooms.
     */
    @SerializedName("live_review")
    private List<LiveItemBean> list;

    @SerializedName("sublives")
    private List<LiveSubItemBean> subLives;

    private LiveSubSummaryBean subLiveSummary;

    /**
     * Read from the JSON key "paid_rooms".
     */
    @SerializedName("paid_rooms")
    private List<LiveItemBean> paid;


    /**
     * Read on its own and never derived from paid, so it can differ from paid.size().
     */
    private int paidCount;

    public List<LiveItemBean> getPaid() {
        return paid;
    }

    public void setPaid(List<LiveItemBean> paid) {
        this.paid = paid;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public List<LiveItemBean> getHeader() {
        return header;
    }

    public void setHeader(List<LiveItemBean> header) {
        this.header = header;
    }

    public List<LiveItemBean> getForecast() {
        return forecast;
    }

    public void setForecast(List<LiveItemBean> forecast) {
        this.forecast = forecast;
    }

    public List<LiveItemBean> getList() {
        return list;
    }

    public void setList(List<LiveItemBean> list) {
        this.list = list;
    }

    public List<LiveSubItemBean> getSubLives() {
        return subLives;
    }

    public void setSubLives(List<LiveSubItemBean> subLives) {
        this.subLives = subLives;
    }

    public LiveSubSummaryBean getSubLiveSummary() {
        return subLiveSummary;
    }

    public void setSubLiveSummary(LiveSubSummaryBean subLiveSummary) {
        this.subLiveSummary = subLiveSummary;
    }

    public int getPaidCount() {
        return paidCount;
    }

    public void setPaidCount(int paidCount) {
        this.paidCount = paidCount;
    }
}
