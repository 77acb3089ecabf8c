/*
 * Column event carrying only an id, reported under LIVE_ZAN. It overrides only getEventId, so all
 * other behaviour comes from BaseColumnEvent.
 */
package com.netease.newsreader.common.galaxy.bean.live;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class LiveSupportEvent extends BaseColumnEvent {
    static final long serialVersionUID = 621657973997401622L;
    private String id;

    public LiveSupportEvent(String id) {
        this.id = id;
    }

    @Override
    protected String getEventId() {
        return "LIVE_ZAN";
    }
}
