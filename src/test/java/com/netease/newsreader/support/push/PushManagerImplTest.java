/*
 * Checks PushManagerImpl start-up on a fresh singleton. A pending task set before init runs at
 * once. The first init keeps its callback and per-category args, and a second init changes
 * neither.
 */
package com.netease.newsreader.support.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/** Push start-up: SDK work queued before init runs early; init takes effect only once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushManagerImplTest {

    /**
     * Callback with empty methods; only its identity is compared.
     */
    private static PushCallback callback() {
        return new PushCallback() {
            public void onRegister(NRPushCategory c, Context ctx, String id) { }
            public void onUnregister(NRPushCategory c, Context ctx, String id) { }
            public void onMessage(NRPushCategory c, Context ctx, String content) { }
        };
    }

    @Test
    public void pendingTaskRunsUntilInitAndInitHappensOnce() throws Exception {
        // Clears the static INSTANCE so getInstance builds a new manager rather than reusing one
        // from an earlier test in the process.
        Field f = PushManagerImpl.class.getDeclaredField("INSTANCE");
        f.setAccessible(true);
        f.set(null, null);
        PushManagerImpl manager = PushManagerImpl.getInstance();
        Context ctx = RuntimeEnvironment.getApplication();

        final AtomicInteger runs = new AtomicInteger();
        // Set before any init, the task runs immediately, giving one run and no callback yet.
        manager.setPendingTask(new Runnable() {
            public void run() { runs.incrementAndGet(); }
        });
        assertNull(manager.getCallback());
        assertEquals(1, runs.get());

        PushCallback first = callback();
        NRPushInitArgs xm = new NRPushInitArgs(NRPushCategory.PUSH_XM, "id", "key");
        // The list holds a null entry, and init still keeps the XM args.
        manager.init(ctx, Arrays.asList(xm, null), first);
        // A second init with other args and a new callback.
        manager.init(ctx, Arrays.asList(new NRPushInitArgs(NRPushCategory.PUSH_XM, "id2", "k2")), callback());

        assertSame(first, manager.getCallback());
        assertEquals(1, runs.get()); // no longer run once initialised
        // The args come back as the same instance, looked up by category; HW was never given, so
        // it is null.
        assertSame(xm, manager.getInitArgs(NRPushCategory.PUSH_XM));
        assertNull(manager.getInitArgs(NRPushCategory.PUSH_HW));
    }
}
