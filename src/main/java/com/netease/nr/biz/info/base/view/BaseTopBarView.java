/*
 * Holds the top-bar container that BaseInfoFragment hands over, an optional background whose
 * height gives the bar height, and a presenter. Subclasses supply the fragment's top-bar
 * configuration.
 */
package com.netease.nr.biz.info.base.view;

import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.TopBarContainer;
import com.netease.nr.biz.info.base.presenter.Presenter;
import com.netease.nr.biz.info.profile.view.AdaptableTopBarBg;

/**
 * 滚动吸顶Topbar基类
 */

public abstract class BaseTopBarView<Data> {

    protected TopBarContainer topBar;
    protected AdaptableTopBarBg topBarBg;
    private Presenter presenter;

    public TopBarContainer getTopBar() {
        return topBar;
    }

    public void setTopBar(TopBarContainer topBar) {
        this.topBar = topBar;
    }

    public Presenter getPresenter() {
        return presenter;
    }

    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    public void setTopBarBg(AdaptableTopBarBg topBar) {
        this.topBarBg = topBar;
    }

    public int getTopBarHeight() {
        // Reports 0 until a background is set.
        return topBarBg != null ? topBarBg.getHeight() : 0;
    }

    /**
     * BaseInfoFragment.getTopBarConfig calls this, and its result becomes the fragment's top bar.
     */
    public abstract FragmentTopBar createTopBarConfig();
}
