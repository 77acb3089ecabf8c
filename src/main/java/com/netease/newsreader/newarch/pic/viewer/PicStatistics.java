/*
 * Stateless static helpers that forward picture-viewer events to GalaxyEventSender and
 * ShareHelper, adding fixed event names and type strings.
 */
package com.netease.newsreader.newarch.pic.viewer;

import android.text.TextUtils;

import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.DurationTimer;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.news.list.pics.PhotoSetKeys;
import com.netease.nr.biz.pics.bean.PicShowBean;
import com.netease.nr.biz.share.ShareHelper;

import java.util.List;

public class PicStatistics {
    public static void reportPicView() {
        GalaxyEventSender.logCurrentColumn();
    }

    public static void reportGifShareWeixin(String gifUrl) {
        // A null or empty GIF URL sends nothing. No other method checks its arguments.
        if (TextUtils.isEmpty(gifUrl)) {
            return;
        }
        ShareHelper.share("gif", gifUrl, "weixin");
    }

    public static void reportPhotosShare(String channel, String photosId) {
        ShareHelper.share("photos", photosId, channel);
    }

    public static void reportPhotoShareClick() {
        GalaxyEventSender.sendEntrance("photots_share");
    }

    public static void reportPhotoSetView(String columnName, String key, List<PicShowBean> ids) {
        // The current column comes from GalaxyManager and is sent together with the given column
        // name and a fixed type label.
        GalaxyEventSender.sendPicSetListItemShow(GalaxyManager.getCurrentColumn(), columnName, "图集", key, ids);
    }

    public static void reportPhotoClick(String columnName, String key, int position, DurationTimer mStatisticsHelper, float showImgRatio) {
        // The column name and key are combined through PhotoSetKeys.buildKey. The timer and
        // shown-image ratio pass through unchanged.
        GalaxyEventSender.sendPicDuration(PhotoSetKeys.buildKey(columnName, key), position, mStatisticsHelper, showImgRatio);
    }
}
