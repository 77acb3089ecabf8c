package com.netease.epay.sdk.base.core;

import android.graphics.Color;

/**
 * Look of the SDK's pages.
 */
public class SdkConfig {
    private static int mainColor = Color.parseColor("#eb4735");

    public static int getMainColor() {
        return mainColor;
    }
}
