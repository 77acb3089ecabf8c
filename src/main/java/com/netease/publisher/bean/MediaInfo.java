/*
 * Value object for one media item, compared and hashed by id and path only, so the selection
 * fields sort and selected can change without affecting list lookups.
 */
package com.netease.publisher.bean;

import java.io.Serializable;

/**
 * One image or video of the device's media store, as the selector lists it. mediaType is "image"
 * or "vedio"; sort is the 1-based selection order (0 = not selected).
 */
public class MediaInfo implements Serializable {

    private long mediaId;
    private String mediaType;
    private String mediaPath;
    private long mediaDuration;
    private int sort;
    private boolean selected;

    public MediaInfo() {
    }

    public MediaInfo(long mediaId, String mediaType, String mediaPath, long mediaDuration) {
        this.mediaId = mediaId;
        this.mediaType = mediaType;
        this.mediaPath = mediaPath;
        this.mediaDuration = mediaDuration;
    }

    public long getMediaId() {
        return mediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public long getMediaDuration() {
        return mediaDuration;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaInfo)) {
            return false;
        }
        MediaInfo other = (MediaInfo) o;
        // Two items match when their ids are equal and their paths are both null or equal. Type,
        // duration, sort and selected are ignored, so a copy carrying selection marks still finds
        // its store entry through List.remove or contains.
        return mediaId == other.mediaId && (mediaPath == null ? other.mediaPath == null : mediaPath.equals(other.mediaPath));
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id to 32 bits by XOR of its halves, then mixes in the path hash, in
        // step with equals; e.g. id 5 with a null path gives 5 * 31 = 155.
        return (int) (mediaId ^ (mediaId >>> 32)) * 31 + (mediaPath == null ? 0 : mediaPath.hashCode());
    }
}
