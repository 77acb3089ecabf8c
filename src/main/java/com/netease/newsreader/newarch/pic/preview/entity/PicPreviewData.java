/*
 * Holds one image for the preview screen as a URL and a description; each setter returns the same
 * instance, so entries can be built in one chained expression, as the router does when converting
 * pairs.
 */
package com.netease.newsreader.newarch.pic.preview.entity;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class PicPreviewData implements IPatchBean {
    static final long serialVersionUID = -3281963923205285102L;
    private String imgUrl;
    private String description;

    public String getImgUrl() {
        return imgUrl;
    }

    public PicPreviewData setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public PicPreviewData setDescription(String description) {
        this.description = description;
        return this;
    }

}
