package com.netease.newsreader.common.account.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Answer of the URS sms-code requests: result is the URS code (201 = success), msg its payload;
 * on a phone error the server names the number and gives its code text.
 */
public class GetVerifyCodeResultBean implements IGsonBean, IPatchBean {

    private int result;
    private String msg;
    private String number;
    private String code;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getNumber() {
        return number;
    }

    public String getCode() {
        return code;
    }
}
