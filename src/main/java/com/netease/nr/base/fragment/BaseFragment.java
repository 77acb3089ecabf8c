/*
 * Base fragment that adds page reporting, a duration timer, an optional lifecycle delegate and
 * request tagging on top of LoaderFragment. Loader results arrive through onLoadResult and
 * onRefreshResult, are cast to maps, and are split by MapResults into success and error callbacks
 * in handleLoadResult and handleRefreshResult. The timer starts in onCreate, resumes in onResume
 * and when unhidden, and pauses in onStop and when hidden. Each lifecycle callback is forwarded to
 * the delegate when one exists, and requests added here are tagged so onDestroy can cancel them.
 */
package com.netease.nr.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Request;
import com.netease.news.lite.R;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.framework.net.NetManager;
import com.netease.newsreader.framework.net.request.NetRequest;
import com.netease.newsreader.newarch.galaxy.util.DurationTimer;
import com.netease.newsreader.newarch.glide.GlideRequests;
import com.netease.newsreader.newarch.glide.RequestManager;
import com.netease.newsreader.common.base.activity.FabricAttributes;
import com.netease.nr.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.TabletContainer;
import com.netease.thirdsdk.manager.ThirdSdkManager;
import com.netease.util.data.MapResults;
import com.netease.util.fragment.LoaderFragment;

import java.util.Map;

/**
 * 统一支持Galaxy的fragment基类, 非特殊情况，所有fragment从此类继承
 * 统一添加Galaxy统计的fragment
 */
public class BaseFragment extends LoaderFragment {

    /**
     * 统计fragment页面时长
     */
    private DurationTimer galaxyReporter = new DurationTimer();

    /**
     * Set by the constructor from createDelegate(). A null value means nothing is forwarded, and
     * every lifecycle method checks for null before calling it.
     */
    private FragmentDelegate lifecycleDelegate;

    public BaseFragment() {
        // createDelegate runs from the constructor, so a subclass override executes before that
        // subclass's own field initializers and constructor body. The override must not rely on
        // those fields.
        lifecycleDelegate = createDelegate();
    }

    @Override
    public void onRefreshResult(Loader loader, Object data) {
        // Routing through handleRefreshResult gives subclasses one typed method to override. That
        // method calls LoaderFragment's onRefreshResult rather than this one, so control does not
        // loop back here.
        handleRefreshResult(loader, (Map) data);
    }

    @Override
    public void onLoadResult(Loader loader, Object data) {
        handleLoadResult(loader, (Map) data);
    }

    protected DurationTimer getReporter() {
        return galaxyReporter;
    }

    private RequestManager imageLoader;

    /**
     * The loader is created once per fragment, but the page tag is set again on every call. A
     * getImageTag result that changes later therefore still takes effect.
     */
    public RequestManager getImageLoader() {
        if (imageLoader == null) {
            imageLoader = GlideRequests.from(this);
        }
        imageLoader.setPageTag(getImageTag());
        return imageLoader;
    }

    public String getImageTag() {
        return "";
    }

    public FragmentDelegate createDelegate() {
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onAttach(context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportPage();
        getReporter().start(System.currentTimeMillis());
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onCreate();
        }
    }

    /**
     * 添加请求，tag为空时以当前fragment作为tag
     *
     * @param request
     */
    @Override
    public void addRequest(NetRequest request) {
        // Null requests are ignored. A request without a tag gets this fragment as its tag, which
        // lets NetManager.cancelAll(this) in onDestroy cancel it; a request that already has a tag
        // is not covered by that call.
        if (request != null) {
            if (request.getTag() == null) {
                request.attachTag(this);
            }
            NetManager.addRequest((Request) request);
        }
    }

    private void reportPage() {
        FabricAttributes.report(getClass().getSimpleName(), getPageName());
    }

    /**
     * 用于Galaxy统计PageName的接口，子类继承并返回PageName
     */
    protected String getPageName() {
        return "";
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer resumes here but pauses in onStop, not in onPause, so the time between onPause
        // and onStop is still counted.
        getReporter().resume();
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onResume();
        }
        ThirdSdkManager.getInstance().onFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onPause();
        }
        ThirdSdkManager.getInstance().onFragmentPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        getReporter().pause();

        if (lifecycleDelegate != null) {
            lifecycleDelegate.onStop();
        }
    }

    @Override
    public void onDetach() {
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onDetach();
            // A retained fragment keeps this instance across re-attach, and the constructor does
            // not run again. The delegate is therefore dropped only when the instance is not
            // retained.
            if (!getRetainInstance()) {
                lifecycleDelegate = null;
            }
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onDestroyView();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            getReporter().pause();
        } else {
            getReporter().resume();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TabletContainer tabletContainer = createContainer(container);

        View view = null;
        if (tabletContainer != null) {
            View originView = createView(inflater, tabletContainer, savedInstanceState);
            tabletContainer.addView(originView);
            view = tabletContainer;
        } else {
            try {
                view = createView(inflater, container, savedInstanceState);
            } catch (Exception e) {
                Logger.log("BaseFragment", getClass().getSimpleName() + ":" + e.toString());
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onViewCreated(view, savedInstanceState);
        }
    }

    /**
     * 子类需要继承此方法，才能让TabletContainer生效，并返回container对象
     */
    protected TabletContainer createContainer(ViewGroup container) {
        return null;
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void handleLoadResult(Loader<Map<String, Object>> loader, Map<String, Object> result) {
        // Calls LoaderFragment's onLoadResult directly, so the base handling runs before dispatch.
        // A successful map then goes to onDataLoaded followed by onLoaderSuccess, and any other
        // map goes to onLoadError with the code taken from MapResults.
        super.onLoadResult(loader, result);
        if (MapResults.isSuccess(result)) {
            onDataLoaded(loader, result);
            onLoaderSuccess(loader);
        } else {
            int code = MapResults.getCode(result);
            onLoadError(code, loader, result);
        }
    }

    protected void onDataLoaded(Loader<Map<String, Object>> loader, Map<String, Object> result) {
    }

    public void onLoadError(int code, Loader<Map<String, Object>> loader, Map<String, Object> result) {
        ToastHelper.makeText(getActivity(), R.string.load_error_toast, Toast.LENGTH_SHORT).show();
    }

    public void handleRefreshResult(Loader<Map<String, Object>> loader, Map<String, Object> result) {
        // Follows the same order as handleLoadResult, with onRefreshed and onRefreshError as the
        // success and error callbacks.
        super.onRefreshResult(loader, result);
        if (MapResults.isSuccess(result)) {
            onRefreshed(loader, result);
            onLoaderSuccess(loader);
        } else {
            int code = MapResults.getCode(result);
            onRefreshError(code, loader, result);
        }
    }

    public void onRefreshed(Loader<Map<String, Object>> loader, Map<String, Object> result) {
    }

    public void onRefreshError(int code, Loader<Map<String, Object>> loader, Map<String, Object> result) {
        ToastHelper.makeText(getActivity(), R.string.load_error_toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        // 取消当前的所有请求
        NetManager.cancelAll(this);
        if (lifecycleDelegate != null) {
            lifecycleDelegate.onDestroy();
            // The delegate is kept here so that onDetach, which follows onDestroy, can still
            // forward to it.
        }

        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The previous hint is read before super changes it, so the callback fires only on a real
        // change: setting true twice fires it once.
        boolean isPrevVisibleToUser = getUserVisibleHint();

        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser != isPrevVisibleToUser) {
            onUserVisibleHintChanged(isVisibleToUser);
        }
    }

    /**
     * 是否对用户可见变化回调
     *
     * @param isVisibleToUser 设置可见
     */
    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        Logger.log(getClass().getSimpleName(), "onUserVisibleHintChanged:" + isVisibleToUser);
    }


}
