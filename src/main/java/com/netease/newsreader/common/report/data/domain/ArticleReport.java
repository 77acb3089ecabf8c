/*
 * Article report body. On top of the BaseReport device fields, it records the article URL, the doc
 * template version read from CommonConfigDefault, push and client-cache flags as 0 or 1, and an
 * optional sub-timing map. The constructor also resolves the URL's host through TraceHttpClient
 * and stores the result as dns.
 */
package com.netease.newsreader.common.report.data.domain;

import android.net.Uri;

import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.player.http.TraceHttpClient;

import java.net.UnknownHostException;
import java.util.Map;

public class ArticleReport extends BaseReport {

    static final long serialVersionUID = 3033899057162337831L;

    /**
     * 请求的文章地址
     */
    private String textUrl;
    /**
     * 文章模版的版本
     */
    private String articleVersion;
    /**
     * 是否来自推送
     */
    private int fromPush;
    /**
     * 是否客戶端缓存
     */
    private int clientCache;
    /**
     * 延时明细
     */
    private Map<String, Long> subTime;

    public ArticleReport(String textUrl) {
        this.textUrl = textUrl;
        this.articleVersion = CommonConfigDefault.getKeyDocNewTemplateVersion();

        // A failed host lookup is printed and leaves dns unset, but the report is still built and
        // sent.
        try {
            String host = Uri.parse(textUrl).getHost();
            String dns = TraceHttpClient.getInstance().resolveHost(host);
            setDns(dns);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    public void setFromPush(int isPush) {
        this.fromPush = isPush;
    }

    public void setClientCache(int clientCache) {
        this.clientCache = clientCache;
    }

    public void setSubTime(Map<String, Long> subTime) {
        this.subTime = subTime;
    }
}
