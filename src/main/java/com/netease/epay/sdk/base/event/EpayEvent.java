package com.netease.epay.sdk.base.event;

/**
 * Result of an epay business (biztype: 1 = pay) handed to the caller's EpayCallBack: success, or
 * failure with an error code and its description.
 */
public class EpayEvent {
    public int biztype;
    public boolean isSucc;
    public String code;
    public String desp;
    public String quickPayId;
}
