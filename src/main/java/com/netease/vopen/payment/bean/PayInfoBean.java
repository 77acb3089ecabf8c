package com.netease.vopen.payment.bean;

/**
 * The order the vopen server created for a purchase.
 */
public class PayInfoBean {
    public String orderId;
}
