/*
 * List fragment base that builds a loading list layout, placed under or over a top bar or inside a
 * tablet container, and wraps the subclass adapter so a load-more footer can follow the list. A
 * bit set in loadFlags, saved across recreation, holds bit 1 from setLoadEnabled, bit 2 set by
 * onResume, and bit 4 from setMoreFlag. onResume sets bit 2, onLoadEnd sees it and calls
 * loadIfNeeded, which may start loadMore based on list emptiness, refreshKey and the flags.
 * getLoaderState, onLoadSuccess and onLoadFailure then move the footer between loading, error and
 * refresh forms and hide the progress. A custom empty view, once shown, keeps the list hidden
 * until the next loadMore.
 */
package com.netease.newsreader.common.base.fragment.old;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.resource.ResourceIds;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FabricAttributes;
import com.netease.newsreader.common.base.adapter.HeaderFooterListAdapter;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.old.loader.FlagUtils;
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
import com.netease.newsreader.framework.volley.VolleyRequest;

public abstract class NewBaseLoaderListFragment<D> extends NewLoaderListFragment<D> {

    /**
     * Message code that handler turns into onRetry; pending copies are dropped on view destruction
     * and when request 1003 reports state 0.
     */
    private static final int MSG_WHAT_RETRY = 0x3E9;

    /**
     * True after a restore until the first onPageScrolled call with flag 8, which then clears bit
     * 4 if hasFlag(8) holds.
     */
    private boolean restoredFromState;

    /**
     * Wrapper around the subclass adapter carrying loadMoreView or footerRefreshView as footer;
     * only created in setListAdapter while loadMoreView exists.
     */
    private HeaderFooterListAdapter footerAdapter;

    private View loadMoreView;

    private View footerRefreshView;

    private CommonStateView customEmptyView;

    /**
     * RefreshTimeUtils key; loadIfNeeded never loads while it is empty, and a valid load marks it
     * refreshed.
     */
    protected String refreshKey;

    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_RETRY:
                    onRetry();
                    break;
                default:
                    break;
            }
        }
    };

    final private FlagUtils.FlagHolder loadFlags = new FlagUtils.FlagHolder();
    /**
     * Set just before the automatic loadMore in loadIfNeeded and cleared through clearLoadingFlag
     * after a successful load.
     */
    private boolean loadingInProgress = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored fragment takes back its saved flag bits; a new one starts with bit 4 set.
        if (savedInstanceState != null) {
            loadFlags.setFlags(savedInstanceState.getInt("savestate_load_list_flag"));
            restoredFromState = true;
        } else {
            setMoreFlag(true);
        }
        trackPage();
    }

    @Override
    public void loadMore() {
        // A new load lifts the custom-empty latch so setListShown can show the list again.
        customEmptyShown = false;
        super.loadMore();
    }

    private void trackPage() {
        FabricAttributes.addPageAttribute(getClass().getSimpleName(), getPageName());
    }

    @Override
    protected void onPageScrolled(int oldState, int newState, int flag) {
        // Only flag 8 is handled: without it bit 4 is set; with it, bit 4 is cleared only on the
        // first such call after a restore.
        if (8 == flag) {
            if (!hasFlag(flag)) {
                setMoreFlag(true);
            } else if (restoredFromState) {
                setMoreFlag(false);
            }
            restoredFromState = false;
        }
    }

    @Override
    public boolean handleEvent(int action, IEventData data) {
        // Action 100 scrolls the list to the top and consumes the event, but only when a list
        // exists; otherwise the base class handles it.
        if (action == 100) {
            if (getListView() != null) {
                onActionBarClick();
                return true;
            }
        }
        return super.handleEvent(action, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("savestate_load_list_flag", loadFlags.getFlags());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tablet path adds the content directly and skips the top bar.
        TabletContainer tabletContainer = createTabletContainer(container);
        if (tabletContainer != null) {
            View contentView = inflateContentView(inflater, container, savedInstanceState);
            setupListViews(contentView);
            tabletContainer.addView(contentView);
            return tabletContainer;
        } else {
            FragmentTopBar topBarConfig = createTopBarConfig();
            ViewGroup root;
            // Style bit 1 lays the top bar over the content instead of above it.
            if (topBarConfig != null && hasTopBar() && (topBarConfig.getPosition() & 1) == 0) {
                root = (LinearLayout) inflater.inflate(ResourceIds.layout.base_normal_top_bar_fragment_layout, container, false);
            } else {
                root = (FrameLayout) inflater.inflate(ResourceIds.layout.base_overlay_top_bar_fragment_layout, container, false);
            }
            // Content is inflated against root for its layout params, then placed in the
            // base_fragment_content frame.
            View contentView = inflateContentView(inflater, root, savedInstanceState);
            setupListViews(contentView);
            ((FrameLayout) root.findViewById(ResourceIds.id.base_fragment_content)).addView(contentView);
            if (topBarConfig != null && hasTopBar()) {
                BaseTopBarImpl topBar = TopBarFactory.create(getContext(), topBarConfig);
                // The same position bit decides placement: replace the placeholder in the linear
                // layout, or add the bar last to the frame so it draws over the content.
                if ((topBarConfig.getPosition() & 1) == 0) {
                    ViewUtils.replaceView(root.findViewById(ResourceIds.id.top_bar_placeholder), topBar);
                } else {
                    root.addView(topBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            }
            return root;
        }
    }


    /**
     * Null before the view exists, after it is destroyed, or when the layout has no news_top_bar
     * view.
     */
    protected TopBarContainer getTopBar() {
        if (getView() == null) {
            return null;
        }
        return (TopBarContainer) getView().findViewById(ResourceIds.id.news_top_bar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView, where setupListViews checks isLoadingFlagged, has already run by this
        // point in the fragment lifecycle.
        setLoadingFlag(true);
    }

    @Override
    protected void onApplyTheme(ThemeApplier applier, View container) {
        super.onApplyTheme(applier, container);
        ListView list = getListView();
        if (list != null) {
            applyListTheme(applier, list);
        }

        View progress = container.findViewById(16711682);
        if (progress != null) {
            applyProgressTheme(applier, progress);
        }

        View empty = container.findViewById(android.R.id.empty);
        if (empty != null) {
            applyEmptyTheme(applier, empty);
        }

        if (loadMoreView != null) {
            applyMoreTheme(applier, loadMoreView);
        }

        if (footerRefreshView != null) {
            // The footer refresh view is re-themed by calling its creation hook again, so that
            // hook runs on every theme pass as well as at creation.
            onFooterRefreshCreated(footerRefreshView);
        }

        if (customEmptyView != null) {
            applyCustomEmptyTheme(applier, customEmptyView);
        }

        if (getTopBar() != null) {
            getTopBar().applyTheme();
        }
    }

    protected void showCustomEmpty(boolean show) {
        // The custom empty view is looked up once, on the first show, then passed to its creation
        // hook and themed with the device manager as applier.
        if (show && customEmptyView == null) {
            if (getView() != null) {
                customEmptyView = (CommonStateView) getView().findViewById(ResourceIds.id.custom_empty_view);
            }
            if (customEmptyView != null) {
                onCustomEmptyCreated(customEmptyView);
                applyCustomEmptyTheme(CommonManager.getInstance().getDeviceManager(), customEmptyView);
            }
        }
        if (customEmptyView != null) {
            if (show) {
                // Showing latches customEmptyShown; hiding leaves it set, and only loadMore clears
                // it.
                customEmptyShown = true;
            }
            customEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected void onCustomEmptyCreated(CommonStateView customEmptyView) {

    }

    protected void applyCustomEmptyTheme(ThemeApplier applier, CommonStateView root) {
        applyEmptyTheme(applier, root);
        // Same styling as the regular empty view plus the milk_background color.
        CommonManager.getInstance().getDeviceManager().setViewBackground(root, ResourceIds.color.milk_background);
    }

    private boolean customEmptyShown = false;

    @Override
    public void setListShown(boolean shown) {
        // While latched the list stays hidden whatever is asked; otherwise showing the list also
        // hides the custom empty view.
        if (customEmptyShown) {
            super.setListShown(false);
        } else {
            super.setListShown(shown);
            if (shown) {
                showCustomEmpty(false);
            }
        }
    }

    @Override
    public void setListShownNoAnimation(boolean shown) {
        if (customEmptyShown) {
            super.setListShownNoAnimation(false);
        } else {
            super.setListShownNoAnimation(shown);
            if (shown) {
                showCustomEmpty(false);
            }
        }
    }

    protected void applyListTheme(ThemeApplier applier, ListView list) {
        applier.setListSelector(list, ResourceIds.drawable.base_list_selector);
    }

    protected void applyProgressTheme(ThemeApplier applier, View root) {
        LoadingViewHelper.applyTheme(getActivity(), applier, root);
    }

    protected void applyEmptyTheme(ThemeApplier applier, View root) {
        if (root instanceof CommonStateView) {
            ((CommonStateView) root).applyTheme2();
        }
    }

    protected void applyMoreTheme(ThemeApplier applier, View root) {
        Button moreBtn = (Button) root.findViewById(ResourceIds.id.more_button);
        applier.setViewBackground(moreBtn, ResourceIds.drawable.base_white_bg_item_selector);
        applier.setTextColor(moreBtn, ResourceIds.color.base_list_title_color);
    }

    public View inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.layout.base_load_list_layout, container, false);
    }

    private void setupListViews(View root) {
        // Fixed ids so that the list base class and applyTheme can find these containers.
        root.findViewById(ResourceIds.id.progressContainer).setId(16711682);
        root.findViewById(ResourceIds.id.listContainer).setId(16711683);

        CommonStateView emptyView = (CommonStateView) root.findViewById(android.R.id.empty);
        setupEmptyView(emptyView);

        // The footer is only built when the loading flag is not yet set.
        if (!isLoadingFlagged()) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            // Inflated without a parent; it is attached later as the adapter footer.
            loadMoreView = inflater.inflate(ResourceIds.layout.base_load_more_layout, null, false);
            TextView moreBtn = (TextView) loadMoreView.findViewById(ResourceIds.id.more_button);
            moreBtn.setText(getString(ResourceIds.string.base_load_more));
            ((TextView) loadMoreView.findViewById(ResourceIds.id.more_loading_text)).setText(getString(ResourceIds.string.base_loading_more));
            onLoadMoreViewCreated(loadMoreView);
            if (hasFooterRefresh()) {
                footerRefreshView = createFooterRefreshView();
                // A subclass-supplied view wins; the default layout is the fallback.
                if (footerRefreshView == null) {
                    footerRefreshView = inflater.inflate(ResourceIds.layout.base_load_footer_refresh_layout, null, false);
                }
                View footerRefresh = footerRefreshView.findViewById(ResourceIds.id.footer_refresh_frame);
                onFooterRefreshCreated(footerRefreshView);
                if (footerRefresh != null) {
                    footerRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onFooterRefreshClick(v);
                        }
                    });
                }
            }
            // An adapter wrapped before this view was built gets the new footer; an adapter set
            // while loadMoreView is still null is not wrapped at all.
            if (footerAdapter != null) {
                footerAdapter.setFooterView(loadMoreView);
            }
            View errText = loadMoreView.findViewById(ResourceIds.id.more_err_text);
            // Both the error text and the button retry through reloadData.
            errText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadData();
                }
            });
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reloadData();
                }
            });

            showFooterLoading();
        }
    }

    protected void setupEmptyView(CommonStateView root) {
        root.setStateContent(ResourceIds.drawable.news_base_empty_error_net_img, ResourceIds.string.news_base_empty_error_net_title, ResourceIds.string.news_base_empty_error_net_btn_text, new StateViewStub.SimpleStateListener() {
            @Override
            public void onButtonClick(View v) {
                // The retry button does nothing once the view is gone; without network it only
                // shows the net_err toast.
                if (getView() == null) {
                    return;
                }
                if (NetworkUtils2.isNetworkAvailable()) {
                    loadMore();
                } else {
                    ToastHelper.showToast(ToastHelper.makeToastRes(getActivity(), ResourceIds.string.net_err, 0));
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // When isLoadMoreLoader holds, the footer is put back in its loading form on start.
        if (isLoadMoreLoader()) {
            showFooterLoading();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bit 2 marks a pending check that onLoadEnd consumes.
        FlagUtils.setFlag(loadFlags, 2, true);
        updateListState();
    }

    @Override
    protected void onLoadFinishedNotResumed() {

        // A load that ended while not resumed runs onResume, which sets bit 2 and updates the list
        // state.
        onResume();
    }

    @Override
    protected final void onLoadEnd() {
        super.onLoadEnd();
        // Final, so subclasses cannot drop the pending-check step after a load ends.
        if (FlagUtils.hasFlag(loadFlags, 2)) {
            loadIfNeeded();
        }
    }

    protected void loadIfNeeded() {
        // Bit 2 is cleared first, so each resume leads to at most one check.
        FlagUtils.setFlag(loadFlags, 2, false);
        if (FlagUtils.hasFlag(loadFlags, 1) && !TextUtils.isEmpty(refreshKey)) {
            // Loads when the list is empty, or when the key is due and bit 4 is set; e.g. a
            // non-empty list with a due key and bit 4 clear only gets updateListState.
            if (isListEmpty() || (isRefreshExpired() && FlagUtils.hasFlag(loadFlags, 4))) {
                if (!hasNetwork()) {
                    // Without network the list is shown as is and updateListState is skipped.
                    setListShownNoAnimation(true);
                    return;
                } else {
                    loadingInProgress = true;
                    loadMore();
                }
            }
        }
        updateListState();
    }

    protected void onRetry() {
        loadMore();
    }

    protected boolean hasNetwork() {
        // isAdded is checked first, so a detached fragment reports no network.
        return isAdded() && NetworkUtils2.isNetworkAvailable();
    }

    protected boolean isRefreshExpired() {
        return RefreshTimeUtils.isRefreshDue(refreshKey);
    }


    public final void setLoadEnabled(boolean enabled) {
        FlagUtils.setFlag(loadFlags, 1, enabled);
    }

    private final void setMoreFlag(boolean on) {
        FlagUtils.setFlag(loadFlags, 4, on);
    }

    @Override
    protected boolean canAutoLoad() {
        // Automatic loading is allowed only while the footer is visible.
        return footerAdapter != null && footerAdapter.isFooterVisible();
    }

    @Override
    public void onDestroyView() {
        loadMoreView = null;
        customEmptyView = null;
        if (footerAdapter != null) {
            // The adapter lives past the view, so it releases the footer view that is being
            // dropped.
            footerAdapter.setFooterView(null);
        }
        handler.removeMessages(MSG_WHAT_RETRY);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels the Volley requests tagged with this fragment.
        VolleyManager.cancelByTag(this);
        super.onDestroy();
    }

    @Override
    public void setListAdapter(ListAdapter adapter) {
        // A null adapter discards the wrapper; a non-null one is wrapped only while loadMoreView
        // exists.
        if (adapter == null) {
            if (footerAdapter != null) {
                footerAdapter.setFooterView(null);
                footerAdapter = null;
            }
        } else if (loadMoreView != null) {
            // The wrapper is reused when it is the given adapter or wraps it; any other adapter
            // gets a new wrapper with its footer hidden.
            if (footerAdapter == null || footerAdapter != adapter && footerAdapter.getWrappedAdapter() != adapter) {
                footerAdapter = new HeaderFooterListAdapter(adapter, null, loadMoreView);
                footerAdapter.setFooterVisible(false);
            }
            adapter = footerAdapter;
        }
        super.setListAdapter(adapter);
    }


    @Override
    public int getLoaderState(int requestId) {
        int state = super.getLoaderState(requestId);
        // Hide progress.
        if (state != 0) {
            // Any non-zero state hides the progress, before the custom-empty check in
            // setListShownNoAnimation.
            setListShownNoAnimation(true);
        }
        if (requestId == 1002) {
            // Request 1002 clears bit 4 whatever its state.
            setMoreFlag(false);
        }
        if (state != 0) {
            // State 2 on request 1003 shows the error footer; the toast is skipped when
            // isScrollFlagged holds.
            if (state == 2 && requestId == 1003) {
                showFooterError();
                if (!isScrollFlagged()) {
                    ToastHelper.showToast(ToastHelper.makeToastRes(getActivity(), ResourceIds.string.net_err, 0));
                }
            }
        } else {
            if (requestId == 1003) {
                // State 0 on request 1003 cancels any queued retry and puts the footer in its
                // loading form.
                handler.removeMessages(MSG_WHAT_RETRY);
                showFooterLoading();
            }
        }
        return state;
    }

    @Override
    public void onLoadSuccess(boolean refresh, D data) {
        super.onLoadSuccess(refresh, data);
        // Valid data marks refreshKey, reaches onDataReceived and updates paging; otherwise
        // load-more stays only if the wrapped list is non-empty.
        if (isValidData(data)) {
            RefreshTimeUtils.markRefreshed(refreshKey);
            onDataReceived(data);
            updatePaging(refresh);
        } else {
            boolean showMore = footerAdapter != null && !footerAdapter.isEmpty();
            updateFooter(showMore);
            showLoadErrorForData(data);
        }
        // Runs on both branches, so loadingInProgress is reset after every successful load.
        clearLoadingFlag();
    }

    public void clearLoadingFlag() {
        loadingInProgress = false;
    }

    @Override
    public void onLoadFailure(boolean refresh, D data) {
        super.onLoadFailure(refresh, data);
        // The footer is reset to loading first; invalid data then turns it to the error form.
        showFooterLoading();
        if (isValidData(data)) {
            onDataRefreshed(data);
            updatePaging(refresh);
        } else {
            showFooterError();
            showLoadErrorForRefresh(data);
        }
    }

    @Override
    public void clearLoaderState(int requestId) {
        super.clearLoaderState(requestId);
        if (requestId == 1003) {
            showFooterLoading();
        }
    }

    public void updateFooter(boolean showLoadMore) {
        if (footerAdapter != null) {
            // With a footer refresh view the footer stays visible and only its view changes; e.g.
            // showLoadMore false shows footerRefreshView. Otherwise visibility follows the
            // argument.
            if (footerRefreshView != null && hasFooterRefresh()) {
                if (showLoadMore) {
                    footerAdapter.setFooterView(loadMoreView);
                } else {
                    footerAdapter.setFooterView(footerRefreshView);
                }
                footerAdapter.setFooterVisible(true);
            } else {
                footerAdapter.setFooterVisible(showLoadMore);
            }
        }
    }

    protected void showFooterLoading() {
        if (loadMoreView == null) {
            return;
        }
        // Exactly one of the three footer children is visible; the others use INVISIBLE, so they
        // keep their space.
        loadMoreView.findViewById(ResourceIds.id.more_button).setVisibility(View.INVISIBLE);
        loadMoreView.findViewById(ResourceIds.id.more_loading).setVisibility(View.VISIBLE);
        loadMoreView.findViewById(ResourceIds.id.more_err_text).setVisibility(View.INVISIBLE);
    }

    protected void showFooterError() {
        if (loadMoreView == null) {
            return;
        }
        loadMoreView.findViewById(ResourceIds.id.more_button).setVisibility(View.INVISIBLE);
        loadMoreView.findViewById(ResourceIds.id.more_loading).setVisibility(View.INVISIBLE);
        loadMoreView.findViewById(ResourceIds.id.more_err_text).setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean onActionBarClick() {
        if (getView() == null) {
            return false;
        }

        ListView list = getListView();
        if (list == null) {
            return false;
        }
        // Returns true only after moving a non-empty list to its first item; any scroll in
        // progress is stopped first.
        if (list.getCount() > 0) {
            ListViewUtils.stopScrolling(list);
            list.setSelection(0);
            return true;
        }
        return false;
    }

    public boolean hasTopBar() {
        // Delegates to TopBarUtils; onCreateView calls it up to twice per creation.
        return TopBarUtils.tryHandleFragment(getActivity(), this);
    }

    protected void onLoadMoreViewCreated(View loadMoreView) {

    }

    protected View createFooterRefreshView() {
        return null;
    }

    protected boolean hasFooterRefresh() {
        return false;
    }

    protected void onFooterRefreshCreated(View footerRefreshView) {
    }

    protected void onFooterRefreshClick(View v) {

    }

    /**
     * Returning a container switches onCreateView to the tablet path.
     */
    protected TabletContainer createTabletContainer(ViewGroup container) {
        return null;
    }

    protected abstract FragmentTopBar createTopBarConfig();

    /**
     * Child class must implement this to supply the request to issue.
     */
    @Override
    protected abstract VolleyRequest<D> createRequestFor(boolean request);

    protected boolean isValidData(D data) {
        // By default any non-null data is valid.
        return data != null;
    }

    /**
     * Override by child to receive valid data after a successful load.
     * @param data data received
     */
    public void onDataReceived(D data) {

    }


    /**
     * Override by child to receive valid data delivered through onLoadFailure.
     * @param data data received
     */
    public void onDataRefreshed(D data) {
    }

    /**
     * Recorded with the class simple name by trackPage in onCreate.
     */
    protected String getPageName(){
        return "";
    };
}
