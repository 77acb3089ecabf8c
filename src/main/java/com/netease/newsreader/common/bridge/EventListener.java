package com.netease.newsreader.common.bridge;

import com.netease.newsreader.common.base.event.IEventData;

/**
 * A single abstract method, so this can be implemented with a lambda.
 */
public interface EventListener {
    /**
     * 事件回调
     *
     * @param event     事件id
     * @param eventData 事件携带的数据，如果不需要任何数据，可以为空
     */
    boolean onEvent(int event, IEventData eventData);
}
