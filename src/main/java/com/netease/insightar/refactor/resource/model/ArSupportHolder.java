/*
 * Holds one flag, read from the JSON key arSupport, that says whether AR is supported; it is false
 * until set.
 */
package com.netease.insightar.refactor.resource.model;

import com.google.gson.annotations.SerializedName;

public class ArSupportHolder {
    @SerializedName("arSupport")
    private boolean arSupport;

    public void setArSupport(boolean arSupport) {
        this.arSupport = arSupport;
    }

    public boolean isArSupport() {
        return arSupport;
    }
}
