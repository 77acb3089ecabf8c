/*
 * Builds a list fragment whose view is either wrapped by a subclass tablet container or placed in
 * a top-bar layout, adds a "more" footer by wrapping the list adapter in HeaderFooterListAdapter,
 * and decides when to refresh from the bits in loadFlags. onCreate either sets the pending bit or
 * restores the saved bits. onResume sets the visible bit. onDataReady then calls loadIfStale,
 * which clears that bit and refreshes only when the refresh bit is on, refreshKey is non-empty,
 * and the list is empty or both stale and pending. Loader results pass through onDataLoaded and
 * onRefreshLoaded to typed handlers that record the refresh time, switch the footer between its
 * button, loading and error states, and call subclass hooks.
 */
package com.netease.newsreader.common.base.fragment.old;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cm.core.utils.NetUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FabricAttributes;
import com.netease.newsreader.common.base.adapter.HeaderFooterListAdapter;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.old.loader.FlagUtils;
import com.netease.newsreader.common.base.fragment.old.loader.TimestampedLoader;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.LoadingViewHelper;
import com.netease.newsreader.common.base.view.TabletContainer;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.list.ListViewUtils;
import com.netease.newsreader.common.base.view.topbar.TopBarFactory;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.BaseTopBarImpl;
import com.netease.newsreader.common.base.view.topbar.impl.bar.TopBarContainer;
import com.netease.newsreader.common.base.view.topbar.impl.bar.TopBarUtils;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.RefreshTimeUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.support.utils.loader.LoaderResultUtils;
import com.netease.resource.R;

import java.util.Date;
import java.util.Map;

/**
 * 基于 {@link #refreshKey} 控制加载频率的 {@link LoaderListFragment} 实现类。
 * <p/>
 * <p/>
 * 支持 “是否需要刷新” 标识位，当标志位处于打开状态时，如果当前列表中没有数据，将会立即刷新。
 * 如果列表中已经有了数据，则只有刷新时间间隔过长且有待处理的加载时才真正触发刷新加载。
 *
 * @see FlagUtils
 */
public abstract class BaseLoaderListFragment extends LoaderListFragment {

    /**
     * The only message loadHandler reacts to; onDestroyView and load-more starts in getLoaderState
     * remove any queued copy so a delayed request cannot fire afterwards.
     */
    static final int MSG_FLAG_LOAD = 1001;

    /**
     * Load-type codes compared in getLoaderState and clearLoaderState: RELOAD clears the pending
     * bit, LOAD_MORE drives the footer state.
     */
    static final int LOAD_TYPE_RELOAD = 1002;
    static final int LOAD_TYPE_LOAD_MORE = 1003;

    // 进度容器与列表容器的内部 id。
    private static final int INTERNAL_PROGRESS_CONTAINER_ID = 16711682;
    /**
     * setupLoadMore moves progressContainer and listContainer onto these ids, and onApplyTheme
     * finds the progress container by the first one.
     */
    private static final int INTERNAL_LIST_CONTAINER_ID = 16711683;

    // loadFlags 中使用的标志位。
    private static final int FLAG_REFRESH = 1;
    /**
     * Bits in loadFlags that can be combined, e.g. refresh plus pending is 1 | 4 = 5; VISIBLE is
     * set in onResume and cleared again by loadIfStale.
     */
    private static final int FLAG_VISIBLE = 2;
    private static final int FLAG_PENDING = 4;

    /**
     * 用于记录并判断刷新时间的键值。
     */
    protected String refreshKey;

    /**
     * Inflated by setupLoadMore unless isLoadBlocked; every showMore* method returns early while
     * it is null, and onDestroyView nulls it with the view tree.
     */
    private View moreView;
    /**
     * Exists only when hasFooterRefresh is true; updateFooter puts it in place of moreView when
     * there is nothing more to load.
     */
    private View footerView;

    /**
     * Wraps the subclass adapter and carries moreView or footerView as its footer; canLoadMore
     * reads the visibility of that footer.
     */
    private HeaderFooterListAdapter loadMoreAdapter;
    /**
     * Turns a queued MSG_FLAG_LOAD into onLoadRequested, which the pull subclass overrides to
     * start its pull animation instead of a plain refresh.
     */
    final Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FLAG_LOAD) {
                onLoadRequested();
            }
        }
    };

    /**
     * Holds the FLAG_* bits and flag 8; onSaveInstanceState writes the raw int so onCreate can
     * bring back the refresh and pending state after recreation.
     */
    private final FlagUtils.FlagHolder loadFlags = new FlagUtils.FlagHolder();

    /**
     * Follows the last value passed to setEmptyViewShown. While the empty view is shown,
     * setListShown keeps the list hidden.
     */
    private boolean emptyShown = false;
    /**
     * Found lazily on the first setEmptyViewShown(true); while it is null, setEmptyViewShown
     * changes neither visibility nor emptyShown.
     */
    private CommonStateView emptyStateView;
    /**
     * True from a restoring onCreate until the first change of flag 8, so that change clears the
     * pending bit instead of keeping it.
     */
    private boolean restoring;
    /**
     * Set just before loadIfStale starts a refresh and cleared by resetLoadingMore when
     * onRefreshDataLoaded finishes.
     */
    private boolean loadingMore = false;

    // 将结果转交给对应的类型化处理方法。
    @Override
    public void onDataLoaded(Loader loader, Object data) {
        onReloadLoaded(loader, (Map) data);
    }

    @Override
    public void onRefreshLoaded(Loader loader, Object data) {
        // Refresh results go through onRefreshDataLoaded, which the pull subclass overrides so it
        // can hold results while its pull animation runs.
        onRefreshDataLoaded(loader, (Map) data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh fragment starts pending, so its first loadIfStale may refresh stale data; a
        // recreated one keeps the bits it had when saved.
        if (savedInstanceState != null) {
            // 恢复标志位状态。
            loadFlags.setFlags(savedInstanceState.getInt(SAVED_STATE_LOAD_LIST_FLAG));
            restoring = true;
        } else {
            // 标记待加载。
            setPendingLoad(true);
        }
        // Runs on every creation, including recreation from saved state.
        reportPage();
    }

    private void reportPage() {
        // Reports the simple class name with getPageName, which is empty unless a subclass
        // overrides it.
        FabricAttributes.report(getClass().getSimpleName(), getPageName());
    }

    @Override
    protected void onFlagsChanged(int oldFlags, int newFlags, int changedFlag) {
        // Only flag 8 is handled. Turning it off marks a load as pending; turning it on right
        // after a restore clears pending, so the restored fragment does not refresh just because
        // the flag came back. Any change to it ends the restoring phase.
        switch (changedFlag) {
            case 8:
                if (!hasFlag(changedFlag)) {
                    // 标志位未打开时，标记待加载。
                    setPendingLoad(true);
                } else if (restoring) {
                    // 从保存状态恢复且标志位打开时，清除待加载标记。
                    setPendingLoad(false);
                }
                restoring = false;
                break;
        }
    }

    @Override
    public boolean handleEvent(int type, IEventData params) {
        // Event type 100 runs the top-bar click handling once a list exists; the event counts as
        // handled even if onActionBarClick returns false.
        if (type == 100 && getListView() != null) {
            onActionBarClick();
            return true;
        }
        return super.handleEvent(type, params);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as the raw bit int, e.g. 5 when refresh and pending are both set, and read back in
        // onCreate.
        outState.putInt(SAVED_STATE_LOAD_LIST_FLAG, loadFlags.getFlags());
    }

    private static final String SAVED_STATE_LOAD_LIST_FLAG = "savestate_load_list_flag";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tablet path adds the content straight into the container and skips the top-bar
        // layouts altogether.
        TabletContainer tabletContainer = wrapInTabletContainer(container);
        if (tabletContainer != null) {
            View contentView = createContentView(inflater, container, savedInstanceState);
            setupLoadMore(contentView);
            tabletContainer.addView(contentView);
            return tabletContainer;
        } else {
            ViewGroup layout;
            // Example: a position with bit 0 set, a null config, or no top bar selects the overlay
            // FrameLayout; a position of 2 with a top bar selects the linear layout with a
            // placeholder.
            FragmentTopBar style = getTopBarConfig();
            // 最低位为 0 时通栏单独占位，否则通栏覆盖在内容之上。
            if (style == null || !hasTopBar() || (style.getPosition() & 1) != 0) {
                layout = (FrameLayout) inflater.inflate(R.layout.base_overlay_top_bar_fragment_layout, container, false);
            } else {
                layout = (LinearLayout) inflater.inflate(R.layout.base_normal_top_bar_fragment_layout, container, false);
            }
            // Inflated against layout so its layout params fit; setupLoadMore must rename the
            // container ids before the view is used.
            View contentView = createContentView(inflater, layout, savedInstanceState);
            setupLoadMore(contentView);
            FrameLayout contentLayout = (FrameLayout) layout.findViewById(R.id.base_fragment_content);
            contentLayout.addView(contentView);
            if (style != null && hasTopBar()) {
                BaseTopBarImpl bar = TopBarFactory.create(getContext(), style);
                // Same bit test as above: with bit 0 clear the bar takes the placeholder's slot,
                // otherwise it is laid over the content at full width and wrapped height.
                if ((style.getPosition() & 1) == 0) {
                    ViewUtils.replaceView(layout.findViewById(R.id.top_bar_placeholder), bar);
                } else {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
                    layout.addView(bar, params);
                }
            }
            return layout;
        }
    }

    /**
     * Returns null before the view exists or after it is destroyed; the cast expects news_top_bar
     * to be a TopBarContainer.
     */
    protected TopBarContainer getTopBar() {
        if (getView() == null) {
            return null;
        }
        return (TopBarContainer) getView().findViewById(R.id.news_top_bar);
    }

    /**
     * A null return selects the top-bar layout path in onCreateView; subclasses return a container
     * to take the tablet path.
     */
    protected TabletContainer wrapInTabletContainer(ViewGroup container) {
        return null;
    }

    /**
     * 配置顶部通栏需要的参数，如果该方法返回null或者hasTopBar方法返回false，则不添加通栏
     */
    protected abstract FragmentTopBar getTopBarConfig();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Auto-loading of the next page follows isLoadAllowed, which also picks the initial footer
        // state in setupLoadMore.
        setAutoLoadEnabled(isLoadAllowed());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onApplyTheme(ThemeApplier manager, View rootView) {
        super.onApplyTheme(manager, rootView);

        // 还有一些基础的配色也在这里处理一下。
        ListView lv = getListView();
        // Each part is themed only if present, because setupLoadMore may skip the more view and
        // the empty view is created lazily.
        if (lv != null) {
            applyListTheme(manager, lv);
        }
        View pv = rootView.findViewById(INTERNAL_PROGRESS_CONTAINER_ID);
        if (pv != null) {
            applyViewTheme(manager, pv);
        }
        pv = rootView.findViewById(android.R.id.empty);
        if (pv != null) {
            applyStateViewTheme(manager, pv);
        }
        if (moreView != null) {
            applyMoreButtonTheme(manager, moreView);
        }
        if (footerView != null) {
            // The footer is themed through the onFooterAttached hook, so subclasses see that hook
            // again on every theme change.
            onFooterAttached(footerView);
        }
        if (emptyStateView != null) {
            applyEmptyViewTheme(manager, emptyStateView);
        }
        if (getTopBar() != null) {
            getTopBar().applyTheme();
        }
    }

    /**
     * 应用 ListView 的样式配置。
     *
     * @param manager  样式管理器。
     * @param listView 目标列表视图。
     */
    protected void applyListTheme(ThemeApplier manager, ListView listView) {
        manager.setListSelector(listView, R.drawable.base_list_selector);
    }

    protected void applyViewTheme(ThemeApplier manager, View view) {
        LoadingViewHelper.applyTheme(getActivity(), manager, view);
    }

    protected void applyStateViewTheme(ThemeApplier manager, View view) {
        if (view instanceof CommonStateView) {
            ((CommonStateView) view).applyTheme2();
        }
    }

    /**
     * 应用空显示图的样式风格。
     *
     * @param manager 样式管理器对象。
     * @param view    要配置的 CommonStateView 视图对象。
     */
    protected void applyEmptyViewTheme(ThemeApplier manager, CommonStateView view) {
        applyStateViewTheme(manager, view);
        // The milk background is set after the state theme so it replaces any background that
        // theme gave the view.
        CommonManager.getInstance().getDeviceManager().setViewBackground(view, R.color.milk_background);
    }

    @Override
    public void setListShown(boolean shown) {
        // While the empty view is visible the list stays hidden: setListShown(true) then passes
        // false up. Otherwise showing the list also hides the empty view.
        if (emptyShown) {
            super.setListShown(false);
        } else {
            super.setListShown(shown);
            if (shown) {
                setEmptyViewShown(false);
            }
        }
    }

    @Override
    public void setListShownNoAnimation(boolean shown) {
        // Same rule as setListShown, without the animation.
        if (emptyShown) {
            super.setListShownNoAnimation(false);
        } else {
            super.setListShownNoAnimation(shown);
            if (shown) {
                setEmptyViewShown(false);
            }
        }
    }

    protected void setEmptyViewShown(boolean enabled) {
        // The lookup happens only when showing; hiding before the view is ever shown leaves
        // emptyStateView null.
        if (enabled && emptyStateView == null) {
            // 如果为空显示图且需要展示，未初始化过的情况下初始化一下。
            if (getView() != null) {
                emptyStateView = (CommonStateView) getView().findViewById(R.id.custom_empty_view);
            }
            if (emptyStateView != null) {
                // 创建成功之后进行一下配置以及样式的应用。
                onEmptyViewCreated(emptyStateView);
                applyEmptyViewTheme(CommonManager.getInstance().getDeviceManager(), emptyStateView);
            }
        }

        // If custom_empty_view is not found, emptyShown keeps its old value, so setListShown is
        // not affected.
        if (emptyStateView != null) {
            emptyShown = enabled;
            emptyStateView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called once, right after the first successful lookup and before its theme is applied.
     */
    protected void onEmptyViewCreated(CommonStateView view) {
    }

    /**
     * 应用 “更多” 按钮的样式配置。
     *
     * @param manager 样式管理器。
     * @param view    用于包含更多按钮的视图。
     */
    protected void applyMoreButtonTheme(ThemeApplier manager, View view) {
        // Expects more_button in the given view to be a Button.
        Button btn = (Button) view.findViewById(R.id.more_button);
        manager.setViewBackground(btn, R.drawable.base_white_bg_item_selector);
        manager.setTextColor(btn, R.color.base_list_title_color);
    }

    /**
     * 创建子类实现的内容布局。
     *
     * @param inflater           传入的布局解析器。
     * @param container          视图容器。
     * @param savedInstanceState 子类缓存的状态数据。
     * @return 视图布局。
     */
    public View createContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        // The layout must hold progressContainer, listContainer and an android.R.id.empty
        // CommonStateView, since setupLoadMore uses them without null checks.
        return inflater.inflate(R.layout.base_load_list_layout, container, false);
    }

    /**
     * 响应顶部通栏点击回调，如果需要自己处理整个通栏的点击回调，则需要重写这个方法，并且返回true，否则返回False。
     * 默认会处理整个列表区域中点击标题通栏时将列表滚动到最顶部的事件。
     *
     * @return 是否处理了顶部通栏的点击回调。
     */
    @SuppressWarnings("WeakerAccess")
    @Override
    protected boolean onActionBarClick() {
        // Returns false with no view, no list or no rows; otherwise it stops any fling first, so
        // the jump to row 0 is not undone by momentum.
        if (getView() == null) {
            return false;
        }
        ListView list = getListView();
        if (list == null) {
            return false;
        }
        if (list.getCount() > 0) {
            ListViewUtils.stopScrolling(list);
            list.setSelection(0);
            return true;
        }
        return false;
    }

    /**
     * 返回顶层Activity或者顶层父Fragment是否有顶部通栏
     */
    public boolean hasTopBar() {
        // Delegates the decision to TopBarUtils for this activity and fragment.
        return TopBarUtils.tryHandleFragment(getActivity(), this);
    }

    @Override
    public void goBack() {
        // Needs an attached activity; getActivity() is dereferenced without a check.
        getActivity().onBackPressed();
    }

    /**
     * Sets up the content view in order: renames the container ids, sets the empty view's retry
     * button, then builds the more view unless loading is blocked, which leaves moreView null so
     * setListAdapter does not wrap.
     */
    private void setupLoadMore(View contentView) {
        contentView.findViewById(R.id.progressContainer).setId(INTERNAL_PROGRESS_CONTAINER_ID);
        contentView.findViewById(R.id.listContainer).setId(INTERNAL_LIST_CONTAINER_ID);
        CommonStateView emptyView = (CommonStateView) contentView.findViewById(android.R.id.empty);
        emptyView.setStateContent(R.drawable.news_base_empty_error_net_img, R.string.news_base_empty_error_net_title,
                R.string.news_base_empty_error_net_btn_text, new StateViewStub.SimpleStateListener() {
                    @Override
                    public void onButtonClick(View view) {
                        if (getView() == null) {
                            return;
                        }
                        // The retry button refreshes only with a network connection and otherwise
                        // shows the network-error toast.
                        if (NetUtils.isNetworkAvailable()) {
                            refresh();
                        } else {
                            ToastHelper.showToast(ToastHelper.makeToastRes(getActivity(), R.string.net_err, Toast.LENGTH_SHORT));
                        }
                    }
                });
        if (isLoadBlocked()) {
            return;
        }
        // 为 ListView 配置更新视图。
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent because it is attached later as an adapter footer.
        moreView = inflater.inflate(R.layout.base_load_more_layout, null, false);
        TextView moreButton = (TextView) moreView.findViewById(R.id.more_button);
        moreButton.setText(getString(R.string.base_load_more));

        TextView tv = (TextView) moreView.findViewById(R.id.more_loading_text);
        tv.setText(getString(R.string.base_loading_more));
        onMoreViewAttached(moreView);

        // A subclass footer from createFooterView takes precedence; the default refresh layout is
        // used only when it returns null.
        if (hasFooterRefresh()) {
            footerView = createFooterView();
            if (footerView == null) {
                footerView = inflater.inflate(R.layout.base_load_footer_refresh_layout, null, false);
            }
            View frame = footerView.findViewById(R.id.footer_refresh_frame);

            // 通知子类 footerView 已就绪。
            onFooterAttached(footerView);

            // The click frame is optional; without it the footer gets no click handling here.
            if (frame != null) {
                frame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onFooterRefreshClick(v);
                    }
                });
            }
        }

        // A wrapper that outlived an earlier view is pointed at the new moreView.
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setFooterView(moreView);
        }

        // Both the error text and the more button ask for the next page.
        moreView.findViewById(R.id.more_err_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNextPage();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNextPage();
            }
        });
        // Sets the footer's initial state: loading when auto-load is allowed, otherwise the manual
        // button.
        if (isLoadAllowed()) {
            showMoreLoading();
        } else {
            showMoreButton();
        }
    }

    protected boolean hasFooterRefresh() {
        return false;
    }

    /**
     * Private and constant, so subclasses cannot change which branch the footer helpers take.
     */
    private boolean isLoadAllowed() {
        return true;
    }

    protected void onFooterAttached(View footer) {
    }

    protected View createFooterView() {
        return null;
    }

    protected void onFooterRefreshClick(View view) {
    }

    protected void onMoreViewAttached(View moreView) {
    }

    protected String getPageName() {
        return "";
    }

    @Override
    public void onStart() {
        super.onStart();
        // A load-more loader still running at restart gets its loading footer back.
        if (isLoadMoreLoader()) {
            showMoreLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 标记当前已经可见。
        FlagUtils.setFlag(loadFlags, FLAG_VISIBLE, true);
        // Runs whether or not a refresh follows; the refresh check itself happens in onDataReady.
        updateListShown();
    }

    @Override
    protected void onDeferredLoad() {
        // Runs the onResume steps again, setting the visible bit so the next onDataReady can check
        // staleness.
        onResume();
    }

    @Override
    protected final void onDataReady() {
        super.onDataReady();
        // Each onResume allows one staleness check, because loadIfStale clears the visible bit at
        // once.
        if (FlagUtils.hasFlag(loadFlags, FLAG_VISIBLE)) {
            loadIfStale();
        }
    }

    /**
     * Example: with refresh on and key "news", an empty list always refreshes; a list with rows
     * refreshes only if the time is due and the pending bit is still set, and a reload handled by
     * getLoaderState has cleared that bit. When canLoadNow fails it shows the list and returns
     * before updateListShown.
     */
    protected void loadIfStale() {
        FlagUtils.setFlag(loadFlags, FLAG_VISIBLE, false);

        /**
         * 标志位判断：
         *   是否需要触发刷新。
         */
        if (FlagUtils.hasFlag(loadFlags, FLAG_REFRESH) // 允许触发刷新
                && !TextUtils.isEmpty(refreshKey) // 刷新键值合法
                && (isListEmpty() || // 当前列表为空
                (isRefreshExpired() && FlagUtils.hasFlag(loadFlags, FLAG_PENDING)))) {// 刷新过期且刷新待处理
            // Offline or detached: shows whatever rows exist instead of a spinner.
            if (!canLoadNow()) {
                setListShownNoAnimation(true);
                return;
            } else {
                // 标记正在加载。
                loadingMore = true;
                refresh();
            }
        }
        updateListShown();
    }

    /**
     * 加载消息的回调。
     */
    protected void onLoadRequested() {
        refresh();
    }

    /**
     * 检查页面已添加且网络可用。
     */
    protected boolean canLoadNow() {
        return isAdded() && NetUtils.isNetworkAvailable();
    }

    protected boolean isRefreshExpired() {
        // Staleness is tracked per refreshKey by RefreshTimeUtils; an empty key never gets this
        // far.
        return RefreshTimeUtils.isRefreshDue(refreshKey);
    }

    /**
     * Public switch for FLAG_REFRESH; without it loadIfStale never starts a refresh.
     */
    public final void setNeedRefresh(boolean needRefresh) {
        FlagUtils.setFlag(loadFlags, FLAG_REFRESH, needRefresh);
    }

    /**
     * getLoaderState clears this bit on each reload, so a list with rows is not refreshed again
     * until something sets it.
     */
    private void setPendingLoad(boolean needPendingLoad) {
        FlagUtils.setFlag(loadFlags, FLAG_PENDING, needPendingLoad);
    }

    @Override
    public void onDestroyView() {
        // The view tree is going away, so the footer is detached; loadMoreAdapter itself is kept
        // so setupLoadMore can give it the next view's footer.
        moreView = null;
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setFooterView(null);
        }

        // 清除加载相关的信息。
        loadHandler.removeMessages(MSG_FLAG_LOAD);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels Volley requests tagged with this fragment.
        VolleyManager.cancelByTag(this);
        super.onDestroy();
    }

    @Override
    public void setListAdapter(ListAdapter adapter) {
        if (adapter == null) {
            if (loadMoreAdapter != null) {
                loadMoreAdapter.setFooterView(null);
                loadMoreAdapter = null;
            }
        } else if (moreView != null) {
            if (loadMoreAdapter == null || (loadMoreAdapter != adapter && loadMoreAdapter.getWrappedAdapter() != adapter)) {
                loadMoreAdapter = new HeaderFooterListAdapter(adapter, null, moreView);
                loadMoreAdapter.setFooterVisible(false);
            }
            adapter = loadMoreAdapter;
        }
        super.setListAdapter(adapter);
    }

    @Override
    public int getLoaderState(int loadType) {
        // A non-zero code means the load was not started, so the list is shown without a spinner.
        int code = super.getLoaderState(loadType);

        // 如果不可进行加载操作，直接显示当前列表即可。
        if (code != 0) {
            setListShownNoAnimation(true);
        }

        // 重置待处理标志位。
        if (loadType == LOAD_TYPE_RELOAD) {
            // The pending bit is cleared on every reload attempt, even one refused with a non-zero
            // code.
            setPendingLoad(false);
        }

        if (code != 0) {
            // Only code 2 on a load-more changes the footer and shows the network toast, and the
            // toast only outside auto-loading.
            if (code == 2
                    && loadType == LOAD_TYPE_LOAD_MORE) {
                if (isLoadAllowed()) {
                    showMoreError();
                } else {
                    showMoreButton();
                }

                // 如果当前不是自动加载模式，则显示 Toast。
                if (!isAutoLoading()) {
                    ToastHelper.showToast(ToastHelper.makeToastRes(getActivity(), R.string.net_err, Toast.LENGTH_SHORT));
                }
            }
            return code;
        }

        // 开始加载 “下一页” 时，显示加载提示，移除之前可能存在的消息。
        if (loadType == LOAD_TYPE_LOAD_MORE) {
            // A started load-more cancels any queued MSG_FLAG_LOAD and switches the footer to its
            // spinner.
            loadHandler.removeMessages(MSG_FLAG_LOAD);

            // 显示正在加载更多的进度条。
            showMoreLoading();
        }
        return code;
    }

    /**
     * On success the refresh time comes from a TimestampedLoader's last-updated date when it is
     * non-null, otherwise markRefreshed is used; the hook and resetLoadProgress follow. On failure
     * the footer is updated and onLoadError runs. loadingMore is reset either way.
     */
    public void onRefreshDataLoaded(Loader<Map<String, Object>> loader, Map<String, Object> params) {
        super.onRefreshLoaded(loader, params);

        if (LoaderResultUtils.isSuccess(params)) {
            // 如果有更新时间，读取并记录下来。
            Date lastUpdated = null;
            if (loader instanceof TimestampedLoader) {
                lastUpdated = ((TimestampedLoader) loader).getLastUpdated();
            }

            if (lastUpdated != null) {
                RefreshTimeUtils.setRefreshTime(refreshKey, lastUpdated);
            } else {
                RefreshTimeUtils.markRefreshed(refreshKey);
            }

            onRefreshSucceeded(loader, params);
            resetLoadProgress(loader);
        } else {
            // 根据列表是否有数据更新底部视图。
            updateFooter(loadMoreAdapter != null && !loadMoreAdapter.isEmpty());
            onLoadError(LoaderResultUtils.getErrorCode(params), loader, params);
        }

        // 重置状态。
        resetLoadingMore();
    }

    public void onRefreshSucceeded(Loader<Map<String, Object>> loader, Map<String, Object> params) {
    }

    public void onDataRefreshed(Loader<Map<String, Object>> loader, Map<String, Object> params) {
    }

    public void onLoadError(int code, Loader<Map<String, Object>> loader, Map<String, Object> params) {
        // Default error handling shows a load-error toast; subclasses override it.
        ToastHelper.showToast(ToastHelper.makeToastRes(getActivity(), R.string.base_load_err, Toast.LENGTH_SHORT));
    }

    public void resetLoadingMore() {
        loadingMore = false;
    }

    /**
     * The footer is reset to loading or button first; a failed load then switches it to the error
     * state when auto-load is allowed.
     */
    public void onReloadLoaded(Loader<Map<String, Object>> loader, Map<String, Object> params) {
        super.onDataLoaded(loader, params);

        boolean loadable = isLoadAllowed();
        if (loadable) {
            showMoreLoading();
        } else {
            showMoreButton();
        }

        if (LoaderResultUtils.isSuccess(params)) {
            onDataRefreshed(loader, params);
            resetLoadProgress(loader);
        } else {
            if (loadable) {
                showMoreError();
            }
            onReloadError(LoaderResultUtils.getErrorCode(params), loader, params);
        }
    }

    public void onReloadError(int code, Loader<Map<String, Object>> loader, Map<String, Object> params) {
        // The toast appears only when auto-load is off; otherwise the error footer already signals
        // the failure.
        if (!isLoadAllowed()) {
            ToastHelper.showToast(ToastHelper.makeToastRes(getActivity(), R.string.base_load_err, Toast.LENGTH_SHORT));
        }
    }

    @Override
    public void clearLoaderState(int code) {
        super.clearLoaderState(code);

        // Clearing a load-more state puts the footer back to its idle state.
        if (code == LOAD_TYPE_LOAD_MORE) {
            if (isLoadAllowed()) {
                showMoreLoading();
            } else {
                showMoreButton();
            }
        }
    }

    /**
     * With a refresh footer, loadable picks moreView and false picks footerView, and the footer
     * stays visible either way; without one, e.g. updateFooter(false) just hides the footer, so
     * canLoadMore turns false.
     */
    public void updateFooter(boolean loadable) {
        if (loadMoreAdapter != null) {
            if (footerView != null && hasFooterRefresh()) {
                if (loadable) {
                    loadMoreAdapter.setFooterView(moreView);
                } else {
                    loadMoreAdapter.setFooterView(footerView);
                }
                loadMoreAdapter.setFooterVisible(true);
            } else {
                loadMoreAdapter.setFooterVisible(loadable);
            }
        }
    }

    @Override
    protected boolean canLoadMore() {
        // Paging is possible only while the footer is visible, so hiding it stops load-more.
        return loadMoreAdapter != null && loadMoreAdapter.isFooterVisible();
    }

    /**
     * The three footer states are exclusive; INVISIBLE keeps each child's space so the footer
     * height stays the same.
     */
    protected void showMoreButton() {
        if (moreView == null) {
            return;
        }
        moreView.findViewById(R.id.more_button).setVisibility(View.VISIBLE);
        moreView.findViewById(R.id.more_loading).setVisibility(View.INVISIBLE);
        moreView.findViewById(R.id.more_err_text).setVisibility(View.INVISIBLE);
    }

    protected void showMoreLoading() {
        if (moreView == null) {
            return;
        }
        moreView.findViewById(R.id.more_button).setVisibility(View.INVISIBLE);
        moreView.findViewById(R.id.more_loading).setVisibility(View.VISIBLE);
        moreView.findViewById(R.id.more_err_text).setVisibility(View.INVISIBLE);
    }

    protected void showMoreError() {
        if (moreView == null) {
            return;
        }
        moreView.findViewById(R.id.more_button).setVisibility(View.INVISIBLE);
        moreView.findViewById(R.id.more_loading).setVisibility(View.INVISIBLE);
        moreView.findViewById(R.id.more_err_text).setVisibility(View.VISIBLE);
    }
}
