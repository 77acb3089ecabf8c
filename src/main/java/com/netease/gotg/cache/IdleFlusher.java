/*
 * Idle handler that resets boot tracking to the error state the first time the current thread's
 * message queue goes idle after register().
 */
package com.netease.gotg.cache;

import android.os.Looper;
import android.os.MessageQueue;

import com.netease.gotg.report.BootReporter;

public class IdleFlusher implements MessageQueue.IdleHandler {

    private boolean registered = false;

    @Override
    public boolean queueIdle() {
        BootReporter.reportBootError();
        // Returning false removes the handler after this single run; registered stays true, so
        // register() adds nothing more until unregister() is called.
        return false;
    }

    public void register() {
        if (!registered) {
            registered = true;
            Looper.myQueue().addIdleHandler(this);
        }
    }

    public void unregister() {
        if (registered) {
            registered = false;
            Looper.myQueue().removeIdleHandler(this);
        }
    }
}
