/*
 * Gson bean for a photo set: its ids, name, link and cover, an ad URL with a flag to hide the ad,
 * source info shared with the news detail page, and the list of photos in JSON order. Every field
 * has a getter and a setter, so a set can also be built or changed in code rather than only
 * parsed. PhotosBean holds one image with its title, note and a separate panorama image URL.
 */
package com.netease.nr.biz.pics.bean;

import com.netease.newsreader.newarch.news.detailpage.bean.NewsPageBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import java.util.List;

/**
 * 图集数据 (a photo set and its photos)
 */
public class PicSetBean implements IGsonBean, IPatchBean {

    /**
     * Field names follow the JSON keys as written, for example setname and clientadurl, because
     * Gson maps them by field name.
     */
    private String postid;
    private String boardid;
    private String setname;
    private String url;
    private String cover;
    private String clientadurl;
    /**
     * False unless the JSON or setHideAd sets it.
     */
    private boolean hideAd;
    /**
     * Reuses the news detail page's SourceInfoEntity, so a photo set carries its source in the
     * same shape as an article does.
     */
    private NewsPageBean.SourceInfoEntity sourceinfo;
    /**
     * Null when the JSON has no photos field, and an empty list for an empty array, so callers
     * should check for both.
     */
    private List<PhotosBean> photos;

    public String getPostid() {
        return postid;
    }

    public void setPostid(String postid) {
        this.postid = postid;
    }

    public String getBoardid() {
        return boardid;
    }

    public void setBoardid(String boardid) {
        this.boardid = boardid;
    }

    public String getSetname() {
        return setname;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getClientadurl() {
        return clientadurl;
    }

    public void setClientadurl(String clientadurl) {
        this.clientadurl = clientadurl;
    }

    public boolean isHideAd() {
        return hideAd;
    }

    public void setHideAd(boolean hideAd) {
        this.hideAd = hideAd;
    }

    public NewsPageBean.SourceInfoEntity getSourceinfo() {
        return sourceinfo;
    }

    public void setSourceinfo(NewsPageBean.SourceInfoEntity sourceinfo) {
        this.sourceinfo = sourceinfo;
    }

    public List<PhotosBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotosBean> photos) {
        this.photos = photos;
    }

    /**
     * One image of the set; as in the outer bean, every field is a String with a getter and a
     * setter.
     */
    public static class PhotosBean implements IGsonBean, IPatchBean {

        private String photoid;
        private String imgurl;
        private String imgtitle;
        private String note;
        /**
         * Kept apart from imgurl, so a photo can carry a panorama image URL next to its normal
         * one.
         */
        private String panoImgurl;

        public String getPhotoid() {
            return photoid;
        }

        public void setPhotoid(String photoid) {
            this.photoid = photoid;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getImgtitle() {
            return imgtitle;
        }

        public void setImgtitle(String imgtitle) {
            this.imgtitle = imgtitle;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getPanoImgurl() {
            return panoImgurl;
        }

        public void setPanoImgurl(String panoImgurl) {
            this.panoImgurl = panoImgurl;
        }
    }
}
