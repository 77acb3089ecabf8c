/*
 * Carries the fields of one create-order request from PayController, which builds it, to
 * PayOrderRequestFactory, which reads it. All fields are set in the constructor, and only the pay
 * method can change afterwards, so the factory can force an unsupported method to 2.
 */
package com.netease.nr.biz.pc.wallet.pay.controller;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class CommonPayRequestParams implements IGsonBean, IPatchBean {
    /**
     * Server-side pay method code. PayController already maps client codes 1 and 2 to 2 and 3
     * before it constructs this object.
     */
    private int payMethod;

    private int diamondCount;
    private String tradeId;
    private String platformId;
    private String userId;
    private String desc;

    public CommonPayRequestParams(int payMethod, int diamondCount, String tradeId, String platformId, String userId, String desc) {
        this.payMethod = payMethod;
        this.diamondCount = diamondCount;
        this.tradeId = tradeId;
        this.platformId = platformId;
        this.userId = userId;
        this.desc = desc;
    }

    /**
     * The only mutator. It lets the order factory replace any method other than 2 or 3 with 2
     * before the request is built.
     */
    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public int getPayMethod() {
        return payMethod;
    }


    public int getDiamondCount() {
        return diamondCount;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getUserId() {
        return userId;
    }

    public String getDesc() {
        return desc;
    }
}
