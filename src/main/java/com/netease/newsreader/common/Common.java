/*
 * A single shared accessor for the common managers. Every method looks its manager up in
 * CommonManager on each call, so nothing is cached here, and the paired method names are aliases
 * for one another.
 */
package com.netease.newsreader.common;

import com.netease.newsreader.common.account.AccountManager2;
import com.netease.newsreader.common.account.ProfileManager2;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.image.ImageLoader;

/**
 * Short access to the common managers held by CommonManager.
 */
public class Common {

    private static final Common INSTANCE = new Common();

    public static Common get() {
        return INSTANCE;
    }

    public static Common getInstance() {
        return INSTANCE;
    }

    public ThemeApplier theme() {
        // Theme access comes from CommonManager's device manager, typed as ThemeApplier;
        // getThemeManager and getDeviceManager both return this same object.
        return CommonManager.getInstance().getDeviceManager();
    }

    public ThemeApplier getThemeManager() {
        return theme();
    }

    public ThemeApplier getDeviceManager() {
        return theme();
    }

    public AccountManager2 account() {
        return CommonManager.getInstance().getAccountManager();
    }

    public AccountManager2 getAccount() {
        return account();
    }

    public ProfileManager2 profileManager() {
        return CommonManager.getInstance().getProfileManager();
    }

    public ProfileManager2 getProfileManager() {
        return profileManager();
    }

    public ImageLoader getImageManager() {
        return CommonManager.getInstance().getImageManager();
    }
}
