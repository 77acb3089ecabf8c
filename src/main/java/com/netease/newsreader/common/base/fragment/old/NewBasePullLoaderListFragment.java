/*
 * Adds pull-to-refresh to a list fragment whose data comes from loaders. onViewCreated inflates
 * the list and attaches a header whose clock indicator is bound to the list. It also registers the
 * fragment as the list's refresh listener under refreshKey, and onDestroyView undoes all of this.
 * Data that arrives while the header is refreshing is held in cachedData, the header is told to
 * finish, and onLoadMore later passes the held data back through onLoadSuccess. Pull progress and
 * pull states drive the indicator's animation, and getLoaderState can put off a load-more start by
 * 500 ms through the inherited handler.
 */
package com.netease.newsreader.common.base.fragment.old;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.resource.ResourceIds;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.list.PullRefreshIndicator;
import com.netease.newsreader.common.base.view.list.PullRefreshListView;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.Themeable;

public abstract class NewBasePullLoaderListFragment<D> extends NewBaseLoaderListFragment<D>
        implements PullRefreshListView.PullRefreshListener {
    protected PullRefreshListView pullRefreshListView;

    /**
     * Data held from a load that finished during a pull refresh; it is cleared once delivered and
     * when the view is destroyed.
     */
    private D cachedData;
    protected boolean loadMoreDisabled = false;

    @Override
    public View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.LayoutRes2.base_pull_load_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pullRefreshListView = (PullRefreshListView) view.findViewById(ResourceIds.IdRes2.base_pull_list);
        pullRefreshListView.setPullRefreshListener(refreshKey, this);
        int trackPageId = getRefreshViewLayoutId();
        // A getRefreshViewLayoutId() of 0 selects the default header layout. Any other value is used as the
        // layout resource id.
        int pullRefreshResId = trackPageId == 0 ? ResourceIds.LayoutRes2.base_pull_list_msg_layout : trackPageId;
        pullRefreshListView.setRefreshView(pullRefreshResId);
        View pullRefreshView = pullRefreshListView.getRefreshView();
        if (pullRefreshView != null) {
            View clockView = pullRefreshView.findViewById(ResourceIds.IdRes2.refresh_clock_view);
            // The clock view is either a ready indicator or a ViewStub. The stub is inflated with
            // the alternate layout, whose root must be a PullRefreshIndicator or the cast fails.
            if (clockView instanceof PullRefreshIndicator) {
                PullRefreshIndicator indicator = (PullRefreshIndicator) clockView;
                if (indicator != null) {
                    indicator.setPullRefreshListView(pullRefreshListView);
                }
            } else if (clockView instanceof ViewStub) {
                ViewStub stub = (ViewStub) clockView;
                stub.setLayoutResource(ResourceIds.LayoutRes2.base_pull_list_msg_mars_layout);
                PullRefreshIndicator indicator = (PullRefreshIndicator) stub.inflate();
                if (indicator != null) {
                    indicator.setPullRefreshListView(pullRefreshListView);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (pullRefreshListView != null) {
            // The header and listener are detached before super.onDestroyView so the list keeps no
            // reference back to this fragment; cachedData is dropped for the same reason.
            pullRefreshListView.setRefreshView(0);
            pullRefreshListView.setPullRefreshListener(refreshKey, null);
            pullRefreshListView = null;
        }
        cachedData = null;
        super.onDestroyView();
    }

    @Override
    public void clearLoaderState(int flag) {
        super.clearLoaderState(flag);

        // For loader id 1002 the header's refresh animation is stopped as well, so a cleared load
        // does not leave the header spinning.
        if (1002 == flag) {
            if (pullRefreshListView != null) {
                pullRefreshListView.stopRefresh();
            }
        }
    }

    @Override
    public void onLoadSuccess(boolean refresh, D data) {
        // While the pull-to-refresh header is active, hold the data until the refresh completes
        if (pullRefreshListView != null && pullRefreshListView.isRefreshing()) {
            // OnDataLoaded runs at once, but full onLoadSuccess delivery waits: completeRefresh
            // ends the header, and onLoadMore hands cachedData back with refresh true. That second
            // call takes the else branch only if the list has stopped refreshing by then.
            cachedData = data;
            OnDataLoaded(data);
            pullRefreshListView.completeRefresh();
        } else {
            super.onLoadSuccess(refresh, data);
            cachedData = null;
        }
    }

    @Override
    public void onPullStateChanged(String refreshKey, View headerView, int sourceState, int targetState) {
        // The header must contain refresh_clock_view as a PullRefreshIndicator. Target 0 stops its
        // animation, 3 starts it and fires the onRefreshComplete hook, and other states change
        // nothing.
        PullRefreshIndicator indicator = (PullRefreshIndicator)
                headerView.findViewById(ResourceIds.IdRes2.refresh_clock_view);
        switch (targetState) {
            case 0:
                indicator.stopRefreshing();
                break;
            case 1:
            case 2:
                break;
            case 3:
                indicator.startRefreshing();
                onRefreshComplete();
                break;
        }
    }

    @Override
    public void onPullRefreshDone() {

    }

    @Override
    public boolean canRefresh(String refreshKey) {
        // A pull is refused when the fragment is detached or the device is offline; when offline,
        // a network-error toast is shown.
        FragmentActivity activity = getActivity();
        if (activity == null) return false;
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastHelper.showToast(ToastHelper.makeToastRes(activity, ResourceIds.StringIds.net_err, Toast.LENGTH_SHORT));
            return false;
        }

        return true;
    }

    @Override
    public void onRefresh(String refreshKey) {
        // Skips when the view is gone or isRefreshLoader() reports a refresh already underway;
        // otherwise it starts loadMore and then calls the onRefreshed hook.
        if (this.getView() == null) {
            return;
        }
        if (isRefreshLoader()) {
            return;
        }

        loadMore();
        onRefreshed();
    }

    protected void onRefreshed() {
    }

    protected void onRefreshComplete() {

    }

    @Override
    public void onLoadMore(String refreshKey) {
        // Delivers the data held by onLoadSuccess; with nothing held it passes null.
        onLoadSuccess(true, cachedData);
        cachedData = null;
    }

    @Override
    public int getLoaderState(int flag) {
        int state = super.getLoaderState(flag);

        // Example: the base reports 0 for id 1002, the list has rows, no pull refresh is running
        // and load-more is enabled. Any queued 1001 message is removed, a new one is posted for
        // 500 ms later, and 1 is returned instead of 0; removing first keeps at most one queued.
        if (1002 == flag && state == 0) {

            if (pullRefreshListView != null) {
                if (!isListEmpty() && !pullRefreshListView.isRefreshing() && !loadMoreDisabled) {
                    // Delay the loading state instead of starting it at once
                    handler.removeMessages(1001);
                    handler.sendEmptyMessageDelayed(1001, 500);
                    return 1;
                }
            }
        }

        return state;
    }

    /**
     * Subclasses return a layout id to replace the default header; 0 keeps the default.
     */
    protected int getRefreshViewLayoutId() {
        return 0;
    }

    @Override
    protected void onRetry() {
        // With no list or an empty list the base retry runs. Otherwise, unless tryRefreshFlag()
        // handles it, a retry shows as a pull refresh, and nothing happens while offline or
        // already refreshing.
        if (pullRefreshListView == null || isListEmpty()) {
            super.onRetry();
            return;
        }

        if (tryRefreshFlag()) return;

        if (NetworkUtils2.isNetworkAvailable()) {
            if (!pullRefreshListView.isRefreshing()) {
                pullRefreshListView.startRefresh();
            }
        }
    }

    @Override
    public void onPullProgress(View headView, View contentView, int scrollState, int moveOrgDistance, int headViewHeight) {
        if (pullRefreshListView != null && !pullRefreshListView.isRefreshing()) {
            View clockView = pullRefreshListView.getPullRefreshView().findViewById(ResourceIds.IdRes2.refresh_clock_view);
            PullRefreshIndicator pullRefreshIndicator = (PullRefreshIndicator) clockView;
            // Progress is the pulled distance over header height, with negatives clamped to 0.
            // Example: height 200 and distance 150 give 0.75, which passes state 11. Distance 250
            // gives 1.25, which with scrollState at most 200 passes state 12.
            int headerHeight = Math.max(0, headViewHeight);
            float progress = (float) Math.max(0, moveOrgDistance) / headerHeight;
            pullRefreshIndicator.setPullProgress(progress);
            if ((float) Math.max(0, scrollState) / headerHeight <= 1 && progress >= 1) {
                onPullStateChanged("", pullRefreshListView.getPullRefreshView(), 12, 12);
            } else if (progress <= 1) {
                onPullStateChanged("",
                        pullRefreshListView.getPullRefreshView(),
                        11,
                        11);
            }
        }
    }

    protected void OnDataLoaded(D data) {
    }

    @Override
    protected void onApplyTheme(ThemeApplier themeApplier, View view) {
        // The indicator is rethemed when it is Themeable, and the list background takes the
        // default color of the main background color list.
        super.onApplyTheme(themeApplier, view);
        if (pullRefreshListView != null) {
            View pullRefreshView = pullRefreshListView.getPullRefreshView();
            if (pullRefreshView != null) {
                View view1 = pullRefreshView.findViewById(ResourceIds.IdRes2.refresh_clock_view);
                if (view1 instanceof Themeable) {
                    ((Themeable) view1).applyTheme2();
                }
            }
            ColorStateList cs = themeApplier.getColorStateList3(getActivity(), ResourceIds.ColorIds.base_main_bg_color);
            pullRefreshListView.setListBgColor(cs.getDefaultColor());
        }
    }
}
