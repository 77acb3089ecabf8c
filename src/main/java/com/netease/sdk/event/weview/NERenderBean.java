/*
 * Holds the page's render report as given; both fields stay null until set, and nothing here
 * checks them.
 */
package com.netease.sdk.event.weview;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.Map;

/**
 * What a page reports through the "render" bridge call: when it rendered, and the time its
 * steps cost.
 */
public class NERenderBean implements IGsonBean, IPatchBean {
    /**
     * When null, reading getRender through it throws, so callers need a null check first.
     */
    private TimeStamp timestamp;
    /**
     * Values are boxed Long, so an entry can be null, and reading it as a long would throw.
     */
    private Map<String, Long> costList;

    public TimeStamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(TimeStamp timestamp) {
        this.timestamp = timestamp;
    }

    public Map<String, Long> getCostList() {
        return costList;
    }

    public void setCostList(Map<String, Long> costList) {
        this.costList = costList;
    }

    public static class TimeStamp implements IGsonBean, IPatchBean {
        /**
         * Stays 0 unless set.
         */
        private long render;

        public long getRender() {
            return render;
        }

        public void setRender(long render) {
            this.render = render;
        }
    }
}
