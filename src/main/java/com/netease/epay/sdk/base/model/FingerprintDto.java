package com.netease.epay.sdk.base.model;

/**
 * The account's fingerprint-pay flags as the server returns them.
 */
public class FingerprintDto {
    public boolean isOpenFingerprintPay;
    public boolean isCanSetFingerprintPay;
}
