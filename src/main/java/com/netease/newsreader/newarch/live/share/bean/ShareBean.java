/*
 * Holds what is being shared: a type fixed at construction, plus an id, title, image, video url
 * and text that can be set afterwards.
 */
package com.netease.newsreader.newarch.live.share.bean;

/**
 * 分享的内容: 类型 (如 2 = 视频), id, 标题, 图片, 视频地址, 文字
 */
public class ShareBean {

    private String id;
    private String title;
    private String image;
    private String videoUrl;
    private String content;

    /**
     * type is final and set only by the constructor, so a ShareBean never changes kind, and
     * sharing a different type needs a new bean; the other fields stay null until set.
     */
    private final int type;

    public ShareBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
