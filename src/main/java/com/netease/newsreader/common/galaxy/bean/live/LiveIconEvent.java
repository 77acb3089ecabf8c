/*
 * Carries a live id and a url under liveICON. getEventId is its only override, so sending and
 * priority follow BaseEvent unchanged.
 */
package com.netease.newsreader.common.galaxy.bean.live;

import com.netease.newsreader.common.galaxy.bean.base.BaseEvent;

public class LiveIconEvent extends BaseEvent {
    static final long serialVersionUID = 6950996863082564110L;
    private String liveId;
    private String url;

    public LiveIconEvent(String liveId, String url) {
        this.liveId = liveId;
        this.url = url;
    }

    @Override
    protected String getEventId() {
        return "liveICON";
    }
}
