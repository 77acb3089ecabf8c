/*
 * Wraps a single long timestamp mapped to the JSON key t; it has the same shape as TimestampBox.
 */
package com.netease.insightar.refactor.resource.model;

import com.google.gson.annotations.SerializedName;

public class TimestampContainer {
    @SerializedName("t")
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
