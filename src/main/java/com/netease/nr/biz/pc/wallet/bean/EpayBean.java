/*
 * Holds the signed order fields of a payment as plain strings with getters and setters: signature,
 * order id, amount, platform id, platform time and signature expiry. The IGsonBean and IPatchBean
 * interfaces let it be used wherever those types are expected. Amount and times stay as text, so
 * nothing here parses or checks them; that is left to the code that builds or reads the bean.
 */
package com.netease.nr.biz.pc.wallet.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 支付参数的bean
 */
public class EpayBean implements IGsonBean, IPatchBean {

    /**
     * 平台签名
     */
    private String platformSign;
    /**
     * 订单号
     */
    private String orderId;
    /**
     * 订单金额
     */
    private String orderAmount;
    /**
     * 平台ID
     */
    private String platformId;
    /**
     * 平台时间
     */
    private String platformTime;

    /**
     * 签名有效期
     */
    private String platformSignExpireTime;

    public String getPlatformSign() {
        return platformSign;
    }

    public void setPlatformSign(String platformSign) {
        this.platformSign = platformSign;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformTime() {
        return platformTime;
    }

    public void setPlatformTime(String platformTime) {
        this.platformTime = platformTime;
    }

    public String getPlatformSignExpireTime() {
        return platformSignExpireTime;
    }

    public void setPlatformSignExpireTime(String platformSignExpireTime) {
        this.platformSignExpireTime = platformSignExpireTime;
    }
}
