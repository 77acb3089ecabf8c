/*
 * Base dialog fragment that adds show and dismiss helpers keyed by class name, theme-listener
 * registration, Volley requests cancelled with the fragment, and routing of host events. Each
 * dialog is added with its class's name as tag, so dismissing by class finds it through that tag.
 * On the plain-activity path, showing a class again first dismisses the instance already under
 * that tag. Theme callbacks are registered only after enableTheme, and applyTheme requires every
 * onApplyTheme override to call super.
 */
package com.netease.newsreader.common.base.dialog.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.android.volley.Request;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.event.ActivityResultEventData;
import com.netease.newsreader.common.base.event.EventHandler;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.util.ActivityUtils;

import java.lang.reflect.Field;

/**
 * 功能说明：本地Dialog,封装简化操作
 */

public class DialogFragment extends android.support.v4.app.DialogFragment implements
        EventHandler, ThemeManager.ThemeListener {
    protected final String tag = getClass().getSimpleName();
    private LogTagBuilder logger = LogTagBuilder.create(NTTagCategory.UI_BASE, tag);
    private boolean themeEnabled;
    /**
     * Never changed in this class, so applyTheme runs onApplyTheme on every call, not only on
     * forced changes; for example, applyTheme(false) still re-applies the theme.
     */
    private boolean applyThemeEveryTime = true;
    /**
     * Cleared before onApplyTheme and set by the base implementation; it stays false if an
     * override skips super.
     */
    private boolean themeApplied;

    /**
     * 统一dismiss
     *
     * @param dialog
     */
    public static void dismissExisting(FragmentActivity activity, Class<? extends android.support.v4.app.DialogFragment> dialog) {
        // The tag is the class's full name, the same tag that show and showInActivity use when
        // adding.
        dismissByTag(activity, dialog.getName());
    }

    public static void close(FragmentActivity activity, Class<? extends android.support.v4.app.DialogFragment> dialog) {
        dismissExisting(activity, dialog);
    }

    private static void dismissByTag(FragmentActivity activity, String tag) {
        if (activity == null) return;

        Fragment fgall = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // On API 17 and later a destroyed activity is skipped; older versions cannot report that,
        // so they always try.
        if (fgall != null && (fgall instanceof android.support.v4.app.DialogFragment)
                && (Build.VERSION.SDK_INT >= 17 ? !activity.isDestroyed() : true)) {
            // Allowing state loss lets the dismiss run after the activity has saved its state; any
            // exception is only printed.
            try {
                ((android.support.v4.app.DialogFragment) fgall).dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void enableTheme() {
        themeEnabled = true;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        ThemeApplier themeApplier = CommonManager.getInstance().getDeviceManager();
        // Registration happens only if enableTheme ran first, and onDestroyView removes the
        // listener under the same condition.
        if (themeApplier != null && themeEnabled) {
            themeApplier.addThemeListener(this);
        }
    }

    /**
     * 发送请求，未设置tag时以当前Fragment作为tag，便于销毁时取消
     */
    public void sendRequest(VolleyRequest request) {
        if (request == null) {
            return;
        }
        // Only an untagged request gets this fragment as its tag. Because onDestroy cancels by
        // that tag, a request with its own tag outlives the fragment.
        if (request.getTag() == null) {
            request.setTag(this);
        }
        VolleyManager.addRequest((Request) request);
    }

    @Override
    public void onDestroyView() {
        ThemeApplier themeApplier = CommonManager.getInstance().getDeviceManager();
        if (themeApplier != null && themeEnabled) {
            themeApplier.removeThemeListener(this);
        }
        super.onDestroyView();
    }

    public final ThemeApplier getThemeManager() {
        return CommonManager.getInstance().getDeviceManager();
    }

    /**
     * 主题变化监听.
     *
     * @param change 是否强制应用主题.
     */
    @Override
    public final void applyTheme(boolean change) {
        View view = getView();
        if (null == view) {
            return;
        }
        ThemeApplier themeApplier = CommonManager.getInstance().getDeviceManager();
        if (null == themeApplier) {
            return;
        }
        if (change || applyThemeEveryTime) {
            themeApplied = false;
            onApplyTheme(themeApplier, view);
            // An onApplyTheme override that does not call super leaves the flag false, and this
            // throws.
            if (!themeApplied) {
                throw new IllegalStateException("should call super.onApplyTheme()");
            }
        }
    }

    @Override
    public final Context getContext() {
        // Returns the host activity, so the result is null when the fragment is not attached.
        return getActivity();
    }

    protected void onApplyTheme(ThemeApplier themeApplier, View view) {
        themeApplied = true;
    }

    /**
     * 将当前Fragment作为Dialog，显示在Activity中.
     *
     * @param activity Activity.
     */
    public void showInActivity(FragmentActivity activity) {
        if (activity == null || activity.isFinishing() || ActivityUtils.isInvalid(activity)) {
            return;
        }
        // The app's own activity type receives the dialog through its showDialog; any other
        // activity uses its fragment manager directly.
        if (activity instanceof com.netease.newsreader.common.base.activity.FragmentActivity) {
            ((com.netease.newsreader.common.base.activity.FragmentActivity) activity).showDialog(this.getClass().getName(), this);
        } else {
            // Removes an earlier instance of the same class before adding this one.
            Fragment fgall = activity.getSupportFragmentManager().findFragmentByTag(getClass().getName());
            if (null != fgall) {
                if (fgall instanceof android.support.v4.app.DialogFragment) {
                    ((android.support.v4.app.DialogFragment) fgall).dismissAllowingStateLoss();
                }
            }
            show(activity.getSupportFragmentManager(), this.getClass().getName());
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Sets the support DialogFragment's private shown flags as its own show does, then
            // commits while allowing state loss, so showing after state is saved does not throw.
            // If the reflection lookup fails, the add is skipped. The tag parameter is not used;
            // the class name is always the tag.
            Field dismissed = android.support.v4.app.DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shownByMe = android.support.v4.app.DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);
            manager.beginTransaction().add(this, getClass().getName()).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissSafely() {
        if (getActivity() == null) return;
        // With a target fragment, the dialog dismisses itself directly. Otherwise it is looked up
        // by its class-name tag in the activity's fragment manager.
        if (getTargetFragment() != null) {
            try {
                dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            dismissByTag(getActivity(), getClass().getName());
        }

    }

    @Override
    public void onDestroy() {
        // Cancels every Volley request tagged with this fragment, including those that sendRequest
        // tagged.
        VolleyManager.cancelByTag(this);
        super.onDestroy();
    }

    protected boolean onBackPressed() {
        Logger.info(getLogger(), "onBackPressed");
        return false;
    }

    protected boolean onActivityResultEvent(int requestCode, int resultCode, Intent data) {
        Logger.info(getLogger(), "onActivityResultEvent requestCode:" + requestCode + ";resultCode:" + resultCode);
        return false;
    }

    protected boolean onActionBarClick() {
        Logger.info(getLogger(), "onActionBarClick");
        return false;
    }

    @Override
    public boolean handleEvent(int eventType, IEventData data) {
        // Event type 1 reaches onBackPressed, 2 reaches onActionBarClick and 7 reaches
        // onActivityResultEvent; each returns whether it consumed the event.
        switch (eventType) {
            case 1:
                return onBackPressed();
            case 2:
                return onActionBarClick();
            case 7:
                if (data instanceof ActivityResultEventData) {
                    ActivityResultEventData activityResultEventData = (ActivityResultEventData) data;
                    return onActivityResultEvent(activityResultEventData.getRequestCode(),
                            activityResultEventData.getResultCode(),
                            activityResultEventData.getIntent());
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean dispatchEvent(int eventType, IEventData data) {
        // Accepts events only while the fragment is visible and its user-visible hint is set; the
        // event data is not examined.
        return isVisible() && getUserVisibleHint();
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected final LogTagBuilder getLogger() {
        return logger;
    }


}
