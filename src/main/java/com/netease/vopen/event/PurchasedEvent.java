package com.netease.vopen.event;

/**
 * Posted on EventBus when a course has been bought and the purchase verified.
 */
public class PurchasedEvent {

    public int courseId;

    public PurchasedEvent(int courseId) {
        this.courseId = courseId;
    }
}
