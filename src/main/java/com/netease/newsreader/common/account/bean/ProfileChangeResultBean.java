/*
 * Gson fills these fields from the profile-change reply; code is kept as text, so the outcome test
 * compares strings such as "1", and nick and deviceName are read back as sent, with no check here.
 */
package com.netease.newsreader.common.account.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Answer of the profile-change requests: code "1" = done, else msg says why.
 */
public class ProfileChangeResultBean implements IGsonBean, IPatchBean {

    private String code;
    private String msg;
    private String deviceName;
    private String nick;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNick() {
        return nick;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
