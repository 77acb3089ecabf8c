/*
 * Response body for a deposit or withdraw submission, read by PayCallback.
 */
package com.netease.epay.sdk.depositwithdraw.model;

public class DepositWithdraw {
    //提现返回参数
    public String finishTimeDesc;   //预计转账到账时间
}
