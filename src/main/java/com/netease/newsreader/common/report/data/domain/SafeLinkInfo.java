/*
 * Plain holder for a link URL with its safe type and level, merged by reportSafeLink into a
 * BaseReport's JSON.
 */
package com.netease.newsreader.common.report.data.domain;

public class SafeLinkInfo {

    private String url;

    /**
     * 标识安全播放链接的策略类型
     */
    private int safeType;

    /**
     * 标识安全播放链接的级别
     */
    private int safeLevel;

    public SafeLinkInfo(String url, int safeType, int safeLevel) {
        this.url = url;
        this.safeType = safeType;
        this.safeLevel = safeLevel;
    }
}
