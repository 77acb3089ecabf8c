package com.netease.neliveplayer.proxy.config;

/**
 * Switches of the player's local proxy: proxying, caching, preloading and its debug log.
 */
public class ProxyConfig {
    public boolean enableProxy;
    public boolean enableCache;
    public boolean enablePreload;
    public boolean enableDebug;
    public boolean enableStatistics;
}
