/*
 * Receives a payment's outcome as a status, a fail code and a transaction id.
 */
package com.netease.nr.biz.pc.wallet.pay.base;

public interface PayCallback2 {
    void onPayResult(int status, int failCode, String transactionId);
}
