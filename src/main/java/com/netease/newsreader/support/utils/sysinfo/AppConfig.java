/*
 * Reads feature switches and a few string values from ConfigProvider by key. Every switch counts
 * as on unless its stored value is exactly nr_gone, and the string getters fall back to netease
 * when the value is empty.
 */
package com.netease.newsreader.support.utils.sysinfo;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.support.utils.config.ConfigProvider;

/**
 * Config
 * 读取应用的基础配置开关
 */

public class AppConfig {

    /**
     * 获取渠道ID，为空时返回netease
     */
    public static String getChannelId(Context context) {
        // A null or empty channel_id falls back to netease, so callers never get an empty channel.
        String ch = getConfigValue(context, "channel_id");
        if (TextUtils.isEmpty(ch)) {
            ch = "netease";
        }
        return ch;
    }

    /**
     * 是否支持流量模式
     */
    public static boolean isFlowEnabled(Context context) {
        return isConfigEnabled(context,"base_config_flow");
    }

    /**
     * 是否支持检查更新
     */
    public static boolean isUpdateEnabled(Context context) {
        return isConfigEnabled(context,"base_config_update");
    }

    /**
     * This is the plain inverse of isUpdateEnabled, so an unset key reads as not disabled.
     */
    public static boolean isUpdateDisabled(Context context) {
        return !isUpdateEnabled(context);
    }

    /**
     * Whether this channel lets a new version be downloaded silently on Wi-Fi.
     */
    public static boolean isSilentDownloadAllowed(Context context) {
        return isConfigEnabled(context, "base_config_silent_download");
    }

    /**
     * 是否支持消息推送
     */
    public static boolean isPushEnabled(Context context) {
        return isConfigEnabled(context,"base_config_push");
    }

    public static boolean isPushSwitchEnabled(Context context) {
        return isConfigEnabled(context, "base_config_push_switch");
    }

    /**
     * 是否支持检查Google Play校验
     */
    public static boolean isGooglePlayVerifyEnabled(Context context) {
        return isConfigEnabled(context, "base_config_google_play_verify");
    }

    /**
     * 是否支持广告
     */
    public static boolean isAdEnabled(Context context) {
        return isConfigEnabled(context,"base_config_ad");
    }


	/**
	 * 是否是内测版
	 */
	public static boolean isBetaVersionEnabled(Context context){
		return isConfigEnabled(context,"base_config_beta_version");
	}

    /**
     * 是否支持某配置
     */
    public static boolean isConfigEnabled(Context context, String key) {
        // 与nr_gone比较，判断开关是否关闭
        boolean enabled = true;
        try {
            String val = getConfigValue(context,key);
            // Only the exact string nr_gone turns a switch off. A null value, or values such as 0
            // or false, leave it on, because equals against null is false.
            enabled = !("nr_gone".equals(val));
        } catch (Exception e) {
            // 读取失败时视为开启
            return true;
        }
        // A read that throws is also treated as on, so a switch can only be off through an
        // explicit nr_gone value.
        return enabled;
    }

    private static String getConfigValue(Context context, String key) {
        String val = ConfigProvider.get(context,key);
        return val;
    }

    /**
     * 是否需要使用channel_libso库
     */
    public static boolean isReadChannelLibsoEnabled(Context context) {
        return isConfigEnabled(context,"base_config_read_channel_libso");
    }

    /**
     * 获取BuildId，为空时返回netease
     */
    public static String getPatchBuildId(Context context) {
        String buildId = getConfigValue(context,"patch_build_id");
        // The fallback matches getChannelId: a null or empty patch_build_id yields netease.
        return TextUtils.isEmpty(buildId) ? "netease" : buildId;
    }

    public static boolean isAvatarBuildEnabled(){
        Context context = CoreContext.getContext();
        // This switch reads the global CoreContext instead of a passed Context. Before that
        // context exists it returns false, unlike the other switches, which default to on.
        if(context == null) return false;
        return isConfigEnabled(context,"avatar_build");
    }
}
