/*
 * Skeleton of an AsyncTask-style Task: subclasses supply the background computation and the
 * main-thread hooks around it, with separate paths for normal completion and cancellation.
 */
package com.netease.cm.core.module.task.internal.base;

import android.support.annotation.MainThread;
import android.support.annotation.WorkerThread;

public abstract class BaseAsyncTask<Params, Progress, Result> implements Task<Params> {

    /**
     * Worker Thread
     */
    @WorkerThread
    protected abstract Result doInBackground(Params... params);

    /**
     * UI Thread
     */
    @MainThread
    protected abstract void onPreExecute();

    /**
     * UI Thread
     */
    @MainThread
    protected abstract void onPostExecute(Result result);

    /**
     * UI Thread
     */
    @MainThread
    protected abstract void onCancelled();

    /**
     * UI Thread
     */
    @MainThread
    protected abstract void onPostCancelled(Result result);

    /**
     * UI Thread
     */
    @MainThread
    protected abstract void onProgressUpdate(Progress... values);

    /**
     * Does nothing: ManagedAsyncTask hands its inner WorkerTask to the pool, so this object's own
     * run() is not what executes the work.
     */
    @Override
    public void run() {
    }

}
