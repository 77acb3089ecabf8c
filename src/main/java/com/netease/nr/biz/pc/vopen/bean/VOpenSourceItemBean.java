/*
 * Holds one open-course source entry as a plain list bean with getters and setters and no logic of
 * its own. In this document it is read by VOpenItemViewHolder when that holder's type is 1. The
 * title, horizontal image, content type, update time, privilege flag and hint feed the row, while
 * the other fields are only carried.
 */
package com.netease.nr.biz.pc.vopen.bean;

import com.netease.newsreader.common.base.list.IListBean;

public class VOpenSourceItemBean implements IListBean {
    private String id;
    private int type;
    /**
     * The holder compares this with 1 to pick one icon drawable; any other value, including the
     * default 0, gets the other icon.
     */
    private int contentType;
    private String title;
    private String subtitle;
    /**
     * Only the horizontal URL is used by the holder, as the row cover; the square and vertical
     * URLs are kept alongside it but not read there.
     */
    private String imageSquareUrl;
    private String imageHorizontalUrl;
    private String imageVerticalUrl;
    /**
     * The holder passes this to NewsDateUtils.formatTimestamp and puts the result into the row's
     * status text.
     */
    private long updateTime;
    private long totalCount;
    private long contentCount;
    /**
     * An int flag: the holder shows the pay badge, with hint as its text and a click listener,
     * only when this equals 1, so the default 0 hides the badge.
     */
    private int hasPrivilege;
    private String hint;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImageSquareUrl() {
        return imageSquareUrl;
    }

    public void setImageSquareUrl(String imageSquareUrl) {
        this.imageSquareUrl = imageSquareUrl;
    }

    public String getImageHorizontalUrl() {
        return imageHorizontalUrl;
    }

    public void setImageHorizontalUrl(String imageHorizontalUrl) {
        this.imageHorizontalUrl = imageHorizontalUrl;
    }

    public String getImageVerticalUrl() {
        return imageVerticalUrl;
    }

    public void setImageVerticalUrl(String imageVerticalUrl) {
        this.imageVerticalUrl = imageVerticalUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public long getContentCount() {
        return contentCount;
    }

    public void setContentCount(long contentCount) {
        this.contentCount = contentCount;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getHasPrivilege() {
        return hasPrivilege;
    }

    public void setHasPrivilege(int hasPrivilege) {
        this.hasPrivilege = hasPrivilege;
    }
}
