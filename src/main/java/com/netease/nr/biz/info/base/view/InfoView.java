/*
 * Page-level view that adds presenter injection, the layout id the fragment inflates and an
 * optional top-bar view.
 */
package com.netease.nr.biz.info.base.view;

import com.netease.newsreader.common.base.viper.d.ContextHost;

/**
 * 页面基础View
 */

public interface InfoView<Data, Presenter extends com.netease.nr.biz.info.base.presenter.Presenter> extends ContextHost, InfoSubView<Data> {

    void setPresenter(Presenter presenter);

    int getLayoutId();

    BaseTopBarView<Data> getTopBarView();
}
