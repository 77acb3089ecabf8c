/*
 * Wraps a list of image entries, each an image URL with a description, exposing getters only. imgs
 * is null, not empty, when nothing fills it, so callers must check before iterating.
 */
package com.netease.newsreader.newarch.news.detailpage.bean;

import java.util.List;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 网页传来的正文图片列表
 */
public class ImageBean implements IGsonBean, IPatchBean {

    private List<ImageObjectBean> imgs;

    public List<ImageObjectBean> getImgs() {
        return imgs;
    }

    public static class ImageObjectBean implements IGsonBean, IPatchBean {

        private String imgUrl;
        private String desc;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getDesc() {
            return desc;
        }
    }
}
