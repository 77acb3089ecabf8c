/*
 * Runs a load on a background thread through AsyncTask and hands the result to a fragment once
 * that fragment has a view. Subclasses override loadInBackground, and the final doInBackground and
 * runTask only forward to it. If the fragment or its view is missing when the task finishes, the
 * result is held until the owner calls deliverPendingResult, which forces it out.
 */
package com.netease.newsreader.common.base.fragment.old.loader;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.netease.newsreader.common.base.fragment.old.LoaderFragment;
import com.netease.newsreader.common.base.fragment.old.LoaderListFragment;
import com.netease.newsreader.common.base.fragment.old.NewLoaderFragment;
import com.netease.newsreader.common.base.fragment.old.NewLoaderListFragment;

public class DataLoadTask extends AsyncTask<Void, Void, Object> {
    private Context context;
    private Fragment fragment;
    /**
     * result and resultPending change together: both are set when delivery is deferred, and both
     * are cleared after any delivery.
     */
    private Object result;
    private boolean resultPending;

    public DataLoadTask(Context context) {
        // Keeps the application context instead of the caller's, and falls back to the passed
        // context when getApplicationContext returns null.
        this.context = context.getApplicationContext();
        if (this.context == null) {
            this.context = context;
        }
    }

    /**
     * May be called before or after execute, because deliverResult reads whichever fragment is set
     * when the task finishes.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Void... params) {
        return runTask(params);
    }

    protected Object loadInBackground() {
        return null;
    }

    protected final Object runTask(Void... p) {
        return loadInBackground();
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult(result, false);
    }

    /**
     * force skips the view check, so a pending result is delivered even while the view is still
     * null. With no fragment set, the result is only dropped. The first matching type wins, so a
     * fragment that is both a LoaderListFragment and a LoaderFragment gets only onDataUpdated. Any
     * other fragment type receives nothing.
     */
    private void deliverResult(Object result, boolean force) {
        if (force || (this.fragment != null && this.fragment.getView() != null)) {
            if (this.fragment != null) {
                if (this.fragment instanceof LoaderListFragment) {
                    ((LoaderListFragment) this.fragment).onDataUpdated(result);
                } else if (this.fragment instanceof LoaderFragment) {
                    ((LoaderFragment) this.fragment).onDataLoaded(result);
                } else if (this.fragment instanceof NewLoaderListFragment) {
                    ((NewLoaderListFragment) this.fragment).onLoaderResult(result);
                } else if (this.fragment instanceof NewLoaderFragment) {
                    ((NewLoaderFragment) this.fragment).onDataUpdated(result);
                }
            }
            this.resultPending = false;
            this.result = null;
            return;
        }
        this.result = result;
        this.resultPending = true;
    }

    public void deliverPendingResult() {
        if (this.resultPending) {
            deliverResult(this.result, true);
        }
    }
}
