/*
 * Describes one material file for an algorithm as a ResourceItem. It holds server fields such as
 * mid, type, url and size, plus two local flags, selected and upToDate. Its name is the mid
 * string, and hasUpdate reports the opposite of upToDate.
 */
package com.netease.insightar.refactor.resource.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.netease.insightar.refactor.task.ResourceItem;

import java.io.Serializable;

/**
 * Material description
 */
public class MaterialInfo extends ResourceItem implements Serializable {

    //素材模型ID
    @SerializedName("mid")
    private String mid;
    //素材模型类别
    @SerializedName("type")
    private int type;
    //素材模型文件下载地址
    @SerializedName("url")
    private String url;
    //算法类型
    @SerializedName("algotype")
    private int algoType;
    //素材模型文件包名称
    @SerializedName("name")
    private String name;
    //更新时间
    @SerializedName("updateTime")
    private long updateTime;
    //数据包大小
    @SerializedName("size")
    private long size;

    /**
     * Local selection state with no annotation; setSelected writes it and isSelected reads it, and
     * it starts false.
     */
    private boolean selected;

    /**
     * Local-only, like AlgoInfo's flag: set when the stored copy matches the received material.
     */
    private boolean upToDate;

    public void setUpToDate(boolean upToDate) {
        this.upToDate = upToDate;
    }

    public boolean hasUpdate() {
        // Because upToDate starts false, a new material reports an update until setUpToDate(true)
        // is called.
        return !upToDate;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setAlgoType(int algoType) {
        this.algoType = algoType;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getAlgoType() {
        return algoType;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public String getMid() {
        return mid;
    }

    public int getType() {
        return type;
    }

    @NonNull
    @Override
    public String getName() {
        // Uses the mid string as given, so two materials with the same mid share one name.
        return mid;
    }

    public String getMaterialName() {
        // Returns the name field from the JSON key name, which is a different value from getName,
        // the mid.
        return name;
    }
}
