/*
 * Duration event for video played in portrait pages, recording load time, progress, coin counts,
 * source and the host of the video address, with the column supplied by the caller.
 */
package com.netease.newsreader.newarch.galaxy.bean.video;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.newsreader.newarch.galaxy.bean.base.BaseContentDurationEvent;

/**
 * 竖版页面播放视频统计
 */

public class VideoDurationEvent extends BaseContentDurationEvent {

    private String from;
    /**
     * Both coin values are stored as given, with no check on sign or on how they relate.
     */
    private int coins;
    private int totalCoin;
    private String domain;
    private float pg;
    private long loaddu;

    /**
     * @param docid  视频id
     * @param loaddu 视频加载时长
     * @param src    视频地址
     * @param column 视频所属栏目, 使用者应确保参数有效
     * @param from   视频来源
     */
    public VideoDurationEvent(String docid, long loaddu, String src, String from, float progress, String column, int coins, int totalCoin) {
        super("", column, docid, "", "");
        this.loaddu = loaddu;
        this.from = from;
        // Domain is set only when src is non-empty and Uri.parse finds a non-empty host; a path
        // with no scheme and authority leaves domain null.
        if (!TextUtils.isEmpty(src)) {
            Uri uri = Uri.parse(src);
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {
                domain = host;
            }
        }
        this.pg = progress;
        this.coins = coins;
        this.totalCoin = totalCoin;
    }

    @Override
    protected String getEventId() {
        return "";
    }

    @Override
    protected String getDurationSource() {
        return "";
    }
}
