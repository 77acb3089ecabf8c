/*
 * Describes a downloadable resource as a ResourceItem named by its primaryId string. It holds a
 * url, a size, two timestamps and an attached LandInfo.
 */
package com.netease.insightar.refactor.resource.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.netease.insightar.refactor.task.ResourceItem;

public class LandResource extends ResourceItem {
    @SerializedName("url")
    private String url;
    @SerializedName("size")
    private long size;
    /**
     * Independent of the gmtModified inside landInfo; setting one does not change the other.
     */
    @SerializedName("gmtModified")
    private long gmtModified;
    /**
     * The only source of getName; it has a setter but no getter of its own, so callers read it
     * through getName.
     */
    @SerializedName("primaryId")
    private String primaryId;
    @SerializedName("landInfo")
    private LandInfo landInfo;
    /**
     * Stored apart from gmtModified; nothing here keeps the two in step.
     */
    @SerializedName("updateTime")
    private long updateTime;

    public void setLandInfo(LandInfo landInfo) {
        this.landInfo = landInfo;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setPrimaryId(String primaryId) {
        this.primaryId = primaryId;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public LandInfo getLandInfo() {
        return landInfo;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    @NonNull
    @Override
    public String getName() {
        return primaryId;
    }
}
