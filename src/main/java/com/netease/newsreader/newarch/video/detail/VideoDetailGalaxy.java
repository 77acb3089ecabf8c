package com.netease.newsreader.newarch.video.detail;

import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;

/**
 * Galaxy reports of the horizontal lists shown on the video detail page: a click is reported with
 * the detail page as where it came from.
 */
public class VideoDetailGalaxy {

    private static final String PAGE = "视频详情页";

    public static void reportListItem(String refreshId, String source, ListItemEventCell cell) {
        GalaxyEventSender.sendHorizontalListItemClick(PAGE, refreshId, source, cell);
    }
}
