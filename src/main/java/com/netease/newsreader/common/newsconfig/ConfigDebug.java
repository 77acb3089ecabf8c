/*
 * Reads debug switches and values from the one static "config_debug" store, each behind its own
 * fixed key; most getters take their fallback from the caller. Only use_http and enable_galaxy_log
 * have setters here, so every other key can only be read through this class.
 */
package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.config.ConfigStore;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Switches of the debug tools, kept in their own config group.
 */
public class ConfigDebug implements IPatchBean {

    static ConfigStore config = new ConfigStore(CoreContext.getContext(), 1, "config_debug");

    public static boolean getUseHttp(boolean def) {
        return config.getBoolean("use_http", def);
    }

    public static void setUseHttp(boolean value) {
        config.putBoolean("use_http", value);
    }

    public static boolean getEnableGalaxyLog(boolean def) {
        return config.getBoolean("enable_galaxy_log", def);
    }

    public static void setEnableGalaxyLog(boolean value) {
        config.putBoolean("enable_galaxy_log", value);
    }

    /**
     * Kept as a long, unlike the boolean switches around it; the caller supplies the value
     * returned when device_id_reset was never stored.
     */
    public static long getDeviceIdReset(long def) {
        return config.getLong("device_id_reset", def);
    }

    public static boolean getAllowWebviewTest(boolean def) {
        return config.getBoolean("allow_webview_test", def);
    }

    public static boolean getAdTest(boolean def) {
        return config.getBoolean("ad_test", def);
    }

    /**
     * Unlike the other getters this one takes no fallback and returns an empty string when
     * host_list is absent.
     */
    public static String getHostListStr() {
        return config.getString("host_list", "");
    }

    public static String getHostType(String def) {
        return config.getString("host_type", def);
    }

    /**
     * Reads the key reader_recom_debug; the Key in the method name is not part of it.
     */
    public static boolean getKeyReaderRecomDebug(boolean def) {
        return config.getBoolean("reader_recom_debug", def);
    }

    public static boolean getNetNoWifi(boolean def) {
        return config.getBoolean("net_no_wifi", def);
    }

    public static boolean getOpenBlockCanary(boolean def) {
        return config.getBoolean("open_block_canary", def);
    }

    public static boolean getShowNewList(boolean def) {
        return config.getBoolean("show_new_list", def);
    }

    public static boolean getTestComment(boolean def) {
        return config.getBoolean("test_comment", def);
    }

    public static boolean getTestImage(boolean def) {
        return config.getBoolean("test_image", def);
    }

    public static boolean getTestWallet(boolean def) {
        return config.getBoolean("test_wallet", def);
    }

    /**
     * The method name is spelled getVideoCahce, but the key it reads is video_cache.
     */
    public static boolean getVideoCahce(boolean def) {
        return config.getBoolean("video_cache", def);
    }

    public static boolean getWxMiniShareOpen(boolean def) {
        return config.getBoolean("wx_mini_share_open", def);
    }

    public static boolean isCloseHiddenApiDialog(boolean def) {
        return config.getBoolean("close_hidden_api_dialog", def);
    }

    public static boolean isGotGAlarmOpen(boolean def) {
        return config.getBoolean("gotg_alarm_open", def);
    }
}
