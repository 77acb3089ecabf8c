/*
 * Gson bean for a live column header, holding header list items, forecast live items and a paid
 * count. isEmpty looks only at the two lists, so the paid count never makes a header non-empty.
 */
package com.netease.newsreader.newarch.news.list.live.biz.classify;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class LiveClassifyHeaderData implements IGsonBean, IPatchBean {

    static final long serialVersionUID = 8150198735833809776L;

    private List<IListBean> header;

    private List<LiveItemBean> forecast;

    private int paidCount;//仅在“精品”栏目中使用

    public List<IListBean> getHeader() {
        return header;
    }

    public void setHeader(List<IListBean> header) {
        this.header = header;
    }

    public List<LiveItemBean> getForecast() {
        return forecast;
    }

    public void setForecast(List<LiveItemBean> forecast) {
        this.forecast = forecast;
    }

    public int getPaidCount() {
        return paidCount;
    }

    public void setPaidCount(int paidCount) {
        this.paidCount = paidCount;
    }

    /**
     * Returns true only when header and forecast are both null or empty; for example, paidCount 3
     * with no lists still counts as empty.
     */
    public boolean isEmpty() {
        return !CollectionUtils.isNotEmpty(header) && !CollectionUtils.isNotEmpty(forecast);
    }
}
