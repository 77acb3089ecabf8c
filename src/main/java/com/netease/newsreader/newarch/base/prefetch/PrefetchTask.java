/*
 * Holds one queued prefetch request: the list item, its scope and action codes, the cancel tag and
 * the batch sequence that orders the queue. Every field except cancelled is fixed at construction;
 * cancelled is set by the cancel scan and read by the dispatcher, both under the same lock.
 */
package com.netease.newsreader.newarch.base.prefetch;

import com.netease.newsreader.common.base.list.IListBean;

public class PrefetchTask {

    private boolean cancelled;
    private IListBean bean;
    private int scope;
    private int action;
    private String tag;

    private int sequence;

    PrefetchTask(IListBean bean, int scope, int action, String tag, int sequence) {
        this.bean = bean;
        this.scope = scope;
        this.action = action;
        this.tag = tag;
        this.sequence = sequence;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Returns null when the bean is not an instance of clazz, including when it is null, so
     * executors use this call both to check the item type and to cast it.
     */
    public <T> T getBean(Class<T> clazz) {
        if (clazz.isInstance(this.bean)) {
            return (T) this.bean;
        }
        return null;
    }

    public int getScope() {
        return scope;
    }

    public int getAction() {
        return action;
    }

    public String getTag() {
        return tag;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public int getSequence() {
        return sequence;
    }
}
