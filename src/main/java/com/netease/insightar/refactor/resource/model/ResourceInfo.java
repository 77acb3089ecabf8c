/*
 * Describes one resource tied to an algorithm id as a ResourceItem named by its string id from the
 * JSON key id. isChanged extends the base check by comparing algId, size, updateTime and
 * resourceId against a stored copy.
 */
package com.netease.insightar.refactor.resource.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.insightar.refactor.task.ResourceItem;

public class ResourceInfo extends ResourceItem {
    @SerializedName("algId")
    private int algId;

    @SerializedName("url")
    private String url;

    @SerializedName("size")
    private long size;

    @SerializedName("updateTime")
    private long updateTime;

    @SerializedName("id")
    private String resourceId;

    /**
     * No setter here writes it, and isChanged does not compare it, so its own comparison ignores a
     * change of type.
     */
    @SerializedName("type")
    private int type;

    public void setSize(long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAlgId(int algId) {
        this.algId = algId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getAlgId() {
        return algId;
    }

    @NonNull
    @Override
    public String getName() {
        return resourceId;
    }

    @Override
    public boolean isChanged(ResourceItem oldItem) {
        // The base result wins; the field comparison runs only when the base reports no change.
        if (super.isChanged(oldItem)) return true;
        // Throws ClassCastException unless oldItem is a ResourceInfo.
        ResourceInfo old = ((ResourceInfo) oldItem);
        // url is left out, so an item whose url differs while its algId, size, updateTime and id
        // match is not reported as changed by this comparison.
        return !(this.algId == old.getAlgId() &&
                this.size == old.getSize() &&
                this.updateTime == old.getUpdateTime() &&
                      TextUtils.equals(this.resourceId, old.getResourceId()));
    }
}
