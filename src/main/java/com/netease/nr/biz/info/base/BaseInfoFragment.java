/*
 * Hosts an info page in a fragment and delegates layout, top bar, view binding, events and theming
 * to the presenter that InfoPresenterFactory builds from the fragment's arguments. The fragment
 * passes itself as both the Fragment and the RequestTag. After the base class creates the view,
 * onViewCreated hands the top bar to the presenter's top-bar view and binds the root view. Only
 * then does it call start, so the presenter starts with its views bound.
 */
package com.netease.nr.biz.info.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.viper.b.Presenter;
import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.base.viper.b.b.FragmentPresenter;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.nr.base.request.RequestScope.RequestTag;
import com.netease.nr.biz.info.InfoPresenterFactory;
import com.netease.nr.biz.info.base.presenter.BasePresenter;
import com.netease.nr.biz.info.base.view.BaseTopBarView;

/**
 * 基础Fragment
 */

public class BaseInfoFragment extends BaseFragment implements RequestTag {

    @Override
    public Presenter getOrCreatePresenter() {
        return getViperPresenter();
    }

    @Override
    public Presenter getPresenter() {
        return getBasePresenter();
    }

    @Override
    public FragmentPresenter getFragmentPresenter() {
        return getBasePresenter();
    }

    @Override
    public FragmentPresenter createPresenter() {
        return getViperPresenter();
    }

    @Override
    public EmptyFragmentPresenter getViperPresenter() {
        // Each call goes through the factory, which builds a new presenter for a profile page type
        // and returns null for any other type.
        return InfoPresenterFactory.createPresenter(this, getArguments(), getStatTimer(), this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // This runs before super.onCreate. ADJUST_NOTHING keeps the window from resizing or
        // panning when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        // The layout id comes from the presenter's view, so a presenter must be available before
        // the base class inflates the content.
        return getBasePresenter().getView().getLayoutId();
    }

    public BasePresenter getBasePresenter() {
        return (BasePresenter) super.getFragmentPresenter();
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        final BaseTopBarView topBarView = getBasePresenter().getView().getTopBarView();
        // If the view has no top-bar view, the config is null.
        return topBarView != null ? topBarView.createTopBarConfig() : null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final BaseTopBarView topBarView = getBasePresenter().getView().getTopBarView();
        if (topBarView != null) {
            topBarView.setTopBar(getTopBar());
        }
        getBasePresenter().getView().bindView(view);
        getBasePresenter().start();
    }

    @Override
    public boolean handleEvent(int eventId, IEventData eventData) {
        // The presenter sees each event first, and the base class handles it only when the
        // presenter returns false.
        return getBasePresenter().handleEvent(eventId, eventData) || super.handleEvent(eventId, eventData);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View rootView) {
        super.onApplyTheme(applier, rootView);

        // The view's refresh runs after the base theme pass.
        getBasePresenter().getView().refresh();
    }
}
