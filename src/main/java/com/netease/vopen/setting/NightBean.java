package com.netease.vopen.setting;

/**
 * The news app's answer to "isNightTheme".
 */
public class NightBean {
    public boolean isNightTheme;
}
