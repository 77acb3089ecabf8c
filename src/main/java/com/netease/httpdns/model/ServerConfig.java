/*
 * Holds a named server configuration as raw JSON plus a version. lastUpdateTime starts at 0 and is
 * set separately. ServerAddress.parseServerList reads the JSON.
 */
package com.netease.httpdns.model;

public class ServerConfig {

    private String name;
    private String configJson;
    private int version;

    private long lastUpdateTime;

    public ServerConfig(String name, String configJson, int version) {
        this.name = name;
        this.configJson = configJson;
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public String getConfigJson() {
        return configJson;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
