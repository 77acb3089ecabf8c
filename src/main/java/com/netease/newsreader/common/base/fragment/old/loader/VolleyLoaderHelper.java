/*
 * Runs the primary and secondary loads as Volley requests built by the delegate instead of as
 * loaders. loadPrimary or loadSecondary cancels the other load and sends the request with a
 * listener that reports success or error to the delegate. It records 1002 or 1003 in pendingId
 * when VolleyManager.add reports the request as queued. The listener resets pendingId only if it
 * still names that request's id. The cursor load under id 1001 goes through the LoaderManager with
 * the caller's callbacks.
 */
package com.netease.newsreader.common.base.fragment.old.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;

public class VolleyLoaderHelper<D> implements LoaderManager.LoaderCallbacks<D> {
    private VolleyLoaderDelegate<D> delegate;
    private LoaderManager loaderManager;
    public boolean loaderStarted;
    public int pendingId = 0;

    /**
     * createRequest receives true for the primary request and false for the secondary one. A
     * nonzero getLoaderState blocks a new request for that id.
     */
    public interface VolleyLoaderDelegate<D> extends LoaderManager.LoaderCallbacks<D> {
        void clearLoaderState(int id);

        VolleyRequest<D> createRequest(boolean primary);

        int getLoaderState(int id);

        void onRequestError(boolean primary, VolleyError volleyError);

        void onRequestSuccess(boolean primary, D data);
    }

    public VolleyLoaderHelper(LoaderManager loaderManager, VolleyLoaderDelegate<D> delegate) {
        this.loaderManager = loaderManager;
        this.delegate = delegate;
    }

    @Override
    public Loader<D> onCreateLoader(int id, Bundle args) {
        return this.delegate.onCreateLoader(id, args);
    }

    @Override
    public void onLoadFinished(Loader<D> loader, D data) {
        // Only callbacks for the loader whose id equals pendingId are forwarded, and pendingId is
        // reset to 0 first.
        if (loader.getId() == this.pendingId) {
            this.pendingId = 0;
            this.delegate.onLoadFinished(loader, data);
        }
    }

    @Override
    public void onLoaderReset(Loader<D> loader) {
        if (loader.getId() == this.pendingId) {
            this.pendingId = 0;
            this.delegate.onLoaderReset(loader);
        }
    }

    public void startCursorLoad(boolean restart, LoaderManager.LoaderCallbacks<Cursor> callbacks) {
        Loader<Cursor> loader = null;
        try {
            loader = restart ? this.loaderManager.restartLoader(1001, null, callbacks) : this.loaderManager.initLoader(1001, null, callbacks);
        } catch (Exception e) {
        }
        // A swallowed exception leaves loader null. TimestampedLoader and CursorLoader are tested
        // before AsyncTaskLoader because both extend it.
        if (loader != null) {
            this.loaderStarted = true;
            if (loader instanceof TimestampedLoader) {
                loader.startLoading();
            } else if (loader instanceof CursorLoader) {
                loader.startLoading();
            } else if (loader instanceof AsyncTaskLoader) {
                loader.forceLoad();
            } else {
                loader.startLoading();
            }
        }
    }

    private boolean sendRequest(final boolean primary) {
        VolleyRequest<D> request = this.delegate.createRequest(primary);
        if (request != null) {
            // The listener is attached before the request is queued. Both paths call the delegate
            // first and then clear pendingId.
            request.setListener(new ResponseListener<D>() {
                @Override
                public void onResponse(int requestCode, D data) {
                    VolleyLoaderHelper.this.delegate.onRequestSuccess(primary, data);
                    // Clears pendingId only when it still holds the id this request was started
                    // under.
                    if (VolleyLoaderHelper.this.pendingId == (primary ? 1002 : 1003)) {
                        VolleyLoaderHelper.this.resetPendingId();
                    }
                }

                @Override
                public void onError(int requestCode, VolleyError error) {
                    VolleyLoaderHelper.this.delegate.onRequestError(primary, error);
                    // Example: a primary error that arrives after loadSecondary has set pendingId
                    // to 1003 still reaches onRequestError(true, ...), but pendingId stays at
                    // 1003.
                    if (VolleyLoaderHelper.this.pendingId == (primary ? 1002 : 1003)) {
                        VolleyLoaderHelper.this.resetPendingId();
                    }
                }
            });
        }

        // The return value of add decides whether loadPrimary or loadSecondary records the pending
        // id.
        return VolleyManager.add((Request) request);
    }

    private void resetPendingId() {
        this.pendingId = 0;
    }

    public void loadPrimary(boolean isPrecache) {
        // No new request is sent while this id is pending or while the delegate's state for it is
        // nonzero. The other load is cancelled first.
        if (this.pendingId != 1002 && this.delegate.getLoaderState(1002) == 0) {
            cancelLoaders();
            boolean ret = sendRequest(true);
            if (ret) {
                // If add fails, pendingId stays 0 from cancelLoaders, and no request is tracked.
                this.pendingId = 1002;
            }
        }
    }

    public void loadSecondary(boolean isPrecache) {
        if (this.pendingId != 1003 && this.delegate.getLoaderState(1003) == 0) {
            cancelLoaders();
            boolean ret = sendRequest(false);
            if (ret) {
                this.pendingId = 1003;
            }
        }
    }

    /**
     * Clears the delegate's state for the pending id and destroys loaders 1002 and 1003. A request
     * already sent is not touched here: its later callback still reaches the delegate but no
     * longer resets pendingId.
     */
    void cancelLoaders() {
        if (this.pendingId != 0) {
            this.delegate.clearLoaderState(this.pendingId);
        }
        LoaderManager manager = this.loaderManager;
        manager.destroyLoader(1002);
        manager.destroyLoader(1003);
        this.pendingId = 0;
    }
}
