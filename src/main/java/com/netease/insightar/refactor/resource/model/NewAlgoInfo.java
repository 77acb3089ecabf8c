/*
 * Adds an isNew flag to AlgoInfo; it starts true, and clearNewFlag or setNewFlag(false) turn it
 * off.
 */
package com.netease.insightar.refactor.resource.model;

import com.google.gson.annotations.SerializedName;

public class NewAlgoInfo extends AlgoInfo {
    @SerializedName("isNew")
    private boolean newFlag = true;

    public boolean isNewFlag() {
        return newFlag;
    }

    public void clearNewFlag() {
        newFlag = false;
    }

    public void setNewFlag(boolean newFlag) {
        this.newFlag = newFlag;
    }
}
