package com.netease.nr.biz.selector.bean;

import android.text.TextUtils;

import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.Serializable;

/**
 * 本地图片或视频（mediaType 为 "image" 或 "vedio"），来自系统媒体库
 */
public class MediaInfo implements Serializable, IPatchBean {

    private long mediaId;
    private String mediaType;
    private String mediaPath;
    private String cover;
    private long mediaDate;
    private long mediaSize;
    private long mediaWidth;
    private long mediaHeight;
    private int isPrivate;
    private int orientation;
    private long mediaDuration;
    private boolean selected;
    // 选中顺序，从1开始，0为未选中
    private int sort;

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setMediaDate(long mediaDate) {
        this.mediaDate = mediaDate;
    }

    public void setMediaSize(long mediaSize) {
        this.mediaSize = mediaSize;
    }

    public void setMediaWidth(long mediaWidth) {
        this.mediaWidth = mediaWidth;
    }

    public void setMediaHeight(long mediaHeight) {
        this.mediaHeight = mediaHeight;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(long mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * 同一媒体：id、类型与路径都相同
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaInfo)) {
            return false;
        }
        MediaInfo other = (MediaInfo) o;
        return mediaId == other.mediaId && TextUtils.equals(mediaType, other.mediaType)
                && TextUtils.equals(mediaPath, other.mediaPath);
    }

    @Override
    public int hashCode() {
        int result = (int) (mediaId ^ (mediaId >>> 32));
        result = 31 * result + (mediaType != null ? mediaType.hashCode() : 0);
        result = 31 * result + (mediaPath != null ? mediaPath.hashCode() : 0);
        return result;
    }
}
