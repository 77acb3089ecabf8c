/*
 * Maps the response of the AR event query: the @SerializedName keys code, message and data bind to
 * the fields, and data becomes the ArConfigInfo.
 */
package com.netease.newsreader.newarch.capture.ar.data;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Response of the AR event query: a status code, a message and the event's config.
 */
public class AREvents implements IGsonBean, IPatchBean {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    /**
     * The JSON key is data while the Java field is arConfigInfo, so renaming the field leaves the
     * wire format unchanged as long as the annotation stays.
     */
    @SerializedName("data")
    private ArConfigInfo arConfigInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArConfigInfo getArConfigInfo() {
        return arConfigInfo;
    }

    public void setArConfigInfo(ArConfigInfo arConfigInfo) {
        this.arConfigInfo = arConfigInfo;
    }
}
