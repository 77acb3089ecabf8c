/*
 * Read-only pair of an event id and a value of any type T; with no setters or constructor, both
 * stay null unless written directly.
 */
package com.netease.newsreader.newarch.news.detailpage.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 网页要记录的统计事件：事件id与参数
 */
public class EventBean<T> implements IGsonBean, IPatchBean {

    private String eventId;
    private T value;

    public String getEventId() {
        return eventId;
    }

    public T getValue() {
        return value;
    }
}
