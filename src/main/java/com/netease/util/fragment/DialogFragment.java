/*
 * Base dialog fragment that shows and dismisses itself through the hosting FragmentActivity, using
 * its class name as the tag. It tags its network requests with itself and passes itself to
 * NetManager.cancelAll when destroyed. It joins theme callbacks only if requestThemeUpdate set a
 * flag before the view state is restored, and the same flag pairs unregistering in onDestroyView.
 * Events routed by the activity reach onEvent, which maps type codes to overridable handlers that
 * by default log and return false.
 */
package com.netease.util.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.framework.net.NetManager;
import com.netease.newsreader.framework.net.request.NetRequest;
import com.netease.newsreader.common.base.event.ActivityResultEventData;
import com.netease.newsreader.newarch.base.event.EventTarget;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.util.theme.ThemeManager;

@Instrumented
public class DialogFragment extends android.support.v4.app.DialogFragment implements EventTarget, ThemeManager.ThemeAware {
    /**
     * Does nothing unless the activity is this package's FragmentActivity; the dialog is found by
     * the class's full name, the same tag that showDialog uses.
     */
    public static void dismissDialog(android.support.v4.app.FragmentActivity activity, Class<? extends android.support.v4.app.DialogFragment> cls) {
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).dismissDialog(cls.getName());
        }
    }
    /**
     * Set only by the base onApplyTheme, so applyTheme can tell whether an override skipped the
     * super call.
     */
    private boolean themeApplied;

    /**
     * Takes effect only if called before onViewStateRestored; the flag also decides whether
     * onDestroyView unregisters, so registration and unregistration stay paired.
     */
    protected void requestThemeUpdate() {
        this.themeRequested = true;
    }
    private boolean themeRequested;

    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        ThemeManager tsh = getThemeHelper();
        if (tsh != null && themeRequested) {
            tsh.register(this);
        }
    }

    /**
     * A null request is ignored; an untagged request gets this fragment as its tag, the same
     * object later passed to NetManager.cancelAll in onDestroy, while an existing tag is left
     * unchanged.
     */
    public void addRequest(NetRequest request) {
        if (request != null) {
            if (request.getTag() == null) {
                request.attachTag(this);
            }
            NetManager.addRequest((Request) request);
        }
    }

    public void onDestroyView() {
        ThemeManager tsh = getThemeHelper();
        if (tsh != null && themeRequested) {
            tsh.unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Casts the host activity, so a host of another activity type throws ClassCastException here;
     * returns null while detached.
     */
    public final ThemeManager getThemeHelper() {
        FragmentActivity activity = (FragmentActivity) getActivity();
        return activity == null ? null : activity.getThemeSettingsHelper();
    }

    /**
     * Clears the flag, runs the subclass hook and throws if the chain never reached the base
     * onApplyTheme; does nothing without a view or theme manager.
     */
    public final void applyTheme(boolean z) {
        View view = getView();
        if (view != null) {
            ThemeManager tsh = getThemeHelper();
            if (tsh != null) {
                this.themeApplied = false;
                onApplyTheme(tsh, view);
                if (!this.themeApplied) {
                    throw new IllegalStateException("should call super.onApplyTheme()");
                }
            }
        }
    }

    public final Context getContext() {
        return getActivity();
    }

    protected void onApplyTheme(ThemeManager themesettingshelper, View view) {
        this.themeApplied = true;
    }

    /**
     * Tags by runtime class name, so a second instance of the same class replaces the first
     * through the activity's showDialog; other activity types are ignored.
     */
    public void showDialog(android.support.v4.app.FragmentActivity fragmentactivity) {
        if (fragmentactivity instanceof FragmentActivity) {
            ((FragmentActivity) fragmentactivity).showDialog(getClass().getName(), this);
        }
    }

    /**
     * Casts the activity like getThemeHelper, and does nothing once the fragment is detached.
     */
    public void dismissSelf() {
        FragmentActivity activity = (FragmentActivity) this.getActivity();
        if (activity != null) {
            activity.dismissDialog(getClass().getName());
        }
    }

    public void onDestroy() {
        NetManager.cancelAll(this);
        super.onDestroy();
    }

    private String getLogTag() {
        return getClass().getSimpleName();
    }

    protected boolean handleBackPressed() {
        Logger.debug(getLogTag(), "onBackPressed");
        return false;
    }

    protected boolean handleActivityResult(int i, int j, Intent intent) {
        Logger.debug(getLogTag(), (new StringBuilder()).append("onActivityResultEvent requestCode:").append(i).append(";resultCode:").append(j).toString());
        return false;
    }

    protected boolean handleActionBarClick() {
        Logger.debug(getLogTag(), "onActionBarClick");
        return false;
    }

    /**
     * Type 1 goes to the back handler, 2 to the action-bar handler, and 6 to the result handler
     * only with an ActivityResultEventData payload; anything else returns false so dispatch keeps
     * searching.
     */
    public boolean onEvent(int eventType, IEventData iEventData) {
        boolean flag = false;
        switch (eventType) {
            case 1:
                flag = handleBackPressed();
                break;
            case 2:
                flag = handleActionBarClick();
                break;
            case 6:
                if (iEventData instanceof ActivityResultEventData) {
                    ActivityResultEventData activityResultEventData = (ActivityResultEventData) iEventData;
                    flag = handleActivityResult(activityResultEventData.getRequestCode(), activityResultEventData.getResultCode(), ((ActivityResultEventData) iEventData).getIntent());
                } else {
                    flag = false;
                }
                break;
            default:
                break;
        }
        return flag;
    }

    /**
     * Only a visible fragment whose user-visible hint is set is offered events.
     */
    public boolean isEventTarget(int eventType, IEventData iEventData) {
        boolean z = isVisible() && getUserVisibleHint();
        return z;
    }

    /**
     * Offers the event to the activity's own onEvent first; only if that declines does it run the
     * activity's full dispatch, which walks fragments and ends at the activity's onEvent again.
     */
    public void dispatchEvent(int eventType, IEventData iEventData) {
        if ((getActivity() instanceof EventTarget) && !((EventTarget) getActivity()).onEvent(eventType, iEventData) && (getActivity() instanceof FragmentActivity)) {
            ((FragmentActivity) getActivity()).dispatchActivityEvent(eventType, iEventData);
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Reports the start with this class name and a method signature string, mirroring onStop's
        // report.
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(), "onStart#()V", null, this);
    }
    
    @Override
    public void onStop() {
        
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(), "onStop#()V", null, this);
    }
}
