/*
 * Sends paired start and end analytics events for a picture view, linked by one shared static page
 * id. startPicShow creates the id only when none is held, so repeated starts reuse it; endPicShow
 * sends the end event with that id and then clears it, so the next start gets a fresh one.
 */
package com.netease.nr.biz.pics;

import android.text.TextUtils;

import com.netease.newsreader.common.galaxy.bean.base.EventSendGuard;
import com.netease.newsreader.common.galaxy.bean.pic.PicShowEndEvent;
import com.netease.newsreader.common.galaxy.bean.pic.PicShowStartEvent;
import com.netease.newsreader.newarch.analytics.GalaxyManager;

public class PicShowTracker {
    private static EventSendGuard eventTracker = new EventSendGuard();

    private static String pageId;

    public static void startPicShow(String fromId) {
        if (TextUtils.isEmpty(pageId)) {
            pageId = GalaxyManager.generateSessionId();
        }
        eventTracker.sendOnce(new PicShowStartEvent(pageId, fromId));
    }

    public static void endPicShow(String fromId, int picCount, float load) {
        eventTracker.resetAndSend(new PicShowEndEvent(pageId, fromId, picCount, load));
        reset();
    }

    public static void reset() {
        pageId = "";
    }
}
