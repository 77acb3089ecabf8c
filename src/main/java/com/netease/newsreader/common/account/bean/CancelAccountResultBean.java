package com.netease.newsreader.common.account.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Answer of the cancel-account request: status 200 = done, else message says why.
 */
public class CancelAccountResultBean implements IGsonBean, IPatchBean {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
