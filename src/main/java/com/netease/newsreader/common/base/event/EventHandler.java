/*
 * Declares handling and dispatch of keyed events carrying IEventData payloads.
 */
package com.netease.newsreader.common.base.event;

public interface EventHandler {

    boolean handleEvent(int key, IEventData data);

    boolean dispatchEvent(int key, IEventData data);

}
