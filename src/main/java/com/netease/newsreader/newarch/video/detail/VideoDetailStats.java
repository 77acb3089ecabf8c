package com.netease.newsreader.newarch.video.detail;

import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;

/**
 * Statistics of the video detail page: clicks and exposure of the related items under the player.
 */
public class VideoDetailStats {

    private static final String PAGE = "视频详情页";

    public static void trackRefresh() {
        GalaxyEventSender.sendEntrance(PAGE + "-相关推荐-刷新");
    }

    public static void trackShare() {
        GalaxyEventSender.sendEntrance(PAGE + "-分享");
    }

    /**
     * A click on a related item; the cell is the exposure tag the item carries (null sends
     * nothing).
     */
    public static void trackItemClick(ListItemEventCell cell, String sourceId) {
        if (cell == null) {
            return;
        }
        GalaxyEventSender.sendListItemClickFrom(cell, sourceId);
    }

    /**
     * Exposure cell of the related item at the given position (0-based; reported 1-based): a
     * related video or an ad; null for anything else.
     */
    public static ListItemEventCell createEventCell(int position, Object item) {
        if (item instanceof BaseVideoBean) {
            BaseVideoBean video = (BaseVideoBean) item;
            return new ListItemEventCell(video.getRefreshId(), video.getVid(), "video", position + 1);
        }
        if (item instanceof AdItemBean) {
            AdItemBean ad = (AdItemBean) item;
            return new ListItemEventCell(ad.getRefreshId(), ad.getAdId(), "ad", position + 1);
        }
        return null;
    }
}
