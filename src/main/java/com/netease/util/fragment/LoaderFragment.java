package com.netease.util.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.android.volley.Request;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.newsreader.common.base.event.ActivityResultEventData;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.framework.net.NetManager;
import com.netease.newsreader.framework.net.request.NetRequest;
import com.netease.newsreader.newarch.base.event.EventTarget;
import com.netease.util.theme.ThemeManager;

/**
 * Fragment that runs its data through the LoaderManager: loadData uses onCreateDataLoader,
 * refreshData and loadMore use onCreateLoader(Bundle). Results go to onLoadResult / onRefreshResult.
 */
public class LoaderFragment extends Fragment implements LoaderManager.LoaderCallbacks<Object>, ThemeManager.ThemeAware, EventTarget {

    public static final int LOADER_LOAD = 1;
    public static final int LOADER_REFRESH = 2;
    public static final int LOADER_MORE = 3;

    public static final String KEY_LOAD_MORE = "load_more";

    /* Load flags */
    public static final int FLAG_LOADING = 1;
    public static final int FLAG_REFRESHING = 2;
    public static final int FLAG_LOAD_PENDING = 4;
    public static final int FLAG_LOADING_MORE = 8;
    public static final int FLAG_REFRESH_PENDING = 16;
    public static final int FLAG_STARTED = 32;

    private int loadFlags;
    private boolean loaderReady;
    private boolean themeApplied;
    private boolean themeRequested;

    public final boolean hasLoadFlag(int flag) {
        return (loadFlags & flag) == flag;
    }

    protected final void setLoadFlag(int flag, boolean value) {
        loadFlags = value ? (loadFlags | flag) : (loadFlags & ~flag);
    }

    public boolean isLoaderReady() {
        return loaderReady;
    }

    public boolean isLoading() {
        return hasLoadFlag(FLAG_LOADING) || hasLoadFlag(FLAG_LOADING_MORE);
    }

    public boolean isRefreshing() {
        return hasLoadFlag(FLAG_REFRESHING);
    }

    /**
     * Subclasses holding data answer whether they have none yet.
     */
    public boolean isDataEmpty() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loaderReady = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        setLoadFlag(FLAG_STARTED, true);
        // Loads asked for before the loader manager was ready run now.
        if (hasLoadFlag(FLAG_LOAD_PENDING)) {
            loadData();
        }
        if (hasLoadFlag(FLAG_REFRESH_PENDING)) {
            refreshData();
        }
    }

    @Override
    public void onStop() {
        setLoadFlag(FLAG_STARTED, false);
        super.onStop();
    }

    /**
     * Returns 0 when the load may start; 2 when there is no network.
     */
    public int handleTrigger(int triggerType) {
        if (triggerType != LOADER_LOAD && !NetworkUtils2.isNetworkAvailable()) {
            return 2;
        }
        return 0;
    }

    public void loadData() {
        if (!isLoaderReady() || !hasLoadFlag(FLAG_STARTED)) {
            setLoadFlag(FLAG_LOAD_PENDING, true);
            return;
        }
        setLoadFlag(FLAG_LOAD_PENDING, false);
        startLoader(LOADER_LOAD, FLAG_LOADING, null);
    }

    public void refreshData() {
        if (!isLoaderReady() || !hasLoadFlag(FLAG_STARTED)) {
            setLoadFlag(FLAG_REFRESH_PENDING, true);
            return;
        }
        setLoadFlag(FLAG_REFRESH_PENDING, false);
        startLoader(LOADER_REFRESH, FLAG_REFRESHING, null);
    }

    public void loadMore() {
        if (!isLoaderReady() || isLoading() || isRefreshing()) {
            return;
        }
        Bundle args = new Bundle();
        args.putBoolean(KEY_LOAD_MORE, true);
        startLoader(LOADER_MORE, FLAG_LOADING_MORE, args);
    }

    private void startLoader(int id, int flag, Bundle args) {
        if (handleTrigger(id) != 0) {
            onLoadStateChanged();
            return;
        }
        setLoadFlag(flag, true);
        getLoaderManager().restartLoader(id, args, this);
        onLoadStateChanged();
    }

    protected Loader onCreateDataLoader() {
        return null;
    }

    public Loader onCreateLoader(Bundle args) {
        return null;
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        return id == LOADER_LOAD ? onCreateDataLoader() : onCreateLoader(args);
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        switch (loader.getId()) {
            case LOADER_LOAD:
                setLoadFlag(FLAG_LOADING, false);
                onLoadResult(loader, data);
                break;
            case LOADER_REFRESH:
                setLoadFlag(FLAG_REFRESHING, false);
                onRefreshResult(loader, data);
                break;
            case LOADER_MORE:
                setLoadFlag(FLAG_LOADING_MORE, false);
                onLoadResult(loader, data);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {
    }

    public void onLoadResult(Loader loader, Object data) {
        onLoadStateChanged();
    }

    public void onRefreshResult(Loader loader, Object data) {
        onLoadStateChanged();
    }

    public void onLoaderSuccess(Loader loader) {
    }

    protected void onLoadStateChanged() {
    }

    /**
     * Untagged requests are tagged with this fragment, so NetManager.cancelAll(this) cancels them.
     */
    public void addRequest(NetRequest request) {
        if (request != null) {
            if (request.getTag() == null) {
                request.attachTag(this);
            }
            NetManager.addRequest((Request) request);
        }
    }

    @Override
    public void onDestroy() {
        NetManager.cancelAll(this);
        super.onDestroy();
    }

    /**
     * Call this before the view state is restored to hear theme changes.
     */
    protected void initThemeSupport() {
        themeRequested = true;
    }

    public final ThemeManager getThemeManager() {
        return ThemeManager.getInstance();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (themeRequested) {
            getThemeManager().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (themeRequested) {
            getThemeManager().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public final void applyTheme(boolean init) {
        View view = getView();
        if (view != null) {
            themeApplied = false;
            onApplyTheme(getThemeManager(), view);
            if (!themeApplied) {
                throw new IllegalStateException("should call super.onApplyTheme()");
            }
        }
    }

    protected void onApplyTheme(ThemeManager themeManager, View view) {
        themeApplied = true;
        applyTheme(themeManager, view);
    }

    /**
     * Subclasses theme their own views here.
     */
    protected void applyTheme(ThemeManager themeManager, View view) {
    }

    public ActionBar getActionBar() {
        return getActivity() instanceof AppCompatActivity ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
    }

    public ActionBar getActionBarCompat() {
        return getActionBar();
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    public void setActionBarTitle(String title, ActionBar actionBar) {
        if (getActivity() instanceof FragmentActivity) {
            ((FragmentActivity) getActivity()).setActionBarTitle(title, actionBar);
        }
    }

    public void setTitle(String title, ActionBar actionBar) {
        if (actionBar != null) {
            setActionBarTitle(title, actionBar);
        }
    }

    public void setTitle(int titleRes) {
        setTitle(getString(titleRes), getActionBar());
    }

    public void setTitleRes(int titleRes) {
        setTitle(titleRes);
    }

    public Context getActivityContext() {
        return getActivity();
    }

    public Context getAppContext() {
        return getActivity().getApplicationContext();
    }

    public void closePage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    /**
     * The activity's own onEvent() runs first; only when it returns false are its fragments asked.
     */
    public void sendEvent(int eventType, IEventData data) {
        if (getActivity() instanceof EventTarget && !((EventTarget) getActivity()).onEvent(eventType, data)
                && getActivity() instanceof FragmentActivity) {
            ((FragmentActivity) getActivity()).dispatchActivityEvent(eventType, data);
        }
    }

    protected boolean onBackPressed() {
        Logger.debug(getLogTag(), "onBackPressed");
        return false;
    }

    protected boolean handleBackPressed() {
        return onBackPressed();
    }

    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(getLogTag(), "onActivityResultEvent requestCode:" + requestCode + ";resultCode:" + resultCode);
        return false;
    }

    protected boolean handleActionBarClick() {
        Logger.debug(getLogTag(), "onActionBarClick");
        return false;
    }

    /**
     * Handles event types 1 (back), 2 (action bar click) and 6 (activity result) as
     * util.fragment.DialogFragment does.
     */
    @Override
    public boolean onEvent(int eventType, IEventData data) {
        switch (eventType) {
            case 1:
                return handleBackPressed();
            case 2:
                return handleActionBarClick();
            case 6:
                if (data instanceof ActivityResultEventData) {
                    ActivityResultEventData result = (ActivityResultEventData) data;
                    return handleActivityResult(result.getRequestCode(), result.getResultCode(), result.getIntent());
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean isEventTarget(int eventType, IEventData data) {
        return isVisible() && getUserVisibleHint();
    }
}
