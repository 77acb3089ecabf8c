/*
 * Plain data holder: each field has its own getter and setter with no checks, so every field stays
 * null until it is set. The class adds nothing for IGsonBean or IPatchBean beyond its fields.
 */
package com.netease.sdk.event;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Report of an offline resource that failed to load, with the client facts.
 */
public class OfflineErrorInfo implements IGsonBean, IPatchBean {
    private String url;
    /**
     * Any string is accepted; no set of fail types is enforced here.
     */
    private String failType;
    private String desc;
    private String channel;
    private String deviceId;
    /**
     * Kept as free text, like network, system and version; no format is checked.
     */
    private String dns;
    private String network;
    private String system;
    private String version;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFailType() {
        return failType;
    }

    public void setFailType(String failType) {
        this.failType = failType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
