/*
 * Starts a PrefetchDispatcher thread on an empty queue with no executors and waits until it
 * blocks. It then checks that a second thread can still take the shared lock within two seconds.
 */
package com.netease.newsreader.newarch.base.prefetch;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PrefetchDispatcherTest {

    @Test(timeout = 10000)
    public void cancelScanIsNotHeldUpByAnEmptyQueue() throws Exception {
        // The same object is handed to the dispatcher and taken by the cancel thread, so if the
        // waiting dispatcher kept hold of it, the latch would never count down.
        final Object lock = new Object();
        PrefetchDispatcher dispatcher = new PrefetchDispatcher(new PriorityBlockingQueue<PrefetchTask>(),
                Collections.<PrefetchExecutor>emptyList(), lock);
        // As daemon threads, the dispatcher and the cancel thread cannot keep the JVM alive if
        // either stays blocked after the test.
        dispatcher.setDaemon(true);
        dispatcher.start();
        // Polling until WAITING ensures the dispatcher has parked on the empty queue; taking the
        // lock any earlier could pass before that wait begins.
        while (dispatcher.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }

        // What Prefetcher's cancel task does: scan the queue under the shared lock.
        final CountDownLatch scanned = new CountDownLatch(1);
        Thread cancel = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    scanned.countDown();
                }
            }
        });
        cancel.setDaemon(true);
        cancel.start();
        // await returns false after two seconds if the lock was never taken, and the ten-second
        // JUnit timeout caps the whole test.
        assertTrue(scanned.await(2, TimeUnit.SECONDS));
    }
}
