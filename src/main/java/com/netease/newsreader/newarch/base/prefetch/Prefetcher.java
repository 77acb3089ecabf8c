/*
 * Collects list items for prefetching and queues them for a single dispatcher thread that passes
 * each one to the article, video or picture executor. Callers build a request through the static
 * chain forScopeN, withActionN, an optional withTag, then submit or submitList. Each such submit
 * advances a shared sequence, so all items from one call share it and newer calls are served
 * first. cancelByTag marks still-queued tasks with a matching tag in a separate task, using the
 * lock shared with the dispatcher.
 */
package com.netease.newsreader.newarch.base.prefetch;

import android.support.annotation.NonNull;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.newarch.base.prefetch.executor.ArticlePrefetchExecutor;
import com.netease.newsreader.newarch.base.prefetch.executor.PicPrefetchExecutor;
import com.netease.newsreader.newarch.base.prefetch.executor.VideoPrefetchExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

public class Prefetcher {

    /**
     * Wrap point for the sequence counter, about 1.6 billion after conversion by
     * CollectionUtils.toInt; keeping sequences at or below it keeps the comparator's subtraction
     * within int range.
     */
    private static final int MAX_SEQUENCE = CollectionUtils.toInt(Double.valueOf(1.61061273525e9));

    /**
     * Holder idiom: the instance, and with it the dispatcher thread, is created on the first
     * getInstance call, and class initialization runs that only once.
     */
    private static class InstanceHolder {
        private static final Prefetcher INSTANCE = new Prefetcher();
    }


    private static Prefetcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static PrefetchScope forScope1() {
        return new PrefetchScope(1);
    }

    public static PrefetchScope forScope2() {
        return new PrefetchScope(2);
    }

    public static PrefetchScope forScope3() {
        return new PrefetchScope(3);
    }

    public static PrefetchScope forScope4() {
        return new PrefetchScope(4);
    }

    public static PrefetchScope forScope5() {
        return new PrefetchScope(5);
    }

    public static void cancelByTag(Object tag) {
        getInstance().enqueueCancel(tag);
    }

    public static class PrefetchScope {

        int scope;

        PrefetchScope(int scope) {
            this.scope = scope;
        }

        public PrefetchRequest withAction100() {
            return new PrefetchRequest(scope, 100);
        }

        public PrefetchRequest withAction101() {
            return new PrefetchRequest(scope, 101);
        }

        public PrefetchRequest withAction102() {
            return new PrefetchRequest(scope, 102);
        }

        public PrefetchRequest withAction103() {
            return new PrefetchRequest(scope, 103);
        }
    }

    public static class PrefetchRequest {

        int scope;
        int action;
        String tag;

        PrefetchRequest(int scope, int action) {
            this.scope = scope;
            this.action = action;
        }

        public PrefetchRequest withTag(Object tag) {
            // A null tag becomes the empty string; if withTag is never called, the tag stays null.
            this.tag = tag == null ? "" : tag.toString();
            return this;
        }

        public void submit(IListBean bean) {
            if (bean == null) {
                return;
            }

            // The sequence is advanced once per call, before queuing, so every item of this call
            // gets the same new value.
            getInstance().nextSequence();
            Prefetcher.getInstance().submit(bean, scope, action, tag);
        }

        public void submitList(List<? extends IListBean> beans) {
            if (CollectionUtils.isEmpty((Collection) beans)) {
                return;
            }

            getInstance().nextSequence();
            Prefetcher.getInstance().submitList(beans, scope, action, tag);
        }
    }

    // 生产消费者模式
    private Object lock = new Object();
    // 预先加载任务队列 - 按序号倒序的优先队列
    private PriorityBlockingQueue<PrefetchTask> queue = new PriorityBlockingQueue<>(20, new Comparator<PrefetchTask>() {
        @Override
        public int compare(PrefetchTask o1, PrefetchTask o2) {
            return compareBySequence(o1, o2);
        }

        // A higher sequence sorts first, so the most recent batch is taken before older ones; for
        // sequences 5 and 3 the result is 3 - 5 = -2, placing 5 ahead. Items with equal sequence
        // have no defined order among themselves.
        public int compareBySequence(PrefetchTask o1, PrefetchTask o2) {
            return o2.getSequence() - o1.getSequence();
        }
    });

    /**
     * 当前的排序
     */
    private int sequence;

    /**
     * Executor order matters: the dispatcher offers each task to them in this order and stops at
     * the first that accepts it.
     */
    private Prefetcher() {
        List<PrefetchExecutor> executors = new ArrayList<>();
        executors.add(new ArticlePrefetchExecutor());
        executors.add(new VideoPrefetchExecutor());
        executors.add(new PicPrefetchExecutor());
        new PrefetchDispatcher(queue, executors, lock).start();
    }

    /**
     * 预先加载BeanList
     */
    public void submitList(@NonNull List<? extends IListBean> api, int scope, int action, String tag) {
        // Only the first 15 items are queued; for example, a list of 40 enqueues items 0 to 14.
        int maxSubmitted = 15;
        List<? extends IListBean> applyList = api.size() > maxSubmitted ? api.subList(0, maxSubmitted) : api;
        for (IListBean bean : applyList) {
            submit(bean, scope, action, tag);
        }
    }

    /**
     * 预先加载Bean
     */
    public void submit(IListBean bean, int scope, int action, String tag) {
        if (bean == null) {
            return;
        }
        // Uses the current sequence without advancing it, because PrefetchRequest advances it
        // before calling here; put does not block because the priority queue is unbounded.
        queue.put(new PrefetchTask(bean, scope, action, tag, sequence));
    }

    private void nextSequence() {
        // Once the counter reaches MAX_SEQUENCE it resets to 0 and the increment makes it 1;
        // starting from 0, the first batch also gets 1.
        sequence = sequence >= MAX_SEQUENCE ? 0 : sequence;
        sequence++;
    }

    /**
     * 按tag取消队列中的任务
     */
    private void enqueueCancel(Object tag) {
        if (tag == null) {
            return;
        }
        // An empty queue has nothing to cancel, so no task is started.
        if (queue.size() == 0) {
            return;
        }
        CoreContext.executor().newTask(new CancelTask(queue, tag, lock)).start();
    }

    /**
     * Marks every queued task whose tag equals tag.toString(); tasks the dispatcher has already
     * taken are no longer in the queue and are not affected.
     */
    private static class CancelTask implements Runnable {

        private final BlockingQueue<PrefetchTask> queue;
        private final Object tag;
        private final Object lock;

        public CancelTask(BlockingQueue<PrefetchTask> queue, Object tag, Object lock) {
            this.queue = queue;
            this.tag = tag;
            this.lock = lock;
        }

        @Override
        public void run() {
            // Takes the same lock as the dispatcher's cancel check, so a task is not marked while
            // the dispatcher reads its mark.
            synchronized (lock) {
                for (PrefetchTask task : queue) {
                    if (CollectionUtils.isEqual(tag.toString(), task.getTag())) {
                        task.cancel();
                    }
                }
            }
        }
    }
}
