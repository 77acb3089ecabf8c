/*
 * Holds one fail-type string, which is null until set; no value is checked here.
 */
package com.netease.sdk.event.weview;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Parameters of the page's "updateFailType" call.
 */
public class NESetFailCodeBean implements IGsonBean, IPatchBean {
    private String failType;

    public String getFailType() {
        return failType;
    }

    public void setFailType(String failType) {
        this.failType = failType;
    }
}
