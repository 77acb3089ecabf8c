/*
 * Common fields that ArticleReport, PlayReport and the safe-link report share: device id, network
 * type, user agent, library version and version name. The field initializers capture each of these
 * at construction. A dns value is filled in by subclasses.
 */
package com.netease.newsreader.common.report.data.domain;

import com.netease.newsreader.common.player.PlayerUtils;
import com.netease.newsreader.common.report.Report;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.common.utils.device.NetworkUtils2;

/**
 * base report
 * 基础公共采集报文字段
 */
public class BaseReport implements Report {

    static final long serialVersionUID = -7317838232629076479L;

    private String deviceId = SystemUtils.getGalaxyId();
    private String network = NetworkUtils2.getNetworkType();
    private String system = PlayerUtils.buildUserAgent();
    private String version = SystemUtils.getLibraryVersion();
    private String channel = SystemUtils.getVersionName();
    private String dns;

    public void setDns(String dns) {
        this.dns = dns;
    }
}
