package com.netease.epay.sdk.base.model;

/**
 * Answer to an SMS code request; the charge ids are set only for deposits.
 */
public class SmsCode {
    public String chargeId;
    public String oriMerchSeq;
}
