/*
 * Hands callers the EventBusImpl singleton, typed as the public EventBus2 interface.
 */
package com.netease.newsreader.support.eventbus;

public class EventBusProvider {

    public static EventBus2 getEventBus() {
        return EventBusImpl.getInstance();
    }
}
