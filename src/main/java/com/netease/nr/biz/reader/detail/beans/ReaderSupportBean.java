package com.netease.nr.biz.reader.detail.beans;

/**
 * The support (like) state of a comment as its support view binds it; key ("recommendId_commentId")
 * identifies the supported post.
 */
public class ReaderSupportBean extends ReaderCommentBean {

    private String key;

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getPostId() {
        return key;
    }
}
