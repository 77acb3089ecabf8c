/*
 * Static accessors over one ConfigStore for player preferences: the anti-leech secret key, the
 * danmaku switch, the last time playback ran on 3G, the live network layer toggle, a telecom free
 * flow card flag, the mobile network prompt, one-time guide flags and auto play next on mobile.
 * Each getter supplies its own default when the key is absent. The methods at the end are aliases
 * that read and write the same keys as the danmaku and mute guide methods, so both names share one
 * stored value.
 */
package com.netease.newsreader.common.player.settings;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.config.ConfigStore;

/**
 * 视频播放器相关设置
 */
public class PlayerSettings {
    /**
     * Created when the class loads; every accessor below shares this one store.
     */
    private static ConfigStore prefs = new ConfigStore(CoreContext.getContext(), 1, "");

    public static String getSecurityLinkSecret() {
        // Empty by default, which makes AntiLeechControl fetch a key before its first resolve.
        return prefs.getString("key_security_link_secret", "");
    }

    public static void setSecurityLinkSecret(String key) {
        prefs.putString("key_security_link_secret", key);
    }

    /**
     * 视频弹幕开关，是否打开
     */
    public static boolean isVideoDanmakuSwitch() {
        return prefs.getBoolean("pref_video_danmaku_switch", false);
    }

    /**
     * 存储视频弹幕开关，是否打开
     */
    public static void setVideoDanmakuSwitch(boolean isShow) {
        prefs.putBoolean("pref_video_danmaku_switch", isShow);
    }

    public static void setLastPlayIn3GTime(long time) {
        prefs.putLong("last_play_in_3G_time", time);
    }

    /**
     * The caller chooses what is returned when no time has been stored.
     */
    public static long getLastPlayIn3GTime(long def) {
        return prefs.getLong("last_play_in_3G_time", def);
    }

    /**
     * 直播播放界面（全屏），设置是否显示网络日志
     */
    public static void setShowNetLayerInLiveVideo(boolean showNetworkLayerInLiveVideo) {
        prefs.putBoolean("biz_pref_show_net_layer_in_live_video", showNetworkLayerInLiveVideo);
    }

    /**
     * 直播播放界面（全屏），是否显示网络日志
     */
    public static boolean isShowNetLayerInLiveVideo(boolean showNetworkLayerInLiveVideo) {
        // The parameter is only the default used when nothing is stored; it is never written.
        return prefs.getBoolean("biz_pref_show_net_layer_in_live_video", showNetworkLayerInLiveVideo);
    }

    public static boolean isTelecomFreeFlowCard() {
        return prefs.getBoolean("key_telecom_free_flow_card", false);
    }

    public static void setTelecomFreeFlowCard(boolean isFreeFlowCard) {
        prefs.putBoolean("key_telecom_free_flow_card", isFreeFlowCard);
    }

    /**
     * 设置播放流量卡连接时是否提示
     */
    public static void setVideoMobileNetworkNotify(boolean isShow) {
        prefs.putBoolean("key_video_mobile_network_notify", isShow);
    }

    /**
     * 播放流量卡连接时是否提示，默认开启
     */
    public static boolean isVideoMobileNetworkNotify() {
        // Defaults to true, so the prompt stays on until false is stored.
        return prefs.getBoolean("key_video_mobile_network_notify", true);
    }

    /**
     * 是否已经展示过首次自动播放的toast
     */
    public static boolean isFirstAutoPlayShowed() {
        return prefs.getBoolean("key_first_auto_play_showed", false);
    }

    /**
     * 设置展示过首次自动播放的toast
     */
    public static void setFirstAutoPlayShowed(boolean isFirstAutoPlayShowed) {
        prefs.putBoolean("key_first_auto_play_showed", isFirstAutoPlayShowed);
    }

    /**
     * 设置视频的静音菜单引导已显示
     */
    public static void setVideoControlMuteShown(String vid) {
        // One key per video id, so the guide state is kept for each video separately; a null vid
        // gives a key ending in "null".
        prefs.putBoolean("key_video_control_mute_show_" + vid, true);
    }

    /**
     * 是否显示了视频的静音菜单引导
     */
    public static boolean isVideoControlMuteShown(String vid) {
        return prefs.getBoolean("key_video_control_mute_show_" + vid, false);
    }

    /**
     * 是否显示过双击支持的引导
     */
    public static boolean isVideoDoubleTapSupportGuideShowed() {
        return prefs.getBoolean("key_video_double_tap_support_guide_showed", false);
    }

    /**
     * 设置已显示过双击支持的引导
     */
    public static void setVideoDoubleTapSupportGuideShowed(boolean showed) {
        prefs.putBoolean("key_video_double_tap_support_guide_showed", showed);
    }

    /**
     * 是否打开移动网络下自动播放下一个的开关，默认打开
     */
    public static boolean isAutoPlayNextInMobileNetworkEnabled() {
        return prefs.getBoolean("key_auto_play_next_in_mobile_network_enable", true);
    }

    /**
     * 设置是否打开移动网络下自动播放下一个的开关
     */
    public static void setAutoPlayNextInMobileNetworkEnabled(boolean enabled) {
        prefs.putBoolean("key_auto_play_next_in_mobile_network_enable", enabled);
    }

    // ---- other names the player components call ----

    public static boolean isBulletScreenOn() {
        return isVideoDanmakuSwitch();
    }

    public static void setBulletScreenOn(boolean on) {
        setVideoDanmakuSwitch(on);
    }

    /**
     * The tip key is used as a vid, so the stored key is the mute guide prefix followed by this
     * value.
     */
    public static boolean isTipShown(String key) {
        return isVideoControlMuteShown(key);
    }

    public static void markTipShown(String key) {
        setVideoControlMuteShown(key);
    }
}
