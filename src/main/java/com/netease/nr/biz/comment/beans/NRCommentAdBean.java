package com.netease.nr.biz.comment.beans;

/**
 * An ad placed in the comment list.
 */
public class NRCommentAdBean extends NRBaseCommentBean {

    private Object ad;

    public Object getAd() {
        return ad;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }
}
