/*
 * Video report body built by PlayReporter.buildPlayReport, adding play id, trace and CDN details,
 * cache and safety flags, size and timing to the BaseReport fields. The constructor stores the
 * video URL and resolves its host through TraceHttpClient into dns; a failed lookup is printed and
 * skipped.
 */
package com.netease.newsreader.common.report.data.domain;

import android.net.Uri;

import com.netease.newsreader.common.player.http.TraceHttpClient;

import java.net.UnknownHostException;

/**
 * play report
 * 视频数据上报字段
 *
 */
public class PlayReport extends BaseReport {

    static final long serialVersionUID = 5489711826319838607L;

    /**
     * Numeric fields are boxed Integers, so any value the builder skips stays null rather than
     * zero.
     */
    private String pid;
    private String traceId;
    private Integer isSafetyLink;
    private Integer clientCache;
    private String cdnIp;
    private String cdnCs;
    private String videoUrl;
    private Integer contentLength;
    private Integer duration;
    private Integer preLoad;
    private Integer fromPage;
    //播放器类型
    private String playerType;

    public PlayReport(String videoUrl) {
        this.videoUrl = videoUrl;

        // Only UnknownHostException is caught here; the object stays usable with dns left unset.
        try {
            String host = Uri.parse(videoUrl).getHost();
            String dns = TraceHttpClient.getInstance().resolveHost(host);
            setDns(dns);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public void setCdnIp(String cdnIp) {
        this.cdnIp = cdnIp;
    }

    public void setCdnCs(String cdnCs) {
        this.cdnCs = cdnCs;
    }

    public void setPreLoad(int preLoad) {
        this.preLoad = preLoad;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setIsSafetyLink(Integer isSafetyLink) {
        this.isSafetyLink = isSafetyLink;
    }

    public void setClientCache(Integer clientCache) {
        this.clientCache = clientCache;
    }

    public void setFromPage(Integer fromPage) {
        this.fromPage = fromPage;
    }

    public void setContentLength(Integer contentLength) {
        this.contentLength = contentLength;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }
}
