/*
 * Reads player buffering settings from the server config on every call, so a config refresh takes
 * effect at the next read. With no player config each getter returns a fixed default: strategy 0,
 * load buffer 1000 ms, continue buffer 3000 ms, min 30000 ms, max 60000 ms, cache disabled. Values
 * that are present go through a PlayerUtils check before being returned.
 */
package com.netease.newsreader.common.player.settings;

import com.netease.newsreader.common.player.PlayerUtils;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.PlayerConfigCfgItem;

/**
 * 视频播放器缓存配置类
 */
public class PlayerBufferConfig {
    /**
     * Lazy singleton through the holder class; the instance holds no state of its own.
     */
    public static PlayerBufferConfig getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final PlayerBufferConfig instance = new PlayerBufferConfig();
    }

    private PlayerBufferConfig() {
    }

    /**
     * 获得Buffer的选择策略
     */
    public int getSelectStrategy() {
        PlayerConfigCfgItem.PlayerConfigBean config = ServerConfigManager2.getInstance().getPlayerConfig();
        return config == null ? 0 : config.getSelectStrategy();
    }

    /**
     * 获得启动缓存Buffer长度(ms)
     */
    public int getLoadBufferMs() {
        PlayerConfigCfgItem.PlayerConfigBean config = ServerConfigManager2.getInstance().getPlayerConfig();
        // The default bypasses the PlayerUtils check; only server values pass through it.
        return config == null ? 1000 : PlayerUtils.checkBufferMs(config.getLoadBufferMs());
    }

    /**
     * 获得继续缓存Buffer长度(ms)
     */
    public int getContinueBufferMs() {
        PlayerConfigCfgItem.PlayerConfigBean config = ServerConfigManager2.getInstance().getPlayerConfig();
        return config == null ? 3000 : PlayerUtils.checkTimeoutMs(config.getContinueBufferMs());
    }

    /**
     * 获得最小Buffer长度(ms)
     */
    public int getMinBufferMs() {
        PlayerConfigCfgItem.PlayerConfigBean config = ServerConfigManager2.getInstance().getPlayerConfig();
        return config == null ? 30000 : PlayerUtils.checkRetryIntervalMs(config.getMinBufferMs());
    }

    /**
     * 获得最大Buffer长度(ms)
     */
    public int getMaxBufferMs() {
        PlayerConfigCfgItem.PlayerConfigBean config = ServerConfigManager2.getInstance().getPlayerConfig();
        return config == null ? 60000 : PlayerUtils.checkPollIntervalMs(config.getMaxBufferMs());
    }

    /**
     * 获得缓存开关
     */
    public boolean isCacheEnabled() {
        PlayerConfigCfgItem.PlayerConfigBean config = ServerConfigManager2.getInstance().getPlayerConfig();
        // A missing config means caching is off.
        return config != null && config.isCache();
    }
}
