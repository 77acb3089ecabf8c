/*
 * Data holder for a failed page load; sessionId and failType stay null until set.
 */
package com.netease.sdk.event.weview;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Report of a web page that failed to load.
 */
public class NEWebEventError implements IGsonBean, IPatchBean {
    private String sessionId;
    private String failType;
    /**
     * A primitive, so it reads 0 rather than null when never set.
     */
    private long totalTime;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getFailType() {
        return failType;
    }

    public void setFailType(String failType) {
        this.failType = failType;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
