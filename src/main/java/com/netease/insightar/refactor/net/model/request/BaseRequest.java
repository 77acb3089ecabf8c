/*
 * Common fields shared by the request models, mapped to JSON names through @SerializedName. The
 * constructor fixes the version, protocol and OS id. Brand, model and OS version are read from
 * android.os.Build when each object is created. apn and network start null until a subclass or
 * caller sets them. refreshSignature is the hook through which subclasses recompute any signature
 * from a server time.
 */
package com.netease.insightar.refactor.net.model.request;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class BaseRequest {

    @SerializedName("versionno")
    private String versionNo;

    @SerializedName("protocolno")
    private String protocolNo;

    @SerializedName("osid")
    private String osId;

    @SerializedName("apn")
    private String apn;

    @Expose
    private String network;

    @SerializedName("brand")
    private String brand = Build.BRAND;

    @SerializedName("model")
    private String model = android.os.Build.MODEL;

    @SerializedName("osversion")
    private String osVersion = android.os.Build.VERSION.RELEASE;

    /**
     * These three values are fixed defaults; the setters are the only way to change them per
     * request.
     */
    public BaseRequest() {
        versionNo = "1.7.1";
        protocolNo = "1.0";
        osId = "android";
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getProtocolNo() {
        return protocolNo;
    }

    public void setProtocolNo(String protocolNo) {
        this.protocolNo = protocolNo;
    }

    public abstract void refreshSignature(long serverTime);

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }


    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }


    public String getOsId() {
        return osId;
    }

    public void setOsId(String osId) {
        this.osId = osId;
    }

}
