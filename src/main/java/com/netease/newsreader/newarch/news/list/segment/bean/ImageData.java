/*
 * One image of a multi-image item, holding its url and tips text. isGif is worked out from the url
 * on each call rather than stored as a flag.
 */
package com.netease.newsreader.newarch.news.list.segment.bean;

import com.netease.newsreader.newarch.view.multiImage.ImageLayoutUtils;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 多图里的一张：地址与角标文字
 */
public class ImageData implements IGsonBean, IPatchBean {

    private String url;
    private String tips;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean isGif() {
        // Delegates to ImageLayoutUtils.isGif with the current url, so changing the url through
        // setUrl can change the answer.
        return ImageLayoutUtils.isGif(url);
    }
}
