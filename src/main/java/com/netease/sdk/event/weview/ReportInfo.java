/*
 * Data holder whose fields are set one by one with no checks; strings stay null and totalTime
 * stays 0 until set. WebSdk.getReportInfo obtains one from the bridge's createReportInfo. That
 * method returns null when no bridge is registered, so callers must handle a missing report.
 */
package com.netease.sdk.event.weview;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Client facts sent with web view reports: app version, system, network, DNS answer, device,
 * channel, and the page with its load time.
 */
public class ReportInfo implements IGsonBean, IPatchBean {
    private String version;
    private String system;
    private String network;
    private String dns;
    private String deviceId;
    private String channel;
    private String textUrl;
    /**
     * A primitive, so an unset load time reads 0, which looks the same as a measured zero.
     */
    private long totalTime;


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTextUrl() {
        return textUrl;
    }

    public void setTextUrl(String textUrl) {
        this.textUrl = textUrl;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
