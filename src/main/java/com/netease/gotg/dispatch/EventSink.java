/*
 * Receiver that ReportBase.dispatch hands every event to; flush is a separate request that carries
 * no event.
 */
package com.netease.gotg.dispatch;

import com.netease.gotg.beans.BaseEvent;

public interface EventSink {

    void post(BaseEvent baseEvent);

    void flush();

}
