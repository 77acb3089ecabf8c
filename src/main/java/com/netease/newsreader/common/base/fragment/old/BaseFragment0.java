/*
 * Base fragment that builds a page's view tree around subclass content, optionally adds a
 * configurable top bar, and routes loader results to success and failure callbacks. onCreateView
 * tries three sources in order: a subclass outer container, then a tablet container, then an
 * inflated layout whose shape depends on the top bar position. Each lifecycle callback is logged
 * and forwarded to an optional FragmentHook that the constructor creates once. A DurationTimer is
 * stamped on create and then driven by resume, stop and hidden changes. Requests added here are
 * tagged with the fragment, so onDestroy can cancel them.
 */
package com.netease.newsreader.common.base.fragment.old;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FabricAttributes;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.base.fragment.FragmentHook;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.base.view.TabletContainer;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.TopBarFactory;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.BaseTopBarImpl;
import com.netease.newsreader.common.base.view.topbar.impl.bar.TopBarContainer;
import com.netease.newsreader.common.base.view.topbar.impl.bar.TopBarUtils;
import com.netease.newsreader.common.galaxy.util.DurationTimer;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.support.utils.loader.LoaderResultUtils;
import com.netease.resource.ResourceIds;

import java.util.Map;

public abstract class BaseFragment0 extends LoaderFragment {

    /**
     * The tag uses the runtime class name, so each subclass logs under its own name.
     */
    private LogTagBuilder logger = LogTagBuilder.create(NTTagCategory.UI_BASE, getClass().getSimpleName());

    private ImageManager imageLoader;

    private DurationTimer statTracker = new DurationTimer();

    protected DurationTimer getStatTracker() {
        return statTracker;
    }

    private FragmentHook fragmentHook;

    /**
     * createFragmentHook is overridable and runs during construction, before any subclass field
     * initializers, so an override cannot rely on its own fields.
     */
    public BaseFragment0() {
        fragmentHook = createFragmentHook();
    }

    public FragmentHook createFragmentHook() {
        return null;
    }

    protected String getTrackPageName() {
        return "";
    }

    /**
     * Binds an image manager to this fragment once, on the first call. The tag is refreshed from
     * getPageTag on every call, so a changed page tag takes effect.
     */
    public ImageManager getImageLoader() {
        if (imageLoader == null) {
            imageLoader = CommonManager.getInstance().getImageManager().bindFragment(this);
        }
        imageLoader.setTag(getPageTag());
        return imageLoader;
    }

    @Override
    public void onLoadFinished2(Loader loader, Object data) {
        onLoadCompleted(loader, (Map<String, Object>) data);
    }

    @Override
    public void onLoaderReset2(Loader loader, Object data) {
        onDataLoaded(loader, (Map<String, Object>) data);
    }

    @Override
    public void onAttach(Context context) {
        Logger.debug(logger, "onAttach");
        super.onAttach(context);
        if (fragmentHook != null) {
            fragmentHook.onAttach(context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug(logger, "onCreate");
        super.onCreate(savedInstanceState);
        // The page's class and tracking name are recorded first, then the init time is stamped;
        // the hook hears about creation only after both.
        trackPageCreate();
        getStatTracker().setInitTime(System.currentTimeMillis());
        if (fragmentHook != null) {
            fragmentHook.onCreate();
        }
    }

    /**
     * Called by a subclass at the end of its own creation work: restarts the page's init timer there.
     */
    protected void initOnCreate() {
        getStatTracker().setInitTime(System.currentTimeMillis());
    }

    /**
     * initFragment and onPreCreate both restamp the init time through initOnCreate, overwriting
     * the value set in onCreate.
     */
    protected void initFragment() {
        initOnCreate();
    }

    protected void onPreCreate() {
        initOnCreate();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First path: content is created with the outer container as its parent. It is attached
        // only when isContentOnly is false; when true, the container is returned alone and the
        // content view is dropped.
        ViewGroup result = createOuterContainer(container);
        if (result != null) {
            View contentView = onCreateContentView(inflater, result, savedInstanceState);
            if (isContentOnly()) {
                return result;
            } else {
                result.addView(contentView);
                return result;
            }
        }

        // Second path: a tablet container wraps the content directly, with no top bar.
        TabletContainer tabletContainer = createTabletContainer(container);
        if (tabletContainer != null) {
            tabletContainer.addView(onCreateContentView(inflater, tabletContainer, savedInstanceState));
            return tabletContainer;
        }
        ViewGroup rootView;
        View contentView = null;
        try {
            FragmentTopBar barConfig = getTopBarConfig();
            // The lowest bit of the bar position picks the layout. Position 2 gives 2 & 1 = 0, so
            // the linear layout is used and the bar replaces a placeholder. Position 1 gives 1, so
            // the frame layout is used and the bar is added last, drawn over the content. A null
            // config or a disabled bar also takes the frame layout.
            if (barConfig != null && isTopBarEnabled() && (barConfig.getPosition() & 1) == 0) {
                rootView = (LinearLayout) inflater.inflate(ResourceIds.LayoutRes2.base_normal_top_bar_fragment_layout, container, false);
            } else {
                rootView = (FrameLayout) inflater.inflate(ResourceIds.LayoutRes2.base_overlay_top_bar_fragment_layout, container, false);
            }
            // Content is inflated against the root for its layout params, then attached inside the
            // base_fragment_content frame.
            contentView = onCreateContentView(inflater, rootView, savedInstanceState);
            ((FrameLayout) rootView.findViewById(ResourceIds.IdRes2.base_fragment_content)).addView(contentView);

            if (barConfig != null && isTopBarEnabled()) {
                BaseTopBarImpl topBarImpl = TopBarFactory.create(getContext(), barConfig);
                if ((barConfig.getPosition() & 1) == 0) {
                    ViewUtils.replaceView(rootView.findViewById(ResourceIds.IdRes2.top_bar_placeholder), topBarImpl);
                } else {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rootView.addView(topBarImpl, lp);
                }
            }
        } catch (Exception e) {
            // Any failure falls back to the bare content view, which is null if the failure came
            // before onCreateContentView returned.
            Logger.debug(logger, getClass().getSimpleName() + ":" + e.toString());
            return contentView;
        }
        return rootView;
    }

    /**
     * Returns null before the view exists or after it is destroyed. Otherwise the view with id
     * news_top_bar is cast to TopBarContainer.
     */
    public TopBarContainer getTopBar() {
        if (getView() == null) {
            return null;
        }
        return (TopBarContainer) getView().findViewById(ResourceIds.IdRes2.news_top_bar);
    }

    /**
     * Returning non-null here makes onCreateView take its first path, which never adds a top bar.
     */
    protected ViewGroup createOuterContainer(ViewGroup container) {
        return null;
    }

    protected TabletContainer createTabletContainer(ViewGroup container) {
        return null;
    }

    /**
     * Subclasses supply their content here. onCreateView calls it once, on whichever path it
     * takes.
     */
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Logger.debug(logger, "onCreateView");
        super.onViewCreated(view, savedInstanceState);
        if (fragmentHook != null) {
            fragmentHook.onViewCreated(view, savedInstanceState);
        }
    }

    private void trackPageCreate() {
        FabricAttributes.setAttribute(getClass().getSimpleName(), getTrackPageName());
    }

    @Override
    protected void onApplyTheme(ThemeApplier themeApplier, View view) {
        super.onApplyTheme(themeApplier, view);
        if (getTopBar() != null) {
            getTopBar().applyTheme();
        }
    }

    protected void onDataReady(Loader<Map<String, Object>> loader, Map<String, Object> data) {
    }

    /**
     * Handles a secondary-load result. Success runs onDataReady, then updateLoadProgress. Failure
     * passes the error code read from the data to showLoadError, whose default shows a short
     * load-error toast.
     */
    public void onDataLoaded(Loader<Map<String, Object>> loader, Map<String, Object> data) {
        super.onSecondaryLoadFinished(loader, data);
        if (LoaderResultUtils.isSuccess(data)) {
            onDataReady(loader, data);
            updateLoadProgress(loader);
        } else {
            showLoadError(LoaderResultUtils.getErrorCode(data), loader, data);
        }
    }

    public void showLoadError(int errorCode, Loader<Map<String, Object>> loader, Map<String, Object> data) {
        ToastHelper.showToast(ToastHelper.makeToastRes(getActivity(), ResourceIds.StringIds.base_load_err, Toast.LENGTH_SHORT));
    }

    public void onDataUpdated(Loader<Map<String, Object>> loader, Map<String, Object> data) {
    }

    /**
     * Handles a primary-load result, shaped like onDataLoaded but calling onDataUpdated and
     * showLoadFailure.
     */
    public void onLoadCompleted(Loader<Map<String, Object>> loader, Map<String, Object> data) {
        super.onPrimaryLoadFinished(loader, data);
        if (LoaderResultUtils.isSuccess(data)) {
            onDataUpdated(loader, data);
            updateLoadProgress(loader);
        } else {
            showLoadFailure(LoaderResultUtils.getErrorCode(data), loader, data);
        }
    }

    public void showLoadFailure(int errorCode, Loader<Map<String, Object>> loader, Map<String, Object> data) {
        ToastHelper.showToast(ToastHelper.makeToastRes(getActivity(), ResourceIds.StringIds.base_load_err, Toast.LENGTH_SHORT));
    }

    /**
     * Empty by default; getImageLoader uses the value as the image loader's tag.
     */
    public String getPageTag() {
        return "";
    }

    @Override
    public void onStart() {
        Logger.debug(logger, "onStart");
        super.onStart();
        if (fragmentHook != null) {
            fragmentHook.onStart();
        }
    }

    @Override
    public void onResume() {
        Logger.debug(logger, "onResume");
        // After super, the stat timer's exit is called. It pairs with enter in onStop and in
        // onHiddenChanged(true), while onHiddenChanged(false) calls exit again.
        super.onResume();
        // 默认是创建时时间开始计时
        getStatTracker().exit();
        if (fragmentHook != null) {
            fragmentHook.onResume();
        }
    }

    @Override
    public void onPause() {
        Logger.debug(logger, "onPause");
        super.onPause();
        if (fragmentHook != null) {
            fragmentHook.onPause();
        }
    }

    @Override
    public void onStop() {
        Logger.debug(logger, "onStop");
        super.onStop();
        // 统计页面块的停留时间
        getStatTracker().enter();
        if (fragmentHook != null) {
            fragmentHook.onStop();
        }
    }

    @Override
    public void onDetach() {
        Logger.debug(logger, "onDetach");
        // The hook hears the teardown callbacks before super, the reverse of the setup ones. The
        // fragment lifecycle calls onDestroy before onDetach, and onDestroy clears the hook, so
        // the hook is normally null by this point.
        if (fragmentHook != null) {
            fragmentHook.onDetach();
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        Logger.debug(logger, "onDestroyView");
        if (fragmentHook != null) {
            fragmentHook.onDestroyView();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Logger.debug(logger, "onDestroy");
        // Cancels every request tagged with this fragment; addRequest gives that tag to requests
        // that arrive without one. The hook is then dropped, so later callbacks skip it.
        VolleyManager.cancelByTag(this);
        if (fragmentHook != null) {
            fragmentHook.onDestroy();
            fragmentHook = null;
        }
        super.onDestroy();
    }

    /**
     * setUploadRequest and sendRequest both just delegate to addRequest.
     */
    public void setUploadRequest(VolleyRequest request) {
        addRequest(request);
    }

    public void sendRequest(VolleyRequest request) {
        addRequest(request);
    }

    /**
     * Null requests are ignored. A request that already has a tag keeps it, so the cancel in
     * onDestroy does not reach it.
     */
    public void addRequest(VolleyRequest request) {
        if (request == null) {
            return;
        }
        if (request.getTag() == null) {
            request.setRequestTag(this);
        }
        VolleyManager.add((Request) request);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // For the stat timer, hiding acts like onStop and showing acts like onResume.
        if (hidden) {
            getStatTracker().enter();
        } else {
            getStatTracker().exit();
        }
    }


    /**
     * 子类可以通过重载此方法不显示头部
     */
    public boolean isTopBarEnabled() {
        // TopBarUtils decides this for the host activity on every call, and onCreateView may ask
        // up to twice.
        return TopBarUtils.tryHandleFragment(getActivity(), this);
    }

    /**
     * 子类通过复写这个方法来标识布局是否只由fragment的内容组成，
     * 此时外层容器直接返回，不再添加内容视图
     */
    protected boolean isContentOnly() {
        return false;
    }

    /**
     * 获取头部配置
     * 如果确实没有头，就return null
     */
    protected abstract FragmentTopBar getTopBarConfig();

    protected final LogTagBuilder getLogger() {
        return logger;
    }

    public void enableHostGesture() {
        // Only a SingleFragmentActivity host is affected. Any other activity, or no activity,
        // makes this a no-op.
        SingleFragmentActivity activity = getActivity() instanceof SingleFragmentActivity ? (SingleFragmentActivity) getActivity() : null;
        if (activity != null) {
            activity.enableSlideTouch();
        }
    }

    /**
     * enableSlidingBack and disableSlidingBack only forward to the host-gesture methods.
     */
    public void enableSlidingBack() {
        enableHostGesture();
    }

    public void disableSlidingBack() {
        disableHostGesture();
    }

    protected DurationTimer getStatTimer() {
        return getStatTracker();
    }

    public void disableHostGesture() {
        SingleFragmentActivity activity = getActivity() instanceof SingleFragmentActivity ? (SingleFragmentActivity) getActivity() : null;
        if (activity != null) {
            activity.disableSlideTouch();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The old hint is read before super updates it, so the callback fires only on a real
        // change: false to true notifies, true to true does not.
        boolean oldVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser != oldVisible) {
            onUserVisibleHintChanged(isVisibleToUser);
        }
    }

    protected void onUserVisibleHintChanged(boolean isVisibleToUser) {
        Logger.debug(getClass().getSimpleName(), "onUserVisibleHintChanged:" + isVisibleToUser);
    }
}
