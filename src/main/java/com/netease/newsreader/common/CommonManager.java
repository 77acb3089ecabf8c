/*
 * Acts as a lazily created singleton facade over the common module's services. It holds one
 * NRCommonConfig, built from the core context by default and replaceable with setConfig. Every
 * other getter returns an object obtained from another singleton or enum. Several getters are
 * aliases: the theme getters all route through getDeviceManager, getImageLoader goes through
 * getImageManager, and getVipManager goes through getProfileManager. getAdManager may return null.
 */
package com.netease.newsreader.common;

import android.support.annotation.Nullable;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.account.AccountManager2;
import com.netease.newsreader.common.account.ProfileManager2;
import com.netease.newsreader.common.account.manager.profile.ProfileManager;
import com.netease.newsreader.common.account.manager.urs.AccountManager;
import com.netease.newsreader.common.ad.AdEventReporter;
import com.netease.newsreader.common.ad.AdSdkManager;
import com.netease.newsreader.common.base.fragment.web.WebRouter;
import com.netease.newsreader.common.base.fragment.web.WebRouterImpl;
import com.netease.newsreader.common.db.DbManager;
import com.netease.newsreader.common.db.greendao.GreenDaoDbManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.font.FontManagerImpl;
import com.netease.newsreader.common.font.IFontManager;
import com.netease.newsreader.common.bridge.WebBridgeHolder;
import com.netease.newsreader.common.image.ImageLoader;
import com.netease.newsreader.common.image.NTESImageLoader;

public class CommonManager {
    private static volatile CommonManager instance;

    private NRCommonConfig config;

    /**
     * 单例模式
     */
    public static CommonManager getInstance(){
        // Double-checked locking. The volatile field makes the published instance visible fully
        // constructed to other threads, and the lock is taken only while the instance is still
        // null.
        if(instance == null){
            synchronized(CommonManager.class){
                if(instance == null){
                    instance = new CommonManager();
                }
            }
        }
        return instance;
    }

    public CommonManager(){
        // The default config carries only the core context. Its debug flag is false, and
        // getAccountConfig returns null until setConfig replaces the config.
        config = new NRCommonConfig.Builder(CoreContext.getContext()).build();
    }

    public void setConfig(NRCommonConfig config) {
        this.config = config;
    }

    public NRCommonConfig getConfig() {
        return config;
    }

    /**
     * 获取ServerConfigLoader
     * @return ServerConfigLoader
     */
    public ServerConfigLoader getServerConfigLoader(){
        return ServerConfigLoaderImpl.getInstance();
    }

    /**
     * 获取WebBridgeHolder
     */
    public static WebBridgeHolder getBizHelper() {
        // Static, unlike the other getters, so it can be called without getInstance.
        return WebBridgeHolder.getInstance();
    }

    /**
     * 获取GreenDaoManager
     * @return GreenDaoManager
     */
    public DbManager getGreenDaoManager(){
        return GreenDaoDbManager.getInstance();
    }

    /**
     * 获取DeviceManager
     * @return DeviceManager
     */
    public ThemeApplier getDeviceManager(){
        return ThemeManager.getInstance();
    }

    public ThemeApplier getThemeManager() {
        return getDeviceManager();
    }

    public ThemeApplier getThemeSettings() {
        return getDeviceManager();
    }

    public ThemeApplier getThemeApplier() {
        return getDeviceManager();
    }

    /**
     * 获取FontManager
     * @return FontManager
     */
    public IFontManager getFontManager(){
        return FontManagerImpl.getInstance();
    }

    /**
     * 获取ImageManager
     * @return ImageManager
     */
    public ImageLoader getImageManager(){
        return NTESImageLoader.getInstance();
    }

    /**
     * Alias of getImageManager.
     */
    public ImageLoader getImageLoader(){
        return getImageManager();
    }

    /**
     * 获取WebViewManager
     * @return WebViewManager
     */
    public WebRouter getWebViewManager(){
        return WebRouterImpl.getInstance();
    }

    /**
     * 获取AccountManager（账户Manager）
     * @return AccountManager
     */
    public AccountManager2 getAccountManager(){
        return AccountManager.INSTANCE;
    }

    /**
     * 获取ProfileManager（Profile Manager）
     * @return ProfileManager
     */
    public ProfileManager2 getProfileManager(){
        return ProfileManager.INSTANCE;
    }

    /**
     * The VIP state lives in the user's profile.
     */
    public ProfileManager2 getVipManager(){
        // Alias of getProfileManager, so VIP queries go through the same profile object.
        return getProfileManager();
    }

    /**
     * 获取AdManager
     * @return AdManager
     */
    @Nullable
    public AdEventReporter getAdManager(){
        return AdSdkManager.getInstance().getAdService();
    }
}
