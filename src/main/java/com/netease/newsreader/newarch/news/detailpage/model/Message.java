/*
 * Generic message holding a name, params of type T, a callback id, a response id and a sender
 * string. Every field but responseId has a setter, so responseId stays null on any Message built
 * only through setters. Where the raw type Message is used, as in the article fragment's
 * handleOtherMessage, getParams returns a plain Object.
 */
package com.netease.newsreader.newarch.news.detailpage.model;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 正文页网页与客户端之间的一条消息：名称、参数、回调id（网页等回复）或回复id（回复客户端发出的消息）
 */
public class Message<T> implements IGsonBean, IPatchBean {

    private String name;
    private T params;
    private String callbackId;
    private String responseId;
    private String from;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
