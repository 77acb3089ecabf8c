package com.netease.nr.biz.comment.beans;

/**
 * An entry row in the comment list that opens a page (url) under a title.
 */
public class NRCommentEntranceBean extends NRBaseCommentBean {

    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
