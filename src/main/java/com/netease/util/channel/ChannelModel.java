package com.netease.util.channel;

import android.content.Context;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.support.utils.sysinfo.AppConfig;
import com.netease.util.crypto.SystemUtils;

import java.io.File;

/**
 * The install channel of the package and the channel file shipped with it.
 */
public class ChannelModel {

    /**
     * 渠道包随 apk 的 so 目录带出的渠道文件
     */
    private static final String CHANNEL_FILE = "libchannel.so";

    public static String getChannel() {
        return SystemUtils.getChannel();
    }

    /**
     * 是否带有渠道文件（打包配置关闭读取时视为没有）
     */
    public static boolean hasChannelFile() {
        Context context = CoreContext.getContext();
        if (context == null || !AppConfig.isReadChannelLibsoEnabled(context)) {
            return false;
        }
        return new File(context.getApplicationInfo().nativeLibraryDir, CHANNEL_FILE).exists();
    }
}
