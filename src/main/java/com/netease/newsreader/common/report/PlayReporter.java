/*
 * Sends video, article and safe-link telemetry to the monitor endpoint in the background. Each
 * public method queues a task on the CoreContext thread pool. The task builds a base report,
 * merges it with one event-specific object into a single JSON string through GsonUtils.mergeJson,
 * and passes that to sendReport with a type and an event name. The base report comes from
 * buildPlayReport for video, buildArticleReport for articles, or a bare BaseReport for safe links.
 * sendReport does a blocking GET, so all of this stays off the caller's thread. Nothing is
 * returned to callers, and failures are only printed.
 */
package com.netease.newsreader.common.report;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.http.TraceHttpClient;
import com.netease.newsreader.common.report.data.FailReport;
import com.netease.newsreader.common.report.data.LoadReport;
import com.netease.newsreader.common.report.data.StuckReport;
import com.netease.newsreader.common.report.data.domain.ArticleReport;
import com.netease.newsreader.common.report.data.domain.BaseReport;
import com.netease.newsreader.common.report.data.domain.PlayReport;
import com.netease.newsreader.common.report.data.domain.SafeLinkInfo;
import com.netease.newsreader.framework.network.GsonUtils;

import java.net.URLEncoder;

import okhttp3.Request;

/**
 * report
 * 视频与图文的数据采集上报
 */
public class PlayReporter {

    /**
     * load data
     * 提交视频加载数据
     */
    public static void reportLoad(final PlayFlow playFlow, final String type) {
        // The PlayFlow is read when the task runs, not when reportLoad is called, so the report
        // holds whatever values the flow has at that later moment.
        CoreContext.getThreadPool().newTask(new Runnable() {
            @Override
            public void run() {
                Report buildReport = buildPlayReport(playFlow);
                LoadReport loadReport = new LoadReport((int) playFlow.getDuration());
                String report = GsonUtils.mergeJson(buildReport, loadReport);
                sendReport(report, type, "load");
            }
        }).execute();
    }

    /**
     * report kartun
     * 提交视频卡顿数据
     */
    public static void reportStuck(final PlayFlow playFlow, final String type) {
        CoreContext.getThreadPool().newTask(new Runnable() {
            @Override
            public void run() {
                Report buildReport = buildPlayReport(playFlow);
                StuckReport stuckReport = new StuckReport(playFlow.getRetryCount());
                String report = GsonUtils.mergeJson(buildReport, stuckReport);
                sendReport(report, type, "kartun");
            }
        }).execute();
    }


    /**
     * report fail
     * 提交视频播放失败数据
     */
    public static void reportFail(final PlayFlow playFlow, final String type) {
        CoreContext.getThreadPool().newTask(new Runnable() {
            @Override
            public void run() {
                Report buildReport = buildPlayReport(playFlow);
                FailReport failReport = new FailReport(playFlow.getCdnUrl());
                String report = GsonUtils.mergeJson(buildReport, failReport);
                sendReport(report, type, "fail");
            }
        }).execute();
    }

    /**
     * report load
     * 提交图文加载完成时的数据信息
     */
    public static void reportTextLoad(final PlayReportInfo info) {
        CoreContext.getThreadPool().newTask(new Runnable() {
            @Override
            public void run() {
                Report textReport = buildArticleReport(info);
                // For articles, the load event's totalTime is filled from the info's playerKind.
                Report loadReport = new LoadReport(info.getPlayerKind());
                String finalReport = GsonUtils.mergeJson(textReport, loadReport);
                sendReport(finalReport, "text", "load");
            }
        }).execute();
    }

    /**
     * report fail
     * 提交图文加载失败时的数据信息
     */
    public static void reportTextFail(final PlayReportInfo info) {
        CoreContext.getThreadPool().newTask(new Runnable() {
            @Override
            public void run() {
                Report textReport = buildArticleReport(info);
                Report failReport = new FailReport(info.getPlayerType());
                String finalReport = GsonUtils.mergeJson(textReport, failReport);
                sendReport(finalReport, "text", "fail");
            }
        }).execute();
    }

    /**
     * report safelink
     * 提交安全链接信息
     */
    public static void reportSafeLink(final String url, final int safeType, final int safeLevel) {
        CoreContext.getThreadPool().newTask(new Runnable() {
            @Override
            public void run() {
                // The plain BaseReport supplies only the device and app fields; its dns stays
                // unset because only the ArticleReport and PlayReport constructors call setDns.
                Report report = new BaseReport();
                SafeLinkInfo safeLinkInfo = new SafeLinkInfo(url, safeType, safeLevel);
                String finalReport = GsonUtils.mergeJson(report, safeLinkInfo);
                sendReport(finalReport, "safelink", "info");
            }
        }).execute();
    }

    /**
     * build report
     * 构造视频数据采集报文
     */
    private static Report buildPlayReport(PlayFlow flow) {
        // Constructing PlayReport resolves the video host into dns at once, so that lookup runs on
        // this worker thread.
        PlayReport report = new PlayReport(flow.getOriginUrl());
        report.setPlayerType(flow.getPlayerType());
        report.setPid(flow.getPlayId());
        report.setIsSafetyLink(flow.isAutoPlay() ? 1 : 0);
        // Trace id, CDN ip, cache status and content length come from the TraceHttpClient
        // singleton's current state, not from the flow.
        report.setTraceId(TraceHttpClient.getInstance().getTraceId());
        report.setCdnIp(TraceHttpClient.getInstance().getCdnIp());
        report.setCdnCs(TraceHttpClient.getInstance().getCacheRemote());
        int contentLength = TraceHttpClient.getInstance().getContentLength();
        // Converted to kilobytes by integer division, e.g. 5000 bytes gives 4; a zero or negative
        // length leaves the field null.
        if (contentLength > 0) {
            report.setContentLength(contentLength / 1024);
        }
        int duration = flow.getBufferCount();
        // The buffer count is divided by 1000 with truncation, e.g. 2500 gives 2; zero or less
        // leaves duration null.
        if (duration > 0) {
            report.setDuration(duration / 1000);
        }
        report.setPreLoad(3);
        report.setClientCache(flow.isCached() ? 1 : 0);
        int mode = flow.getMode();
        // A mode of zero or less leaves fromPage null.
        if (mode > 0) {
            report.setFromPage(mode);
        }
        return report;
    }


    private static Report buildArticleReport(PlayReportInfo info) {

        ArticleReport report = new ArticleReport(info.getPid());
        report.setFromPush(info.isFromPush() ? 1 : 0);
        report.setClientCache(info.isClientCache() ? 1 : 0);
        // timeMode 为 1 时附带分项耗时
        if (info.getTimeMode() == 1) {
            report.setSubTime(info.getSubTime());
        }

        return report;
    }

    /**
     * URL-encodes the JSON as UTF-8, then fills the MONITOR_URL format with type, event and data,
     * in that order.
     */
    private static void sendReport(String json, String type, String event) {
        //转码
        try {
            String data = URLEncoder.encode(json, "utf-8");
            String url = String.format(UrlConfig.MONITOR_URL, type, event, data);

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            // execute() blocks until the response arrives; the body is never read, and closing the
            // response at once releases the connection.
            CoreContext.getHttpClient().newCall(request).execute().close();
        } catch (Exception e) {
            // Any failure, whether in encoding, URL building or the network call, is printed and
            // dropped, with no retry.
            e.printStackTrace();
        }
    }
}
