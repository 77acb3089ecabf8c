package com.netease.nr.biz.pc.vopen.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;

/**
 * Pay parameters of an open-course order, sent to the pay channel as JSON.
 */
public class VOpenPayParamBean implements IGsonBean {
    private String account;
    private String orderId;
    private String amount;
    private String detail;
    private String merchantCode;

    public VOpenPayParamBean(String account, String orderId, String amount, String detail, String merchantCode) {
        this.account = account;
        this.orderId = orderId;
        this.amount = amount;
        this.detail = detail;
        this.merchantCode = merchantCode;
    }
}
