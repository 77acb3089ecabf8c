/*
 * Stores the int type as a string, so 3 serializes as {"type":"3"}.
 */
package com.netease.insightar.refactor.net.model.request;

import com.google.gson.annotations.SerializedName;

public class TypeParam {

    @SerializedName("type")
    private String type;

    public TypeParam(int type) {
        this.type = String.valueOf(type);
    }

}
