/*
 * Record of the last book read, which also serves as an entrance. There are no setters, so the
 * values stay as constructed. The entrance title is the book title, and the book id doubles as the
 * entrance url.
 */
package com.netease.newsreader.newarch.news.list.book;

import com.netease.newsreader.support.IdInterface.IEntranceBean;

/**
 * 最近阅读：书、读到的位置与进度（0~1），存在本地配置里，作为读书频道头部的入口
 */
public class RecentReadInfoBean implements IEntranceBean {

    private String title;
    private double percent;
    private String bookId;

    public RecentReadInfoBean(String title, double percent, String bookId) {
        this.title = title;
        this.percent = percent;
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public double getPercent() {
        return percent;
    }

    public String getBookId() {
        return bookId;
    }

    @Override
    public String getEntranceTitle() {
        return title;
    }

    @Override
    public String getEntranceUrl() {
        // The entrance url is the raw book id, not a composed link.
        return bookId;
    }
}
