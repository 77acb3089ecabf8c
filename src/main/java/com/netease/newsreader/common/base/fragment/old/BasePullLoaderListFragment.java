/*
 * Adds pull-to-refresh to the loader list: onViewCreated finds the PullRefreshListView, registers
 * this fragment as its listener under refreshKey and attaches a refresh indicator. A refresh
 * result that arrives during a pull is held in pendingResult while the list finishes its
 * animation; onLoadMore then applies it through the base handler and clears it. A reload of a list
 * that has rows is deferred: getLoaderState posts MSG_FLAG_LOAD after 500 ms and returns 1, and
 * onLoadRequested then starts the pull animation, whose onRefresh callback calls refresh.
 */
package com.netease.newsreader.common.base.fragment.old;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import com.netease.cm.core.utils.NetUtils;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.list.PullRefreshIndicator;
import com.netease.newsreader.common.base.view.list.PullRefreshListView;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.Themeable;
import com.netease.resource.R;

import java.util.Map;

/**
 * 基于 {@link PullRefreshListView} 的 {@link BaseLoaderListFragment} 实现类。
 * <p/>
 * 该 Fragment 中为 {@link PullRefreshListView} 与 {@link BaseLoaderListFragment} 完成了默认的
 * 匹配工作，使得开发者只需要关注界面开发与业务逻辑的实现。
 * <p/>
 * 子类可以对 {@link #onPullDataReady(Map)} 与 {@link #getRefreshLayoutId()} 进行实现，使得下拉刷新加载完成之后
 * 再进行列表的更新操作，或者使用定制的刷新等待动画。
 *
 * @see BaseLoaderListFragment
 * @see PullRefreshListView
 */
public abstract class BasePullLoaderListFragment extends BaseLoaderListFragment implements PullRefreshListView.PullRefreshListener {

    protected PullRefreshListView pullListView;
    /**
     * Holds at most one result; a newer result replaces it, and onDestroyView clears it.
     */
    private final LoadSnapshot pendingResult = new LoadSnapshot();
    /**
     * When true, getLoaderState passes reloads straight through instead of deferring them.
     */
    protected boolean retryDisabled = false;

    @Override
    public void onRefreshLoaded(Loader loader, Object data) {
        // Routes to the final onRefreshDataLoaded below, which can hold the result during a pull.
        onRefreshDataLoaded(loader, (Map) data);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_pull_load_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 进行 PullRefreshListView 的初始化，如果子类有具体的刷新配置布局，则应用该布局。
        pullListView = (PullRefreshListView) view.findViewById(R.id.base_pull_list);
        // Registered under refreshKey, so a subclass must set the key before this runs.
        pullListView.setPullRefreshListener(refreshKey, this);
        // A zero id selects the default message layout.
        int layoutId = getRefreshLayoutId();
        if (layoutId == 0) {
            // 如果子类不打算对刷新布局进行配置，则使用默认的布局。
            layoutId = R.layout.base_pull_list_msg_layout;
        }

        pullListView.setRefreshView(layoutId);
        // 如果刷新布局中有指示视图，则将其与列表关联。
        View refreshView = pullListView.getRefreshView();
        if (refreshView != null) {
            View indicator = refreshView.findViewById(R.id.refresh_clock_view);
            // The indicator is either a PullRefreshIndicator already or a ViewStub inflated with
            // the red layout, whose root the cast expects to be a PullRefreshIndicator.
            if (indicator instanceof PullRefreshIndicator) {
                ((PullRefreshIndicator) indicator).setPullRefreshListView(pullListView);
            } else if (indicator instanceof ViewStub) {
                ViewStub stub = (ViewStub) indicator;
                // 如果是 ViewStub，则替换为默认的刷新控件。
                stub.setLayoutResource(R.layout.base_pull_list_msg_red_layout);
                indicator = stub.inflate();
                if (indicator != null) {
                    ((PullRefreshIndicator) indicator).setPullRefreshListView(pullListView);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (pullListView != null) {
            // Unregisters the listener and clears the refresh view before dropping the reference;
            // clearing pendingResult keeps an old result from reaching the next view.
            pullListView.setRefreshView(0);
            pullListView.setPullRefreshListener(refreshKey, null);
            // 清除对于 PullRefreshListView 对象的引用。
            pullListView = null;
        }
        pendingResult.clear();
        super.onDestroyView();
    }

    public PullRefreshListView getPullListView() {
        return pullListView;
    }

    @Override
    public void clearLoaderState(int loadType) {
        super.clearLoaderState(loadType);
        // Clearing a reload state also stops any refresh animation that is running.
        if (LOAD_TYPE_RELOAD == loadType && null != pullListView) {
            pullListView.stopRefresh();
        }
    }

    /**
     * 处理刷新完成的数据；如果下拉刷新正在进行，则暂存结果，待刷新结束后再应用。
     *
     * @param loader 返回数据的 Loader 对象。
     * @param params 结果数据。
     */
    @Override
    public final void onRefreshDataLoaded(Loader<Map<String, Object>> loader, Map<String, Object> params) {
        // During a pull the result is held, the subclass is told through onPullDataReady, and the
        // list is asked to finish its animation.
        if (pullListView != null && pullListView.isRefreshing()) {
            pendingResult.loader = loader;
            pendingResult.params = params;

            onPullDataReady(params);

            pullListView.completeRefresh();
            return;
        }

        // Not refreshing: the result is applied at once and any held result is discarded.
        applyLoadResult(loader, params);
        pendingResult.clear();
    }

    private static class LoadSnapshot {
        Loader<Map<String, Object>> loader;
        Map<String, Object> params;

        void clear() {
            loader = null;
            params = null;
        }
    }

    /**
     * Calls the base handler directly, skipping the holding logic of the final override.
     */
    public void applyLoadResult(Loader<Map<String, Object>> loader, Map<String, Object> params) {
        super.onRefreshDataLoaded(loader, params);
    }

    protected void onPullDataReady(Map<String, Object> params) {
    }

    protected int getRefreshLayoutId() {
        return 0;
    }

    @Override
    public void onPullRefreshDone() {
        // Do nothing.
    }

    @Override
    public void onPullStateChanged(String refreshKey, View pullRefreshView, int oldState, int newState) {
        // Expects refresh_clock_view to be a PullRefreshIndicator. State 0 stops its animation,
        // state 3 starts it and calls onRefreshFinished, and other states change nothing.
        PullRefreshIndicator pullView = (PullRefreshIndicator) pullRefreshView.findViewById(R.id.refresh_clock_view);

        switch (newState) {
            case 0:
                pullView.stopRefreshing();
                break;
            case 1:
            case 2:
                break;
            case 3:
                pullView.startRefreshing();
                onRefreshFinished();
                break;
            default:
                switch (newState) {
                }
                break;
        }
    }

    @Override
    public boolean canRefresh(String refreshKey) {
        // Refuses a pull without an activity, and without a network connection after showing a
        // toast.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        if (!NetUtils.isNetworkAvailable()) {
            ToastHelper.showToast(ToastHelper.makeToastRes(activity, R.string.net_err, Toast.LENGTH_SHORT));
            return false;
        }
        return true;
    }

    @Override
    public void onRefresh(String refreshKey) {
        // Does nothing once the view is gone or while a refresh loader runs, so a pull cannot
        // start a second refresh.
        if (getView() != null) {
            if (!isRefreshLoader()) {
                refresh();
                onRefreshStarted();
            }
        }
    }

    protected void onRefreshStarted() {
    }

    protected void onRefreshFinished() {
    }

    @Override
    public void onLoadMore(String refreshKey) {
        applyLoadResult(pendingResult.loader, pendingResult.params);
        pendingResult.clear();
    }

    @Override
    public int getLoaderState(int loadType) {
        // Example: a reload with super returning 0, a list with rows, no pull running and retries
        // enabled posts MSG_FLAG_LOAD in 500 ms and returns 1 instead of 0; the base class has
        // already cleared the pending bit.
        int state = super.getLoaderState(loadType);
        if (loadType == LOAD_TYPE_RELOAD && state == 0 && pullListView != null && !isListEmpty()
                && !pullListView.isRefreshing() && !retryDisabled) {
            loadHandler.removeMessages(MSG_FLAG_LOAD);
            loadHandler.sendEmptyMessageDelayed(MSG_FLAG_LOAD, 500L);
            return 1;
        }
        return state;
    }

    @Override
    protected void onLoadRequested() {
        // With rows, tryBeginLoad can take over; otherwise a pull animation starts only online and
        // not while refreshing. An empty list falls back to a plain refresh.
        if (pullListView != null && !isListEmpty()) {
            if (tryBeginLoad()) {
                return;
            }
            if (NetUtils.isNetworkAvailable() && !pullListView.isRefreshing()) {
                pullListView.startRefresh();
            }
        } else {
            super.onLoadRequested();
        }
    }

    @Override
    public void onPullProgress(View refreshView, View pullView, int offsetY, int offsetRefreshing, int offsetLoading) {
        if (pullListView != null && !pullListView.isRefreshing()) {
            PullRefreshIndicator pull = (PullRefreshIndicator) pullListView.getPullRefreshView().findViewById(R.id.refresh_clock_view);

            // Pull progress is offsetRefreshing over offsetLoading with negatives clamped to 0,
            // e.g. 60 / 120 = 0.5.
            float progress = (float) Math.max(0, offsetRefreshing) / Math.max(0, offsetLoading);

            pull.setPullProgress(progress);

            if ((float) Math.max(0, offsetY) / Math.max(0, offsetLoading) <= 1.0F && progress >= 1.0F) {
                onPullStateChanged("", pullListView.getPullRefreshView(), 12, 12);
            } else if (progress <= 1.0F) {
                onPullStateChanged("", pullListView.getPullRefreshView(), 11, 11);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onApplyTheme(ThemeApplier manager, View rootView) {
        super.onApplyTheme(manager, rootView);
        if (pullListView != null) {
            View pullView = pullListView.getPullRefreshView();
            if (pullView != null) {
                PullRefreshIndicator refreshView = (PullRefreshIndicator) pullView.findViewById(R.id.refresh_clock_view);
                if (refreshView instanceof Themeable) {
                    ((Themeable) refreshView).applyTheme2();
                }
            }

            // The list's refresh background uses the default colour of the theme's main background
            // colour list.
            int color = manager.getColorStateList3(getActivity(), R.color.base_main_bg_color).getDefaultColor();
            // 设置刷新中的背景。
            pullListView.setListBgColor(color);
        }
    }
}
