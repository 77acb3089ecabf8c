/*
 * Portrait-page video duration event with explicit start and stop calls. startDuration opens a
 * duration event with the reporter, and stopDuration closes it, adding progress, load time and
 * coin values as extra data. The mVvxStart flag pairs the calls, so a repeated start, or a stop
 * without a start, does nothing. The column is captured at construction, and the host of the video
 * address is kept as domain.
 */
package com.netease.newsreader.newarch.galaxy.bean.video;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.galaxy.annotation.IgnoreField;
import com.netease.newsreader.newarch.galaxy.bean.base.BaseContentDurationEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * 竖版页面播放视频统计, 明确区分了开始计数和计数结束
 */
public class VideoDurationStateEvent extends BaseContentDurationEvent {

    @IgnoreField
    private boolean mVvxStart;
    private String from;
    private String domain;

    /**
     * @param docid  视频id
     * @param from   视频来源
     * @param src    视频地址
     */
    public VideoDurationStateEvent(String docid, String from, String src) {
        super("", GalaxyReporter.getCurrentColumn(), docid, "", "");
        this.from = from;
        if (!TextUtils.isEmpty(src)) {
            Uri uri = Uri.parse(src);
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) {
                domain = host;
            }
        }
    }

    @Override
    protected String getEventId() {
        return "";
    }

    public void startDuration() {
        if (!mVvxStart) {
            mVvxStart = true;
            // buildParams runs here and again at stop, so each call sends the fields as they are
            // at that moment.
            GalaxyReporter.startDurationEvent(getEventId(), this.buildParams());
        }
    }

    public void stopDuration(float progress, long loaddu, int coins, int totalCoin) {
        if (mVvxStart) {
            // The flag is cleared before reporting, so a second stop is ignored even if the first
            // report call throws.
            mVvxStart = false;
            Map<String, Object> map = new HashMap<>();
            map.put("", progress);
            map.put("loaddu", loaddu);
            map.put("coins", coins);
            // The total coin value goes under the key localCoin, not totalCoin.
            map.put("localCoin", totalCoin);
            GalaxyReporter.endDurationEvent(getEventId(), this.buildParams(), map);
        }
    }

    @Override
    protected String getDurationSource() {
        return "";
    }
}
