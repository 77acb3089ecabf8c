/*
 * Holds one long timestamp read from the short JSON key t, with a plain getter and setter.
 */
package com.netease.insightar.refactor.resource.model;

import com.google.gson.annotations.SerializedName;

public class TimestampBox {
    @SerializedName("t")
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
