package com.netease.vopen.video.performance;

/**
 * One playback-quality report (load time, stalls or failure), sent as JSON by PerformanceModel.
 */
public class ReportBean {
    public String deviceId;
    public String videoUrl;
    public String network;
    public String playerType;
    public String version;
    public String system;
    public String dns;
    public int productId;
    public long totalTime;
    public int karTime;
    public String failType;
}
