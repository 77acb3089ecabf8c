/*
 * Mutable holder that ShareHelper's buildShareInfo overloads fill and buildShareBundle reads when
 * building a channel's share Bundle.
 */
package com.netease.nr.biz.reader.share;

/**
 * 分享内容的容器类
 */
public class ShareInfo {
    private String columnId;
    private String docId;
    private String source;
    private String title;
    private String image;
    /**
     * Read only for the make_card channel, where a non-empty value that differs from docId
     * replaces it in urls and analytics.
     */
    private String cardUrl;//制作卡片时的分享链接
    /**
     * Defaults to 1, which gets no fallback title in buildShareBundle; ShareHelper also sets 4 for
     * detail beans with a docid.
     */
    private int typeCode = 1;//1：文字， 2：图片， 3：视频

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public int getType() {
        return typeCode;
    }

    public void setType(int typeCode) {
        this.typeCode = typeCode;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }
}
