/*
 * Result of a log upload; only logClientId has a setter, so the client can fill it in after a
 * success while code stays as received.
 */
package com.netease.nr.biz.fb.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 日志上报接口的结果：code为1时成功，客户端再记下本次上报用的clientId
 */
public class FeedBackLogBean implements IGsonBean, IPatchBean {

    private int code;
    private String logClientId;

    public int getCode() {
        return code;
    }

    public String getLogClientId() {
        return logClientId;
    }

    public void setLogClientId(String logClientId) {
        this.logClientId = logClientId;
    }
}
