/*
 * Holds a status code and a list of SoResource entries read from the JSON keys status and
 * soResourceList. The list is stored and returned as given, without a copy.
 */
package com.netease.insightar.refactor.resource.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SoResourceResponse {

    @SerializedName("status")
    private int status;

    @SerializedName("soResourceList")
    private List<SoResource> soResourceList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSoResourceList(List<SoResource> soResourceList) {
        this.soResourceList = soResourceList;
    }

    public List<SoResource> getSoResourceList() {
        return soResourceList;
    }
}
