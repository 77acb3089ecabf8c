/*
 * Carries one answer-share payload from ShareHelper's factory methods, which fill it, to share and
 * buildBundle, which read it. Both readers act only when id, sourceType and questionId are all
 * non-empty. On unusable input the factories return a bean with every field null, so that bean is
 * rejected later instead of causing a failure during construction.
 */
package com.netease.newsreader.newarch.news.list.zhifou.wenda.share;

public class ShareBean2 {
    private String id;
    private String title;
    private String content;
    private String picUrl;
    private String sourceType;
    private String questionId;

    private String shareUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
