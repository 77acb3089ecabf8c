/*
 * Base fragment that runs paged data loading through a LoaderHelper and Android loaders, keeps its
 * paging offsets across configuration changes, and passes on theme changes and activity events. A
 * load uses loader id 1002 for the first page (primary) or 1003 for the next page (secondary); the
 * loader callbacks send each id to its own overridable hooks, and updateLoadProgress moves the
 * offsets. A bit field of flags controls deferred loading: while FLAG_REFRESHING is set, loadData
 * only marks a pending load until FLAG_INITIALIZED is set or loadIfPending forces it. Loads asked
 * for before onStart are stored as runnables and run there, because the helper is created in
 * onStart.
 */
package com.netease.newsreader.common.base.fragment.old;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Request;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.event.ActivityResultEventData;
import com.netease.newsreader.common.base.event.EventHandler;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.old.loader.DataLoadTask;
import com.netease.newsreader.common.base.fragment.old.loader.FlagUtils;
import com.netease.newsreader.common.base.fragment.old.loader.LoaderHelper;
import com.netease.newsreader.common.base.fragment.old.loader.TimestampedLoader;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.support.utils.bundle.BundleUtils;

import java.util.HashMap;
import java.util.Map;

public class LoaderFragment<D> extends Fragment implements FragmentActivity.RetainDataCallback, EventHandler, LoaderHelper.LoaderDelegate<D>, ThemeManager.ThemeListener {

    static final String TAG = LoaderFragment.class.getCanonicalName();

    /* Fragment flags */
    protected static final int FLAG_REFRESHING = 1 << 2;
    /**
     * While FLAG_REFRESHING is set, setVisibleFlag makes FLAG_INITIALIZED follow visibility;
     * FLAG_EVENT_REGISTERED decides whether the theme listener is added and removed.
     */
    protected static final int FLAG_INITIALIZED = 1 << 3;
    protected static final int FLAG_EVENT_REGISTERED = 1 << 6;

    /* Private flags */
    private static final int FLAG_PERFORMING_LOAD = 1 << 4;
    /**
     * FLAG_PERFORMING_LOAD lets loadIfPending get past the defer check in tryBeginLoad;
     * FLAG_LOAD_PENDING records a load that tryBeginLoad held back.
     */
    private static final int FLAG_LOAD_PENDING = 1 << 5;
    /**
     * True only between onStart and onStop; loadData and loadMore store themselves as runnables
     * while it is false.
     */
    private boolean started;
    /**
     * Created in the first onStart, so it is null before then and the started checks keep loads
     * from using it early.
     */
    LoaderHelper<D> loaderHelper;
    /**
     * Offset of the next item and index of the next page; each secondary load adds pageSize and
     * one, and a primary load resets both to zero.
     */
    protected int loadStart = 0;
    protected int loadPage = 0;
    protected int pageSize = 20;
    private int flags;
    /**
     * Set in onCreate from the retained map and cleared again in onActivityCreated.
     */
    private Object retainedData;
    private boolean themeApplied;
    private Runnable pendingAction;
    /**
     * Only one runnable of each kind is kept, so repeated requests before onStart run once when
     * onStart comes.
     */
    private Runnable pendingLoadTask;
    private Runnable pendingReloadTask;
    private DataLoadTask task;

    /**
     * Runs a load that tryBeginLoad deferred; FLAG_PERFORMING_LOAD is set only for the call so the
     * defer check lets it through.
     */
    public static void loadIfPending(LoaderFragment fragment) {
        if (fragment != null && fragment.hasFlag(FLAG_LOAD_PENDING)) {
            fragment.setFlag(FLAG_PERFORMING_LOAD, true);
            fragment.loadData();
            fragment.setFlag(FLAG_PERFORMING_LOAD, false);
        }
    }

    /**
     * With FLAG_REFRESHING off, FLAG_INITIALIZED is always cleared; with it on, the flag follows
     * visibility and allows loads that were deferred.
     */
    public static void setVisibleFlag(LoaderFragment fragment, boolean visible) {
        if (fragment != null) {
            fragment.setFlag(FLAG_INITIALIZED, fragment.hasFlag(FLAG_REFRESHING) && visible);
        }
    }

    public final boolean hasFlag(final int flag) {
        return FlagUtils.testFlag(this.flags, flag);
    }

    private void setFlag(final int flag, final boolean value) {
        final int oldFlags = this.flags;
        this.flags = FlagUtils.withFlag(this.flags, flag, value);
        // onFlagsChanged runs only when the bit really changes, so setting a flag to its current
        // value calls nothing.
        if (this.flags != oldFlags) {
            onFlagsChanged(this.flags, flag);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String retainName = null;
        if (savedInstanceState != null) {
            retainName = savedInstanceState.getString("CUSTOM_RETAIN_NAME");
        }
        // The name comes from onSaveInstanceState, and the map it selects was filled by
        // onRetainData under that same name.
        if (!TextUtils.isEmpty(retainName)) {
            Map data = (Map) ((FragmentActivity) getActivity()).getRetainedData(retainName);
            retainedData = BundleUtils.get(data, retainName);
            loadStart = BundleUtils.getInt(data, "LOAD_START", 0);
            loadPage = BundleUtils.getInt(data, "LOAD_PAGE", 0);
            final int pendingId = BundleUtils.getInt(data, "LOADER_ID", 0);
            // started is still false here, so loadData stores a pending runnable that onStart
            // runs, unless tryBeginLoad defers it.
            if (pendingId == 1002) {
                loadData();
            } else if (pendingId == 1003) {
                loadMore();
            }
        }
        ((FragmentActivity) getActivity()).addRetainCallback(this);
        Logger.log(TAG, getClass().getCanonicalName() + "-----onCreate");

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        retainedData = null;
    }

    public void goBack2() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    protected void markEventRegistration() {
        setFlag(FLAG_EVENT_REGISTERED, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // While deferred loading is on, visibility hints are dropped and visibility reaches the
        // fragment through setVisibleFlag.
        if (hasFlag(FLAG_REFRESHING)) {
            return;
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        ThemeApplier device = CommonManager.getInstance().getDeviceManager();
        // Added only if markEventRegistration was called; onDestroyView removes it under the same
        // check so the two stay paired.
        if (device != null && hasFlag(FLAG_EVENT_REGISTERED)) {
            device.addThemeListener(LoaderFragment.this);
        }
    }

    @Override
    public void onDestroyView() {
        ThemeApplier device = CommonManager.getInstance().getDeviceManager();
        if (device != null && hasFlag(FLAG_EVENT_REGISTERED)) {
            device.removeThemeListener(LoaderFragment.this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Only an unfinished task is cancelled and dropped; a finished one stays referenced.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
            task = null;
        }
        ((FragmentActivity) getActivity()).removeRetainCallback(this);

        // queueRequest tags untagged requests with this fragment, so this cancels them; requests
        // that already carried another tag are not cancelled here.
        VolleyManager.cancelByTag(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // The task gets this fragment back and hands over any result that came in while onStop had
        // detached it.
        if (task != null) {
            task.setFragment(this);
            task.deliverPendingResult();
        }
        super.onStart();
        started = true;
        if (loaderHelper == null) {
            loaderHelper = new LoaderHelper<D>(getLoaderManager(), this);
        }

        // Pending work runs in a fixed order after started is set and the helper exists: action,
        // then primary load, then secondary load.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }

        if (pendingLoadTask != null) {
            pendingLoadTask.run();
            pendingLoadTask = null;
        }

        if (pendingReloadTask != null) {
            pendingReloadTask.run();
            pendingReloadTask = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUi();
    }

    @Override
    public void onStop() {
        if (task != null) {
            task.setFragment(null);
        }
        super.onStop();
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public int getLoaderState(int loaderId) {
        switch (loaderId) {
            case 1002:
            case 1003:
                // With no network, ids 1002 and 1003 report state 2; every other case reports 0.
                if (!NetworkUtils2.isNetworkAvailable())
                    return 2;
        }
        return 0;
    }

    @Override
    public void clearLoaderState(int loaderId) {
    }

    @Override
    public Loader<D> onCreateLoader(int id, Bundle args) {
        Loader<D> loader = null;
        switch (id) {
            case 1002:
                loader = createPrimaryLoader(args);
                break;
            case 1003:
                loader = createSecondaryLoader(args);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<D> loader, D data) {
        switch (loader.getId()) {
            // Only the primary result is followed by updateUi; secondary results leave the UI
            // update to the hook.
            case 1002:
                onLoadFinished2(loader, data);
                updateUi();
                break;
            case 1003:
                onLoaderReset2(loader, data);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<D> loader) {
        switch (loader.getId()) {
            case 1002:
                onPrimaryLoaderReset(loader);
                break;
            case 1003:
                onSecondaryLoaderReset(loader);
                break;
        }
    }

    /**
     * Example with pageSize 20: two secondary loads move loadStart from 0 to 40 and loadPage to 2,
     * and the next primary load sets both back to 0.
     */
    protected void updateLoadProgress(Loader<D> loader) {
        switch (loader.getId()) {
            case 1002:
                loadStart = 0;
                loadPage = 0;
                break;
            case 1003:
                loadStart += pageSize;
                loadPage++;
                break;
        }
    }

    public void startRefresh() {
        setFlag(FLAG_REFRESHING, true);
    }

    public TimestampedLoader<D> createPrimaryLoader(Bundle extra) {
        return null;
    }

    public void onPrimaryLoaderReset(Loader<D> loader) {
    }

    /**
     * Primary load finished, under the name subclasses override; goes on to onPrimaryLoadFinished.
     */
    public void onLoadFinished2(Loader<D> loader, D data) {
        onPrimaryLoadFinished(loader, data);
    }

    /**
     * Secondary load finished, under the name subclasses override; goes on to
     * onSecondaryLoadFinished.
     */
    public void onLoaderReset2(Loader<D> loader, D data) {
        onSecondaryLoadFinished(loader, data);
    }

    public void onPrimaryLoadFinished(Loader<D> loader, D data) {
    }

    public void onDataLoaded(Object tag) {
        if (loaderHelper != null) {
            loaderHelper.loaderStarted = false;
        }
        onDataReceived(tag);
        updateUi();

        onLoadComplete();
    }

    public void onDataReceived(Object tag) {
    }

    public TimestampedLoader<D> createSecondaryLoader(Bundle extra) {
        return null;
    }

    public void onSecondaryLoaderReset(Loader<D> loader) {
    }

    public void onSecondaryLoadFinished(Loader<D> loader, D data) {
    }

    // defers the load while lazy loading is on and the fragment is not visible
    public boolean tryBeginLoad() {
        // Returns true, meaning deferred, only while deferred loading is on, the fragment is not
        // marked visible, and loadIfPending is not running.
        if (hasFlag(FLAG_REFRESHING) && !hasFlag(FLAG_PERFORMING_LOAD)
                && !hasFlag(FLAG_INITIALIZED)) {
            setFlag(FLAG_LOAD_PENDING, true);
            return true;
        }

        return false;
    }

    public void loadData() {
        if (tryBeginLoad()) {
            return;
        }
        // Clearing the pending mark here keeps loadIfPending from loading again after this call
        // goes through.
        setFlag(FLAG_LOAD_PENDING, false);

        if (!started) {
            // The runnable calls loadData again, so the defer check is run again at onStart.
            pendingLoadTask = new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            };
            return;
        }
        // Offsets are zero only during loadPrimary, so anything it reads right away sees the first
        // page; after the call the old values, say 40 and 2, are put back.
        final int loadStartBackup = loadStart;
        final int loadPageBackup = loadPage;
        loadStart = 0;
        loadPage = 0;
        loaderHelper.loadPrimary(started);
        loadStart = loadStartBackup;
        loadPage = loadPageBackup;

        updateUi();
    }

    public void loadMore() {
        // The secondary load goes ahead only when canRetryLoad returns false; the base class
        // returns true.
        if (canRetryLoad()) {
            return;
        }

        if (!started) {
            pendingReloadTask = new Runnable() {
                @Override
                public void run() {
                    loadMore();
                }
            };
            return;
        }
        loaderHelper.loadSecondary(started);
        updateUi();
    }

    protected void updateUi() {
    }

    protected void onLoadComplete() {
    }

    protected boolean isLoadingInProgress() {
        return loaderHelper != null && loaderHelper.loaderStarted;
    }

    protected boolean isFirstPageLoader() {
        return loaderHelper != null && loaderHelper.pendingId == 1002;
    }

    protected boolean canRetryLoad() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // toString serves as the retain key; onRetainData stores the map under the same string.
        outState.putString("CUSTOM_RETAIN_NAME", toString());
    }

    @Override
    public final void onRetainData(Map<String, Object> data) {
        Object state = getSavedState();
        final String retainName = toString();
        // The map keeps the subclass state under the retain name plus the two offsets and the
        // helper's pending loader id, the keys onCreate reads back.
        Map dict = new HashMap();
        if (state != null) {
            dict.put(retainName, state);
        }
        dict.put("LOAD_START", loadStart);
        dict.put("LOAD_PAGE", loadPage);
        if (loaderHelper != null) {
            dict.put("LOADER_ID", loaderHelper.pendingId);
        }
        data.put(retainName, dict);
    }

    // derived classes should return non-null value to restore state after
    // configuration changes
    public Object getSavedState() {
        return null;
    }

    @Override
    public final void applyTheme(boolean isDay) {
        View view = getView();
        if (view == null) {
            return;
        }
        ThemeApplier device = CommonManager.getInstance().getDeviceManager();
        if (device == null) {
            return;
        }
        // Reset before the hook so that only an override that calls super.onApplyTheme sets it
        // again; otherwise the exception below is thrown.
        themeApplied = false;
        onApplyTheme(device, view);
        if (!themeApplied) {
            throw new IllegalStateException("should call super.onApplyTheme()");
        }
    }

    @Override
    public final Context getContext() {
        // Always the host activity, which is null before attach and after detach.
        return getActivity();
    }

    protected void onApplyTheme(ThemeApplier device, View view) {
        themeApplied = true;
    }


    private String getClassName() {
        return getClass().getSimpleName();
    }


    /**
     * Back press (event key 1). Subclasses override it under this name or as onBackPressed2.
     */
    protected boolean onBackPressed() {
        return onBackPressed2();
    }

    protected boolean onBackPressed2() {
        Logger.log(getClassName(), "onBackPressed");
        return false;
    }

    protected boolean onActivityResultEvent(int requestCode, int resultCode, Intent data) {
        Logger.log(getClassName(), "onActivityResultEvent requestCode:" + requestCode + ";resultCode:" + resultCode);
        return false;
    }

    protected boolean onActionBarClick() {
        Logger.log(getClassName(), "onActionBarClick");
        return false;
    }

    @Override
    public boolean handleEvent(int eventId, IEventData data) {
        switch (eventId) {
            // Event 1 goes to back handling, 2 to action bar clicks, and 7 to activity results.
            case 1:
                return onBackPressed();
            case 2:
                return onActionBarClick();
            case 7:
                // Event 7 with any other data type falls through to default and is reported as not
                // handled.
                if (data instanceof ActivityResultEventData) {
                    ActivityResultEventData activityResultEventData = (ActivityResultEventData) data;
                    return onActivityResultEvent(activityResultEventData.getRequestCode()
                            , activityResultEventData.getResultCode(), activityResultEventData.getIntent());
                }
            default:
                return false;
        }
    }

    @Override
    public boolean dispatchEvent(int eventId, IEventData data) {
        // The event id is ignored; only visibility and the user-visible hint decide the result.
        return isVisible() && getUserVisibleHint();
    }


    public void sendEvent(int eventId) {
        dispatchEvent2(eventId, null);
    }

    public void sendEvent(int eventId, IEventData data) {
        dispatchEvent2(eventId, data);
    }

    public void dispatchEvent2(int eventId, IEventData data) {
        // The activity handles the event first; only if it returns false and is a FragmentActivity
        // is onEvent called; an activity that is not an EventHandler gets nothing.
        if (getActivity() instanceof EventHandler
                && !((EventHandler) getActivity()).handleEvent(eventId, data)
                && getActivity() instanceof FragmentActivity) {
            ((FragmentActivity) getActivity()).onEvent(eventId, data);
        }
    }

    protected void onFlagsChanged(final int newFlags, final int changedFlag) {
    }

    public void queueRequest(VolleyRequest request) {
        if (request == null) {
            return;
        }

        // An existing tag is kept, and only untagged requests are tied to this fragment for
        // cancellation in onDestroy.
        if (request.getTag() == null) {
            request.setRequestTag(this);
        }

        VolleyManager.add((Request) request);
    }

}
