/*
 * Loads one result of type T for a fragment: first from a local source through
 * ListDataLoader.fetchData, then from the network through a VolleyRequest that subclasses build in
 * buildRequest. The fragment shows and hides a progress view, an empty view and an error view
 * around those loads. onCreate creates the loader, with this fragment as both data source and
 * callback, and asks createListStrategy for the ListStrategy. That strategy later decides, in
 * loadInitialData, whether local data is read and whether a network refresh follows it. Local
 * results arrive through setData and network results through onSuccess3 or onFailure3, which hide
 * the progress view. The empty and error views only exist after onViewReady has found their stubs,
 * so their setters do nothing before that.
 */
package com.netease.newsreader.common.base.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.netease.cm.core.log.Logger;
import com.netease.gotg.GotGManager;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.base.list.ListDataLoader;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.stragety.refresh.CacheStrategy;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.stragety.refresh.NoCacheStrategy;
import com.netease.newsreader.common.base.view.LoadingViewHelper;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.framework.volley.CancelListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.resource.R;

/**
 * 带有数据返回的Fragment
 */

public abstract class BaseRequestFragment<T> extends BaseFragment implements ListDataLoader.ListDataSource<T>, ListDataLoader.ListCallback<T> {

    /**
     * Created in onCreate with this fragment as both data source and callback; every load goes
     * through it, and onDestroy resets it.
     */
    private ListDataLoader<T> dataList;
    /**
     * Built by initStateViews during onViewReady and null until then, so each caller checks for
     * null first.
     */
    private StateViewStub emptyView;
    private StateViewStub errorView;

    /**
     * Found in onViewReady and handed to createEmptyView and createErrorView, which build the
     * state views from it.
     */
    private ViewStub emptyViewStub;
    private ViewStub errorViewStub;

    //缓存策略
    private ListStrategy cacheStrategy = NoCacheStrategy.getInstance();

    /**
     * The view shown and hidden by setBackVisible. While shouldInterceptProgressTouch returns
     * true, its touch listener consumes every touch on it.
     */
    private View progressView;

    /**
     * Lottie loading animation from the base layout; onViewReady and onUserVisibleHintChanged play
     * or pause it depending on visibility.
     */
    private NTESLottieView loadingView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataList = new ListDataLoader<>(this, this);
        // Forwards each loader state to GotGManager with tag. onRefreshChanged also calls
        // onLoadSuccess and onFailed calls onLoadFailure, so subclasses learn network outcomes
        // through those two hooks.
        dataList.setListener(new ListDataLoader.ListStateListener() {
            @Override
            public void onStart() {
                GotGManager.startLocalLoad(tag);
            }

            @Override
            public void onFinish() {
                GotGManager.endLocalLoad(tag);
            }

            @Override
            public void onRefreshChanged(boolean isRefresh) {
                GotGManager.startNetLoad(tag, isRefresh);
                onLoadSuccess();
            }

            @Override
            public void onFailed(boolean isRefresh, String msg) {
                GotGManager.endNetLoad(tag, isRefresh, msg);
                onLoadFailure();
            }
        });

        // The strategy must be set here, before onViewCreated reads it in loadInitialData. A null
        // return fails at once instead of causing a NullPointerException later, and it replaces
        // the NoCacheStrategy field default.
        cacheStrategy = createListStrategy(getRequestKey());
        if (cacheStrategy == null) {
            throw new IllegalArgumentException("CacheStrategy cannot be null,consider to use NoCacheStrategy.getInstance()");
        }
    }

    /**
     * By default delegates to createCacheStrategy, so a plain subclass gets a CacheStrategy keyed
     * by getRequestKey. Overriding either method changes the strategy.
     */
    protected ListStrategy createListStrategy(String key) {
        return createCacheStrategy(key);
    }

    protected ListStrategy createCacheStrategy(String cacheKey) {
        return new CacheStrategy(cacheKey);
    }

    /**
     * 子类需要复写请修改唯一标志，默认为tag
     */
    protected String getRequestKey() {
        // Called during onCreate, so an override must not depend on the view existing.
        return tag;
    }

    protected String getCacheName() {
        return cacheStrategy.getCacheName();
    }

    public ListStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.na_fragment_base;
    }

    /**
     * Runs at the end of onViewReady, after the stubs are found; subclasses change these views by
     * overriding createEmptyView or createErrorView.
     */
    private void initStateViews() {
        emptyView = createEmptyView(emptyViewStub);
        errorView = createErrorView(errorViewStub);
    }

    /**
     * 控制进度条的显隐
     *
     * @param visible true 表示显示
     */
    protected void setBackVisible(boolean visible) {
        setViewVisible(progressView, visible);
    }

    protected void setErrorViewVisible(boolean visible) {
        if (errorView != null) {
            errorView.setVisible(visible);
        }
    }

    protected void setEmptyViewVisible(boolean visible) {
        if (emptyView != null) {
            emptyView.setVisible(visible);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyTheme(true);
        loadInitialData();
    }

    /**
     * When the strategy loads local data first, the network refresh is requested only after the
     * local result arrives, and only if isEmptyData says it is empty or the strategy asks to
     * refresh. Otherwise the network is requested at once. Example: non-null cached data with
     * shouldRefreshFromNet false means no network request is made.
     */
    protected void loadInitialData() {
        if (shouldAutoLoad()) {
            //先加载本地数据
            if (cacheStrategy.shouldLoadLocal()) {
                loadData(new ListDataLoader.ResultCallback2<T>() {
                    @Override
                    public void onResult(T data) {
                        if (isEmptyData(data) || cacheStrategy.shouldRefreshFromNet()) {
                            //本地数据为空 或者 需要重新请求网络数据
                            loadNetData(true);
                        }
                    }
                });
            } else {
                //直接请求网络数据
                loadNetData(true);
            }
        }
    }

    @Override
    public final VolleyRequest<T> createRequest(boolean isRefresh) {
        // A null request from buildRequest is returned unchanged. Otherwise the request is tagged
        // with this fragment unless it already has a tag, and gets the cancel listener for its
        // refresh or load-more kind.
        VolleyRequest<T> request = buildRequest(isRefresh);
        if (request != null) {
            Logger.debug(getLogger(), "createRequest:" + request.getUrl());
            if (request.getTag() == null) {
                request.setRequestTag(this);
            }
            request.setCancelListener(createRequestListener(isRefresh));
        }
        return request;
    }

    /**
     * 子类实现该方法，构建网络请求
     *
     * @param isRefresh true表示刷新
     */
    protected abstract VolleyRequest<T> buildRequest(boolean isRefresh);

    /**
     * 数据是否为空
     */
    protected boolean isEmptyData(T data) {
        // Decides in loadInitialData whether cached data is enough; override it when non-null data
        // can still be empty.
        return data == null;
    }

    /**
     * The base layout is inflated into the content frame first, unless it is the content layout
     * itself and so already there; the stubs and loading views are looked up after that.
     */
    @CallSuper
    @Override
    protected void onViewReady(View view) {
        if (getContentLayoutId() != R.layout.na_fragment_base) {
            LayoutInflater.from(getContext()).inflate(R.layout.na_fragment_base, (FrameLayout) view.findViewById(R.id.base_fragment_content), true);
        }
        emptyViewStub = (ViewStub) view.findViewById(R.id.empty_view_stub);
        errorViewStub = (ViewStub) view.findViewById(R.id.error_view_stub);
        loadingView = (NTESLottieView) view.findViewById(R.id.base_loading_progressbar);
        if (loadingView != null) {
            // On SDK levels above 25, the animation plays only if the fragment is visible to the
            // user or hosted by SingleFragmentActivity. Otherwise it is paused at progress 0.3.
            // Older levels always play it.
            if (Build.VERSION.SDK_INT > 25) {
                if (getUserVisibleHint() || (getActivity() instanceof SingleFragmentActivity)) {
                    loadingView.playAnimation();
                } else {
                    loadingView.pauseAnimation();
                    loadingView.setProgress(0.3f);
                }
            } else {
                loadingView.playAnimation();
            }
        }
        progressView = view.findViewById(R.id.progress);
        if (progressView != null) {
            // Returning true from onTouch consumes the event, so touches on the progress overlay
            // do not reach the content while it is shown.
            progressView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //拦截progress的点击事件
                    return shouldInterceptProgressTouch();
                }
            });
        }
        // Progress is shown before the state views are built, so a fresh view starts in the
        // loading state.
        setBackVisible(true);
        initStateViews();
    }


    @Override
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        super.onUserVisibleHintChanged(isVisibleToUser);
        //列表加载动画特殊处理
        if (null != loadingView && Build.VERSION.SDK_INT > 25) {
            if (isVisibleToUser) {
                if (!loadingView.isAnimating()) {
                    loadingView.playAnimation();
                }
            } else {
                if (loadingView.isAnimating()) {
                    loadingView.pauseAnimation();
                    loadingView.setProgress(0.3f);
                }
            }
        }
    }

    /**
     * 是否允许拦截progress的触摸事件
     *
     * @return false表示不拦截
     */
    protected boolean shouldInterceptProgressTouch() {
        return true;
    }

    /**
     * 是否允许控制progress显隐
     *
     * @return false表示不可以
     */
    protected boolean canShowProgress() {
        return true;
    }


    /**
     * 是否允许自动加载数据
     *
     * @return true表示允许
     */
    protected boolean shouldAutoLoad() {
        return true;
    }


    /**
     * 是否显示网络错误提示
     *
     * @return true 表示显示 默认显示
     */
    protected boolean shouldShowNetError() {
        return true;
    }

    protected StateViewStub createEmptyView(ViewStub viewStub) {
        return new StateViewStub(viewStub, R.drawable.news_base_empty_img, R.string.news_base_empty_title, 0, null);
    }

    public void onLoadSuccess() {

    }

    public void onLoadFailure() {
    }


    protected StateViewStub createErrorView(ViewStub viewStub) {
        // The retry button on the network error view starts a network refresh.
        return new StateViewStub(viewStub, R.drawable.news_base_empty_error_net_img, R.string.news_base_empty_error_net_title, R.string.news_base_empty_error_net_btn_text, new StateViewStub.SimpleStateListener() {
            @Override
            public void onButtonClick(View view) {
                loadNetData(true);
            }
        });
    }

    public StateViewStub getEmptyView() {
        return emptyView;
    }

    public StateViewStub getErrorView() {
        return errorView;
    }

    public void loadData(ListDataLoader.ResultCallback2<T> callback) {
        // A local fetch counts as a refresh for the loading state, so the progress view shows if
        // canShowProgress allows it, and the empty and error views are hidden.
        updateLoadingState(false, true);
        dataList.fetchData(callback);
    }

    /**
     * 子类调用该方法
     */
    public boolean loadNetData(boolean isRefresh) {
        // Returns whatever the loader returns; the list subclass treats false as the request not
        // being added.
        updateLoadingState(true, isRefresh);
        return dataList.loadData(isRefresh);
    }

    @Override
    public void onFailure3(boolean isRefresh, VolleyError error) {
        // Toasts unless shouldShowNetError returns false and hides progress; the empty and error
        // views are left as they are here.
        if (shouldShowNetError()) {
            ToastHelper.showTextRes(getContext(), R.string.net_err);
        }
        setBackVisible(false);
    }

    @Override
    public void setData(T data) {
        // Only a non-null local result hides progress, so a null cache result keeps it up while
        // the network request that follows is pending.
        handleLoadResult(false, true, data);
        if (data != null) {
            setBackVisible(false);
        }
    }

    @Override
    public void onSuccess3(boolean isRefresh, T data) {
        // A network result hides progress whether or not it is empty.
        handleLoadResult(true, isRefresh, data);
        setBackVisible(false);
    }

    @Override
    public boolean isAlive() {
        // Reports whether the fragment is attached, using isAdded.
        return isAdded();
    }

    /**
     * 处理加载结果
     *
     * @param fromCallback true表示网络请求成功
     * @param isRefresh    true表示来自刷新
     */
    protected void handleLoadResult(boolean fromCallback, boolean isRefresh, T data) {
        // A result that arrives after the fragment is detached is dropped. Only network results
        // (fromCallback) are reported to the strategy through onNetDataLoaded.
        if (!isAdded()) {
            return;
        }
        if (fromCallback) {
            cacheStrategy.onNetDataLoaded();
        }
    }

    /**
     * 加载开始前更新进度条、空页面和错误页面的显隐
     */
    protected void updateLoadingState(boolean isLoading, boolean isRefresh) {
        // isLoading is not used here. Progress is shown only for a refresh that canShowProgress
        // allows; a load-more hides it. The empty and error views are always hidden.
        boolean shouldShow = isRefresh && canShowProgress();
        setBackVisible(shouldShow);
        setEmptyViewVisible(false);
        setErrorViewVisible(false);
    }


    @Override
    protected void onApplyTheme(@NonNull ThemeApplier themeApplier, View view) {
        super.onApplyTheme(themeApplier, view);
        // The state views are null before onViewReady, so each is checked before its theme is
        // refreshed.
        if (emptyView != null) {
            emptyView.refreshTheme();
        }
        if (errorView != null) {
            errorView.refreshTheme();
        }
        LoadingViewHelper.applyTheme(getContext(), CommonManager.getInstance().getDeviceManager(), progressView);
    }


    @Override
    public void onDestroy() {
        // Resets the loader before super.onDestroy runs.
        dataList.reset();
        super.onDestroy();
    }

    /**
     * Default null, so createRequest sets no cancel listener; the list subclass returns one that
     * clears its loading flags.
     */
    public CancelListener createRequestListener(boolean isRefresh) {
        return null;
    }
}
