/*
 * Records a top-up under the fixed id BUY, keeping amount, count and source as strings exactly as
 * the caller passes them, with no parsing.
 */
package com.netease.newsreader.newarch.galaxy.bean;

import com.netease.newsreader.newarch.galaxy.bean.base.BaseEvent;

/**
 * 充值
 * */
public class BuyDiamondEvent extends BaseEvent {
    private String amount;
    private String count;
    private String from;

    public BuyDiamondEvent(String amount, String count, String from) {
        this.amount = amount;
        this.count = count;
        this.from = from;
    }

    @Override
    protected String getEventId() {
        return "BUY";
    }
}
