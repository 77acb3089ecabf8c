/*
 * Base page view holding the context, the top-bar, header and bottom subviews, the sticky layout
 * and the presenter. Nothing here assigns the protected subview fields, and the sticky layout
 * arrives through setStickyLayout. The presenter is injected after construction through
 * setPresenter, as InfoPresenterFactory does. The view registers as the sticky layout's scroll
 * callback, and onScrolled does nothing unless overridden.
 */
package com.netease.nr.biz.info.base.view;

import android.content.Context;

import com.netease.newsreader.common.base.viper.d.ContextHost;
import com.netease.nr.biz.reader.profile.view.NRStickyLayout;

/**
 * 基础View，支持滚动吸顶
 */

public abstract class BaseInfoView<TopBarView extends BaseTopBarView<Data>,
        HeaderView extends InfoSubView,
        BottomView extends InfoSubView,
        Data,
        Presenter extends com.netease.nr.biz.info.base.presenter.Presenter> implements ContextHost, InfoView<Data, Presenter>, NRStickyLayout.StickyStateCallback, NRStickyLayout.TopViewScrollCallback {

    protected TopBarView topBarView;
    protected HeaderView headerView;
    protected BottomView bottomView;
    private NRStickyLayout stickyLayout;
    private Presenter presenter;
    /**
     * Set once at construction and served to ContextHost callers.
     */
    private Context context;

    public BaseInfoView(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Registers this view as the scroll callback, so onScrolled fires while the sticky layout
     * scrolls. A null layout throws here.
     */
    protected void setStickyLayout(NRStickyLayout stickyLayout) {
        this.stickyLayout = stickyLayout;
        this.stickyLayout.setTopViewScrollCallback(this);
    }

    @Override
    public TopBarView getTopBarView() {
        return topBarView;
    }

    public Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    public NRStickyLayout getStickyLayout() {
        return stickyLayout;
    }

    @Override
    public void onScrolled(int scrollY, float percent) {
    }
}
