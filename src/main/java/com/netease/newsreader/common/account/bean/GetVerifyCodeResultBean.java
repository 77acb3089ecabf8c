package com.netease.newsreader.common.account.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Answer of the URS sms-code requests: result is the URS code (201 = success), msg its payload.
 */
public class GetVerifyCodeResultBean implements IGsonBean, IPatchBean {

    private int result;
    private String msg;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
