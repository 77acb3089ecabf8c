/*
 * Checks that the tracker's crash handler stores the crash before handing it to the previously
 * installed default handler, even while the tracker's worker thread is blocked. A latch keeps the
 * worker busy and the handler chain is triggered with an exception made for the test. The earlier
 * handler records how much the crash store holds at that moment.
 */
package com.netease.datacollector;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackerTest {

    @Test
    public void aCrashIsStoredBeforeThePreviousHandlerEndsTheProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        long[] storedAtExit = {-1};
        // the previous handler ends the process: what is stored when it is called is all that is kept
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> storedAtExit[0] = DataCollector.getInstance(app).getHeaderStore().lengthOf("crash"));
        // the tracker's worker is busy with earlier work when the crash comes
        CountDownLatch busy = new CountDownLatch(1);
        // The worker's looper is read from a private static field, and the posted task blocks that
        // worker until the latch is released.
        new Handler(ReflectionHelpers.<HandlerThread>getStaticField(Tracker.class, "workerThread").getLooper()).post(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        try {
            Tracker.enableTracker(app, "key", "1.0", "crash", true, true);
            // enableTracker has installed its own handler over the recording one, so calling the
            // current default runs the tracker first.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } finally {
            // Done in finally so the worker and the global handler are restored even when the call
            // throws.
            busy.countDown();
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        assertEquals(1, storedAtExit[0]);
    }
}
