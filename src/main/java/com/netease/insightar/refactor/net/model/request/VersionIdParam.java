/*
 * Gson body wrapper for one versionId string, serialized as {"versionId": value}.
 */
package com.netease.insightar.refactor.net.model.request;

import com.google.gson.annotations.SerializedName;

public class VersionIdParam {
    @SerializedName("versionId")
    private String versionId;

    public VersionIdParam(String versionId) {
        this.versionId = versionId;
    }

}
