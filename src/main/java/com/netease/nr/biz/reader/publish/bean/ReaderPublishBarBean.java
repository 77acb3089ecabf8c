package com.netease.nr.biz.reader.publish.bean;

import com.netease.nr.biz.reader.publish.ReaderPublishType;

/**
 * Content of the publish bar: the title (may carry spans), an image by url or resource, and the
 * kind of item it stands for.
 */
public class ReaderPublishBarBean {

    private CharSequence title;
    private String imgUrl;
    private int imgResId;
    private ReaderPublishType type;

    public ReaderPublishBarBean() {
    }

    public ReaderPublishBarBean(CharSequence title, String imgUrl, int imgResId, ReaderPublishType type) {
        this.title = title;
        this.imgUrl = imgUrl;
        this.imgResId = imgResId;
        this.type = type;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public ReaderPublishType getType() {
        return type;
    }

    public void setType(ReaderPublishType type) {
        this.type = type;
    }
}
