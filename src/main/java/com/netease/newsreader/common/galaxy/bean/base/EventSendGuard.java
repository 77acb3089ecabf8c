/*
 * Guard that allows one send per cycle: sendOnce sends only while the flag is clear, and
 * resetAndSend clears the flag and sends only if it was set. Both run under the instance lock.
 */
package com.netease.newsreader.common.galaxy.bean.base;

/** 用于控制打点事件，每个周期只能发送一次 */
public class EventSendGuard {
    private volatile boolean sent = false;

    /**
     * 满足条件 send
     * @param event 需要发送的事件
     * @return 事件是否真正发送
     */
    public boolean sendOnce(BaseEvent event) {
        synchronized (this) {
            if (sent) {
                // 本周期已执行一次  不再执行发送
                return false;
            }

            // The flag is set before sending, so a null event or a send that returns false still
            // uses up the cycle.
            sent = true;
            return event != null && event.send();
        }
    }

    /** 重置周期 */
    public boolean resetAndSend(BaseEvent event) {
        synchronized (this) {
            if (!sent) {
                return false;
            }

            sent = false;
            return event != null && event.send();
        }
    }
}
