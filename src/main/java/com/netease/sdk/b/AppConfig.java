/*
 * Holds one mutable static flag, true by default, for SDK-wide switching.
 */
package com.netease.sdk.b;

/**
 * 集中控制sdk内的开关配置
 */
public class AppConfig {
    public static boolean enabled = true;
}
