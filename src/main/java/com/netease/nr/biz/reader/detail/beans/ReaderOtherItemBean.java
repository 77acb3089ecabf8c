package com.netease.nr.biz.reader.detail.beans;

import com.netease.newsreader.common.base.list.IListBean;

/**
 * A non-comment row of the reader lists: its type ("EMPTY", "ERROR", "FOOTER", "GROUP", ...)
 * picks the holder, msg is the text it shows.
 */
public class ReaderOtherItemBean implements IListBean {

    private String type;
    private String msg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
