/*
 * Keeps a registration-ordered list of receivers, each one an object paired with one of its public
 * @NTReceiverFun methods. post takes a snapshot of the receivers for a type under the lock, then
 * hands each one to ThreadPosterManager on its own threadMode outside the lock. A receiver marked
 * aborted still gets the event, but the receivers after it do not. The receivers answer through
 * the INTCallback that was passed to post.
 */
package com.netease.cm.core.event;

import android.content.Context;

import com.netease.cm.core.event.poster.ThreadPosterManager;
import com.netease.cm.core.event.receiver.NTReceiverFun;
import com.netease.cm.core.log.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The event bus: objects register their @NTReceiverFun methods, and post() delivers an event of a
 * type to those receivers in the order they registered, each on its thread mode, until one that
 * aborts has received it.
 */
public class NT {
    private static final NT instance = new NT();
    /**
     * In registration order, which is also the delivery order. Guarded by this object's lock.
     */
    private final List<Receiver> receivers = new ArrayList<>();

    public static NT getInstance() {
        return instance;
    }

    /**
     * getMethods returns only public methods, inherited ones included, so a non-public annotated
     * method is never registered. Registering the same object twice adds nothing new, because
     * Receiver equality checks the target's identity and the method.
     */
    public synchronized void register(Object target) {
        for (Method m : target.getClass().getMethods()) {
            NTReceiverFun fun = m.getAnnotation(NTReceiverFun.class);
            if (fun == null) {
                continue;
            }
            Receiver r = new Receiver(target, m, fun);
            if (!receivers.contains(r)) {
                receivers.add(r);
            }
        }
    }

    /**
     * Walks backwards so that removing an entry does not shift the entries still to be checked.
     * Targets are matched by identity, not equals.
     */
    public synchronized void unregister(Object target) {
        for (int i = receivers.size() - 1; i >= 0; i--) {
            if (receivers.get(i).target == target) {
                receivers.remove(i);
            }
        }
    }

    /**
     * @return whether any receiver took the event
     */
    public boolean post(final Context context, String type, final NTDataSet dataSet, final INTCallback callback) {
        // A copy taken under the lock, so receivers can register or unregister while delivery runs
        // without disturbing the loop.
        List<Receiver> matching = new ArrayList<>();
        synchronized (this) {
            for (Receiver r : receivers) {
                if (r.fun.type().equals(type)) {
                    matching.add(r);
                }
            }
        }
        for (final Receiver r : matching) {
            ThreadPosterManager.getInstance().post(r.fun.threadMode(), new Runnable() {
                @Override
                public void run() {
                    r.invoke(context, dataSet, callback);
                }
            });
            // Checked after posting, so the aborting receiver gets the event itself. For example,
            // with A, B (aborted) and C on one type, A and B are posted and C is skipped.
            if (r.fun.aborted()) {
                break;
            }
        }
        // True when some receiver matched the type, even if its invocation later failed.
        return !matching.isEmpty();
    }

    private static class Receiver {
        final Object target;
        final Method method;
        final NTReceiverFun fun;

        Receiver(Object target, Method method, NTReceiverFun fun) {
            this.target = target;
            this.method = method;
            this.fun = fun;
        }

        /**
         * The method is called with (Context, NTDataSet, INTCallback). A wrong signature, or an
         * exception thrown inside the receiver, is logged and swallowed, so it never reaches the
         * poster.
         */
        void invoke(Context context, NTDataSet dataSet, INTCallback callback) {
            try {
                method.invoke(target, context, dataSet, callback);
            } catch (Exception e) {
                Logger.error("NT", "receiver " + method, e);
            }
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Receiver && ((Receiver) o).target == target && ((Receiver) o).method.equals(method);
        }

        @Override
        public int hashCode() {
            // Hashes the method only. This is still consistent with equals, because equal
            // receivers share the method.
            return method.hashCode();
        }
    }
}
