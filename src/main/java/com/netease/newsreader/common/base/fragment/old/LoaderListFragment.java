/*
 * Provides a list fragment base that loads pages of data, either through loaders driven by
 * LoaderHelper or through an optional DataLoadTask, and keeps its state as bits in mState. refresh
 * and startLoad begin the first load, loadNextPage appends more, and onScroll calls loadNextPage
 * when auto-load is on and the list end is on screen. Any load requested before onStart is stored
 * as a Runnable and replayed in onStart, because the LoaderHelper only exists from then on.
 * updateListShown chooses between the progress view and the list after each step. Data kept across
 * recreation goes through the activity's retain map under this instance's toString(), events are
 * forwarded to the activity, and applyTheme requires subclasses to call super.onApplyTheme.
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
import com.netease.newsreader.common.galaxy.util.DurationTimer;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.support.utils.compat.CompatHelper;
import com.netease.newsreader.support.utils.bundle.BundleUtils;

import java.util.HashMap;
import java.util.Map;

public class LoaderListFragment<D> extends ListFragment
        implements AbsListView.OnScrollListener, FragmentActivity.RetainDataCallback, EventHandler,
        LoaderHelper.LoaderDelegate<D>, ThemeManager.ThemeListener {

    static final String TAG = LoaderFragment.class.getName();

    protected String logTag = TAG;

    /**
     * Runs a refresh that tryBeginLoad deferred under the pending flag. The ready-previous flag is
     * set only while refresh() runs, so tryBeginLoad lets this call through instead of deferring
     * it again, and clearing it afterwards lets later refreshes on a visible fragment be deferred
     * again. A null fragment, or one with nothing pending, is ignored.
     */
    public static void loadIfPending(LoaderListFragment fragment) {
        if (fragment != null && fragment.hasFlag(FG_FLAG_PENDING_LOAD)) {
            fragment.setFlag(FG_FLAG_READY_PREVIOUS, true);
            fragment.refresh();
            fragment.setFlag(FG_FLAG_READY_PREVIOUS, false);
        }
    }

    private ImageManager imageManager;

    /**
     * Creates the image manager, bound to this fragment, on first use and returns the same one
     * afterwards.
     */
    public ImageManager getImageManager() {
        if (imageManager == null) {
            imageManager = CommonManager.getInstance().getImageManager().with(this);
        }
        return imageManager;
    }

    /**
     * Each state bit is a distinct power of two, so several can be set in mState at once and each
     * tested alone through FlagUtils.
     */
    private static final int FG_FLAG_INVALIDATE = 0x0001;
    private static final int FG_FLAG_AUTO_LOAD = 0x0002;
    private static final int FG_FLAG_ASYNC_LOAD = 0x0080;
    private static final int FG_FLAG_PENDING_LOAD = 0x0020;
    private static final int FG_FLAG_READY_PREVIOUS = 0x0010;
    private static final int FG_FLAG_THEME = 0x0040;
    private static final int FG_FLAG_VISIBLE    = 0x0004;
    private static final int FG_FLAG_VISIBLE_LAST   = 0x0008;

    /**
     * Sets the last-visible bit only when the fragment was marked visible and is now hidden, and
     * clears it otherwise. While that bit is set, tryBeginLoad does not defer loads. For example,
     * visible set and currentHidden true sets the bit, while currentHidden false clears it.
     */
    public static void updateVisibility(LoaderListFragment fragment, boolean currentHidden) {
        if (fragment != null) {
            fragment.setFlag(FG_FLAG_VISIBLE_LAST, fragment.hasFlag(FG_FLAG_VISIBLE) && currentHidden);
        }
    }

    /**
     * Creates a timer when the field is null; the field initializer normally supplies one already.
     */
    protected DurationTimer getPageTimer() {
        if (pageTimer == null) {
            this.pageTimer = new DurationTimer();
        }
        return pageTimer;
    }

    public final boolean hasFlag(int flag) {
        return FlagUtils.testFlag(mState, flag);
    }

    /**
     * All flag changes go through here so that onFlagsChanged receives the new state, the previous
     * state and the bit that changed.
     */
    private void setFlag(int flag, boolean on) {
        int prev = mState;
        mState = FlagUtils.withFlag(mState, flag, on);
        onFlagsChanged(mState, prev, flag);
    }

    protected void onFlagsChanged(int state, int prevState, int changed) {}

    /**
     * Bundle keys written by onSaveInstanceState and read back by onCreate.
     */
    static final String INIT_NAME = "CUSTOM_RETAIN_NAME";
    static final String INIT_LOAD_START = "LOAD_START";
    static final String INIT_LOAD_PAGE = "LOAD_PAGE";
    static final String INIT_LOADER_ID = "LOADER_ID";

    private static final int FG_FLAG_AUTO_LOADING = 0x0100;    // 自动加载更多中

    /**
     * Loader ids. LoaderHelper keeps the pending one in pendingId, and the delegate callbacks
     * route on them.
     */
    final static int LOADER_REFRESH = 1002;
    final static int LOADER_LOAD_MORE = 1003;

    LoaderHelper<D> loader;
    private boolean mStarted;
    private Object retainedData;

    /**
     * Paging progress: loadStart is an item offset and loadPage a page index. resetLoadProgress
     * advances them by pageSize and by one page per load-more.
     */
    protected int loadStart = 0;
    protected int loadPage = 0;
    protected int pageSize = 20;

    private int mState;
    private boolean themeApplied;

    /**
     * End position (first + visible count) recorded at the previous onScroll. Starting at -1 lets
     * the first scroll that reaches the end trigger a load.
     */
    private int lastVisibleEnd = -1;
    /**
     * These hold load requests made before onStart, which replays them. Each field holds one
     * request, so repeated calls while stopped collapse into a single load.
     */
    private Runnable pendingStart;
    private Runnable pendingReload;
    private Runnable pendingLoadMore;
    private DataLoadTask task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the saved progress is restored and the loader that was pending at save
        // time is requested again. mStarted is still false here, so refresh and loadNextPage only
        // queue themselves for onStart.
        String customRetainName = null;
        if (savedInstanceState != null) {
            customRetainName = savedInstanceState.getString(INIT_NAME);
            loadStart = savedInstanceState.getInt(INIT_LOAD_START);
            loadPage = savedInstanceState.getInt(INIT_LOAD_PAGE);
            switch (savedInstanceState.getInt(INIT_LOADER_ID)) {
                case LOADER_REFRESH:
                    refresh();
                    break;
                case LOADER_LOAD_MORE:
                    loadNextPage();
                    break;
                default:
                    break;
            }
        }

        // The key is the previous instance's toString(). The activity keeps a nested map under it,
        // and the data is read from that inner map under the same key. onActivityCreated clears
        // retainedData, so takeRetainedData returns it only before that point.
        if (!TextUtils.isEmpty(customRetainName)) {
            retainedData = BundleUtils.getValue((Map) ((FragmentActivity) getActivity())
                    .getRetainedData(customRetainName), customRetainName);
        }

        ((FragmentActivity) getActivity()).addRetainCallback(this);
        // Records the creation time on the page timer.
        getPageTimer().setInitTime(System.currentTimeMillis());
        Logger.info(TAG, this.getClass().getCanonicalName() + "-----onCreate");
    }

    protected void setThemeListening() {
        setFlag(FG_FLAG_THEME, true);
    }

    public void setAsyncLoading() {
        setFlag(FG_FLAG_ASYNC_LOAD, true);
    }

    public void goBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * After markVisible has set the visible flag, later visibility-hint changes are dropped and
     * the current hint stays.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (hasFlag(FG_FLAG_VISIBLE)) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Registers for theme changes only when setThemeListening set the theme flag.
        // onDestroyView removes the listener under the same condition.
        ThemeApplier manager = CommonManager.getInstance().getDeviceManager();
        if (manager != null && hasFlag(FG_FLAG_THEME)) {
            manager.addThemeListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        retainedData = null;
    }

    @Override
    public void onDestroyView() {
        // On API levels below 14 the adapter is detached from the list before the view goes away.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ListView lv = getListView();
            if (lv != null) {
                lv.setAdapter(null);
            }
        }

        if (getListView() != null) {
            getListView().setOnScrollListener(null);
            getListView().setOnItemClickListener(null);
        }
        ThemeApplier manager = CommonManager.getInstance().getDeviceManager();
        if (manager != null && hasFlag(FG_FLAG_THEME)) {
            manager.removeThemeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A task that has not finished is cancelled with interruption and dropped, so it cannot
        // deliver to this fragment after destruction.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
            task = null;
        }
        ((FragmentActivity) getActivity()).removeRetainCallback(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The scroll listener drives auto load-more. It is not attached while the invalidate flag
        // is set.
        if (getListView() != null && !hasFlag(FG_FLAG_INVALIDATE)) {
            getListView().setOnScrollListener(this);
        }
    }

    @Override
    public void onStart() {
        // Reattaches a task that outlived onStop and lets it hand over a result held while the
        // fragment was detached. onStop detaches it again.
        if (task != null) {
            task.setFragment(this);
            task.deliverPendingResult();
        }
        super.onStart();
        // mStarted must be true before the queued requests replay; otherwise each would queue
        // itself again. They run in the order start, reload, load-more, and each is cleared after
        // it runs.
        mStarted = true;
        // The helper is created once, on the first onStart, so loader is null before then.
        // isLoading and the other state checks test for null for that reason.
        if (loader == null) {
            loader = new LoaderHelper<D>(getLoaderManager(), this);
        }
        if (pendingStart != null) {
            pendingStart.run();
            pendingStart = null;
        }
        if (pendingReload != null) {
            pendingReload.run();
            pendingReload = null;
        }
        if (pendingLoadMore != null) {
            pendingLoadMore.run();
            pendingLoadMore = null;
        }
    }

    @Override
    public void onResume() {
        // The page timer exits when the page is shown (resume, unhidden) and enters when it leaves
        // (stop, hidden).
        super.onResume();
        getPageTimer().exit();
    }

    @Override
    public void onStop() {
        if (task != null) {
            task.setFragment(null);
        }
        super.onStop();
        mStarted = false;
        getPageTimer().enter();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            getPageTimer().enter();
        } else {
            getPageTimer().exit();
        }
    }

    public boolean isListEmpty() {
        ListAdapter adapter = getListAdapter();
        return adapter == null || adapter.isEmpty();
    }

    //    LoaderDelegate
    @Override
    public int getLoaderState(int id) {
        // Both paging loaders report 2 when no network is available and 0 otherwise. Any other id
        // always reports 0.
        switch (id) {
            case LoaderListFragment.LOADER_REFRESH:
            case LoaderListFragment.LOADER_LOAD_MORE:
                if (!NetworkUtils2.isNetworkAvailable()) {
                    return 2;
                }
                break;
        }
        return 0;
    }

    @Override
    public Loader<D> onCreateLoader(int id, Bundle args) {
        // Loader creation goes to the subclass factories by id; unknown ids yield null.
        switch (id) {
            case LOADER_REFRESH:
                return createRefreshLoader(args);
            case LOADER_LOAD_MORE:
                return createLoadMoreLoader(args);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<D> loader, D data) {
        // Refresh results go to onRefreshLoaded and then to updateListShown. Load-more results go
        // only to onDataLoaded, which leaves the shown state as it was.
        switch (loader.getId()) {
            case LOADER_REFRESH:
                onRefreshLoaded(loader, data);
                if (hasFlag(FG_FLAG_ASYNC_LOAD)) {
                    updateListShown();
                } else {
                    updateListShown();
                }
                break;
            case LOADER_LOAD_MORE:
                onDataLoaded(loader, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<D> loader) {
        switch (loader.getId()) {
            case LOADER_REFRESH:
                onRefreshReset(loader);
                break;
            case LOADER_LOAD_MORE:
                onLoadMoreReset(loader);
                break;
        }
    }

    /**
     * Called by subclasses with the loader that finished. A refresh returns progress to offset 0,
     * page 0, and each load-more advances it. For example, with pageSize 20, two load-mores after
     * a refresh give loadStart 40 and loadPage 2.
     */
    protected void resetLoadProgress(Loader<D> loader) {
        switch (loader.getId()) {
            case LOADER_REFRESH:
                loadStart = 0;
                loadPage = 0;
                break;
            case LOADER_LOAD_MORE:
                loadStart += pageSize;
                loadPage++;
                break;
        }
    }

    //    LoaderListFragment support
    public void markVisible() {
        setFlag(FG_FLAG_VISIBLE, true);
    }

    /**
     * Handles results arriving outside the loader callbacks, such as from the async task. The
     * loader-started mark is cleared first so isLoading reads false when updateListShown decides
     * what to show.
     */
    public void onDataUpdated(Object item) {
        if (loader != null) {
            loader.loaderStarted = false;
        }
        onRetainedDataUpdate(item);
        updateListShown();
        onDataReady();
    }

    protected void updateListShown() {
        // The list is shown when it has items, or when it is empty and neither a refresh is
        // pending nor a load running, so an empty result shows the empty list rather than
        // progress. For example, empty with a refresh pending keeps the progress view. A visible
        // fragment with a deferred load also keeps progress.
        boolean empty = isListEmpty();
        boolean dataReady = (!empty || !(isRefreshLoader() || isLoading()));
        if (empty && dataReady && hasFlag(FG_FLAG_VISIBLE) && hasFlag(FG_FLAG_PENDING_LOAD)) {
            // a deferred load is still pending, keep the progress shown
            dataReady = false;
        }
        // Animates the switch only while resumed; otherwise it switches without animation.
        if (isResumed()) {
            setListShown(dataReady);
        } else {
            setListShownNoAnimation(dataReady);
        }
    }

    public void startLoad() {
        // Before onStart there is no LoaderHelper, so the call is queued and repeated there.
        if (!mStarted) {
            pendingStart = new Runnable() {
                @Override
                public void run() {
                    startLoad();
                }
            };
            return;
        }
        // A non-null task means an async load has already begun; restartLoad clears it first to
        // start again.
        if (task != null) {
            // no double start
            return;
        }

        // The task path is used only when setAsyncLoading was called and createLoadTask returns a
        // task. Otherwise the cursor loader runs with loaderCallbacks.
        if (hasFlag(FG_FLAG_ASYNC_LOAD)) {
            task = createLoadTask();
            if (task != null) {
                task.setFragment(this);
            }
        }
        if (task == null) {
            loader.startCursorLoad(mStarted, loaderCallbacks);
        } else {
            // Marks the load as started so updateListShown keeps progress while the task runs on
            // the shared executor.
            loader.loaderStarted = true;
            CompatHelper.getExecutor().execute(task);
        }
        updateListShown();
    }

    public void restartLoad() {
        // The running task is cancelled and cleared, so startLoad's double-start check does not
        // stop the new load.
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        startLoad();
    }

    // returns true when the load is deferred until the pending flag is consumed
    public boolean tryBeginLoad() {
        // A visible fragment defers its refresh unless loadIfPending is running it
        // (ready-previous) or updateVisibility recorded visible-then-hidden. Deferring sets the
        // pending flag, which loadIfPending later consumes.
        if (hasFlag(FG_FLAG_VISIBLE) && !hasFlag(FG_FLAG_READY_PREVIOUS) && !hasFlag(FG_FLAG_VISIBLE_LAST)) {
            setFlag(FG_FLAG_PENDING_LOAD, true);
            return true;
        }
        return false;
    }

    public void refresh() {
        if (tryBeginLoad()) {
            return;
        }
        // Clears the pending flag so a later loadIfPending does not load a second time.
        setFlag(FG_FLAG_PENDING_LOAD, false);
        if (!mStarted) {
            pendingReload = new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            };
            return;
        }
        // load from the first page, then restore the saved progress
        int start = loadStart;
        // The progress fields are zero only while loadPrimary is called, and the saved values are
        // put back right after. Resetting them for good is left to resetLoadProgress when the
        // refresh result arrives.
        int page = loadPage;
        loadStart = 0;
        loadPage = 0;
        loader.loadPrimary(mStarted);
        loadStart = start;
        loadPage = page;
        updateListShown();
    }

    public void loadNextPage() {
        // With an empty list there is nothing to page from. Because this check comes before the
        // start check, no load-more is queued for an empty list.
        if (isListEmpty()) {
            // not loaded yet. let refresh do this
            return;
        }
        if (!mStarted) {
            pendingLoadMore = new Runnable() {
                @Override
                public void run() {
                    loadNextPage();
                }
            };
            return;
        }
        // The invalidate flag blocks paging, the same test isLoadBlocked makes.
        if (hasFlag(FG_FLAG_INVALIDATE)) {
            return;
        }

        loader.loadSecondary(mStarted);
        updateListShown();
    }

    protected boolean isLoadBlocked() {
        return hasFlag(FG_FLAG_INVALIDATE);
    }

    protected boolean canLoadMore() {
        return true;
    }

    /**
     * On enabling, if a view exists, the current position is checked at once. lastVisibleEnd
     * resets to -1 so onScroll can load if the list end is already on screen. For example, count
     * 10, first 5, last 9 gives visible 5, and 5 + 5 == 10 triggers a load.
     */
    protected void setAutoLoadEnabled(boolean autoLoadEnabled) {
        if (hasFlag(FG_FLAG_AUTO_LOAD) == autoLoadEnabled) {
            return;
        }
        setFlag(FG_FLAG_AUTO_LOAD, autoLoadEnabled);

        if (autoLoadEnabled && getView() != null) {
            lastVisibleEnd = -1;
            ListView lv = getListView();
            if (lv != null) {
                int count = lv.getCount();
                int first = lv.getFirstVisiblePosition();
                int visible = lv.getLastVisiblePosition() - first + 1;
                if (count > 0 && visible > 0) {
                    onScroll(lv, first, visible, count);
                }
            }
        }
    }

    protected boolean isLoading() {
        return loader != null && loader.loaderStarted;
    }

    protected boolean isRefreshLoader() {
        return loader != null && loader.pendingId == LOADER_REFRESH;
    }

    protected boolean isLoadMoreLoader() {
        return loader != null && loader.pendingId == LOADER_LOAD_MORE;
    }

    protected boolean isAutoLoading() {
        return hasFlag(FG_FLAG_AUTO_LOADING);
    }

    //    CallBack
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads when auto-load is on, a LoaderHelper exists without a pending load-more, paging is
        // not blocked, the last item is on screen, the end differs from the one recorded last
        // time, and the subclass allows more. The last-end check stops repeated callbacks at the
        // same end from loading twice.
        if (hasFlag(FG_FLAG_AUTO_LOAD)
                && (loader != null && loader.pendingId != LOADER_LOAD_MORE) // check pendingId
                && !isLoadBlocked()
                && firstVisibleItem + visibleItemCount == totalItemCount // last visible
                && lastVisibleEnd != totalItemCount
                && canLoadMore()) {
            // The auto-loading bit is set only while loadNextPage runs, so isAutoLoading tells
            // subclasses whether the scroll caused the load.
            setFlag(FG_FLAG_AUTO_LOADING, true);
            loadNextPage();
            setFlag(FG_FLAG_AUTO_LOADING, false);
        }
        lastVisibleEnd = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This instance's toString() becomes the retain key. onRetainData stores under the same
        // string, and the next instance's onCreate reads it back.
        outState.putString(INIT_NAME, toString());
        outState.putInt(INIT_LOAD_START, loadStart);
        outState.putInt(INIT_LOAD_PAGE, loadPage);
        if (loader != null) {
            // Saves the pending loader id so onCreate can request it again. Without a helper
            // nothing is written, getInt returns 0 and onCreate takes the default branch.
            outState.putInt(INIT_LOADER_ID, loader.pendingId);
        }
    }

    @Override
    public final void onRetainData(Map<String, Object> map) {
        // Always stores an inner map under this instance's key, empty when getSavedData returns
        // null. onCreate reads the data from that inner map under the same key.
        Object data = getSavedData();
        String key = toString();
        Map<String, Object> retainData = new HashMap<>();
        if (data != null) {
            retainData.put(key, data);
        }
        map.put(key, retainData);
    }

    /**
     * Hands out the retained data once; later calls return null.
     */
    public final Object takeRetainedData() {
        if (retainedData == null) {
            return null;
        }
        Object item = retainedData;
        retainedData = null;
        return item;
    }

    @Override
    public final void applyTheme(boolean isNightTheme) {
        View view = getView();
        if (view == null) {
            return; // no apply if already destroy
        }
        ThemeApplier manager = CommonManager.getInstance().getDeviceManager();
        if (manager == null) {
            return;
        }
        // The flag is cleared and then checked, so any override of onApplyTheme that skips
        // super.onApplyTheme causes an IllegalStateException.
        themeApplied = false;
        onApplyTheme(manager, view);
        if (!themeApplied) {
            throw new IllegalStateException("should call super.onApplyTheme()");
        }
    }

    protected void onApplyTheme(ThemeApplier manager, View rootView) {
        themeApplied = true;// require call-up
    }

    ////////////////////////////////////////////////////////////////////////
    /// LoaderCallback setting ///
//    DataLoadTask assembly

    protected DataLoadTask createLoadTask() { return null; }

    private DurationTimer pageTimer = new DurationTimer();

    //    Retain
    public Object getSavedData() {
        return null;
    }

    //    Cursor loader
    public CursorLoader createCursorLoader(Bundle args) {
        return null;
    }

    /**
     * Callbacks for the cursor path that startLoad passes to LoaderHelper; loader creation goes to
     * createCursorLoader.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks =
            new LoaderManager.LoaderCallbacks<Cursor>() {
                public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                    deliverCursor(loader, data);
                }

                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    return LoaderListFragment.this.createCursorLoader(args);
                }

                private void deliverCursor(Loader<Cursor> loader, Cursor cursor) {
                    // Calls onDeferredLoad when a cursor arrives while the fragment is not
                    // resumed, before the subclass gets the cursor.
                    if (!isResumed()) {
                        onDeferredLoad();
                    }
                    // The loading mark is cleared before onCursorLoaded and updateListShown, so
                    // the shown state is decided on the finished load.
                    if (LoaderListFragment.this.loader != null) {
                        LoaderListFragment.this.loader.loaderStarted = false;
                    }
                    LoaderListFragment.this.onCursorLoaded(loader, cursor);
                    LoaderListFragment.this.updateListShown();
                    LoaderListFragment.this.onDataReady();
                }

                public void onLoaderReset(Loader<Cursor> loader) {
                    if (LoaderListFragment.this.loader != null) {
                        LoaderListFragment.this.loader.loaderStarted = false;
                    }
                    LoaderListFragment.this.onCursorReset(loader);
                }
            };

    protected void onDeferredLoad() {
    }

    public void onCursorReset(Loader<Cursor> loader) {
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor item) {
    }

    public void onDataLoaded(Loader<D> loader, D item) {
    }

    public void onRetainedDataUpdate(Object item) {
    }

    public TimestampedLoader<D> createRefreshLoader(Bundle args) {
        return null;
    }

    @Override
    public void clearLoaderState(int loaderId) {
    }

    protected void onDataReady() {
    }

    public void onRefreshReset(Loader<D> loader) {
    }

    public void onRefreshLoaded(Loader<D> loader, D item) {
    }

    public TimestampedLoader<D> createLoadMoreLoader(Bundle args) {
        return null;
    }

    public void onLoadMoreReset(Loader<D> loader) {
    }

    /////////////////////////////////////////////////////////////////
    ///   BaseEventHandler   ////////////////////////////////////////
    @Override
    public final Context getContext() {
        // Returns the activity, which is null while the fragment is detached.
        return getActivity();
    }

    private String getSimpleClassName() {
        return getClass().getSimpleName();
    }

    protected boolean onBackPressed3() {
        Logger.debug(getSimpleClassName(), "onBackPressed");
        return false;
    }

    /**
     * onActivityResult return
     *
     * @param requestCode
     * @param resultCode
     * @param data
     * @return true when processed
     */
    protected boolean onActivityResultEvent(int requestCode, int resultCode, Intent data) {
        Logger.debug(getSimpleClassName(), "onActivityResultEvent requestCode:" + requestCode + ";resultCode:" + resultCode);
        return false;
    }

    protected boolean onActionBarClick() {
        Logger.debug(getSimpleClassName(), "onActionBarClick");
        return false;


    }

    /**
     * 响应事件
     *
     * @param eventType
     */
    @Override
    public boolean handleEvent(int eventType, IEventData data) {
        // Type 1 goes to onBackPressed3, 2 to onActionBarClick, and 7 to onActivityResultEvent
        // when the data is an ActivityResultEventData. Every other case returns false; true means
        // the event was handled.
        switch (eventType) {
            case 1:
                return onBackPressed3();
            case 2:
                return onActionBarClick();
            case 7:
                if (data instanceof ActivityResultEventData) {
                    ActivityResultEventData eventData = (ActivityResultEventData) data;
                    return onActivityResultEvent(eventData.getRequestCode(), eventData.getResultCode(), eventData.getIntent());
                } else
                    return false;
            default:
                return false;
        }
    }

    /**
     * 是否可以响应事件
     *
     * @return
     */
    @Override
    public boolean dispatchEvent(int eventType, IEventData data) {
        // Accepts events only while the fragment is visible and its user-visible hint is true; the
        // arguments are not used.
        return isVisible() && getUserVisibleHint();
    }

    public void sendEvent(int eventId, IEventData data) {
        dispatchEvent3(eventId, data);
    }

    /**
     * The activity handles the event first. If it returns false and is a FragmentActivity, its
     * onEvent gets the event too. Nothing happens when the activity is not an EventHandler.
     */
    public void dispatchEvent3(int eventType, IEventData data) {
        if (getActivity() instanceof EventHandler) {
            EventHandler baseEventHandler = (EventHandler) getActivity();
            if (baseEventHandler.handleEvent(eventType, data))
                return;
            if (getActivity() instanceof FragmentActivity) {
                ((FragmentActivity) getActivity()).onEvent(eventType, data);
            }
        }
    }
}
