/*
 * Gson body wrapper that serializes a single pid string as {"pid": value}.
 */
package com.netease.insightar.refactor.net.model.request;

import com.google.gson.annotations.SerializedName;

public class PidParam {

    @SerializedName("pid")
    private String pid;

    public PidParam(String pid) {
        this.pid = pid;
    }

}
