/*
 * Adds a data-loading flow to the base fragment: a DataLoader created in onCreate calls back into
 * this class to build requests and to deliver local and network results. The view is a FrameLayout
 * that holds the subclass content beneath a touch-blocking view, and empty and error state
 * controllers are built in initViews. Once the view is created, the theme is applied and loadData
 * runs, reading the local cache first when the CacheStrategy allows it and then deciding whether
 * to go to the network. Each load hides the empty and error views and may show the touch view;
 * results and errors hide it again.
 */
package com.netease.newsreader.newarch.base;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.netease.news.lite.R;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.framework.net.request.NetRequest;
import com.netease.newsreader.framework.net.request.NetRequestListener;
import com.netease.newsreader.newarch.base.module.cache.CacheStrategy;
import com.netease.newsreader.newarch.base.module.cache.DefaultCacheStrategy;
import com.netease.newsreader.newarch.base.module.cache.NoCacheStrategy;
import com.netease.newsreader.newarch.base.module.stateview.StateViewController;
import com.netease.nr.base.view.ThemeViewHelper;
import com.netease.nr.base.view.ToastHelper;
import com.netease.util.theme.ThemeManager;

public abstract class BaseRequestFragment<T> extends BaseFragment2
        implements DataLoader.NetDataCallback<T>, DataLoader.ResponseCallback<T> {

    private View contentView;
    //触感View
    private View touchView;
    private DataLoader<T> dataLoader;

    /**
     * Starts as the shared no-cache instance and is replaced in onCreate, so anything reading it
     * before onCreate sees the no-cache strategy.
     */
    private CacheStrategy cacheStrategy = NoCacheStrategy.getInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment is both callback of the loader, so DataLoader drives createRequest and the
        // response and error methods below.
        dataLoader = new DataLoader<>(this, this);
        // A subclass returning null from createCacheStrategy makes onCreate throw;
        // NoCacheStrategy.getInstance() is the way to turn caching off.
        cacheStrategy = createCacheStrategy(getCacheStrategyKey());
        if (cacheStrategy == null) {
            throw new IllegalArgumentException("CacheStragety cannot be null,consider to use NoCacheStrategy.getInstance()");
        }
    }

    /**
     * The default key is getCacheStrategyKey, the simple class name, so instances of one class
     * share a key unless that method is overridden.
     */
    protected CacheStrategy createCacheStrategy(String key) {
        return new DefaultCacheStrategy(key);
    }


    protected String getCacheStrategyKey() {
        return className;
    }

    protected final String getCurrentCacheKey() {
        return cacheStrategy.getKey();
    }

    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //拆解Fragment的content与Request的两个布局，这里使用FrameLayout包裹contentView与touchView
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.o0, container, false);
        // Content comes from the base inflation of getLayoutId; if it is null the wrapper is
        // returned with only its own children. Since this method is final, subclasses supply
        // content only through getLayoutId.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView != null) {
            //放在view的底部，保证在touchView的下方
            view.addView(contentView, 0);
        }
        return view;
    }

    protected void setTouchViewVisible(boolean visible) {
        setViewVisibility(touchView, visible);
    }

    /**
     * Null checks cover calls made before initViews creates the controllers.
     */
    protected void setErrorVisible(boolean visible) {
        if (errorController != null) {
            errorController.setVisible(visible);
        }
    }

    protected void setEmptyVisible(boolean visible) {
        if (emptyController != null) {
            emptyController.setVisible(visible);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the touch view and controllers must exist before applyTheme styles them
        // and before loadData toggles them. The argument to applyTheme is ignored by the base
        // implementation.
        initViews(view);
        applyTheme(true);
        loadData();
    }

    protected void loadData() {
        // With local cache on, the network is reached only from the local callback, when
        // isLocalDataValid is true (null data by default) or the strategy reports needRefresh. For
        // example, a non-null cached value with needRefresh false starts no network request.
        if (shouldLoadData()) {
            if (cacheStrategy.isLocalCacheEnabled()) {
                loadLocalData(new DataLoader.LocalDataCallback<T>() {
                    @Override
                    public void onLoaded(T data) {
                        if (isLocalDataValid(data) || cacheStrategy.needRefresh()) {
                            loadNetData(true);
                        }
                    }
                });
            } else {
                loadNetData(true);
            }
        }

    }


    protected boolean shouldLoadData() {
        return true;
    }

    @Override
    public final NetRequest<T> createRequest(boolean isRefresh) {
        // Returns null if buildRequest does; otherwise an untagged request is tagged with this
        // fragment so the base onDestroy can cancel it, and the listener from
        // createNetRequestListener, null by default, is set on it.
        NetRequest<T> netRequest = buildRequest(isRefresh);
        if (netRequest != null) {
            Logger.debug(getLogTag(), "createRequest:" + netRequest.getUrl());
            if (netRequest.getTag() == null) {
                netRequest.setRequestTag(this);
            }
            netRequest.setRequestListener(createNetRequestListener(isRefresh));
        }
        return netRequest;
    }

    protected abstract NetRequest<T> buildRequest(boolean isRefresh);

    public NetRequestListener createNetRequestListener(boolean isRefresh) {
        return null;
    }

    protected void initViews(View view) {
        // The wrapper layout has to provide this view. Returning isTouchEnabled from onTouch
        // consumes touches while the view is shown, so they don't reach the content beneath it.
        touchView = view.findViewById(R.id.ap9);
        touchView.setOnTouchListener(new View.OnTouchListener() {
            //用于拦截在loading时的touch事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isTouchEnabled();
            }
        });
        setTouchViewVisible(true);
        emptyController = createEmptyController(view);
        errorController = createErrorController(view);
    }

    protected StateViewController createEmptyController(View view) {
        return createStateController(view, R.id.kl, false, R.drawable.r1);
    }

    protected StateViewController createErrorController(View view) {
        return createStateController(view, R.id.ap_, true, R.drawable.qr);
    }

    public StateViewController getEmptyViewController() {
        return emptyController;
    }

    public StateViewController getErrorViewController() {
        return errorController;
    }

    private StateViewController errorController;
    private StateViewController emptyController;

    /**
     * Both controllers use the same layout; only the error controller reloads from the network on
     * click. Each theme pass sets the given icon on the image view and the background color on the
     * state view.
     */
    protected final StateViewController createStateController(View view, @IdRes int containerId, boolean needReloadOnClick, @DrawableRes int iconRes) {
        return new StateViewController(view, containerId, R.layout.nu, new StateViewController.StateViewListener() {
            @Override
            public void onViewInflated(View view) {
            }

            @Override
            public void onClick() {
                if (needReloadOnClick) {
                    loadNetData(true);
                }
            }

            @Override
            public void onApplyTheme(View view) {
                getThemeManager().setImageResource(((ImageView) view.findViewById(R.id.akh)), iconRes);
                getThemeManager().setBackgroundColor(view, R.color.aq);
            }
        });
    }

    /**
     * 当前页面是touch事件是否生效。
     * 当需要手动设置时，override此方法.
     */
    protected boolean isTouchEnabled() {
        return true;
    }

    public void loadLocalData(DataLoader.LocalDataCallback<T> callback) {
        // Local loads pass isNetData false and isReload true, so the touch view can be shown while
        // the cache is read.
        updateStateViews(false, true);
        dataLoader.loadLocalData(callback);
    }

    public boolean loadNetData(boolean isRefresh) {
        // State views are reset before the loader runs, whatever loadNetData then returns.
        updateStateViews(true, isRefresh);
        return dataLoader.loadNetData(isRefresh);
    }


    /**
     * The default returns true only for null data, and in loadData a true result starts a network
     * load.
     */
    protected boolean isLocalDataValid(T data) {
        return data == null;
    }


    @Override
    public void onError(boolean isLocalData, VolleyError volleyError) {
        // Every error, local or network, shows the same toast and hides the touch view; neither
        // the empty nor the error view is shown here.
        ToastHelper.show(getContext(), R.string.a4s);
        setTouchViewVisible(false);
    }

    @Override
    public void onLocalResponse(T result) {
        // Local results pass isNetData false, so the strategy is not marked refreshed; a null
        // result keeps the touch view shown while loadData goes to the network.
        onDataReady(false, true, result);
        if (result != null) {
            setTouchViewVisible(false);
        }
    }

    @Override
    public void onNetResponse(boolean isReload, T result) {
        // Network results are passed on as reloads whatever isReload says, and hide the touch
        // view.
        onDataReady(true, true, result);
        setTouchViewVisible(false);
    }

    @Override
    public boolean isUIAdded() {
        return isAdded();
    }

    protected void onDataReady(boolean isNetData, boolean isReload, T result) {
        // Only network data marks the strategy refreshed, and only while the fragment is added; an
        // override that skips super leaves onRefreshed uncalled.
        if (isAdded() && isNetData) {
            cacheStrategy.onRefreshed();
        }
    }

    /**
     * loading,error,empty都算作stateview
     */
    protected void updateStateViews(boolean isNetData, boolean isReload) {
        // The touch view shows only for reloads with isEmptyEnabled true; loadNetData(false), for
        // example, hides it and lets touches through.
        setTouchViewVisible(isReload && isEmptyEnabled());
        setEmptyVisible(false);
        setErrorVisible(false);
    }

    protected boolean isEmptyEnabled() {
        return true;
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeManager themeManager, View parent) {
        super.onApplyTheme(themeManager, parent);
        if (emptyController != null) {
            emptyController.applyTheme();
        }
        if (errorController != null) {
            errorController.applyTheme();
        }
        // The touch view is themed too, since it lies over the content while it is shown.
        ThemeViewHelper.applyTheme(getContext(), getThemeManager(), touchView);
    }

    @Override
    public void onDestroy() {
        // The loader is destroyed before super.onDestroy cancels tagged requests and reports the
        // fragment destroyed.
        dataLoader.destroy();
        super.onDestroy();
    }
}
