/*
 * Special topic page that hands nearly all work to NewSpecialPresenter. The page type in the
 * arguments picks a header view for the full page or a top-bar view for the partial page. The
 * presenter is started in onViewCreated and on the error-view retry button, and is bound to the
 * root view in onViewReady. The base request path is not used: there is no auto-load, the request
 * is null and the local data is null. The three show methods set the error view, back button,
 * content and top bar for each state.
 */
package com.netease.newsreader.newarch.news.newspecial;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.slide.SlideCallback;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.viper.b.Presenter;
import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.base.viper.b.b.FragmentPresenter;
import com.netease.newsreader.common.constants.ColumnState;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialUIBean;
import com.netease.newsreader.newarch.news.newspecial.presenter.NewSpecialNavigator;
import com.netease.newsreader.newarch.news.newspecial.presenter.NewSpecialPresenter;
import com.netease.newsreader.newarch.news.newspecial.presenter.SpecialContract;
import com.netease.newsreader.newarch.news.newspecial.presenter.SpecialUseCaseProvider;
import com.netease.newsreader.newarch.news.newspecial.header.SpecialHeaderView;
import com.netease.newsreader.newarch.news.newspecial.header.SpecialTopBarView;
import com.netease.nr.base.request.RequestScope;
import com.netease.nr.biz.info.base.view.BaseTopBarView;

/**
 * 新专题页面，MVP 实现
 */

public class NewSpecialFragment extends BaseRequestFragment implements SlideCallback, RequestScope.RequestTag {

    /**
     * getOrCreatePresenter and createPresenter both call getViperPresenter, which builds a new
     * presenter on every call. getPresenter and getFragmentPresenter return the one held by the
     * base class.
     */
    @Override
    public Presenter getOrCreatePresenter() {
        return getViperPresenter();
    }

    @Override
    public Presenter getPresenter() {
        return getSpecialPresenter();
    }

    @Override
    public FragmentPresenter getFragmentPresenter() {
        return getSpecialPresenter();
    }

    @Override
    public Object getData2() {
        return getLocalData();
    }

    @Override
    public FragmentPresenter createPresenter() {
        return getViperPresenter();
    }

    public static NewSpecialFragment newInstance(String specialId) {
        NewSpecialFragment tabFragment = new NewSpecialFragment();
        // newInstance always creates the partial page type.
        Bundle bundle = new NewSpecialArgs().id(specialId)
                .type(NewSpecialArgs.PAGE_TYPE_SPECIAL_PARTIAL).build();
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Needs an attached activity, since getActivity() is dereferenced before super.onCreate
        // runs.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onCreate(savedInstanceState);
    }

    @Override
    public EmptyFragmentPresenter getViperPresenter() {
        // Arguments must be present and carry a type: convert dereferences the bundle, and
        // switching on a null type throws NullPointerException. An unknown type falls through and
        // returns null.
        NewSpecialArgs args = new NewSpecialArgs().convert(getArguments());

        NewSpecialPresenter fragmentPresenter = null;
        switch (args.getType()) {
            case NewSpecialArgs.PAGE_TYPE_SPECIAL_FULL:
                fragmentPresenter = new NewSpecialPresenter(
                        this,
                        new SpecialHeaderView(this),
                        new SpecialUseCaseProvider(this),
                        new NewSpecialNavigator(),
                        args);

                // The view gets a back-reference to the presenter that owns it.
                fragmentPresenter.getView().setPresenter(fragmentPresenter);
                ((FragmentActivity) getActivity()).enableSlideTouch();

                break;

            case NewSpecialArgs.PAGE_TYPE_SPECIAL_PARTIAL:
                fragmentPresenter = new NewSpecialPresenter(
                        this,
                        new SpecialTopBarView(this),
                        new SpecialUseCaseProvider(this),
                        new NewSpecialNavigator(),
                        args);

                fragmentPresenter.getView().setPresenter(fragmentPresenter);

                break;

        }
        return fragmentPresenter;
    }

    @Override
    protected int getContentLayoutId() {
        // The layout comes from the presenter's view, so the presenter must already exist when the
        // content layout is requested.
        return getSpecialPresenter().getView().getLayoutId();
    }


    @Override
    protected boolean shouldAutoLoad() {
        return false;
    }

    @Override
    protected VolleyRequest<Void> buildRequest(boolean isRefresh) {
        // Returning null together with shouldAutoLoad false leaves loading entirely to the
        // presenter's start().
        return null;
    }

    public Void getLocalData() {
        return null;
    }

    public NewSpecialPresenter getSpecialPresenter() {
        // Assumes the base presenter is the NewSpecialPresenter produced by getViperPresenter.
        return ((NewSpecialPresenter) super.getFragmentPresenter());
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // With no top-bar view, no top-bar config is supplied.
        BaseTopBarView<NewSpecialUIBean> topBarView = getSpecialPresenter().getView().getTopBarView();
        if (topBarView != null) {
            return topBarView.createTopBarConfig();
        }
        return null;
    }

    @Override
    public boolean isSlideEnabled() {
        return false;
    }

    @Override
    public boolean onInterceptTouch(MotionEvent event) {
        // Touches are intercepted only when they fall outside the view's scrollable area, so
        // scrolling content keeps its own gestures.
        return !getSpecialPresenter().getView().isTouchInScrollableView(event);
    }

    @Override
    public void onOffsetChanged(int verticalOffset, int scrollingVelocity) {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBackVisible(true);
        // Starts loading once the base view setup has run.
        getSpecialPresenter().start();

    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        // The top bar is attached to the top-bar view before the view binds the root, and exposure
        // listening starts last.
        BaseTopBarView<NewSpecialUIBean> topBarView = getSpecialPresenter().getView().getTopBarView();
        if (topBarView != null) {
            topBarView.setTopBar(getTopBar());
        }
        getSpecialPresenter().getView().bindView(rootView);
        getSpecialPresenter().addExposureListener();
    }

    @Override
    public boolean handleEvent(int eventName, IEventData eventData) {
        // The presenter sees each event first; the base class handles it only when the presenter
        // returns false.
        return getSpecialPresenter().handleEvent(eventName, eventData) || super.handleEvent(eventName, eventData);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier themeApplier, View themeRootView) {
        super.onApplyTheme(themeApplier, themeRootView);
        // After the base theme pass, the special view redraws its own content.
        getSpecialPresenter().getView().refresh();
    }

    /**
     * Normal state: error view, content and top bar are hidden, and the back button is shown.
     */
    public void showNormalState() {
        setErrorViewVisible(false);
        setBackVisible(true);
        getSpecialPresenter().getView().setContentVisible(false);

        if (getTopBar() != null) {
            getTopBar().setVisibility(View.GONE);
        }
    }

    /**
     * Loading state: the state view is shown while the back button, content and top bar are
     * hidden.
     */
    public void showLoadingState() {
        setErrorViewVisible(true);
        setBackVisible(false);
        getSpecialPresenter().getView().setContentVisible(false);
        if (getTopBar() != null) {
            getTopBar().setVisibility(View.GONE);
        }
    }

    /**
     * Ad state: content and top bar are visible, and the error view and back button are hidden.
     */
    public void showAdState() {
        setErrorViewVisible(false);
        setBackVisible(false);
        getSpecialPresenter().getView().setContentVisible(true);
        if (getTopBar() != null) {
            getTopBar().setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected StateViewStub createErrorView(ViewStub stub) {
        return new StateViewStub(stub, R.drawable.alw, R.string.ad7, R.string.ad6, new StateViewStub.SimpleStateListener() {
            @Override
            public void onButtonClick(View view) {
                // The retry button restarts the same presenter rather than creating a new one.
                getSpecialPresenter().start();
            }
        }, true);
    }

    @Override
    protected String getPageName() {
        if (getArguments() != null) {
            // With id "123" the name reads "specialId=123,columnName=<current
            // column>,columnId=<current column id>".
            return "specialId=" + new NewSpecialArgs().convert(getArguments()).getId()
                    + ",columnName=" + GalaxyManager.getCurrentColumnName()
                    + ",columnId=" + ColumnState.getColumnId();
        } else {
            return super.getPageName();
        }
    }
}
