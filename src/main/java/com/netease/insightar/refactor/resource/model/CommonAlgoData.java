/*
 * Describes one shared algorithm package as a ResourceItem. It holds server fields such as id,
 * url, version and nosObj, plus two local values: an unzip flag and a column state. Its name is
 * the decimal id. isChanged extends the base check by comparing every server field against a
 * stored copy, so any difference among those fields reports a change.
 */
package com.netease.insightar.refactor.resource.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.netease.insightar.refactor.task.ResourceItem;

import java.io.Serializable;

/**
 * description of algorithm
 */
public class CommonAlgoData extends ResourceItem implements Serializable {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("size")
    private long size;

    @SerializedName("url")
    private String url;

    @SerializedName("version")
    private String algoVersion;

    @SerializedName("updateTime")
    private long updateTime;

    @SerializedName("type")
    private int type;

    @SerializedName("deviceType")
    private int deviceType;

    @SerializedName("nosObj")
    private String nosObject;

    /**
     * Not annotated; setUnzipped writes it and isUnzipFinished, under a different name, reads it.
     */
    private boolean unzipped;

    /**
     * Local value that isChanged does not compare.
     */
    private int columnResourcesState;

    public int getColumnResourcesState() {
        return columnResourcesState;
    }

    public void setColumnResourcesState(int columnResourcesState) {
        this.columnResourcesState = columnResourcesState;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setUnzipped(boolean unzipped) {
        this.unzipped = unzipped;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setNosObject(String nosObject) {
        this.nosObject = nosObject;
    }

    public void setVersion(String algoVersion) {
        this.algoVersion = algoVersion;
    }

    public boolean isUnzipFinished() {
        return unzipped;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUrl() {
        return url;
    }

    public String getAlgoName() {
        return name;
    }

    public String getAlgoVersion() {
        return algoVersion;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getNosObject() {
        return nosObject;
    }

    public long getSize() {
        return size;
    }

    @NonNull
    @Override
    public String getName() {
        // An id of 12 gives the name "12".
        return String.valueOf(getId());
    }

    @Override
    public boolean isChanged(ResourceItem oldItem) {
        // The base comparison runs first; only when it reports no change are the fields below
        // compared.
        if (super.isChanged(oldItem)) return true;
        // The cast throws ClassCastException if oldItem is not a CommonAlgoData, so callers must
        // pass an old item of this type.
        CommonAlgoData old = ((CommonAlgoData) oldItem);
        // Numbers are compared with == and strings with TextUtils.equals, which treats two nulls
        // as equal. For example, if every field matches except url, which went from null to a
        // value, the method returns true. The unzipped and columnResourcesState fields are left
        // out.
        return !(this.id == old.getId() &&
                         this.type == old.getType() &&
                         this.size == old.getSize() &&
                         this.updateTime == old.getUpdateTime() &&
                         this.deviceType == old.getDeviceType() &&
                         TextUtils.equals(this.name, old.getAlgoName()) &&
                         TextUtils.equals(this.algoVersion, old.getAlgoVersion()) &&
                         TextUtils.equals(this.url, old.getUrl()) &&
                         TextUtils.equals(this.nosObject, old.getNosObject()));
    }

    @Override
    public String toString() {
        // The unzip part of the text comes from the ResourceItem getState and getLocalPath values,
        // not from the local unzipped flag.
        return "CommonAlgoData: ID->" + getName() + " URL->" + getUrl() + " UnzipState->" + getState() + " UnzipPath->" + getLocalPath();
    }
}
