package com.netease.vopen.payment.bean;

/**
 * Answer of the recharge request for a course that costs nothing: isZeroPurchase 1 and
 * zeroPurchaseResult 1 mean the course was granted.
 */
public class ZeroPurchaseBean {
    public int isZeroPurchase;
    public int zeroPurchaseResult;
}
