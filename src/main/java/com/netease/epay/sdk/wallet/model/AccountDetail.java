/*
 * Response model for the account summary: counts, balance, security and charge flags, and the
 * red-paper URL, plus inherited permissions.
 */
package com.netease.epay.sdk.wallet.model;

public class AccountDetail extends FingerprintStatus {

    public String cardCount;
    public String hongbaoCount;
    public BalanceInfo balanceInfo;
    public boolean hasProtectPhone;
    public boolean hasPassProtectCard;
    public boolean hasGeneralToken;
    public boolean hasShortPwd;
    public boolean isAllowCharge;
    public boolean isFreePassProtect;
    public String    couponMainUrl;

}
