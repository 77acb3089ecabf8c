/*
 * Read-only content summary for a follow recommendation card: a title, an image url, an int
 * showType and a string skipType, all with getters and no setters.
 */
package com.netease.newsreader.newarch.bean;

/**
 * 关注推荐卡片里展示的一条内容摘要（标题、封面、跳转类型）。
 */
public class SimpleContentBean implements IGsonBean, IPatchBean {

    private String title;
    private String imgUrl;
    private int showType;
    private String skipType;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getShowType() {
        return showType;
    }

    public String getSkipType() {
        return skipType;
    }
}
