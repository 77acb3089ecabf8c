/*
 * Carries one detail-page load result: the raw page text, the parsed object of type T, a
 * modification stamp, an error code and a cache flag, all stored and returned without checks.
 */
package com.netease.newsreader.newarch.news.detailpage.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 正文页加载结果：页面原始数据、解析后的正文对象、修改时间，以及是否命中缓存或出错（errorType 1 没取到，2 内容为空）
 */
public class DetailPageBean<T> implements IGsonBean, IPatchBean {

    private String pageData;
    /**
     * T is the parsed page type; the article fragment reads it as NewsPageBean through
     * DetailPageBean<NewsPageBean>.
     */
    private T newsPageBean;
    private String lmodify;
    /**
     * Reads 0 until set, which matches neither code listed in the class comment.
     */
    private int errorType;
    /**
     * false by default, so a result that never sets it counts as not served from cache.
     */
    private boolean hitCache;

    public String getPageData() {
        return pageData;
    }

    public void setPageData(String pageData) {
        this.pageData = pageData;
    }

    public T getNewsPageBean() {
        return newsPageBean;
    }

    public void setNewsPageBean(T newsPageBean) {
        this.newsPageBean = newsPageBean;
    }

    public String getLmodify() {
        return lmodify;
    }

    public void setLmodify(String lmodify) {
        this.lmodify = lmodify;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public boolean isHitCache() {
        return hitCache;
    }

    public void setHitCache(boolean hitCache) {
        this.hitCache = hitCache;
    }
}
