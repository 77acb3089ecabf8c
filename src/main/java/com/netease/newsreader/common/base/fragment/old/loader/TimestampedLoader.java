/*
 * An AsyncTaskLoader base that keeps the last delivered result and its time, and replays them from
 * onStartLoading. deliverResult caches data only while no listener is registered. When loading
 * starts with a listener present, the cached result is redelivered and the cache cleared. A load
 * is then forced if the content changed or a force is pending, unless a forced load has not yet
 * delivered.
 */
package com.netease.newsreader.common.base.fragment.old.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.Date;

public abstract class TimestampedLoader<D> extends AsyncTaskLoader<D> {
    private D cachedResult;
    private boolean delivering;
    private boolean forcePending;
    private boolean forced;
    private boolean listenerRegistered;
    private Date lastDelivered;

    @Override
    public void deliverResult(D data) {
        super.deliverResult(data);
        // delivering is true only during the replay in onStartLoading, so the replayed result is
        // not cached again and does not clear forced.
        if (!this.delivering) {
            clearCache();
            if (!this.listenerRegistered) {
                this.lastDelivered = new Date();
                this.cachedResult = data;
            }
            this.forced = false;
        }
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        if (!this.listenerRegistered) {
            return;
        }
        if (this.lastDelivered != null) {
            D data = this.cachedResult;
            this.delivering = true;
            deliverResult(data);
            this.delivering = false;
            clearCache();
        }
        // forced stays true from onForceLoad until the next real delivery, abandon or reset, so a
        // start while a forced load is still running does not force another.
        if (!this.forced && (this.forcePending || takeContentChanged())) {
            forceLoad();
        }
    }

    @Override
    public void registerListener(int id, OnLoadCompleteListener<D> listener) {
        super.registerListener(id, listener);
        // A null listener counts as unregistered, so deliverResult keeps caching.
        this.listenerRegistered = listener != null;
    }

    @Override
    public void unregisterListener(OnLoadCompleteListener<D> listener) {
        super.unregisterListener(listener);
        this.listenerRegistered = false;
    }

    @Override
    protected void onForceLoad() {
        if (this.forcePending) {
            this.forcePending = false;
        }
        this.forced = true;
        super.onForceLoad();
    }

    @Override
    protected void onAbandon() {
        super.onAbandon();
        clearCache();
        this.forced = false;
    }

    @Override
    protected void onReset() {
        super.onReset();
        clearCache();
        this.forced = false;
    }

    private void clearCache() {
        this.lastDelivered = null;
        this.cachedResult = null;
    }

    public Date getLastUpdated() {
        // Returns the timestamp only while a cached result is being replayed from onStartLoading;
        // at any other time it returns null.
        return !this.delivering ? null : this.lastDelivered;
    }

    protected TimestampedLoader(Context context) {
        super(context);
    }
}
