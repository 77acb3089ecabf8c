/*
 * Holds static fields that the SDK's code reads and writes directly; nothing in this class resets
 * them.
 */
package com.netease.epay.sdk.base.core;

import com.netease.epay.sdk.base.model.Card;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Data of the running business, shared by the SDK's pages.
 */
public class BaseData {
    public static UserCredentialsInternal userCredentials;
    public static String accountId;
    public static String accountMobile;
    public static String orderId;
    public static String orderPlatformId;
    public static String appParam;
    public static String appVersionFromSelf;
    public static String sentryURL;
    public static String uuidSoldier;

    /**
     * Read by Card's static helpers; a null list counts as no cards.
     */
    public static ArrayList<Card> cardInfos;
    public static boolean hasShortPwd;
    public static BigDecimal orderAmount;
}
