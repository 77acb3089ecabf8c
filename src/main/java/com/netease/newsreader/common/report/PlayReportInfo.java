/*
 * Collects the inputs for an article report: a page id, push and client-cache flags, a time mode
 * and a map of named sub-timings. PlayReporter reads it through buildArticleReport, which copies
 * pid and the flags into an ArticleReport and attaches the sub-time map only when timeMode is 1.
 * reportTextLoad and reportTextFail also read playerKind and playerType from it.
 */
package com.netease.newsreader.common.report;

import java.util.HashMap;
import java.util.Map;

public class PlayReportInfo {

    /**
     * 总加载耗时
     */
    private int playerKind;
    private String pid;
    private boolean fromPush;
    private boolean clientCache;
    private int timeMode;
    /**
     * Keys are the fixed names written by the setters below, plus whatever addSubTime merges in; a
     * repeated key keeps only the latest value.
     */
    private Map<String, Long> subTime = new HashMap<>();
    /**
     * Default that reportTextFail sends as the fail type unless setPlayerType replaces it.
     */
    private String playerType = "1003";

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPid() {
        return pid;
    }

    public int getPlayerKind() {
        return playerKind;
    }

    public void setPlayerKind(int playerKind) {
        this.playerKind = playerKind;
    }

    public String getPlayerType() {
        return playerType;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public boolean isFromPush() {
        return fromPush;
    }

    public void setFromPush(boolean fromPush) {
        this.fromPush = fromPush;
    }

    public boolean isClientCache() {
        return clientCache;
    }

    public void setClientCache(boolean clientCache) {
        this.clientCache = clientCache;
    }

    /**
     * Returns the live map, not a copy, so buildArticleReport hands this same object to
     * ArticleReport.
     */
    public Map<String, Long> getSubTime() {
        return subTime;
    }

    /**
     * Merges by putAll, so an entry with an existing key overwrites it; a null argument throws
     * NullPointerException.
     */
    public void addSubTime(Map<String, Long> subTime) {
        this.subTime.putAll(subTime);
    }

    public int getTimeMode() {
        return timeMode;
    }

    public void setTimeMode(int timeMode) {
        this.timeMode = timeMode;
    }

    public void setWebViewLoadTime(long webViewLoadTime) {
        subTime.put("webViewLoadTime", webViewLoadTime);
    }

    public void setNetworkLoadTime(long networkLoadTime) {
        subTime.put("networkLoadTime", networkLoadTime);
    }

    public void setNativeLoadTime(long nativeLoadTime) {
        subTime.put("nativeLoadTime", nativeLoadTime);
    }

    public void setSendDataCost(long sendDataCost) {
        subTime.put("sendDataCost", sendDataCost);
    }

    public void setSendRenderCost(long sendRenderCost) {
        subTime.put("sendRenderCost", sendRenderCost);
    }

    public void setAssetsLoadTime(long assetsLoadTime) {
        subTime.put("assetsLoadTime", assetsLoadTime);
    }
}
