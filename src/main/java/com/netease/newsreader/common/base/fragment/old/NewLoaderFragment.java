/*
 * Runs paged network loads through a VolleyLoaderHelper and a retained AsyncTask, and keeps paging
 * state when the fragment is recreated. Loads asked for before onStart are stored as pending
 * Runnables and replayed in onStart, where the helper is created. loadNextPage and loadCachedPage
 * use the helper's primary and secondary loads, and results come back through onRequestSuccess and
 * onRequestError, which update paging and call overridable hooks. Bit flags in stateFlags gate
 * loading, visibility and theme listening. onRetainData stores state in the activity's retained
 * map under the fragment's toString(), a name that onSaveInstanceState saves and onCreate reads
 * back.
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
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.resource.ResourceIds;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.event.ActivityResultEventData;
import com.netease.newsreader.common.base.event.EventHandler;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.old.loader.DataLoadTask;
import com.netease.newsreader.common.base.fragment.old.loader.FlagUtils;
import com.netease.newsreader.common.base.fragment.old.loader.VolleyLoaderHelper;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.support.utils.bundle.BundleUtils;
import com.netease.newsreader.support.utils.compat.CompatHelper;

import java.util.HashMap;
import java.util.Map;

public abstract class NewLoaderFragment<D> extends Fragment implements FragmentActivity.RetainDataCallback, EventHandler, VolleyLoaderHelper.VolleyLoaderDelegate<D>, ThemeManager.ThemeListener {
    static final String TAG = "com.netease.newsreader.common.base.fragment.old.NewLoaderFragment";

    /**
     * The background task made by createRetainTask; it is bound to the fragment only between
     * onStart and onStop and cancelled in onDestroy if unfinished.
     */
    private DataLoadTask asyncTask;
    /**
     * Paging offsets: for each non-refresh page, updatePaging adds pageSize to loadStart and one
     * to loadPage, and both are retained across recreation.
     */
    protected int loadStart = 0;
    protected int loadPage = 0;
    protected int pageSize = 20;

    VolleyLoaderHelper<D> loader;
    /**
     * Bit flags read with hasFlag and changed only through setFlag.
     */
    private int stateFlags;
    private Object retainedData;
    /**
     * True between onStart and onStop; loads asked for outside that span are queued as pending
     * actions.
     */
    private boolean started;
    private boolean themeApplied;

    private static final String CUSTOM_RETAIN_NAME = "CUSTOM_RETAIN_NAME";
    private static final String LOAD_START = "LOAD_START";
    private static final String LOAD_PAGE = "LOAD_PAGE";
    private static final String LOADER_ID = "LOADER_ID";

    public final boolean hasFlag(int flag) {
        return FlagUtils.testFlag(stateFlags, flag);
    }

    private void setFlag(int flag, boolean value) {

        int oldFlags = stateFlags;
        // onLoaderStateChanged fires only on a real change, so setting a flag already set, or
        // clearing one already clear, does not notify.
        stateFlags = FlagUtils.withFlag(stateFlags, flag, value);
        if (stateFlags != oldFlags) {
            onLoaderStateChanged(stateFlags, flag);
        }
    }

    protected void onLoaderStateChanged(int flags, int flag) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String customRetainName = null;
        // The saved name is the previous instance's toString(), written in onSaveInstanceState,
        // and is the key under which onRetainData stored that instance's map. Missing entries fall
        // back to 0 through the BundleUtils defaults.
        if (savedInstanceState != null)
            customRetainName = savedInstanceState.getString(CUSTOM_RETAIN_NAME);

        if (!TextUtils.isEmpty(customRetainName)) {
            Map<String, Object> map = (Map<String, Object>) ((FragmentActivity)
                    getActivity()).getRetainedData(customRetainName);

            retainedData = BundleUtils.get(map, customRetainName);
            loadStart = BundleUtils.getInt(map, LOAD_START, 0);
            loadPage = BundleUtils.getInt(map, LOAD_PAGE, 0);

            // Resume the loader that was running when the state was retained
            int loaderId = BundleUtils.getInt(map, LOADER_ID, 0);
            // The id is the helper's pendingId at retain time: 1002 restarts loadNextPage, 1003
            // restarts loadCachedPage, and any other value starts nothing. The fragment is not
            // started yet, so a call that gets past its own checks is queued until onStart.
            if (loaderId == 1002)
                loadNextPage();
            else if (loaderId == 1003)
                loadCachedPage();

        }
        ((FragmentActivity) getActivity()).addRetainCallback(this);
        Logger.info(TAG, getClass().getCanonicalName() + "-----onCreate");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retained data is kept only from onCreate until this point.
        retainedData = null;
    }

    protected void requestRefresh() {
        setFlag(64, true);
    }

    public void requestLoadMore() {
        setFlag(128, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // While flag 4 is set, changes to the visibility hint are ignored.
        if (hasFlag(4)) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        ThemeApplier deviceManager = CommonManager.getInstance().getDeviceManager();
        if (deviceManager == null) {
            return;
        }
        // The theme listener is added only when flag 64 is set, the flag requestRefresh sets;
        // onDestroyView removes it under the same condition.
        if (hasFlag(64)) {
            deviceManager.addThemeListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        ThemeApplier deviceManager = CommonManager.getInstance().getDeviceManager();
        if (deviceManager != null && hasFlag(64)) {
            deviceManager.removeThemeListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        // VolleyManager.cancelByTag(this) below drops the requests that createRequest tagged with
        // this fragment.
        if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            asyncTask.cancel(true);
            asyncTask = null;
        }

        ((FragmentActivity) getActivity()).removeRetainCallback(this);
        VolleyManager.cancelByTag(this);
        super.onDestroy();
    }

    public Object getRetainData() {
        return null;
    }

    @Override
    public void onStart() {
        // The task is bound again before super.onStart, so a result that finished while the
        // fragment was stopped is delivered as soon as it starts.
        if (asyncTask != null) {
            asyncTask.setFragment(this);
            asyncTask.deliverPendingResult();
        }
        super.onStart();

        started = true;
        if (loader == null) {
            loader = new VolleyLoaderHelper<D>(getLoaderManager(), this);
        }

        // Pending actions replay in a fixed order: start task, next page, cached page. Each slot
        // holds one Runnable, so repeated calls made before start run once.
        if (pendingStartAction != null) {
            pendingStartAction.run();
            pendingStartAction = null;
        }

        if (pendingLoadAction != null) {
            pendingLoadAction.run();
            pendingLoadAction = null;
        }

        if (pendingRefreshAction != null) {
            pendingRefreshAction.run();
            pendingRefreshAction = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onStateChanged();
    }

    @Override
    public void onStop() {
        if (asyncTask != null) {
            asyncTask.setFragment(null);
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
                // Ids 1002 and 1003 report 2 when the network is down; every other case reports 0.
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
    public final void onRetainData(Map<String, Object> map) {
        // The retained map holds the getRetainData() result under toString() when it is non-null,
        // the paging offsets, and the helper's pendingId when a helper exists. The map is stored
        // in the activity's map under the same key.
        Object data = getRetainData();
        String key = toString();
        Map<String, Object> retainMap = new HashMap<>();

        if (data != null) {
            retainMap.put(key, data);
        }
        retainMap.put(LOAD_START, loadStart);
        retainMap.put(LOAD_PAGE, loadPage);
        if (loader != null) {
            retainMap.put(LOADER_ID, loader.pendingId);
        }
        map.put(key, retainMap);
    }

    @Override
    public final void applyTheme(boolean toBeNavigated) {
        View view = getView();
        if (view == null) {
            return;
        }
        ThemeApplier deviceManager = CommonManager.getInstance().getDeviceManager();
        if (deviceManager == null) {
            return;
        }
        // themeApplied is reset here and must be set again by the base onApplyTheme; an override
        // that skips super makes this throw IllegalStateException.
        themeApplied = false;
        onApplyTheme(deviceManager, view);
        if (!themeApplied) {
            throw new IllegalStateException("should call super.onApplyTheme()");
        }
    }

    @Override
    public final Context getContext() {
        // Returns null when the fragment is not attached.
        return getActivity();
    }

    protected void onApplyTheme(ThemeApplier ati, View view) {
        themeApplied = true;
    }

    private String getTagName() {
        return getClass().getSimpleName();
    }

    protected boolean onBackPressed4() {
        Logger.debug(getTagName(), "onBackPressed");
        return false;
    }

    protected boolean onActivityResultEvent(int requestCode, int resultCode, Intent data) {
        Logger.debug(getTagName(), "onActivityResultEvent requestCode:" + requestCode + ";resultCode:" + resultCode);
        return false;
    }

    protected boolean onActionBarClick() {
        Logger.debug(getTagName(), "onActionBarClick");
        return false;
    }

    @Override
    public boolean handleEvent(int eventType, IEventData eventData) {
        // Event 1 goes to onBackPressed4, 2 to onActionBarClick, and 7 to onActivityResultEvent
        // when the data is an ActivityResultEventData; anything else is reported as unhandled.
        switch (eventType) {
            case 1:
                return onBackPressed4();
            case 2:
                return onActionBarClick();
            case 7:
                if (eventData instanceof ActivityResultEventData) {
                    ActivityResultEventData data = (ActivityResultEventData) eventData;
                    return onActivityResultEvent(data.getRequestCode(), data.getResultCode(), data.getIntent());
                }
                return false;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean dispatchEvent(int eventType, IEventData eventData) {
        // Only a fragment the user can currently see takes events
        return isVisible() && getUserVisibleHint();
    }

    public void sendEvent(int eventId, IEventData data) {
        dispatchEvent4(eventId, data);
    }

    public void dispatchEvent4(int eventType, IEventData eventData) {
        // The activity handles the event first if it is an EventHandler, and only when that
        // returns false does FragmentActivity.onEvent get it. Nothing is sent if the activity is
        // not an EventHandler.
        if (getActivity() instanceof EventHandler) {
            if (!((EventHandler) getActivity()).handleEvent(eventType, eventData)) {
                if (getActivity() instanceof FragmentActivity) {
                    ((FragmentActivity) getActivity()).onEvent(eventType, eventData);
                }
            }
        }
    }

    public void onDataUpdated(D data) {
        if (loader != null) {
            // Clears the busy mark that startLoadTask set, so isLoading is false before the hooks
            // run.
            loader.loaderStarted = false;
        }
        onDataLoaded(data);
        onStateChanged();
    }

    public void startLoadTask() {
        if (!started) {
            pendingStartAction = new Runnable() {
                @Override
                public void run() {
                    startLoadTask();
                }
            };
            return;
        }
        // A task still running blocks a new one. A task is built only when flag 128 is set, which
        // requestLoadMore does; with that flag clear or a null task, nothing runs.
        if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        asyncTask = null;

        if (hasFlag(128)) {
            asyncTask = createRetainTask();
            if (asyncTask != null)
                asyncTask.setFragment(this);
        }
        if (asyncTask == null) {
            return;
        }

        loader.loaderStarted = true;
        CompatHelper.getExecutor().execute(asyncTask);
        onStateChanged();
    }

    public void onDataLoaded(D data) {
    }

    private Runnable pendingLoadAction;
    private Runnable pendingRefreshAction;
    private Runnable pendingStartAction;

    @Override
    @Deprecated
    public final Loader<D> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    @Deprecated
    public final void onLoadFinished(Loader<D> loader, D data) {
    }

    @Override
    @Deprecated
    public final void onLoaderReset(Loader<D> loader) {
    }

    @Override
    @Deprecated
    public final void clearLoaderState(int flag) {
    }

    public boolean tryBeginLoad() {
        if (hasFlag(4)
                && !hasFlag(16)
                && !hasFlag(8)) {
            // Flag 4 set with neither 16 nor 8 set marks flag 32 and reports true, and
            // loadNextPage then stops without loading; otherwise loadNextPage clears flag 32 and
            // goes on.
            setFlag(32, true);
            return true;
        }
        return false;
    }

    protected boolean isLoadBlocked() {
        return true;
    }

    public void loadNextPage() {
        if (tryBeginLoad())
            return;

        setFlag(32, false);

        if (!started) {
            pendingLoadAction = new Runnable() {
                @Override
                public void run() {
                    loadNextPage();
                }
            };
            return;
        }

        // Load from the first page, then restore the current paging state
        int orgLoadStart = loadStart;
        int orgLoadPage = loadPage;
        // Example: with loadStart 40 and loadPage 2, loadPrimary runs with both at 0, and
        // afterwards they return to 40 and 2.
        loadStart = 0;
        loadPage = 0;
        loader.loadPrimary(started);
        loadStart = orgLoadStart;
        loadPage = orgLoadPage;

        onStateChanged();

    }

    public void loadCachedPage() {
        // Returns without loading while isLoadBlocked() reports true.
        if (isLoadBlocked())
            return;

        if (!started) {
            pendingRefreshAction = new Runnable() {
                @Override
                public void run() {
                    loadCachedPage();
                }
            };
            return;
        }

        loader.loadSecondary(started);
        onStateChanged();
    }

    protected boolean isLoading() {
        return loader != null && loader.loaderStarted;
    }

    protected boolean isRefreshing() {
        // Refreshing means the helper's pending load is 1002, the id for which onCreate resumes
        // loadNextPage.
        return loader != null && loader.pendingId == 1002;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves this instance's toString() so the next onCreate can find the map that onRetainData
        // stored under the same key.
        outState.putString(CUSTOM_RETAIN_NAME, this.toString());
    }

    protected void onStateChanged() {
    }

    protected DataLoadTask createRetainTask() {
        return null;
    }

    @Override
    public void onRequestError(boolean refresh, VolleyError error) {
        if (refresh) {
            showRefreshError(null);
        } else {
            showLoadError(null);
        }
    }

    @Override
    public void onRequestSuccess(boolean refresh, D data) {
        // Only refresh results go through onPageLoaded and updatePaging, which resets the offsets
        // to 0; other results go to onResultLoaded and leave paging alone. Data that fails
        // hasResultData (by default, null data) shows the matching error toast.
        if (hasResultData(refresh, data)) {
            if (refresh) {
                onPageLoaded(data);
                updatePaging(refresh);
                onStateChanged();
            } else {
                onResultLoaded(data);
            }
        } else {
            if (refresh) {
                showRefreshError(data);
                onStateChanged();
            } else {
                showLoadError(data);
            }
        }
    }

    public void showLoadError(D data) {
        ToastHelper.showToast(ToastHelper.makeToastRes(getActivity(), ResourceIds.StringIds.base_load_err, Toast.LENGTH_SHORT));
    }

    public void showRefreshError(D data) {
        ToastHelper.showToast(ToastHelper.makeToastRes(getActivity(), ResourceIds.StringIds.base_load_err, Toast.LENGTH_SHORT));
    }

    protected void onPageLoaded(D data) {
    }

    protected boolean hasResultData(boolean refresh, D data) {
        return data != null;
    }

    /**
     * Example with pageSize 20: two non-refresh calls move the offsets from 0,0 to 20,1 and then
     * to 40,2; a refresh call returns both to 0.
     */
    protected void updatePaging(boolean refresh) {
        if (refresh) {
            loadStart = 0;
            loadPage = 0;
        } else {
            loadStart += pageSize;
            loadPage++;
        }
    }

    public void onResultLoaded(D data) {
    }

    protected abstract VolleyRequest<D> createRequest2(boolean refresh);

    @Override
    public final VolleyRequest<D> createRequest(boolean refresh) {
        VolleyRequest<D> req = createRequest2(refresh);
        if (req != null) {
            Logger.debug(getTagName(), "createRequest:" + req.getUrl());
        }
        // Requests without a tag get this fragment as their tag so onDestroy can cancel them; a
        // null request is returned as is.
        if (req != null && req.getTag() == null)
            req.setRequestTag(this);
        return req;
    }
}
