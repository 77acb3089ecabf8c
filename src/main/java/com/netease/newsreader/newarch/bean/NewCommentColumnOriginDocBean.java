/*
 * Gson-filled record of a comment's source document. The title can be rewritten locally, and the
 * formatted flag records that it has been.
 */
package com.netease.newsreader.newarch.bean;

/**
 * 评论栏目中评论所属的原文。
 */
public class NewCommentColumnOriginDocBean implements IGsonBean, IPatchBean {

    private String docId;
    private String boardId;
    private String title;
    private String url;

    public String getDocId() {
        return docId;
    }

    public String getBoardId() {
        return boardId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    /** 标题是否已经过本地格式化，只在本地使用 */
    private transient boolean formatted;

    /**
     * The field is transient, so Gson and Java serialization skip it, and it is false again after
     * every parse.
     */
    public boolean isFormatted() {
        return formatted;
    }

    public void setFormatted(boolean formatted) {
        this.formatted = formatted;
    }
}
