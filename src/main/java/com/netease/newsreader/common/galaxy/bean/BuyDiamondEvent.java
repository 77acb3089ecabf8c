/*
 * Records an amount, a count and an origin, all as strings, for an event identified as "BUY"; the
 * values are fixed at construction and nothing here converts or checks them.
 */
package com.netease.newsreader.common.galaxy.bean;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

public class BuyDiamondEvent extends BaseEvent {

    static final long serialVersionUID = 1525578757065056935L;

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
