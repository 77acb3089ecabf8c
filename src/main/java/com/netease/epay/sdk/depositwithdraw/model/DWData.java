/*
 * Static deposit/withdraw limits, note and validation type, set from the card-list response.
 */
package com.netease.epay.sdk.depositwithdraw.model;

import java.math.BigDecimal;

public class DWData {
    public static BigDecimal limitPerDeal;
    public static BigDecimal minAmount;
    public static BigDecimal canWithdrawAmount;
    public static String note;
    public static String validateType;
}
