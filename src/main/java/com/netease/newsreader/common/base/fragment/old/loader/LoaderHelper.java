/*
 * Drives support-library loaders for a fragment: a cursor load under id 1001, plus a primary
 * (1002) and a secondary (1003) data load, of which only one is pending at a time. loadPrimary and
 * loadSecondary first cancel the other load, then create or restart their loader with this object
 * as callbacks and record its id in pendingId. onLoadFinished and onLoaderReset pass results to
 * the delegate only for the loader still pending, so late results from a cancelled load are
 * dropped. Static helpers send refresh and loading-state calls to the two older loader fragment
 * types.
 */
package com.netease.newsreader.common.base.fragment.old.loader;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import com.netease.newsreader.common.base.fragment.old.LoaderFragment;
import com.netease.newsreader.common.base.fragment.old.LoaderListFragment;

public class LoaderHelper<D> implements LoaderManager.LoaderCallbacks<D> {
    private LoaderDelegate<D> delegate;
    private LoaderManager loaderManager;
    public boolean loaderStarted;
    /**
     * 0 means nothing is pending; otherwise it holds 1002 or 1003, the only load whose callbacks
     * are forwarded.
     */
    public int pendingId = 0;

    /**
     * The delegate creates the loaders and reports a state for each id. A nonzero state blocks a
     * new load of that id, and clearLoaderState is called when a pending load is cancelled.
     */
    public interface LoaderDelegate<D> extends LoaderManager.LoaderCallbacks<D> {
        void clearLoaderState(int id);

        int getLoaderState(int id);
    }

    public LoaderHelper(LoaderManager loaderManager, LoaderDelegate<D> delegate) {
        this.loaderManager = loaderManager;
        this.delegate = delegate;
    }

    /**
     * null and fragments of other types are ignored here, as they are in retryFragment and
     * setFragmentLoading.
     */
    public static void releaseFragment(Fragment fragment) {
        if (fragment != null) {
            if (fragment instanceof LoaderFragment) {
                LoaderFragment.loadIfPending((LoaderFragment) fragment);
            } else if (fragment instanceof LoaderListFragment) {
                LoaderListFragment.loadIfPending((LoaderListFragment) fragment);
            }
        }
    }

    public static void retryFragment(Fragment fragment) {
        if (fragment != null) {
            if (fragment instanceof LoaderFragment) {
                ((LoaderFragment) fragment).startRefresh();
            } else if (fragment instanceof LoaderListFragment) {
                ((LoaderListFragment) fragment).markVisible();
            }
        }
    }

    public static void setFragmentLoading(Fragment fragment, boolean show) {
        if (fragment != null) {
            if (fragment instanceof LoaderFragment) {
                LoaderFragment.setVisibleFlag((LoaderFragment) fragment, show);
            } else if (fragment instanceof LoaderListFragment) {
                LoaderListFragment.updateVisibility((LoaderListFragment) fragment, show);
            }
        }
    }

    @Override
    public Loader<D> onCreateLoader(int id, Bundle args) {
        return this.delegate.onCreateLoader(id, args);
    }

    @Override
    public void onLoadFinished(Loader<D> loader, D data) {
        // Example: after loadPrimary and then loadSecondary, pendingId is 1003, so a late result
        // for 1002 is ignored and pendingId stays 1003. On a match, pendingId is reset to 0 before
        // the delegate runs.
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

    /**
     * The cursor load uses the caller's callbacks rather than this object, so its results bypass
     * the pendingId filter, and cancelLoaders never destroys it.
     */
    public void startCursorLoad(boolean restart, LoaderManager.LoaderCallbacks<Cursor> callbacks) {
        Loader<Cursor> loader = null;
        try {
            loader = restart ?
                    this.loaderManager.restartLoader(1001, null, callbacks) :
                    this.loaderManager.initLoader(1001, null, callbacks);
        } catch (Exception e) {
        }
        // Any exception from the LoaderManager is swallowed and leaves loader null, so nothing is
        // started.
        if (loader != null) {
            this.loaderStarted = true;
            // TimestampedLoader and CursorLoader both extend AsyncTaskLoader, so they must be
            // tested first to get startLoading instead of forceLoad.
            if (loader instanceof TimestampedLoader) {
                loader.startLoading();
            } else if (loader instanceof android.support.v4.content.CursorLoader) {
                loader.startLoading();
            } else if (loader instanceof AsyncTaskLoader) {
                loader.forceLoad();
            } else {
                loader.startLoading();
            }
        }
    }

    public void loadPrimary(boolean restart) {
        // Skipped when the primary load is already pending or the delegate reports a nonzero state
        // for it. cancelLoaders runs before the new loader is made, so the secondary load is
        // cleared and destroyed.
        if (this.pendingId != 1002 && this.delegate.getLoaderState(1002) == 0) {
            cancelLoaders();
            Loader<D> loader = null;
            try {
                loader = restart?
                        this.loaderManager.restartLoader(1002, null, this):
                        this.loaderManager.initLoader(1002, null, this);
            } catch (Exception e) {
            }
            if (loader != null) {
                if (loader instanceof TimestampedLoader) {
                    loader.startLoading();
                } else if (loader instanceof android.support.v4.content.CursorLoader) {
                    loader.startLoading();
                } else if (loader instanceof AsyncTaskLoader) {
                    loader.forceLoad();
                } else {
                    loader.startLoading();
                }
                // Set only once a loader was obtained; if creation failed, pendingId stays 0 from
                // cancelLoaders.
                this.pendingId = 1002;
            }
        }
    }

    public void loadSecondary(boolean restart) {
        if (this.pendingId != 1003 && this.delegate.getLoaderState(1003) == 0) {
            cancelLoaders();
            Loader<D> loader = null;
            try {
                loader = restart?
                        this.loaderManager.restartLoader(1003, null, this):
                        this.loaderManager.initLoader(1003, null, this);
            } catch (Exception e) {
            }
            if (loader != null) {
                if (loader instanceof TimestampedLoader) {
                    loader.startLoading();
                } else if (loader instanceof android.support.v4.content.CursorLoader) {
                    loader.startLoading();
                } else if (loader instanceof AsyncTaskLoader) {
                    loader.forceLoad();
                } else {
                    loader.startLoading();
                }
                this.pendingId = 1003;
            }
        }
    }

    /**
     * Order matters: the delegate's state is cleared for the id still in pendingId before
     * pendingId is reset. Both data loader ids are destroyed, regardless of which one was pending.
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
