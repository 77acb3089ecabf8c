/*
 * Immutable event value: the three fields are set once in the constructor and only read
 * afterwards.
 */
package com.netease.newsreader.newarch.live.studio.data.bean;

import com.netease.newsreader.common.base.event.IEventData;

/**
 * 直播间提示条的一次事件: 状态, 事件类型和附带的数据 (如新消息数)
 */
public class LiveHintData implements IEventData {

    private final int status;
    private final int eventType;
    /**
     * Typed as Object, so a reader must use eventType to know how to cast it. It may be null,
     * since the constructor does not check.
     */
    private final Object eventData;

    public LiveHintData(int status, int eventType, Object eventData) {
        this.status = status;
        this.eventType = eventType;
        this.eventData = eventData;
    }

    public int getStatus() {
        return status;
    }

    public int getEventType() {
        return eventType;
    }

    public Object getEventData() {
        return eventData;
    }
}
