package com.netease.newsreader.common.account.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Answer of the third-party token exchange: retCode "200" and the encrypted login info in result.
 */
public class ExchangeTokenBean implements IGsonBean, IPatchBean {

    private String retCode;
    private String result;

    public String getRetCode() {
        return retCode;
    }

    public String getResult() {
        return result;
    }
}
