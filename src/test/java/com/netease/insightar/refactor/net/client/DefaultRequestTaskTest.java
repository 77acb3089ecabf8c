/*
 * Sends a GET request through DefaultRequestTask to a loopback address on port 1 and waits for the
 * callback to report an error code. The request is an anonymous Request2 with a fixed method and
 * path and no response class.
 */
package com.netease.insightar.refactor.net.client;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.netease.insightar.refactor.net.ApiRequestCallback;
import com.netease.insightar.refactor.net.callback.ResultCallback2;
import com.netease.insightar.refactor.request.Request2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A request the connection helper cannot open still reaches the caller's callback as an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultRequestTaskTest {

    @Test
    public void getRequestIsReportedAsError() throws Exception {
        // Capacity 1 is enough because one error is expected; the queue hands the code from the
        // callback's thread to the test.
        final BlockingQueue<Integer> errors = new ArrayBlockingQueue<>(1);
        Request2 request = new Request2() {
            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String getPath() {
                return "/list";
            }

            @Override
            public <T> Class<T> getResponseClass() {
                return null;
            }
        };
        new DefaultRequestTask("http://127.0.0.1:1").enqueue(new ApiRequestCallback(request, new ResultCallback2() {
            @Override
            public void onSuccess(Request2 r, Object data) {
            }

            @Override
            public void onError(Request2 r, int errCode, String msg) {
                errors.offer(errCode);
            }
        }));
        // poll waits up to 5 seconds and yields null on timeout, which fails the assertion just as
        // a wrong code would.
        assertEquals(Integer.valueOf(-100), errors.poll(5, TimeUnit.SECONDS));
    }
}
