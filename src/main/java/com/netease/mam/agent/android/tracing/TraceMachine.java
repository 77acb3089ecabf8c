package com.netease.mam.agent.android.tracing;

import com.netease.cm.core.log.Logger;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * Times instrumented methods: enterMethod starts a trace on the calling thread, exitMethod ends
 * the latest one and logs how long it took.
 */
public class TraceMachine {
    private static final ThreadLocal<Deque<Object[]>> traces = new ThreadLocal<Deque<Object[]>>() {
        @Override
        protected Deque<Object[]> initialValue() {
            return new ArrayDeque<>();
        }
    };

    public static void enterMethod(String className, String method, List<String> annotationParams) {
        traces.get().push(new Object[]{className + "." + method, System.nanoTime()});
    }

    public static void exitMethod() {
        Object[] trace = traces.get().poll();
        if (trace != null) {
            long micros = (System.nanoTime() - (Long) trace[1]) / 1000;
            Logger.verbose("TraceMachine", trace[0] + " took " + micros + "us");
        }
    }
}
