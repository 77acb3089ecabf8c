/*
 * Holds process-wide static state: a wallet-mode flag, a business type starting at -2, and the
 * last action time.
 */
package com.netease.epay.sdk.base.core;

/**
 * 核心数据缓存
 */
public class CoreData {

    public static final int ORIGINAL_BIZ_TYPE = -2;

    /**
     * 是否是钱包模式
     */
    public static boolean isOnWalletMode;
    public static int bizType = ORIGINAL_BIZ_TYPE;

    public static long lastActionTime;
}
