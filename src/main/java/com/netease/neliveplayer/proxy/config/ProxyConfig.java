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
    /**
     * gslb line selection before play; on unless turned off.
     */
    public boolean enableGslb = true;
    /**
     * Statistics are posted by the SDK itself; when false they go to the app's dataUploadListener.
     */
    public boolean reportDirectly = true;
}
