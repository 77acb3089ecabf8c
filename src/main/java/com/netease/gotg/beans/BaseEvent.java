/*
 * Common base for all tracked events: an event id naming the kind of mark, a unique id grouping
 * the marks of one trace, and a fixed per-subclass class id; toString prints the class id plus the
 * Gson form.
 */
package com.netease.gotg.beans;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.framework.network.GsonUtils;

import java.io.Serializable;

public abstract class BaseEvent implements Serializable {

    @SerializedName("eventId")
    private int eventId;
    @SerializedName("uniqueId")
    private String uniqueId;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Fixed per subclass: 0 boot, 1 activity, 2 ad, 3 splash ad, 4 load data, 5 other.
     */
    public abstract int getEventClassId();

    @Override
    public String toString() {
        return getClass().getSimpleName() + ":{" +
                "EventClassId:" + getEventClassId() + "," +
                GsonUtils.toJson(this) +
                "};";
    }
}
