/*
 * Adds the msg string to the inherited code field and is in turn extended by BaseDataBean.
 */
package com.netease.newsreader.support.request.bean;

/**
 * 接口返回的公共字段：code与msg。
 */
public class BaseCodeMsgBean extends BaseCodeBean {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
