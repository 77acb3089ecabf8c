/*
 * Holds one beauty or filter option as Gson fills it from the config JSON: its label, two icon
 * paths, a script string and two float progress values. It is read and written only through plain
 * getters and setters.
 */
package com.netease.insightar.entity;

import com.google.gson.annotations.SerializedName;

public class ArInsightBeautyResultItem {

    @SerializedName("current")
    private float mCurrentProgress;
    @SerializedName("name")
    private String mName;
    @SerializedName("image")
    private String mNormalImageUrl;
    @SerializedName("zero")
    private float mOriProgress;
    @SerializedName("script")
    private String mRunScriptStr;
    @SerializedName("highlighted")
    private String mSelectedImageUrl;

    public float getCurrentProgress() {
        return mCurrentProgress;
    }

    public String getName() {
        return mName;
    }

    public String getNormalImageUrl() {
        return mNormalImageUrl;
    }

    public float getOriProgress() {
        return mOriProgress;
    }

    public String getRunScriptStr() {
        return mRunScriptStr;
    }

    public String getSelectedImageUrl() {
        return mSelectedImageUrl;
    }

    public void setCurrentProgress(float currentProgress) {
        mCurrentProgress = currentProgress;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNormalImageUrl(String normalImageUrl) {
        mNormalImageUrl = normalImageUrl;
    }

    public void setOriProgress(float oriProgress) {
        mOriProgress = oriProgress;
    }

    public void setRunScriptStr(String runScriptStr) {
        mRunScriptStr = runScriptStr;
    }

    public void setSelectedImageUrl(String selectedImageUrl) {
        mSelectedImageUrl = selectedImageUrl;
    }
}
