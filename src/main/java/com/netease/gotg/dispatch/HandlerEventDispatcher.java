/*
 * EventSink that moves events and flush requests onto its own background HandlerThread, so callers
 * return at once and handling runs in posting order on that one thread. Each event's id becomes
 * the message's what.
 */
package com.netease.gotg.dispatch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.netease.gotg.GotGManager;
import com.netease.gotg.beans.BaseEvent;

public class HandlerEventDispatcher implements EventSink {

    private Handler handler;

    public HandlerEventDispatcher() {
        // The thread is started here and not quit by this class, so each instance keeps one thread
        // alive.
        HandlerThread thread = new HandlerThread(GotGManager.TAG);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what 0 is a flush request, any other value is an event id
                switch (msg.what) {
                    case 0:
                        doFlush();
                        break;
                    default:
                        BaseEvent baseEvent = (BaseEvent) msg.obj;
                        handleEvent(baseEvent);
                        break;
                }
            }
        };
    }

    @Override
    public void post(BaseEvent baseEvent) {
        if (handler == null) {
            return;
        }
        if (baseEvent != null) {
            // An event whose id is 0 would be taken as a flush and never reach handleEvent; the
            // shown reporters all use ids from 1 up.
            Message message = handler.obtainMessage(baseEvent.getEventId(), baseEvent);
            message.sendToTarget();
        }
    }

    @Override
    public void flush() {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage(0);
        message.sendToTarget();
    }

    private void handleEvent(BaseEvent event) {
    }

    private void doFlush() {
    }
}
