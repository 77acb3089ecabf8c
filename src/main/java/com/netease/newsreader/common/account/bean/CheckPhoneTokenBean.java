package com.netease.newsreader.common.account.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Answer of the phone-token check: result starts with the URS code ("201" = valid).
 */
public class CheckPhoneTokenBean implements IGsonBean, IPatchBean {

    private String result;

    public String getResult() {
        return result;
    }
}
