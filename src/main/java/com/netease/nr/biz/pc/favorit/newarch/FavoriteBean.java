/*
 * A Gson-mapped favorite record. The identity and jump fields (docId, skipId, skipType, webUrl)
 * decide where opening the favorite leads, and the display fields feed the list rows. commentBean
 * and deleted carry @Expose with both directions off and hold on-screen state. The list fragments
 * fill these beans from server responses or from comment data. They flag a bean deleted when the
 * user checks its row or confirms removal, and they save each page through FavoriteHelper.
 */
package com.netease.nr.biz.pc.favorit.newarch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.nr.biz.tie.commentbean.CommentBean;

/**
 * 收藏实体类
 */
public class FavoriteBean implements IGsonBean, IPatchBean {
    private String docId;
    private String skipId;
    private String skipType;
    private String title;
    private String source;
    private String imgUrl;
    private int imgNum;
    private int videoLength;
    private String favTime;
    private String webUrl;
    private String passport;

    @Expose(deserialize = false, serialize = false)
    private CommentBean commentBean;
    /**
     * Set when a row is checked in mode 2 or the delete dialog is confirmed;
     * FavoriteListFragment.removeDeletedItems drops every bean with this flag from the list.
     */
    @Expose(deserialize = false, serialize = false)
    private boolean deleted;

    /**
     * Mapped to the JSON key "push"; stays false when the key is absent.
     */
    @SerializedName(value = "push")
    private boolean specialPush = false;


    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgurl) {
        this.imgUrl = imgurl;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getImgNum() {
        return imgNum;
    }

    public void setImgNum(int imgNum) {
        this.imgNum = imgNum;
    }

    /**
     * Widens the int field to long; getVideoLengthString gives the formatted form.
     */
    public long getVideoLength() {
        return videoLength;
    }

    /**
     * Formats seconds as zero-padded mm:ss, e.g. 125 gives 02:05 (125/60=2, 125%60=5); minutes are
     * not capped, so 3725 gives 62:05. Zero or a negative length gives an empty string.
     */
    public String getVideoLengthString() {
        String result = "";
        if (videoLength > 0) {
            String minutes = (videoLength / 60) < 10 ? "0" + (videoLength / 60) : String.valueOf(videoLength / 60);
            String seconds = (videoLength % 60) < 10 ? "0" + (videoLength % 60) : String.valueOf(videoLength % 60);
            result = minutes + ":" + seconds;
        }
        return result;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getSkipId() {
        return skipId;
    }

    public void setSkipId(String skipId) {
        this.skipId = skipId;
    }

    public String getSkipType() {
        return skipType;
    }

    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    public String getFavTime() {
        return favTime;
    }

    public void setFavTime(String favTime) {
        this.favTime = favTime;
    }

    public boolean isSpecialPush() {
        return specialPush;
    }

    public void setSpecialPush(boolean specialPush) {
        this.specialPush = specialPush;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public CommentBean getCommentBean() {
        return commentBean;
    }

    public void setCommentBean(CommentBean commentBean) {
        this.commentBean = commentBean;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Shallow copy: the copy shares the same CommentBean reference as the original.
     */
    public FavoriteBean copy() {
        FavoriteBean bean = new FavoriteBean();
        bean.setDeleted(isDeleted());
        bean.setDocId(getDocId());
        bean.setSkipId(getSkipId());
        bean.setSkipType(getSkipType());
        bean.setWebUrl(getWebUrl());
        bean.setFavTime(getFavTime());
        bean.setCommentBean(getCommentBean());
        bean.setPassport(getPassport());
        bean.setSpecialPush(isSpecialPush());
        bean.setTitle(getTitle());
        return bean;
    }
}
