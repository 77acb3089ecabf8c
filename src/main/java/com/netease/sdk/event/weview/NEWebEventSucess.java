/*
 * Data holder for a page that loaded; sessionId stays null until set.
 */
package com.netease.sdk.event.weview;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.Map;

/**
 * Report of a web page that loaded, with the time of each step.
 */
public class NEWebEventSucess implements IGsonBean, IPatchBean {
    private String sessionId;
    /**
     * A primitive, so it reads 0 when never set.
     */
    private long totalTime;
    /**
     * Null until set; values are boxed Long and may be null.
     */
    private Map<String,Long> subTime;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public Map<String,Long> getSubTime() {
        return subTime;
    }

    public void setSubTime(Map<String,Long> subTime) {
        this.subTime = subTime;
    }
}
