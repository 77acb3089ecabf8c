/*
 * Contract for receivers of page events: isEventTarget filters which events a receiver takes, and
 * onEvent handles those events.
 */
package com.netease.newsreader.newarch.base.event;

import com.netease.newsreader.common.base.event.IEventData;

/**
 * 可接收页面事件的对象（Activity、Fragment）。FragmentActivity按层级向isEventTarget为true的对象分发，
 * onEvent返回true表示事件已被消耗。
 */
public interface EventTarget {

    boolean onEvent(int eventType, IEventData data);

    boolean isEventTarget(int eventType, IEventData data);
}
