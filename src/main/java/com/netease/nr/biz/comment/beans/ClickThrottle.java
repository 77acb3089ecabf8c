/*
 * Rate-limits taps: isReady is true only once more than 500 ms have passed since the last
 * markClicked call.
 */
package com.netease.nr.biz.comment.beans;

public class ClickThrottle {

    private long lastClickTime;

    public boolean isReady() {
        return System.currentTimeMillis() - lastClickTime > 500;
    }

    public void markClicked() {
        lastClickTime = System.currentTimeMillis();
    }
}
