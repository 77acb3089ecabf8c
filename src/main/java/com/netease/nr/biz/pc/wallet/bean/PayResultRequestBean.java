/*
 * Carries the transaction id, login passport and payment platform appId placed in the body of a
 * pay result request. The fields are package-private, so code in this package can read them
 * directly as well as through the accessors.
 */
package com.netease.nr.biz.pc.wallet.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 请求支付结果Body内bean
 */
public class PayResultRequestBean implements IGsonBean, IPatchBean {

    /**
     * 交易订单号
     */
    String transactionId;
    /**
     * 用户登录账号
     */
    String passport;
    /**
     * 支付平台的appId
     */
    String appId;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
