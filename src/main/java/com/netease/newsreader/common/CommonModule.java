package com.netease.newsreader.common;

import com.netease.newsreader.common.f.ThemeApplier;

/**
 * Access to the common module's services, held by CommonManager.
 */
public class CommonModule {

    private static final CommonModule INSTANCE = new CommonModule();

    public static CommonModule getInstance() {
        return INSTANCE;
    }

    public ThemeApplier getThemeApplier() {
        return CommonManager.getInstance().getDeviceManager();
    }
}
