/*
 * Screen that shows one motif's details. It builds its presenter from the "motif_go_bean"
 * argument, loads data through a request made by that controller, and splits the UI among four
 * sub-presenters held in a list. Lifecycle, theme, mode and sticky-scroll events are passed to
 * each sub-presenter in list order. A loaded bean goes to onDataLoaded: an empty bean shows the
 * empty view, and a non-empty bean goes to the controller. The controller answers through
 * onMotifLoaded, which refreshes every sub-presenter and the join button. Entering and leaving the
 * motif, and the time the view was shown, are reported to analytics.
 */
package com.netease.nr.biz.reader.theme.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.CellConsumer;
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnCellImpl;
import com.netease.newsreader.common.base.viper.b.Presenter;
import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.base.viper.b.b.FragmentPresenter;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.biz.reader.profile.view.NRStickyLayout;
import com.netease.nr.biz.reader.theme.InteractorProvider;
import com.netease.nr.biz.reader.theme.MotifDetailPresenter;
import com.netease.nr.biz.reader.theme.MotifDetailRouter;
import com.netease.nr.biz.reader.theme.ReadExpertMotifContract;
import com.netease.nr.biz.reader.theme.bean.GoMotifBean;
import com.netease.nr.biz.reader.theme.bean.ReadExpertMotifBean;
import com.netease.nr.biz.reader.theme.hotrank.HotRankViewHolder;
import com.netease.nr.biz.reader.theme.hotrank.MotifRefreshHelper;
import com.netease.nr.phone.main.view.MainTabView;
import com.netease.util.crypto.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class ReadExpertMotifDetailFragment extends BaseRequestFragment implements NRStickyLayout.StickyStateCallback, ReadExpertMotifContract.MotifDetailView {

    /**
     * These four also serve the contract getters: header as scroll listener, hot rank as rank
     * adapter provider, tab view as tab control, and pager as page selector.
     */
    private HotRankView tabPresenter;
    private ThemePagerView recommendPresenter;
    private MotifHeaderView headerPresenter;
    private MotifTabView footerPresenter;

    /**
     * List order (header, hot rank, tab view, pager) sets the order of every forwarded callback.
     * The list is empty until onViewReady, so earlier lifecycle calls reach no sub-presenter.
     */
    private List<MotifDetailSubPresenter> subPresenters = new ArrayList<MotifDetailSubPresenter>();

    private ViewStub topEmptyStub;
    private ViewStub bottomEmptyStub;

    private StateViewStub emptyView4;
    private NRStickyLayout stickyLayout;

    private MainTabView floatingButton;

    /**
     * Keeps enterMotif to one call per fragment instance even when the view is recreated.
     */
    private boolean motifEntered;

    /**
     * Each call builds a new presenter through getViperPresenter; nothing is cached here.
     */
    @Override
    public Presenter getOrCreatePresenter() {
        return getViperPresenter();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.hu;
    }

    @Override
    public void onSuccess3(boolean b, Object data) {
        // The data is cast unchecked, so any other type throws ClassCastException.
        ReadExpertMotifBean motifBean = (ReadExpertMotifBean) data;
        onDataLoaded(b, motifBean);
    }

    @Override
    public Presenter getPresenter() {
        return getController();
    }

    public FragmentPresenter getPresenter2() {
        return getController();
    }

    @Override
    public Object getData2() {
        return getMotifData();
    }

    @Override
    public FragmentPresenter createPresenter() {
        return getViperPresenter();
    }

    @Override
    protected void onViewReady(View view) {
        // The stubs are looked up first so that createEmptyView, which reads them, finds them
        // whenever it runs.
        findEmptyStubs(view);
        super.onViewReady(view);
        // The sticky layout is set up before the sub-presenters are created and initialised,
        // because their canScrollSticky reads it.
        initStickyLayout(view);

        headerPresenter = new MotifHeaderView(getController(), this, getTopBar());
        tabPresenter = new HotRankView(getController(), this);
        footerPresenter = new MotifTabView(getController(), this);
        recommendPresenter = new ThemePagerView(getController(), this);
        // On view recreation the old sub-presenters are destroyed and the list is cleared, so no
        // duplicates build up.
        for (MotifDetailSubPresenter i : subPresenters) {
            i.onDestroy();
        }
        subPresenters.clear();
        subPresenters.add(headerPresenter);
        subPresenters.add(tabPresenter);
        subPresenters.add(footerPresenter);
        subPresenters.add(recommendPresenter);

        for (MotifDetailSubPresenter i : subPresenters) {
            i.initViews(view);
        }

        if (!motifEntered) {
            motifEntered = true;
            GalaxyManager.enterMotif(getController().getMotifScope().getMotifId());
        }
    }

    @Override
    public ReadExpertMotifContract.ScrollListener getScrollHolder() {
        return headerPresenter;
    }

    public ReadExpertMotifContract.RankAdapterProvider getTabPresenter() {
        return tabPresenter;
    }

    @Override
    public ReadExpertMotifContract.TabControl getTabControl() {
        return footerPresenter;
    }

    @Override
    public ReadExpertMotifContract.TabPageListener getPageSelector() {
        return recommendPresenter;
    }

    @Override
    public EmptyFragmentPresenter getViperPresenter() {
        GoMotifBean goParams;
        try {
            goParams = (GoMotifBean) getArguments().getSerializable("motif_go_bean");
        } catch (Exception e) {
            e.printStackTrace();
            goParams = null;
        }
        return new MotifDetailPresenter(this, new InteractorProvider(), new MotifDetailRouter(getActivity()), goParams == null ? new GoMotifBean() : goParams);
    }

    public ReadExpertMotifContract.Presenter getController() {
        return (ReadExpertMotifContract.Presenter) super.getPresenter();
    }

    private void initStickyLayout(View view) {
        stickyLayout = (NRStickyLayout) ViewUtils.findView(view, R.id.bas);
        stickyLayout.setEnableNestedScroll(true);
        stickyLayout.setStickViewStateCallBack(this);
        stickyLayout.setDisallowIntercept(true);
        // Passes each top-view scroll to every sub-presenter with the offset and ratio the layout
        // reports.
        stickyLayout.setTopViewScrollCallback(new NRStickyLayout.TopViewScrollCallback() {
            @Override
            public void onScrolled(int l, float t) {
                for (MotifDetailSubPresenter i : subPresenters) {
                    i.onTopViewScrolled(l, t);
                }
            }
        });
    }

    private void findEmptyStubs(View view) {
        topEmptyStub = (ViewStub) ViewUtils.findView(view, R.id.aj4);
        bottomEmptyStub = (ViewStub) ViewUtils.findView(view, R.id.ajn);
    }

    @Override
    protected boolean canShowProgress() {
        // A progress indicator is allowed only while the controller reports a first load.
        return getController().isFirstLoad();
    }

    public void setRankListener(MotifRefreshHelper.Callback<ReadExpertMotifBean> listener) {
        getController().setRankListener(listener);
    }

    public void onDataLoaded(boolean success, ReadExpertMotifBean bean) {
        // The base class handles the result first. A bean that CollectionUtils considers empty
        // shows the empty view and never reaches the controller.
        super.onSuccess3(success, bean);
        if (!CollectionUtils.isNotEmpty(bean)) {
            setEmptyViewVisible(true);
        } else {
            getController().onMotifLoaded(bean);
        }
    }


    @Override
    public void onMotifLoaded() {
        if (getView() == null) {
            return;
        }
        refreshViews();

        // Waits 500 ms after the refresh, then sticks the layout to the top, but only if
        // the launch params asked for sticky.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The sticky flag is read when the delayed runnable runs, not when it is posted.
                if (getController().getMotifScope().getGoParams().isSticky()) {
                    stickyLayout.stickToTop();
                }
            }
        }, 500);
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub stub) {
        // The bottom stub becomes a second empty view held in emptyView4, which bindTabs uses. The
        // top stub, if present, gets a top margin in pixels converted from
        // SystemUtils.getForegroundActivityState() and becomes the main empty view. Without it,
        // the base default is used with the passed stub.
        if (bottomEmptyStub != null) {
            emptyView4 = new StateViewStub(bottomEmptyStub, R.drawable.alx, R.string.adc, -1, null);
        }
        if (topEmptyStub != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topEmptyStub.getLayoutParams();
            params.setMargins(0, DensityUtils.toPixel(SystemUtils.getForegroundActivityState()), 0, 0);
            topEmptyStub.setLayoutParams(params);
            return new StateViewStub(topEmptyStub, R.drawable.alx, R.string.h3, -1, null);
        } else {
            return super.createEmptyView(stub);
        }
    }

    @Override
    public void onFailure3(boolean success, VolleyError volleyError) {
        super.onFailure3(success, volleyError);
        // The error view appears only for a failure on first load; later failures get only the
        // base handling.
        if (getController().isFirstLoad()) {
            setErrorViewVisible(true);
        }
    }

    @Override
    protected VolleyRequest buildRequest(boolean refresh) {
        // Every request is keyed by the motif id held in the controller's scope; refresh is passed
        // through unchanged.
        return getController().createRequest(getController().getMotifScope().getMotifId(), refresh);
    }

    @Override
    public void bindTabs() {
        // Does nothing until createEmptyView has built emptyView4 from the bottom stub. After
        // that, it refreshes that view and stops the sticky view from scrolling itself.
        if (emptyView4 == null) {
            return;
        }
        emptyView4.refresh();
        stickyLayout.setStickSelfCanScroll(false);
    }

    @Override
    public NRStickyLayout getStickyLayout() {
        return stickyLayout;
    }

    @Override
    public void stickToTop() {
        stickyLayout.stickToTop();
    }

    public void refreshViews() {
        if (getView() == null) {
            return;
        }
        for (MotifDetailSubPresenter i : subPresenters) {
            i.refreshData();
        }
        updateJoinButton();
    }

    private void updateJoinButton() {
        // The button is created lazily on the first refresh and reused after that.
        if (floatingButton == null) {
            floatingButton = createJoinButton();
        }

        // Only a join value of exactly 1 counts as joined; 0 or any other value shows the
        // not-joined state.
        boolean isJoined = 1 == getController().getMotifScope().getMotifInfo().getUserJoin();

        floatingButton.setState(isJoined, true);
    }

    private void updateBackButton(final boolean night) {
        if (getTopBar() == null) {
            return;
        }
        getTopBar().bindCell("top_bar_back", new CellConsumer<ImageBtnCellImpl>() {
            @Override
            public void accept(@NonNull ImageBtnCellImpl impl) {
                // The flag comes from whether the empty or error view is being shown, and it picks
                // one of two back icons.
                if (night) {
                    CommonManager.getInstance().getDeviceManager().setImageDrawable(impl, R.drawable.a2n);
                } else {
                    CommonManager.getInstance().getDeviceManager().setImageDrawable(impl, R.drawable.a2o);
                }
            }
        });
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createBareBar(this);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View view) {
        super.onApplyTheme(applier, view);

        for (MotifDetailSubPresenter i : subPresenters) {
            i.onThemeChanged(applier, view);
        }
    }

    @Override
    protected void onUserVisibleHintChanged(boolean visible) {
        super.onUserVisibleHintChanged(visible);
        // Refreshing through the helper is enabled only while the fragment is visible to the user.
        getController().getRefreshHelper().setEnabled(visible);
    }

    public void onModeChanged(boolean night) {
        for (MotifDetailSubPresenter i : subPresenters) {
            i.onModeChanged(night);
        }
    }

    //------------------------- MainTabView ----------------------------

    private MainTabView createJoinButton() {
        MainTabView fabUtil = new MainTabView.Builder()
                .setIconRes(R.drawable.abg)
                .setFragment(this)
                .setImageLoader(getImageLoader())
                .setMode(2)
                .setTextColor(Color.WHITE)
                .build();
        fabUtil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out tap opens login and stops there. bindMotifInfo runs only for a
                // logged-in user.
                if (!CommonManager.getInstance().getAccountManager().isLogin()) {
                    AccountRouter.startLogin(getContext(), new AccountLoginArgs().galaxyLoginPageFrom("阅读家推荐").checkBindMobileStatus(false), LoginOptions.DEFAULT);
                    return;
                }

                getController().bindMotifInfo();
            }
        });
        return fabUtil;
    }

    @Override
    protected void setEmptyViewVisible(boolean emptyInit) {
        super.setEmptyViewVisible(emptyInit);
        updateBackButton(emptyInit);
    }

    @Override
    protected void setErrorViewVisible(boolean initFail) {
        super.setErrorViewVisible(initFail);
        updateBackButton(initFail);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        for (MotifDetailSubPresenter i : subPresenters) {
            i.onAttach(context);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (MotifDetailSubPresenter i : subPresenters) {
            i.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (MotifDetailSubPresenter i : subPresenters) {
            i.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (MotifDetailSubPresenter i : subPresenters) {
            i.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (MotifDetailSubPresenter i : subPresenters) {
            i.onStop();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        for (MotifDetailSubPresenter i : subPresenters) {
            i.onDetach();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (MotifDetailSubPresenter i : subPresenters) {
            i.onPause();
        }
        // Sub-presenters pause first, then the refresh helper, then exposure reporting.
        getController().getRefreshHelper().onPause();
        notifyHotRankHolders();
    }

    // Lets the visible hot rank holders report their exposed items.
    private void notifyHotRankHolders() {
        // Walks only the rows currently attached to the RecyclerView, not the whole adapter. Each
        // hot rank holder among them reports what it has exposed.
        RecyclerView rv = getTabPresenter().getRankAdapter().getRecyclerView();
        int childCount = rv.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = rv.getChildAt(i);
            RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
            if (holder instanceof HotRankViewHolder) {
                ((HotRankViewHolder) holder).reportExposedItems();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (MotifDetailSubPresenter i : subPresenters) {
            i.onResume();
        }
        getController().getRefreshHelper().onResume();
    }

    @Override
    public void onDestroyView() {
        // The duration is sent before the refresh helper is released and the base class tears the
        // view down.
        GalaxyEventSender.sendMotifDetailDuration(getController().getMotifScope().getMotifId(), getStatTimer());
        getController().getRefreshHelper().release();
        super.onDestroyView();
        for (MotifDetailSubPresenter i : subPresenters) {
            i.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (MotifDetailSubPresenter i : subPresenters) {
            i.onDestroy();
        }
        // Leaving is reported after the base class and all sub-presenters have handled onDestroy.
        // It still reads the motif id from the controller.
        GalaxyManager.leaveMotif(getController().getMotifScope().getMotifId());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (MotifDetailSubPresenter i : subPresenters) {
            i.onConfigurationChanged(newConfig);
        }
    }

    public ReadExpertMotifBean getMotifData() {
        return null;
    }
}
