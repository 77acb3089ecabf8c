/*
 * Base fragment that subclasses extend by giving a layout id and overriding hook methods; it logs
 * each lifecycle step under a per-instance tag and keeps side services in step with that
 * lifecycle. A DurationTimer is started in onCreate, resumed in onResume and when the fragment is
 * shown, and paused in onStop and when it is hidden. The fragment registers with the shared
 * ThemeManager once its view exists and unregisters in onDestroyView, so theme callbacks only
 * reach it while it has a view. Requests sent through it are tagged with the fragment so onDestroy
 * can cancel them together, and numeric event codes from the host activity are routed to
 * overridable hooks.
 */
package com.netease.newsreader.newarch.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.newsreader.base.slide.SlideHelper;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.framework.net.NetManager;
import com.netease.newsreader.framework.net.request.NetRequest;
import com.netease.newsreader.common.base.event.ActivityResultEventData;
import com.netease.newsreader.newarch.base.event.EventTarget;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.newarch.galaxy.util.DurationTimer;
import com.netease.newsreader.newarch.glide.GlideRequests;
import com.netease.newsreader.newarch.glide.RequestManager;
import com.netease.nr.base.activity.ActivityReporter;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.thirdsdk.manager.ThirdSdkManager;
import com.netease.util.fragment.FragmentActivity;
import com.netease.util.theme.ThemeManager;

@Instrumented
public abstract class BaseFragment2 extends Fragment
        implements EventTarget, ThemeManager.ThemeAware {

    protected final String className = getClass().getSimpleName();
    /**
     * Defaults to the simple class name; setLogTag changes only the tag used by later log calls,
     * not className, which page reporting uses.
     */
    private String logTag = className;

    protected String getLogTag() {
        return logTag;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    /**
     * Created along with the fragment, so it exists before onCreate starts it; subclasses reach it
     * through getTracker.
     */
    private DurationTimer pageTracker = new DurationTimer();

    protected DurationTimer getTracker() {
        return pageTracker;
    }

    @Override
    public void onAttach(Context context) {
        Logger.debug(getLogTag(), "onAttach");
        super.onAttach(context);
    }

    private RequestManager requestManager;

    /**
     * Creates the Glide request manager bound to this fragment on the first call and reuses it
     * afterward. The URL tag is reapplied on every call, but only when getNTESUrlTag returns a
     * non-empty value, so the default empty string leaves any tag set earlier untouched.
     */
    public RequestManager getRequestManager() {
        if (requestManager == null) {
            requestManager = GlideRequests.with(this);
        }
        String urlTag = getNTESUrlTag();
        if (!TextUtils.isEmpty(urlTag)) {
            requestManager.setUrlTag(urlTag);
        }
        return requestManager;
    }

    /**
     * Hook for subclasses; the default empty string means getRequestManager sets no URL tag.
     */
    public String getNTESUrlTag(){
        return "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The trace enter and exit bracket the whole method body, so exitMethod has to stay the
        // last step.
        TraceMachine.enterMethod(this.getClass().getName(),
                "onCreate#(Landroid/os/Bundle;)V",
                null);
        Logger.debug(getLogTag(), "onCreate");
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate and pairs className with the subclass page name; the timer
        // then starts at the current wall-clock time in millis.
        reportPageInfo();
        getTracker().start(System.currentTimeMillis());
        TraceMachine.exitMethod();
    }

    private void reportPageInfo() {
        ActivityReporter.reportPage(className, getPageName());
    }

    //子类重写次方法，定义页面名称
    protected String getPageName() {
        return "";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The old hint is read before super updates it, so onUserVisibleChanged fires only on a
        // real change; setting the same value twice calls nothing.
        boolean oldValue = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser != oldValue) {
            onUserVisibleChanged(isVisibleToUser);
        }
    }

    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        Logger.debug(getLogTag(), "onUserVisibleHintChanged:" + isVisibleToUser);
    }

    @Override
    public void startActivity(Intent intent) {
        // SlideHelper sees the intent before the activity is started, so whatever it does with the
        // intent happens ahead of the launch.
        SlideHelper.onStartActivity(getActivity(), intent);
        super.startActivity(intent);
    }

    /**
     * 便捷设置view的VISIBLE
     * @param visible 是否可见
     */
    public void setViewVisibility(View view, boolean visible) {
        if (view != null) {
            // Hidden views get GONE rather than INVISIBLE, so they take no layout space; a null
            // view is ignored.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected final ThemeManager getThemeManager() {
        return ThemeManager.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TraceMachine.enterMethod(this.getClass().getName(),
                "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;",
                null);
        Logger.debug(getLogTag(), "onCreateView");
        // Inflates getLayoutId without attaching it; the container only supplies layout params,
        // and the framework adds the returned view.
        View view = inflater.inflate(getLayoutId(), container, false);
        TraceMachine.exitMethod();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration waits until the view exists; applyTheme does nothing while getView is null.
        getThemeManager().register(this);
    }

    @Override
    public void onStart() {
        // Reports the start to the monitor before super.onStart, mirrored by activityStopped in
        // onStop.
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(),
                "onStart#()V",
                null,
                this);
        Logger.debug(getLogTag(), "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        Logger.debug(getLogTag(), "onResume");
        super.onResume();
        // The timer resumes after super.onResume; its matching pause is in onStop, not onPause.
        getTracker().resume();
        ThirdSdkManager.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        Logger.debug(getLogTag(), "onPause");
        super.onPause();
        ThirdSdkManager.getInstance().onPause(this);
    }

    @Override
    public void onStop() {
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(),
                "onStop#()V",
                null,
                this);
        Logger.debug(getLogTag(), "onStop");
        super.onStop();
        // Pause runs after super.onStop and pairs with the resumes in onResume and
        // onHiddenChanged.
        getTracker().pause();
    }

    @Override
    public void onDestroyView() {
        Logger.debug(getLogTag(), "onDestroyView");
        // Unregisters before super.onDestroyView, so theme changes stop reaching this fragment
        // once its view is being torn down.
        ThemeManager themeManager = getThemeManager();
        if (themeManager != null) {
            themeManager.unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * A null request is ignored. An untagged request gets this fragment as its tag so
     * NetManager.cancelAll(this) in onDestroy can match it; a request that already has a tag keeps
     * it.
     */
    public void sendRequest(NetRequest request) {
        if (request != null) {
            if (request.getTag() == null) {
                request.setRequestTag(this);
            }
            NetManager.addRequest((Request) request);
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug(getLogTag(), "onDestroy");
        // Cancels requests tagged with this fragment before super.onDestroy, then tells the
        // application the fragment is destroyed.
        NetManager.cancelAll(this);
        super.onDestroy();
        BaseApplication.getInstance().onFragmentDestroyed(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses the page timer and showing resumes it, so a fragment switched out by hide
        // and show does not keep timing.
        if (hidden) {
            getTracker().pause();
        } else {
            getTracker().resume();
        }
    }

    @Override
    public final void applyTheme(boolean isNightTheme) {
        // The night flag passed in is ignored; subclasses read the current mode from the manager
        // in onApplyTheme, the only override point since this method is final. Nothing happens
        // while there is no view.
        if (getView() != null) {
            onApplyTheme(getThemeManager(), getView());
        }
    }

    protected void onApplyTheme(@NonNull ThemeManager themeManager, View parent) {
        Logger.debug(getLogTag(), "onApplyTheme isNightTheme:" + themeManager.isNightTheme());
    }

    /**
     * Returns null when the host is not a FragmentActivity or has no support action bar; otherwise
     * it also sets the bar's elevation to 0 on every call.
     */
    public ActionBar getActionBar() {
        ActionBar actionBar = null;
        if (getActivity() instanceof FragmentActivity) {
            actionBar = ((FragmentActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setElevation(0);
            }
        }
        return actionBar;
    }

    public void setActionBarTitle(String title) {
        setActionBarTitle(title, null);
    }

    /**
     * Does nothing unless the host is a FragmentActivity; the one-argument overload passes null
     * for the bar.
     */
    public void setActionBarTitle(String title, ActionBar actionBar) {
        if (getActivity() instanceof FragmentActivity) {
            ((FragmentActivity) getActivity()).setActionBarTitle(title, actionBar);
        }
    }

    public void setActionBarTitleBlack(String title) {
        setActionBarTitleBlack(title, null);
    }

    /**
     * Same as setActionBarTitle but also passes Color.BLACK as the title color.
     */
    public void setActionBarTitleBlack(String title, ActionBar actionBar) {
        if (getActivity() instanceof FragmentActivity) {
            ((FragmentActivity) getActivity()).setActionBarTitle(title, Color.BLACK, actionBar);
        }
    }

    public void showActionBar(boolean isShow) {
        if (getActivity() instanceof FragmentActivity) {
            ((FragmentActivity) getActivity()).showActionBar(isShow);
        }
    }

    /**
     * These default hooks log and return false, which onEvent reports as not consumed; a subclass
     * returns true to consume the event.
     */
    protected boolean onBackPressed() {
        Logger.debug(getLogTag(), "onBackPressed");
        return false;
    }

    protected boolean onActivityResultEvent(int requestCode, int resultCode, Intent data) {
        Logger.debug(getLogTag(), "onActivityResultEvent requestCode:" + requestCode + ";resultCode:" + resultCode);
        return false;
    }

    protected boolean onActionBarClick() {
        Logger.debug(getLogTag(), "onActionBarClick");
        return false;
    }

    /**
     * Layout resource inflated by onCreateView.
     */
    protected abstract int getLayoutId();

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public boolean onEvent(int eventCode, IEventData data) {
        // Code 1 goes to onBackPressed, 2 to onActionBarClick, and 6 to onActivityResultEvent when
        // the data is an ActivityResultEventData; any other code, or code 6 with other data,
        // returns false.
        boolean consume = false;
        switch (eventCode) {
            case 1:
                consume = onBackPressed();
                break;
            case 2:
                consume = onActionBarClick();
                break;
            case 6:
                if (data instanceof ActivityResultEventData) {
                    ActivityResultEventData eventData = (ActivityResultEventData) data;
                    consume = onActivityResultEvent(eventData.getRequestCode(), eventData.getResultCode(), eventData.getIntent());
                }
                break;
        }
        return consume;
    }

    @Override
    public boolean isEventTarget(int code, IEventData data) {
        // The fragment is a target only when it is visible and user-visible and, if its parent is
        // an EventTarget, that parent also accepts the event; no parent, or a parent that is not
        // an EventTarget, does not block it. The check recurses up the chain of EventTarget
        // parents.
        Fragment parent = getParentFragment();
        boolean parentIsTarget = !(parent instanceof EventTarget)
                || ((EventTarget) parent).isEventTarget(code, data);

        return parentIsTarget && isVisible() && getUserVisibleHint();
    }

    /**
     * 分发事件。默认情况下，事件会被分发到 {@link EventTarget} 接口的实现者。
     * 当 Fragment 所在的 Activity 即为 {@link EventTarget} 接口实现者时，
     * 事件会被 Activity 所消耗。
     *
     * 如果事件不需要此默认逻辑，应使用 {@link FragmentActivity#dispatchActivityEvent(int, IEventData)}，
     * 而不是 {@link #dispatchEvent(int, IEventData)}
     *
     * @param eventCode 事件码
     */
    public void dispatchEvent(int eventCode) {
        dispatchEvent(eventCode, null);
    }

    /**
     * 分发事件。默认情况下，事件会被分发到 {@link EventTarget} 接口的实现者。
     * 当 Fragment 所在的 Activity 即为 {@link EventTarget} 接口实现者时，
     * 事件会被 Activity 所消耗。
     *
     * 如果事件不需要此默认逻辑，应使用 {@link FragmentActivity#dispatchActivityEvent(int, IEventData)}，
     * 而不是 {@link #dispatchEvent(int, IEventData)}
     *
     * @param eventCode 事件码
     * @param eventData 事件参数
     */
    public void dispatchEvent(int eventCode, IEventData eventData) {
        // The activity gets the event first; only when it is an EventTarget and returns false does
        // a FragmentActivity host dispatch it further. A host that is not an EventTarget receives
        // nothing.
        if (getActivity() instanceof EventTarget
                && !((EventTarget) getActivity()).onEvent(eventCode, eventData)) {

            if (getActivity() instanceof FragmentActivity) {
                ((FragmentActivity) getActivity()).dispatchActivityEvent(eventCode, eventData);
            }
        }
    }
}
