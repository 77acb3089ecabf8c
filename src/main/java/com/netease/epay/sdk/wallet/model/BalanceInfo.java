/*
 * Balance part of the summary; useable is compared against "USEABLE".
 */
package com.netease.epay.sdk.wallet.model;

public class BalanceInfo {

    public String    amount;
    public String    useable;
    public String    msg;
}
