/*
 * Supplies the shared behaviour for app fragments: it builds the root view from a content layout
 * and an optional top bar, logs each lifecycle step, and ties per-fragment resources to the
 * lifecycle. Volley requests are tagged with the fragment and cancelled in onDestroy. The
 * AppStateManager listener lives from onCreate to onDestroy, and the theme listener lives from
 * onViewCreated to onDestroyView. A DurationTimer gets enter when the page stops, is hidden or the
 * app pauses, and gets exit when it resumes, is shown or the app resumes. Events go up to the host
 * activity through sendEvent, while handleEvent maps numeric keys to back-press, action-bar and
 * activity-result hooks that subclasses override.
 */
package com.netease.newsreader.common.base.fragment;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FabricAttributes;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.base.callback2.CallbackRegistry;
import com.netease.newsreader.common.base.callback.StartupCallback;
import com.netease.newsreader.common.base.event.ActivityResultEventData;
import com.netease.newsreader.common.base.event.EventHandler;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.lifecycle.AppStateManager;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.base.monitor.LeakMonitor;
import com.netease.newsreader.common.base.view.topbar.TopBarFactory;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.BaseTopBarImpl;
import com.netease.newsreader.common.base.view.topbar.impl.bar.TopBarContainer;
import com.netease.newsreader.common.base.view.topbar.impl.bar.TopBarUtils;
import com.netease.newsreader.common.base.viper.b.Presenter;
import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.base.viper.b.b.FragmentPresenter;
import com.netease.newsreader.common.base.viper.wrapper.MvpFragmentWrapper;
import com.netease.newsreader.common.event.FragmentEventReceiver;
import com.netease.newsreader.common.galaxy.util.DurationTimer;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.request.NetRequest;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.res.R;

/**
 * Subclasses must supply getTopBarConfig and usually getContentLayoutId; implementing
 * EventListener lets AppStateManager deliver the app pause and resume keys to onEvent.
 */
public abstract class BaseFragment extends MvpFragmentWrapper
        implements EventHandler, ThemeManager.ThemeListener, EventListener {
    /**
     * Simple class name of the concrete subclass, used as the log tag and as the key passed to
     * FabricAttributes.record.
     */
    protected final String tag = getClass().getSimpleName();
    /**
     * Created lazily by getImageLoader and reused for the fragment's lifetime.
     */
    private ImageManager imageLoader;
    private LogTagBuilder logger = LogTagBuilder.create(NTTagCategory.UI_BASE, tag);
    /**
     * Set in onViewCreated; the code here never resets it, so it stays true after onDestroyView.
     */
    protected boolean viewCreated;

    private DurationTimer statTimer = new DurationTimer();
    /**
     * Holds the last value given to setUserVisibleHint, which is OR-ed into getUserVisibleHint.
     */
    private boolean userVisible = false;

    /**
     * Calls createPresenter on every call, so whatever getViperPresenter returns is handed back
     * each time; the base version yields null.
     */
    @Override
    public Presenter getOrCreatePresenter() {
        return createPresenter();
    }

    @Override
    public FragmentPresenter createPresenter() {
        return getViperPresenter();
    }

    protected final LogTagBuilder getLogger() {
        return logger;
    }

    protected void setLogger(LogTagBuilder logger) {
        this.logger = logger;
    }

    public DurationTimer getStatTimer() {
        return statTimer;
    }

    @Override
    public void onAttach(Context context) {
        Logger.info(getLogger(), "onAttach");
        super.onAttach(context);
    }

    /**
     * Binds the image manager to this fragment once. The tag from getTagName is re-applied on each
     * call, and an empty tag, which is the default, leaves any earlier tag in place.
     */
    public ImageManager getImageLoader() {
        if (imageLoader == null) {
            imageLoader = CommonManager.getInstance().getImageManager().with(this);
        }
        String tagName = getTagName();
        if (!TextUtils.isEmpty(tagName)) {
            imageLoader.setTag(tagName);
        }
        return imageLoader;
    }

    /**
     * Override to give image loads a tag; returning empty skips tagging.
     */
    public String getTagName() {
        return "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.info(getLogger(), "onCreate");
        super.onCreate(savedInstanceState);

        // Stores the creation time on the stat timer before any later lifecycle step calls enter
        // or exit on it.
        getStatTimer().setInitTime(System.currentTimeMillis());
        // Registers for the app pause and resume keys; onDestroy removes the same listener so the
        // pair stays balanced.
        AppStateManager.getInstance().addListener(this);
        // Records this fragment's tag and page name through FabricAttributes once per onCreate.
        onKeyboardShown();
    }

    private void onKeyboardShown() {
        FabricAttributes.record(tag, getPageName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reads the old value through the overridden getter, so it includes userVisible as well as
        // the framework flag.
        boolean oldValue = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // Fires the hook only on a real change: calling with true twice fires once, then calling
        // with false fires again.
        if (isVisibleToUser != oldValue) {
            onUserVisibleHintChanged(isVisibleToUser);
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        // True if either the framework flag or the last value passed to setUserVisibleHint is
        // true.
        return super.getUserVisibleHint() || userVisible;
    }

    protected void onUserVisibleHintChanged(boolean visible) {
        Logger.info(getLogger(), "onUserVisibleHintChanged:" + visible);
    }

    protected StartupCallback getThemeHelper() {
        return CallbackRegistry.getInstance().getStartupCallback();
    }

    public void setViewVisible(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.info(getLogger(), "onCreateView");
        int contentLayoutId = getContentLayoutId();
        // Zero means no content layout, so the framework default view is used and no top bar is
        // built.
        if (contentLayoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        ViewGroup root;
        FragmentTopBar topbarConfig = getTopBarConfig();
        // bit 1 of the position marks a top bar laid over the content
        if (topbarConfig != null && isTopBarEnabled() && (topbarConfig.getPosition() & 1) == 0) {
            // Stacked layout: the top bar takes the placeholder slot above the content, so the
            // content starts below it.
            root = (LinearLayout) inflater.inflate(R.layout.base_normal_top_bar_fragment_layout, container, false);
        } else {
            // Overlay layout, also used when there is no top bar, so the content fills the whole
            // frame.
            root = (FrameLayout) inflater.inflate(R.layout.base_overlay_top_bar_fragment_layout, container, false);
        }

        FrameLayout contentParent = root.findViewById(R.id.base_fragment_content);
        // Inflated with the container only for layout params and not attached to it; it is added
        // to the content slot instead.
        contentParent.addView(inflater.inflate(contentLayoutId, container, false));
        if (topbarConfig != null && isTopBarEnabled()) {
            BaseTopBarImpl topBar = TopBarFactory.create(getContext(), topbarConfig);
            if ((topbarConfig.getPosition() & 1) == 0) {
                // Swaps the placeholder in the stacked layout for the real bar so the bar keeps
                // the placeholder's position.
                ViewUtils.replaceView(root.findViewById(R.id.top_bar_placeholder), topBar);
            } else {
                // Added after the content, so in the frame layout the bar draws on top of it,
                // spanning the full width at its own height.
                root.addView(topBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks that the view exists before onViewReady runs, so subclass code there can rely on
        // the flag.
        viewCreated = true;

        onViewReady(view);
        // Themes are listened for only while a view exists; onDestroyView removes this listener.
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
    }

    /**
     * Hook for subclasses to bind views; runs once per created view, after viewCreated is set.
     */
    protected void onViewReady(View view) {
    }

    @Override
    public void onStart() {
        Logger.info(getLogger(), "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        Logger.info(getLogger(), "onResume");
        super.onResume();
        // Pairs with the enter calls in onStop and onHiddenChanged.
        getStatTimer().exit();
        getThemeHelper().onPageResumed(getActivity());
        // Moves every lifecycle-owning view in the tree to STARTED; onPause moves them back to
        // CREATED.
        showCurrentPage(getView());
    }

    @Override
    public void onPause() {
        Logger.info(getLogger(), "onPause");
        // Drops the lifecycle-owning views to CREATED before the framework pause runs.
        markCreated(getView());
        super.onPause();
    }

    /**
     * Depth-first walk of the view tree. Only views whose lifecycle is a LifecycleRegistry are
     * moved; other views are skipped, but their children are still visited.
     */
    private void showCurrentPage(View rootView) {
        if (rootView instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) rootView).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).markState(Lifecycle.State.STARTED);
            }
        }
        if (rootView instanceof ViewGroup) {
            ViewGroup rootViewGroup = (ViewGroup) rootView;
            for (int i = 0; i < rootViewGroup.getChildCount(); ++i) {
                showCurrentPage(rootViewGroup.getChildAt(i));
            }
        }
    }

    /**
     * Same walk as showCurrentPage, marking CREATED instead of STARTED.
     */
    private void markCreated(View view) {
        if (view instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) view).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).markState(Lifecycle.State.CREATED);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup rootViewGroup = (ViewGroup) view;
            for (int i = 0; i < rootViewGroup.getChildCount(); ++i) {
                markCreated(rootViewGroup.getChildAt(i));
            }
        }
    }

    @Override
    public void onStop() {
        Logger.info(getLogger(), "onStop");
        super.onStop();
        // Enter is called after super.onStop; onResume calls exit to close the span.
        getStatTimer().enter();
    }

    @Override
    public void onDestroyView() {
        Logger.info(getLogger(), "onDestroyView");
        // Removes the theme listener added in onViewCreated, so applyTheme no longer reaches a
        // fragment that has no view.
        ThemeApplier deviceManager = CommonManager.getInstance().getDeviceManager();
        if (deviceManager != null) {
            deviceManager.removeThemeListener(this);
        }
        super.onDestroyView();
    }

    /**
     * Null requests are ignored. A request without a tag gets this fragment as its tag, so
     * cancelByTag in onDestroy catches it; a request that already has a tag keeps it and is not
     * cancelled there.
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

    public void sendRequest(VolleyRequest request) {
        addRequest(request);
    }

    /**
     * The request must be a VolleyRequest at runtime; any other NetRequest makes the cast throw
     * ClassCastException.
     */
    public void sendRequest(NetRequest request) {
        addRequest((VolleyRequest) request);
    }

    /**
     * getImageManager and getRequestManager both return the same lazily created loader as
     * getImageLoader, including its tag step.
     */
    public ImageManager getImageManager() {
        return getImageLoader();
    }

    public ImageManager getRequestManager() {
        return getImageLoader();
    }

    /**
     * Goes through addRequest, so upload requests are tagged and cancelled like any other request.
     */
    public void setUploadRequest(VolleyRequest request) {
        addRequest(request);
    }

    @Override
    public void onDestroy() {
        Logger.info(getLogger(), "onDestroy");
        // Cancels every queued request tagged with this fragment before the listener is removed
        // and super runs.
        VolleyManager.cancelByTag(this);
        AppStateManager.getInstance().removeListener(this);
        super.onDestroy();

        // Handed to the leak monitor after super.onDestroy; nothing happens unless
        // LeakMonitor.init installed a watcher.
        LeakMonitor.getInstance().watch(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hidden pages enter the timer and shown pages exit it, matching onStop and onResume.
        if (hidden) {
            getStatTimer().enter();
        } else {
            getStatTimer().exit();
        }
    }

    @Override
    public final void applyTheme(boolean isNightTheme) {
        if (getView() != null) {
            onApplyTheme(CommonManager.getInstance().getDeviceManager(), getView());
        }
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    /**
     * Overrides should call super so the top bar is re-themed.
     */
    protected void onApplyTheme(@NonNull ThemeApplier member, View view) {
        Logger.info(getLogger(), "onApplyTheme isNightTheme:" + member.isNightTheme());
        // 更换当前皮肤样式
        if (getTopBar() != null) {
            getTopBar().applyTheme();
        }
    }

    /**
     * Back press (event key 1). Subclasses override it under this name or as handleBackPressed.
     */
    protected boolean onBackPressed() {
        return handleBackPressed();
    }

    /**
     * Default defers to the startup callback; its boolean becomes the handleEvent result for key
     * 1.
     */
    protected boolean handleBackPressed() {
        Logger.info(getLogger(), "onBackPressed");
        return getThemeHelper().onBackPressed();
    }

    /**
     * Returns false by default so an activity result is reported as unhandled.
     */
    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(getLogger(), "onActivityResultEvent requestCode:" + requestCode + ";resultCode:" + resultCode);
        return false;
    }

    /**
     * Returns false unless overridden, leaving the click unhandled.
     */
    protected boolean handleActionBarClick() {
        Logger.info(getLogger(), "onActionBarClick");
        return false;
    }

    @Override
    public boolean handleEvent(int key, IEventData data) {
        // Key 1 goes to handleBackPressed, key 2 to handleActionBarClick, and key 7 to activity results.
        // Any other key returns false.
        switch (key) {
            case 1:
                return onBackPressed();
            case 2:
                return handleActionBarClick();
            default:
                break;
        }
        // Key 7 only counts when the payload is ActivityResultEventData; a null or other payload
        // yields false.
        if (key == 7) {
            if (data instanceof ActivityResultEventData) {
                ActivityResultEventData eventData = (ActivityResultEventData) data;
                return handleActivityResult(eventData.getRequestCode(), eventData.getResultCode(), eventData.getIntent());
            }
            return false;
        }

        return false;
    }

    @Override
    public boolean dispatchEvent(int key, IEventData data) {
        // Asks each EventHandler ancestor in turn, since every parent applies the same check to
        // its own parent. The result is true only when all ancestors agree and this fragment is
        // visible with a true user visible hint; for example, a visible child of a hidden parent
        // returns false.
        Fragment parentFragment = getParentFragment();
        boolean parentAllows = true;
        if (parentFragment instanceof EventHandler) {
            parentAllows = ((EventHandler) parentFragment).dispatchEvent(key, data);
        }
        return parentAllows && isVisible() && getUserVisibleHint();
    }

    public void setStatus(int status) {
        // Uses the status as the event key, with no payload.
        sendEvent(status, null);
    }

    /**
     * Events go to the activity first. Only when it returns false and is also a
     * FragmentEventReceiver does receiveEvent get them; with a host that is not an EventHandler,
     * the event is dropped.
     */
    public void sendEvent(int key, IEventData data) {
        if (getActivity() instanceof EventHandler) {
            if (!((EventHandler) getActivity()).handleEvent(key, data)
                    && getActivity() instanceof FragmentEventReceiver) {
                ((FragmentEventReceiver) getActivity()).receiveEvent(key, data);
            }
        }
    }

    protected String getPageName() {
        return "";
    }

    public boolean isTopBarEnabled() {
        // Decided by TopBarUtils for this activity and fragment; onCreateView calls it twice.
        return TopBarUtils.tryHandleFragment(getActivity(), this);
    }

    protected abstract FragmentTopBar getTopBarConfig();

    protected int getContentLayoutId() {
        return 0;
    }

    /**
     * Null before onCreateView and after the view is destroyed. Otherwise it is a lookup by the
     * news_top_bar id, which may also return null.
     */
    public TopBarContainer getTopBar() {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(R.id.news_top_bar);
    }

    protected void logDebug(String msg) {
        Logger.debug(logger, msg);
    }

    /**
     * Acts only when hosted by a SingleFragmentActivity; otherwise it does nothing.
     */
    public void closeHostPage() {
        SingleFragmentActivity host = null;

        if (getActivity() instanceof SingleFragmentActivity) {
            host = (SingleFragmentActivity) getActivity();
        }
        if (host != null) {
            host.closePage();
        }
    }

    /**
     * Same host check as closeHostPage.
     */
    public void reopenHostPage() {
        SingleFragmentActivity host = null;

        if (getActivity() instanceof SingleFragmentActivity) {
            host = (SingleFragmentActivity) getActivity();
        }
        if (host != null) {
            host.reopenPage();
        }
    }


    /**
     * The base fragment has no presenter; subclasses return theirs here, and createPresenter
     * passes it on.
     */
    public EmptyFragmentPresenter getViperPresenter() {
        return null;
    }


    @Override
    public void onEvent(String key, int key1, int key2, Object data) {
        // Skips app state events once the host is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;

        // App pause enters and then starts the timer; app resume stops and then exits it, in
        // reverse order.
        if ("key_app_pause".equals(key)) {
            getStatTimer().enter();
            getStatTimer().start();

        } else if ("key_app_resume".equals(key)) {
            getStatTimer().stop();
            getStatTimer().exit();
        }

    }
}
