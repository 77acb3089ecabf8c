/*
 * Generic envelope for sports responses: the code and message fields come from BaseCodeMsgBean,
 * which isResponseOk reads, and the payload sits in data next to postTime.
 */
package com.netease.nr.biz.sports;

import com.netease.newsreader.support.request.bean.BaseCodeMsgBean;

/**
 * 简介: 体育版块网络请求返回的外层数据包装类
 */

public class SportsDataWrapper<T> extends BaseCodeMsgBean {
    private T data;
    private String postTime;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }
}
