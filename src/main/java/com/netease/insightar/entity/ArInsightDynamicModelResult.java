package com.netease.insightar.entity;

import android.text.TextUtils;

import java.io.File;

/**
 * A model of an AR event that can be loaded at run time: ids, name, size, update time and,
 * once downloaded, its local path.
 */
public class ArInsightDynamicModelResult {

    private String eventID;
    private String modelID;
    private String modelName;
    private long modelSize;
    private long updateTime;
    private String localModelPath;

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getModelID() {
        return modelID;
    }

    public void setModelID(String modelID) {
        this.modelID = modelID;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public long getModelSize() {
        return modelSize;
    }

    public void setModelSize(long modelSize) {
        this.modelSize = modelSize;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getLocalModelPath() {
        return localModelPath;
    }

    public void setLocalModelPath(String localModelPath) {
        this.localModelPath = localModelPath;
    }

    /** Whether the model's files are on disk at localModelPath. */
    public boolean isLocalModelExisted() {
        return !TextUtils.isEmpty(localModelPath) && new File(localModelPath).exists();
    }
}
