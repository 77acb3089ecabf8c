/*
 * Business request that adds imei, empty by default, and bizid, "1001" by default, to the
 * BaseRequest fields. It carries no signature, so refreshSignature does nothing. toString is Gson
 * JSON that includes the inherited fields.
 */
package com.netease.insightar.refactor.net.model.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class BizRequest extends BaseRequest {
    @SerializedName("imei")
    String imei = "";

    @SerializedName("bizid")
    String bizId = "1001";

    public BizRequest() {
        super();
    }


    public String getImei() {
        return imei;
    }

    @Override
    public void refreshSignature(long serverTime) {
        // do nothing
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this, BizRequest.class);
    }

}
