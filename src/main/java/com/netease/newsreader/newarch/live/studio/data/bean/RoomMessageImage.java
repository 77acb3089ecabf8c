/*
 * Holds one image attached to a live room message, as Gson fills it from JSON, with plain getters
 * and setters and no logic of its own.
 */
package com.netease.newsreader.newarch.live.studio.data.bean;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class RoomMessageImage implements IGsonBean, IPatchBean {
    private boolean expression;
    private String outerUrl;
    private String innerUrl;
    /**
     * Gson reads and writes this field under the JSON key fullSizeSrc, so renaming the field does
     * not change the wire name.
     */
    @SerializedName("fullSizeSrc")
    private String url;
    /**
     * Filled from the key fullSrcSize and kept as a String, not parsed into a number.
     */
    @SerializedName("fullSrcSize")
    private String size;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }

    public String getInnerUrl() {
        return innerUrl;
    }

    public void setInnerUrl(String innerUrl) {
        this.innerUrl = innerUrl;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public boolean isExpression() {
        return expression;
    }

    public void setExpression(boolean expression) {
        this.expression = expression;
    }
}
