/*
 * Adds a typed data payload of type T on top of the inherited code and msg fields.
 */
package com.netease.newsreader.support.request.bean;

/**
 * 接口返回：code、msg与data。
 */
public class BaseDataBean<T> extends BaseCodeMsgBean {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
