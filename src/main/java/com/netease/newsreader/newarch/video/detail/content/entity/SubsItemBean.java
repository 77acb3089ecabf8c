/*
 * Holds one subscription entry as six plain strings. It has no logic beyond its constructor and
 * its getters and setters.
 */
package com.netease.newsreader.newarch.video.detail.content.entity;

import com.netease.newsreader.support.IdInterface.IPatchBean;

public class SubsItemBean implements IPatchBean {
    /**
     * Pins the Java serialization version id, so adding or changing fields does not by itself
     * change the id that serialized copies are checked against.
     */
    static final long serialVersionUID = 4149952242682858157L;

    private String iconUrl;
    private String subsTitle;
    private String tid;
    private String ename;
    private String contentId;
    private String certificationImg;

    /**
     * Parameters arrive in the order tid, subsTitle, iconUrl, ename, certificationImg, contentId,
     * which differs from the field order above. Callers pass six Strings by position, so swapping
     * two of them still compiles and silently fills the wrong fields.
     */
    public SubsItemBean(String tid, String subsTitle, String iconUrl, String ename,String certificationImg,String contentId){
        this.iconUrl = iconUrl;
        this.subsTitle = subsTitle;
        this.tid = tid;
        this.ename = ename;
        this.certificationImg = certificationImg;
        this.contentId = contentId;
    }

    public String getCertificationImg() {
        return certificationImg;
    }

    public void setCertificationImg(String certificationImg) {
        this.certificationImg = certificationImg;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSubsTitle() {
        return subsTitle;
    }

    public void setSubsTitle(String subsTitle) {
        this.subsTitle = subsTitle;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
