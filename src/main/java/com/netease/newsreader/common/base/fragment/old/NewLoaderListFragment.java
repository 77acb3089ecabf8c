/*
 * Base list fragment that loads paged data, shows or hides the list by load state, and passes
 * events and theme changes between itself and its host activity. Loads start from loadFirstPage,
 * loadMore and reloadData; while the fragment is not started, each call is queued as a Runnable
 * and replayed in onStart, where the VolleyLoaderHelper is first created. Results arrive through
 * the Volley delegate callbacks, the cursor LoaderCallbacks or onLoaderResult, which hand data to
 * overridable hooks. A private bit set, loaderFlags, gates scroll-triggered loads, theme listener
 * registration and visibility handling, and each setFlag call is reported to onPageScrolled.
 * Paging offsets and the pending loader id survive state saves, and retained data is swapped with
 * the activity under the fragment's toString() key.
 */
package com.netease.newsreader.common.base.fragment.old;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.event.ActivityResultEventData;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.event.EventHandler;
import com.netease.newsreader.common.base.fragment.old.loader.DataLoadTask;
import com.netease.newsreader.common.base.fragment.old.loader.FlagUtils;
import com.netease.newsreader.common.base.fragment.old.loader.VolleyLoaderHelper;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.galaxy.util.DurationTimer;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.support.utils.compat.CompatHelper;
import com.netease.newsreader.support.utils.bundle.BundleUtils;
import com.netease.res.ResourceIds;

import java.util.HashMap;
import java.util.Map;

public abstract class NewLoaderListFragment<D> extends ListFragment implements AbsListView.OnScrollListener, FragmentActivity.RetainDataCallback, EventHandler, VolleyLoaderHelper.VolleyLoaderDelegate<D>, ThemeManager.ThemeListener {

    /**
     * Paging position: updatePaging resets both to 0 on refresh or advances them by one page; both
     * are saved in onSaveInstanceState and restored in onCreate.
     */
    protected int loadStart = 0;
    protected int loadPage = 0;
    protected int pageSize = 20;
    static final String TAG = NewLoaderListFragment.class.getCanonicalName();
    private Object retainedData;
    /**
     * Bit set read through hasFlag and changed only through setFlag, so every change reaches
     * onPageScrolled.
     */
    private int loaderFlags;
    /**
     * True only between onStart and onStop; load calls made while it is false are queued in the
     * pending runnables below.
     */
    private boolean started;
    /**
     * Each holds at most one deferred call, and a newer one replaces an older one; onStart runs
     * them in the order create, load more, reload.
     */
    private Runnable pendingCreateLoad;
    private Runnable pendingLoadMore;
    private Runnable pendingReload;
    private boolean themeApplied;
    /**
     * Set by loadFirstPage when flag 128 is on; while it is non-null, further loadFirstPage calls
     * return early.
     */
    private DataLoadTask loadTask;
    VolleyLoaderHelper<D> dataLoader;
    /**
     * Sum of first visible position and visible count at the last onScroll; -1 means no position
     * is recorded, so the next bottom check can fire.
     */
    private int lastVisibleCount = -1;
    private DurationTimer statTracker = new DurationTimer();

    /**
     * Recreated lazily, so callers never get null even if the field was cleared.
     */
    protected DurationTimer getStatTracker() {
        if (statTracker == null) {
            statTracker = new DurationTimer();
        }
        return statTracker;
    }

    public final boolean hasFlag(int flag) {
        return FlagUtils.testFlag(loaderFlags, flag);
    }

    /**
     * Reports the new flags, the old flags and the flag touched, even when the bit did not change.
     */
    private void setFlag(int flag, boolean enabled) {
        final int oflags = loaderFlags;
        loaderFlags = FlagUtils.withFlag(loaderFlags, flag, enabled);
        onPageScrolled(loaderFlags, oflags, flag);
    }

    /**
     * Hook for subclasses; the base does nothing with flag changes.
     */
    protected void onPageScrolled(int curFlags, int lastFlags, int flag) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String retainName = null;
        if (savedInstanceState != null) {
            // This key is the toString() value stored by onSaveInstanceState, which matches the
            // key onRetainData used for the activity's retained map.
            retainName = savedInstanceState.getString("CUSTOM_RETAIN_NAME");
            loadStart =  savedInstanceState.getInt("LOAD_START");
            loadPage =  savedInstanceState.getInt("LOAD_PAGE");
            // Resume the loader that was pending when the state was saved.
            final int loaderId = savedInstanceState.getInt("LOADER_ID");
            // 1002 resumes through loadMore and 1003 through reloadData; the default 0, when no
            // loader id was saved, resumes neither. Since started is still false here, both calls
            // queue themselves for onStart.
            if (loaderId == 1002) {
                loadMore();
            } else if (loaderId == 1003) {
                reloadData();
            }
        }
        if (!TextUtils.isEmpty(retainName)) {
            // The activity's retained entry for this key is the inner map built by onRetainData,
            // and the value is read from it by the same key.
            retainedData = BundleUtils.getValue((Map) ((FragmentActivity) getActivity()).getRetainedData(retainName), retainName);
        }
        ((FragmentActivity)getActivity()).addRetainCallback(this);
        // Records the creation time on the stat tracker, which onResume, onStop and
        // onHiddenChanged then drive with exit and enter.
        getStatTracker().setInitTime(System.currentTimeMillis());
        Logger.info(TAG, getClass().getCanonicalName() + "-----onCreate");
    }

    protected void markRetained() {
        setFlag(64, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // While flag 4 is set, visibility hints are ignored and getUserVisibleHint keeps its old
        // value, which dispatchEvent relies on.
        if (hasFlag(4)) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        ThemeApplier applier = CommonManager.getInstance().getDeviceManager();
        // The listener is added only for fragments that called markRetained before this point;
        // onDestroyView removes it under the same flag check.
        if (applier != null && hasFlag(64)) {
            applier.addThemeListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        retainedData = null;
    }

    @Override
    public void onDestroyView() {
        // On platforms before Ice Cream Sandwich the adapter is detached from the list before the
        // view goes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ListView listView = getListView();
            if (listView != null) {
                listView.setAdapter(null);
            }
        }
        // Listeners are cleared so the list no longer calls back into this fragment after its view
        // is destroyed.
        if (getListView() != null) {
            ListView lv = getListView();
            lv.setOnScrollListener(null);
            lv.setOnItemClickListener(null);
        }
        ThemeApplier applier = CommonManager.getInstance().getDeviceManager();
        if (applier != null && hasFlag(64)) {
            applier.removeThemeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (loadTask != null) {
            // Only an unfinished task is cancelled and dropped; a finished task keeps its
            // reference.
            if (loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadTask.cancel(true);
                loadTask = null;
            }
        }
        ((FragmentActivity)getActivity()).removeRetainCallback(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scroll callbacks drive the automatic bottom-of-list load in onScroll; with flag 1 set no
        // listener is attached.
        if (getListView() != null && !hasFlag(1)) {
            getListView().setOnScrollListener(this);
        }
    }

    protected DataLoadTask createTask() {
        return null;
    }

    @Override
    public void onStart() {
        // The task is reattached before anything else so that a result it finished while the
        // fragment was stopped is delivered now.
        if (loadTask != null) {
            loadTask.setFragment(this);
            loadTask.deliverPendingResult();
        }
        super.onStart();
        started = true;
        // The helper needs the LoaderManager, so it is created on first start; every load path
        // below depends on it being non-null.
        if (dataLoader == null) {
            dataLoader = new VolleyLoaderHelper<D>(getLoaderManager(), this);
        }
        // The queued calls run after started is true, so each one proceeds past its own started
        // check instead of queuing again.
        if (pendingCreateLoad != null) {
            pendingCreateLoad.run();
            pendingCreateLoad = null;
        }
        if (pendingLoadMore != null) {
            pendingLoadMore.run();
            pendingLoadMore = null;
        }
        if (pendingReload != null) {
            pendingReload.run();
            pendingReload = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getStatTracker().exit();
    }

    @Override
    public void onStop() {
        if (loadTask != null) {
            loadTask.setFragment(null);
        }
        super.onStop();
        started = false;
        // enter on stop or hide and exit on resume or show bracket the time the fragment is out of
        // view.
        getStatTracker().enter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            getStatTracker().enter();
        } else {
            getStatTracker().exit();
        }
    }

    public boolean isListEmpty() {
        ListAdapter adapter = getListAdapter();
        // A missing adapter counts as an empty list, which decides whether reloadData runs and
        // whether the list is shown.
        return adapter == null || adapter.isEmpty();
    }

    public Object getRetainedData() {
        return null;
    }

    public CursorLoader createCursorLoader(Bundle args) {
        return null;
    }

    public void onCursorLoaderReset(Loader<Cursor> loader) {
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
    }

    @Override
    public int getLoaderState(int id) {
        switch (id) {
            case 1002:
            case 1003:
                // Only loader ids 1002 and 1003 are checked; without a network they report state
                // 2, every other case reports 0.
                if (!NetworkUtils2.isNetworkAvailable()) {
                    return 2;
                }
                break;
            default:
                break;
        }
        return 0;
    }

    @Override
    public final VolleyRequest<D> createRequest(boolean refresh) {
        // Subclasses build the request; this wrapper logs its URL and tags it with the fragment
        // when it has no tag, leaving an existing tag in place.
        VolleyRequest<D> request = createRequestFor(refresh);
        if (request != null) {
            Logger.debug(getSimpleTag(), "createRequest:" + request.getUrl());
        }
        if (request != null && request.getTag() == null) {
            request.setRequestTag(this);
        }
        return request;
    }

    protected abstract VolleyRequest<D> createRequestFor(boolean refresh);

    @Override
    public void onRequestSuccess(boolean refresh, D d) {
        // On refresh with flag 128 clear, the list is shown once hasMorePages is false, without
        // rechecking emptiness; with flag 128 set the usual updateListState rules apply.
        if (refresh) {
            onLoadSuccess(refresh, d);
            if (!hasFlag(128)) {
                if (!hasMorePages()) {
                    setListState(true);
                }
            } else {
                updateListState();
            }
        } else {
            // A successful result with refresh false goes to onLoadFailure, and list visibility is
            // not updated.
            onLoadFailure(refresh, d);
        }
    }

    @Override
    public void onRequestError(boolean refresh, VolleyError e) {
        // Both branches show the same short base_load_err toast unless a subclass overrides one of
        // the two methods.
        if (refresh) {
            showLoadErrorForData(null);
        } else {
            showLoadErrorForRefresh(null);
        }
    }

    @Override
    public void clearLoaderState(int event) {
        // Nothing to do.
    }

    public boolean hasMorePages() {
        return false;
    }

    public void onLoadSuccess(boolean refresh, D data) {

    }

    public void onLoadFailure(boolean refresh, D data) {

    }

    public void showLoadErrorForData(D data) {
        ToastHelper.showToast(
                ToastHelper.makeToastRes(
                        getActivity(),
                        ResourceIds.StringIds.base_load_err,
                        Toast.LENGTH_SHORT));
    }

    public void showLoadErrorForRefresh(D data) {
        ToastHelper.showToast(
                ToastHelper.makeToastRes(
                        getActivity(),
                        ResourceIds.StringIds.base_load_err,
                        Toast.LENGTH_SHORT));
    }

    protected void updatePaging(boolean refresh) {
        // Example: with pageSize 20, loadStart 40 and loadPage 2 become 60 and 3; a refresh sets
        // both back to 0.
        if (refresh) {
            loadStart = 0;
            loadPage = 0;
        } else {
            loadStart += pageSize;
            loadPage++;
        }
    }

    public void onPageLoaded(Object o) {
    }

    public void onLoaderResult(Object o) {
        // Clears the loading mark first so that updateListState sees loading as finished when
        // deciding whether to show an empty list.
        if (dataLoader != null) {
            dataLoader.loaderStarted = false;
        }
        onPageLoaded(o);
        updateListState();
        onLoadEnd();
    }

    protected void onLoadFinishedNotResumed() {

    }

    protected void onLoadEnd() {

    }

    protected boolean canAutoLoad(){
        return true;
    }

    protected void updateListState() {
        // Example: an empty list with pendingId 1002 stays hidden; a non-empty list is shown
        // whatever the loader state.
        boolean isListEmpty = isListEmpty();
        boolean waitForEmptyMemory = false;
        // An empty list stays hidden while its first page or a task is loading.
        if (isListEmpty && (isRefreshLoader() || isDataLoading())) {
            waitForEmptyMemory = false;
        } else {
            waitForEmptyMemory = true;
        }

        // An empty list is also hidden while flags 4 and 32 are both set, which is the deferred
        // state tryRefreshFlag leaves behind.
        waitForEmptyMemory = waitForEmptyMemory &&
                !(isListEmpty && waitForEmptyMemory &&
                        hasFlag(4) && hasFlag(32));

        setListState(waitForEmptyMemory);
    }

    protected void setListState(boolean shown) {
        // Animates the change only while resumed; otherwise the list switches without animation.
        if (isResumed()) {
            setListShown(shown);
        } else {
            setListShownNoAnimation(shown);
        }
    }

    public void loadFirstPage() {
        // Re-enters itself from onStart, so the checks below run again once the fragment is
        // started.
        if (!started) {
            pendingCreateLoad = new Runnable() {
                @Override
                public void run() {
                    loadFirstPage();
                }
            };
            return;
        }
        // An existing task means a first-page load already happened or is running, so the call
        // does nothing.
        if (loadTask != null) {
            return;
        }
        if (hasFlag(128)) {
            loadTask = createTask();
            if (loadTask != null) {
                loadTask.setFragment(this);
            }
        }
        // Without a task, loading goes through the cursor loader using the callbacks below; with a
        // task, the loading mark is set by hand because no loader callback will clear it, and
        // onLoaderResult clears it later.
        if (loadTask == null) {
            dataLoader.startCursorLoad(started, loaderCallbacks);
        } else {
            dataLoader.loaderStarted = true;
            CompatHelper.getExecutor().execute(loadTask);
        }
        updateListState();
    }

    public boolean tryRefreshFlag() {
        // With flag 4 on and flags 16 and 8 off, the load is not run; flag 32 records that one is
        // owed, and loadMore returns.
        if (hasFlag(4) && !hasFlag(16) && !hasFlag(8)) {
            setFlag(32, true);
            return true;
        }
        return false;
    }

    public void loadMore() {
        if (tryRefreshFlag()) {
            return;
        }
        // Any owed load recorded by tryRefreshFlag is cleared before this load runs or is queued.
        setFlag(32, false);
        if (!started) {
            pendingLoadMore = new Runnable() {
                @Override
                public void run() {
                    loadMore();
                }
            };
            return;
        }

        // The request is created from the first page; the paging state is restored afterwards.
        int oldStart = loadStart;
        int oldPage = loadPage;
        loadStart = 0;
        loadPage = 0;

        // Any request built during loadPrimary that reads loadStart or loadPage sees 0; the saved
        // values are put back right after, so the next page position is kept.
        dataLoader.loadPrimary(started);

        loadStart = oldStart;
        loadPage = oldPage;

        updateListState();
    }

    public void reloadData() {
        // The empty check comes before the started check, so a reload on an empty list is dropped
        // rather than queued.
        if (isListEmpty()) {
            return;
        }
        if (!started) {
            pendingReload = new Runnable() {
                @Override
                public void run() {
                    reloadData();
                }
            };
            return;
        }

        // Flag 1, set by markLoading, blocks reloads here as well as in onScroll.
        if (hasFlag(1)) {
            return;
        }

        dataLoader.loadSecondary(started);
        updateListState();
    }

    protected void markLoading() {
        setFlag(1, true);
    }

    protected boolean isLoadingFlagged() {
        return hasFlag(1);
    }

    protected void setLoadingFlag(boolean loading) {
        // Returns early when the bit already has the requested value, so the simulated scroll
        // below runs only on a real switch to loading.
        if (hasFlag(2) == loading) {
            return; // No change, returns.
        }
        setFlag(2, loading);
        if (loading && getView() != null) {
            // Cleared so the simulated scroll is not blocked by the bottom position recorded
            // before.
            lastVisibleCount = -1;
            // Simulate a scroll with the current positions so that reaching
            // the bottom is detected right away.
            final ListView listView = getListView();
            if (listView == null) {
                return;
            }
            int totalItemCount = listView.getCount();
            int firstVisibleItem = listView.getFirstVisiblePosition();
            // Example: first position 5 and last 14 give 10 visible items; with 15 items in total,
            // 5 + 10 reaches the bottom and onScroll starts reloadData.
            int visibleItemCount = listView.getLastVisiblePosition() - firstVisibleItem + 1;
            if (totalItemCount > 0 && visibleItemCount > 0) {
                onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    protected boolean isDataLoading() {
        // True from the start of a cursor load or a task until a loader callback or onLoaderResult
        // clears it.
        return dataLoader != null && dataLoader.loaderStarted;
    }

    protected boolean isRefreshLoader() {
        // Both checks read the helper's pendingId; isRefreshLoader matches 1002 and
        // isLoadMoreLoader matches 1003.
        return dataLoader != null && dataLoader.pendingId == 1002;
    }

    protected boolean isLoadMoreLoader() {
        return dataLoader != null && dataLoader.pendingId == 1003;
    }

    /** Returns true when this is a result from scrolling to bottom. */
    protected boolean isScrollFlagged() {
        return hasFlag(256);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Automatic loading needs flag 2 on, a helper whose pending id is not 1003, and flag 1
        // off.
        if (hasFlag(2) && dataLoader != null &&
                dataLoader.pendingId != 1003 &&
                !hasFlag(1)) {
            // The lastVisibleCount check stops repeat loads at the same bottom: with first 10, 10
            // visible and total 20 one load starts, and a later callback at the same position
            // finds lastVisibleCount already 20.
            if (firstVisibleItem + visibleItemCount == totalItemCount &&
                    lastVisibleCount != totalItemCount &&
                    canAutoLoad()) {
                // Flag 256 is set only for the length of this reloadData call, so isScrollFlagged
                // is true only inside that call.
                setFlag(256, true);
                reloadData();
                setFlag(256, false);
            }
        }
        // Updated on every callback, even when loading is gated off, so the next bottom check
        // compares against the latest position.
        lastVisibleCount = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // toString() is the key onRetainData uses and onCreate reads back.
        outState.putString("CUSTOM_RETAIN_NAME", toString());
        outState.putInt("LOAD_START", loadStart);
        outState.putInt("LOAD_PAGE", loadPage);
        if (dataLoader != null) {
            // Saved only once the helper exists; otherwise onCreate reads the default 0 and
            // resumes no loader.
            outState.putInt("LOADER_ID", dataLoader.pendingId);
        }
    }

    @Override
    public final void onRetainData(Map<String, Object> map) {
        // An entry is always written under this key; it holds the subclass's retained object only
        // when getRetainedData returns non-null, and is an empty map otherwise.
        Object o = getRetainedData();
        String k = toString();
        Map<String, Object> objects = new HashMap<String, Object>();
        if (o != null) {
            objects.put(k, o);
        }
        map.put(k, objects);
    }

    @Override
    public final void applyTheme(boolean imageMode) {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        ThemeApplier applier = CommonManager.getInstance().getDeviceManager();
        if (applier == null) {
            return;
        }
        // Reset before the hook so that only a call reaching the base onApplyTheme during this
        // pass counts.
        themeApplied = false;
        onApplyTheme(applier, rootView);
        if (themeApplied) {
            return;
        }
        // Reached when an override of onApplyTheme did not call the base version; skipped entirely
        // when there is no view or no applier.
        throw new IllegalStateException("should call super.onApplyTheme()");
    }

    @Override
    public final Context getContext() {
        // Final so the context is always the host activity, which may be null when the fragment is
        // detached.
        return getActivity();
    }

    protected void onApplyTheme(ThemeApplier applier, View rootView) {
        themeApplied = true;
    }

    private String getSimpleTag() {
        return getClass().getSimpleName();
    }

    protected boolean onBackPressedHandled() {
        Logger.debug(getSimpleTag(), "onBackPressed");
        return false;
    }

    protected boolean onActivityResultEvent(int requestCode, int resultCode, Intent data) {
        Logger.debug(getSimpleTag(), "onActivityResultEvent requestCode:" + requestCode + ";resultCode:" + resultCode);
        return false;
    }

    protected boolean onActionBarClick() {
        Logger.debug(getSimpleTag(), "onActionBarClick");
        return false;
    }

    @Override
    public boolean handleEvent(int event, IEventData eventData) {
        // Event 1 maps to back press, 2 to action bar click and 7 to an activity result; any other
        // event, or event 7 without ActivityResultEventData, returns false.
        switch (event) {
            case 1:
                return onBackPressedHandled();
            case 2:
                return onActionBarClick();
            case 7:
                if (eventData instanceof ActivityResultEventData) {
                    ActivityResultEventData activityResultEventData = (ActivityResultEventData) eventData;
                    return onActivityResultEvent(
                            activityResultEventData.getRequestCode(),
                            activityResultEventData.getResultCode(),
                            activityResultEventData.getIntent());
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean dispatchEvent(int event, IEventData data) {
        // Returns true only when the fragment is visible and its user visible hint is set; it does
        // not handle the event itself.
        if (!isVisible() || !getUserVisibleHint()) {
            return false;
        }
        return true;
    }

    public void sendEvent(int eventId, IEventData data) {
        dispatchEventToActivity(eventId, data);
    }

    public void dispatchEventToActivity(int event, IEventData data) {
        // The activity gets the event through handleEvent first and, if it returns false and is a
        // FragmentActivity, through onEvent; an activity that is not an EventHandler receives
        // nothing.
        if (getActivity() instanceof EventHandler) {
            if (!((EventHandler)getActivity()).handleEvent(event, data)) {
                if (getActivity() instanceof FragmentActivity) {
                    ((FragmentActivity) getActivity()).onEvent(event, data);
                }
            }
        }
    }

    /**
     * The delegate's loader callbacks are final no-ops, so subclasses cannot override them; cursor
     * loads started here use loaderCallbacks below.
     */
    @Deprecated
    @Override
    public final Loader<D> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Deprecated
    @Override
    public final void onLoadFinished(Loader<D> loader, D data) {

    }

    @Deprecated
    @Override
    public final void onLoaderReset(Loader<D> loader) {
    }

    /**
     * Callbacks passed to startCursorLoad by loadFirstPage; the loader itself comes from the
     * overridable createCursorLoader.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return createCursorLoader(args);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // The not-resumed hook runs before any state changes, ahead of the data hooks.
            if (!isResumed()) {
                onLoadFinishedNotResumed();
            }
            // Cleared before onCursorLoaded and updateListState so that an empty result counts as
            // finished and the list can be shown.
            if (dataLoader != null) {
                dataLoader.loaderStarted = false;
            }
            onCursorLoaded(loader, data);
            updateListState();
            onLoadEnd();
        }

        @Override
        public void onLoaderReset(Loader<Cursor> data) {
            // A reset also ends the loading state, so isDataLoading no longer keeps an empty list
            // hidden.
            if (dataLoader != null) {
                dataLoader.loaderStarted = false;
            }
            onCursorLoaderReset(data);
        }
    };
}
