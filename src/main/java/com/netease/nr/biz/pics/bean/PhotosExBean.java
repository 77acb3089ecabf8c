/*
 * Pairs a URL string with a list of picture-set photo entries as a plain data holder for the Gson
 * and patch bean interfaces; accessors read or replace the fields directly.
 */
package com.netease.nr.biz.pics.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class PhotosExBean implements IGsonBean,IPatchBean {
    private String mUrl;
    private List<PicSetBean.PhotosBean> mPhotos;

    /**
     * Keeps the given list reference itself, not a copy, so later changes to that list show
     * through getmPhotos.
     */
    public PhotosExBean(String mUrl, List<PicSetBean.PhotosBean> mPhotos) {
        this.mUrl = mUrl;
        this.mPhotos = mPhotos;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public List<PicSetBean.PhotosBean> getmPhotos() {
        return mPhotos;
    }

    public void setmPhotos(List<PicSetBean.PhotosBean> mPhotos) {
        this.mPhotos = mPhotos;
    }
}
