package com.netease.vopen.payment.bean;

/**
 * The news app's answer to the "pay" route. payResult: 1 paid, 2 cancelled, 3 failed, 4 paid
 * before.
 */
public class PayResultBean {
    public int payResult;
    public String orderId;
}
