/*
 * Base activity that adds theme switching, swipe-back sliding, fling gestures, deferred dialogs,
 * state kept across configuration changes and an integer-coded event bus to AppCompatActivity. Key
 * presses, action-bar clicks and activity results become event codes. dispatchActivityEvent offers
 * each code to fragments from last to first, children before parents, and then to the activity's
 * own onEvent. Dialogs requested before onPostResume are queued and shown there. Overrides of
 * initActionBar and onThemeApplied must call super: onStart and applyTheme both check this with
 * one shared flag.
 */
package com.netease.util.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.news.lite.R;
import com.netease.newsreader.base.slide.DefaultSlideController;
import com.netease.newsreader.base.slide.SlideController;
import com.netease.newsreader.base.slide.SlideHelper;
import com.netease.newsreader.base.slide.SlideListener;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.event.ActivityResultEventData;
import com.netease.newsreader.newarch.base.event.EventTarget;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.nr.base.activity.ActivityStackManager;
import com.netease.nr.base.fragment.BaseWebFragment;
import com.netease.nr.base.title.TitleFormatter;
import com.netease.nr.base.view.MenuUtils;
import com.netease.nr.biz.pc.account.PhoneLoginFragment;
import com.netease.nr.biz.pc.account.WeixinLoginFragment;
import com.netease.nr.biz.score.BackEventManager;
import com.netease.nr.phone.main.MainActivity;
import com.netease.thirdsdk.core.ThirdSdkManager;
import com.netease.util.lollipop.DeviceInfo;
import com.netease.util.lollipop.LUtils;
import com.netease.util.theme.ThemeManager;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Instrumented
public class FragmentActivity extends AppCompatActivity implements SlideListener, EventTarget, ThemeManager.ThemeAware {
    /**
     * A dialog and its tag, queued by showDialog until onPostResume.
     */
    private static class PendingDialog {

        android.support.v4.app.DialogFragment fragment;
        String tag;

    }

    public static interface OnFinishListener {

        public abstract void onFinish(FragmentActivity fragmentactivity);
    }

    /**
     * Lets components add entries to the map kept across a configuration change; the map is read
     * back through popLastCustomRetain.
     */
    public interface CustomRetainCallback {

        void onSaveRetain(Map<String, Object> map);
    }

    protected final String logTag;

    /**
     * firstStart begins true so onStart runs action-bar setup only once per instance.
     */
    public FragmentActivity() {
        postResumed = false;
        resumed = false;
        logTag = getClass().getSimpleName();
        pendingDialogs = new ArrayList<PendingDialog>();
        customRetains = new ArrayList<CustomRetainCallback>();
        firstStart = true;
        logName = getClass().getSimpleName();
    }

    /**
     * The theme manager and slide controller are created before super.onCreate. The retained map
     * is read before super.onCreate and cleared right after, so only code running during
     * super.onCreate can pop retained values.
     */
    protected void onCreate(Bundle bundle) {
        TraceMachine.enterMethod(this.getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        Logger.debug(getLogName(), "onCreate!");
        if (themeHelper == null) {
            themeHelper = ThemeManager.getInstance();
        }
        Object obj = getLastCustomNonConfigurationInstance();
        if (obj != null) {
            retainedState = (Map<String, Object>) obj;
        }
        // Sliding is set up only when the launching intent carries a previous view, which
        // startActivity's SlideHelper.prepareIntent supplies, and the subclass allows it.
        View view = SlideHelper.getPreviousView(getIntent());
        if (view != null && isSlideEnabled()) {
            slideLayout = new DefaultSlideController(this, view, this);
        }
        super.onCreate(bundle);
        ActivityStackManager.getInstance().register(this);
        retainedState = null;
        gestureDetector = new GestureDetector(this, new FlingGestureListener(this));
        lUtils = LUtils.from(this);
        TraceMachine.exitMethod();
    }

    protected final String getLogName() {
        return logName;
    }

    protected void onPostCreate(@Nullable Bundle bundle) {
        super.onPostCreate(bundle);
        if (slideLayout != null) {
            slideLayout.attach();
        }
        // Event 12 is dispatched after the slide controller is attached.
        dispatchActivityEvent(12);
    }

    protected boolean isSlideEnabled() {
        return true;
    }

    protected void dispatchActionBarClick() {
        dispatchActivityEvent(2);
    }

    protected void initActionBar() {
        actionBarInitialized = true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuUtils.prepare(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    public void showActionBar(boolean flag) {
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            if (flag) {
                actionbar.show();
            } else {
                actionbar.hide();
            }
        }
    }

    protected void setActionBarTitleRes(int i) {
        setActionBarTitleText(getString(i));
    }

    protected void setActionBarTitleText(String s) {
        setActionBarTitleStyle(s, 0);
    }

    protected void setActionBarTitleStyle(String s, int i) {
        setActionBarTitle(s, i, null);
    }

    public void setActionBarTitle(String s, ActionBar actionbar) {
        setActionBarTitle(s, 0, actionbar);
    }

    public void setActionBarTitle(String s, int i, ActionBar actionbar) {
        setActionBarTitleStyled(s, i, 0, actionbar);
    }

    /**
     * A null action bar means the support action bar; if that is also null the title is skipped.
     */
    protected void setActionBarTitleStyled(String s, int i, int j, ActionBar actionbar) {
        if (actionbar == null) {
            actionbar = getSupportActionBar();
            if (actionbar != null) {
                applyActionBarTitle(s, i, j, actionbar);
            }
        } else {
            applyActionBarTitle(s, i, j, actionbar);
        }
    }

    public int getActivityBgColorResId() {
        return R.color.aq;
    }

    /**
     * Falls back to the plain string if the formatter throws.
     */
    private void applyActionBarTitle(String s, int i, int j, ActionBar actionbar) {
        try {
            actionbar.setTitle(TitleFormatter.getInstance().format(getContext(), s, i, j));
        } catch (Exception exception) {
            actionbar.setTitle(s);
        }
    }

    public LUtils getLUtils() {
        return lUtils;
    }

    protected void enableThemeOnStart() {
        applyThemeOnStart = true;
    }

    protected void disableThemeOnStart() {
        applyThemeOnStart = false;
    }

    /**
     * Only the first start clears the flag, runs initActionBar and throws if an override skipped
     * super. enableThemeOnStart therefore has to be called before the first onStart, or the
     * listener is never registered.
     */
    protected void onStart() {
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(), "onStart#()V", null, this);
        Logger.debug(getLogName(), "onStart!");
        super.onStart();
        if (firstStart) {
            firstStart = false;
            actionBarInitialized = false;
            initActionBar();
            if (!actionBarInitialized) {
                throw new IllegalStateException("should call super.initActionBar()");
            }
            if (applyThemeOnStart) {
                registerThemeListener();
            }
        }
    }

    /**
     * Records the registration so onDestroy unregisters exactly what was registered.
     */
    protected void registerThemeListener() {
        themeRegistered = true;
        themeHelper.register(this);
    }

    protected void onResume() {
        Logger.debug(getLogName(), "onResume!");
        super.onResume();
        resumed = true;
        ThirdSdkManager.getInstance().onResume(this);
    }

    /**
     * postResumed is set before the queue is drained, so each showDialog call shows its dialog at
     * once instead of re-queuing it, and the list is not modified while it is being iterated.
     */
    protected void onPostResume() {
        super.onPostResume();
        postResumed = true;
        PendingDialog pendingdialog;
        for (Iterator<PendingDialog> iterator = pendingDialogs.iterator(); iterator.hasNext(); showDialog(pendingdialog.tag, pendingdialog.fragment)) {
            pendingdialog = iterator.next();
        }

        pendingDialogs.clear();
    }

    /**
     * Clearing both flags makes dialogs requested while paused wait in the queue.
     */
    protected void onPause() {
        Logger.debug(getLogName(), "onPause!");
        super.onPause();
        resumed = false;
        postResumed = false;
        ThirdSdkManager.getInstance().onPause(this);
    }

    protected void onStop() {
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(), "onStop#()V", null, this);
        Logger.debug(getLogName(), "onStop!");
        super.onStop();
    }

    /**
     * Unregisters the theme listener if onStart registered it, notifies any finish listener, and
     * detaches the slide controller before super.onDestroy.
     */
    protected void onDestroy() {
        Logger.debug(getLogName(), "onDestroy!");
        if (themeRegistered) {
            themeHelper.unregister(this);
        }
        if (finishListener != null) {
            finishListener.onFinish(this);
        }
        if (slideLayout != null) {
            slideLayout.detach();
        }
        ActivityStackManager.getInstance().unregister();
        super.onDestroy();
    }

    public boolean resumed() {
        return resumed;
    }

    /**
     * The result goes to the Tencent SDK and is then dispatched as event 6 with its codes and
     * intent; if creating the SDK instance throws, the exception is logged and nothing is
     * dispatched.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            Tencent tencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", this);
            if (tencent != null) {
                tencent.onActivityResult(requestCode, resultCode, intent);
                dispatchActivityEvent(6, new ActivityResultEventData(requestCode, resultCode, intent));
            }
        } catch (Exception exception) {
            Logger.debug(getLogName(), "Tencent init exception!");
        }
    }

    /**
     * Callbacks fill one map in registration order and the subclass hook runs last, so for a
     * shared key the later writer wins.
     */
    public final Object onRetainCustomNonConfigurationInstance() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        CustomRetainCallback customRetainCallback;
        for (Iterator iterator = customRetains.iterator(); iterator.hasNext(); customRetainCallback.onSaveRetain(hashMap)) {
            customRetainCallback = (CustomRetainCallback) iterator.next();
        }

        onRetainCustomNonConfigurationInstance(hashMap);
        return hashMap;
    }

    public void onRetainCustomNonConfigurationInstance(Map<String, Object> map) {
    }

    public void registerCustomRetain(CustomRetainCallback customRetainCallback) {
        customRetains.add(customRetainCallback);
    }

    public void unregisterCustomRetain(CustomRetainCallback customRetainCallback) {
        customRetains.remove(customRetainCallback);
    }

    /**
     * Removes the entry, so each retained value is returned at most once; a null or empty key or
     * no retained map gives null.
     */
    public final Object popLastCustomRetain(String s) {
        if (retainedState != null && !TextUtils.isEmpty(s)) {
            return retainedState.remove(s);
        } else {
            return null;
        }
    }

    /**
     * Enter maps to event 7 and menu to event 8. A first back press (repeat count 0) records
     * whether this is MainActivity, dispatches event 1 and is always consumed; held-key repeats go
     * to super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unhandled enter and menu keys get the default handling
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
                if (dispatchActivityEvent(7)) {
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_MENU:
                if (dispatchActivityEvent(8)) {
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_BACK:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        if (event.getRepeatCount() == 0) {
        	if(this instanceof MainActivity) {
        		BackEventManager.getInstance().setMainTaskTab(true);
        	} else {
        		BackEventManager.getInstance().setMainTaskTab(false);
        	}
            dispatchActivityEvent(1);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public final boolean dispatchActivityEvent(int eventType) {
        return dispatchActivityEvent(eventType, null);
    }

    /**
     * Walks fragments from the end of the list, so with fragments [A, B] B and its children are
     * tried first, then A, then the activity; the first handler returning true stops the walk.
     */
    public final boolean dispatchActivityEvent(int eventType, IEventData iEventData) {
        Logger.verbose(logTag, (new StringBuilder()).append("TraverseEventTarget dispatch eventType:").append(eventType).append(";Activity:").append(this).toString());
        List<Fragment> list = getSupportFragmentManager().getFragments();
        if (list != null && !list.isEmpty()) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (dispatchEventToFragment((Fragment) list.get(i), eventType, iEventData)) {
                    return true;
                }
            }

        }
        return onEvent(eventType, iEventData);
    }

    /**
     * Null, detached or non-EventTarget fragments return false and their children are not visited.
     * Children are tried with the possibly rewritten code before the fragment itself, which
     * handles the event only if both isEventTarget and onEvent return true.
     */
    private boolean dispatchEventToFragment(Fragment fragment, int eventType, IEventData iEventData) {
        boolean flag = false;
        Logger.verbose(logTag, (new StringBuilder()).append("TraverseEventTarget dispatch eventType:").append(eventType).append(";parent:").append(fragment).toString());
        if (fragment == null || !fragment.isAdded() || !(fragment instanceof EventTarget)) {
            return false;
        }
        int i = eventType;
        // Web pages handle event 5 as a back press
        if ((fragment instanceof BaseWebFragment) && i == 5) {
            i = 1;
        }
        // The login fragments get these calls for event 5, but the code passed on stays 5 for
        // them.
        if ((fragment instanceof PhoneLoginFragment) && i == 5) {
            ((PhoneLoginFragment) fragment).reportPage();
        }
        if ((fragment instanceof WeixinLoginFragment) && i == 5) {
            ((WeixinLoginFragment) fragment).closeLogin();
        }
        List<Fragment> list = fragment.getChildFragmentManager().getFragments();
        if (list != null && !list.isEmpty()) {
            for (int j = list.size() - 1; j >= 0; j--) {
                if (dispatchEventToFragment((Fragment) list.get(j), i, iEventData)) {
                    flag = true;
                    return flag;
                }
            }

        }
        if (!((EventTarget) fragment).isEventTarget(i, iEventData) || !((EventTarget) fragment).onEvent(i, iEventData)) {
            return false;
        }
        Logger.verbose(logTag, (new StringBuilder()).append("TraverseEventTarget handleEvent eventType:").append(i).append(";parent:").append(fragment).toString());
        return true;
    }

    /**
     * Before onPostResume the dialog is queued. Afterwards any dialog already under the same tag
     * is dismissed first, keeping one per tag.
     */
    void showDialog(String s, android.support.v4.app.DialogFragment dialogfragment) {
        if (!postResumed) {
            PendingDialog pendingdialog = new PendingDialog();
            pendingdialog.fragment = dialogfragment;
            pendingdialog.tag = s;
            pendingDialogs.add(pendingdialog);
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(s);
            if (fragment != null && (fragment instanceof android.support.v4.app.DialogFragment)) {
                ((android.support.v4.app.DialogFragment) fragment).dismissAllowingStateLoss();
            }
            dialogfragment.show(getSupportFragmentManager(), s);
        }
    }

    void dismissDialog(String s) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(s);
        // isDestroyed exists only from API 17, so older versions skip the destroyed check;
        // dismissal exceptions are printed, not thrown.
        if (fragment != null && (fragment instanceof android.support.v4.app.DialogFragment) && (Build.VERSION.SDK_INT >= 17 && !isDestroyed() || Build.VERSION.SDK_INT < 17)) {
            try {
                ((android.support.v4.app.DialogFragment) fragment).dismissAllowingStateLoss();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Final fallback of the walk: codes 1 and 5 both call onBackPressed and report handled; other
     * codes return false.
     */
    public boolean onEvent(int eventType, IEventData iEventData) {
        boolean flag = false;
        switch (eventType) {
            case 1:
                flag = true;
                onBackPressed();
                break;

            case 5:
                flag = true;
                onBackPressed();
                break;
        }
        return flag;
    }

    public boolean isEventTarget(int eventType, IEventData iEventData) {
        return true;
    }

    /**
     * Reuses actionBarInitialized as the check that onThemeApplied reached super, then throws if
     * it did not.
     */
    public final void applyTheme(boolean flag) {
        actionBarInitialized = false;
        setTheme(getThemeResId(themeResId));
        onThemeApplied(themeHelper);
        if (!actionBarInitialized) {
            throw new IllegalStateException("should call super.onApplyTheme()");
        }
    }

    protected int getThemeResId(int i) {
        return i;
    }

    /**
     * Only the first call, while themeResId is still 0, maps the id through getThemeResId.
     * applyTheme's later call passes an already mapped id, which is stored unchanged rather than
     * mapped twice. The theme manager is fetched here too, since the framework may call setTheme
     * before onCreate.
     */
    public void setTheme(int i) {
        if (themeResId == 0) {
            if (themeHelper == null) {
                themeHelper = ThemeManager.getInstance();
            }
            i = getThemeResId(i);
        }
        themeResId = i;
        super.setTheme(i);
    }

    /**
     * Adds the slide data the next activity's onCreate reads as its previous view.
     */
    public void startActivity(Intent intent) {
        SlideHelper.prepareIntent(this, intent);
        super.startActivity(intent);
    }

    protected void onApplyThemeResource(Resources.Theme theme, int i, boolean flag) {
        super.onApplyThemeResource(theme, i, flag);
    }

    protected void onThemeApplied(ThemeManager themesettingshelper) {
        actionBarInitialized = true;
    }

    public final Context getContext() {
        return this;
    }

    public final ThemeManager getThemeSettingsHelper() {
        return themeHelper;
    }

    public final void enableGesture() {
        gestureEnabled = true;
    }

    public final void disableGesture() {
        gestureEnabled = false;
    }

    public final boolean getGestureEnable() {
        return gestureEnabled;
    }

    /**
     * Every event goes to the third-party SDK first. With gestures on, a recognized fling is
     * consumed, and an up or cancel that ends a slide drag finishes it and is consumed. Otherwise
     * the event goes to super, and an exception there leaves the result true.
     */
    public boolean dispatchTouchEvent(MotionEvent motionevent) {
        boolean flag = true;
        ThirdSdkManager.getInstance().onTouchEvent(this, motionevent);
        if (gestureEnabled) {
            if (gestureDetector.onTouchEvent(motionevent)) {
                return flag;
            }
            if ((motionevent.getAction() == MotionEvent.ACTION_UP || motionevent.getAction() == MotionEvent.ACTION_CANCEL) && slideLayout != null && slideLayout.isDragging()) {
                slideLayout.finishDrag();
                return flag;
            }
        }
        try {
            flag = super.dispatchTouchEvent(motionevent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return flag;
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        ThirdSdkManager.getInstance().onKeyEvent(this, event);
        
        return super.dispatchKeyEvent(event);
    }

    /**
     * First tries to pop the fragment back stack unless a slide drag is active, treating an
     * exception as handled; otherwise it slides back only when canHandleRightFling allows.
     */
    public final boolean onRightFling(MotionEvent motionevent) {
        boolean flag = true;
        try {
            if (!isSlideLayoutDragging() && getSupportFragmentManager().popBackStackImmediate()) {
                return flag;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return flag;
        }
        if (canHandleRightFling(motionevent)) {
            slideBack();
        } else {
            flag = false;
        }
        return flag;
    }

    public final boolean onLeftFling() {
        return !isSlideLayoutDragging() && handleLeftFling();
    }

    protected boolean handleLeftFling() {
        return false;
    }

    public final boolean isSlideLayoutDragging() {
        return slideLayout != null && slideLayout.isDragging();
    }

    /**
     * Continues an active drag, or starts one only when the flag is false and a right fling is
     * allowed; the distance is negated before dragBy.
     */
    protected boolean handleSlideDrag(boolean flag, MotionEvent motionevent, float f) {
        return slideLayout != null && (slideLayout.isDragging() || !flag && canHandleRightFling(motionevent)) && slideLayout.dragBy(-f);
    }

    /**
     * A right fling may close the activity only with gestures enabled and an empty back stack.
     */
    protected boolean canHandleRightFling(MotionEvent motionevent) {
        return gestureEnabled && getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    public void setOnFinishListener(OnFinishListener onfinishlistener) {
        finishListener = onfinishlistener;
    }

    public void setActivityBgColor(int color) {
        try {
            View view = findViewById(android.R.id.content);
            if (view != null) {
                view.setBackgroundColor(color);
            }
        } catch (Exception e) {
            Logger.error("FragmentActivity", (new StringBuilder()).append("setActivityBgColor Exception:").append(e.toString()).toString());
        }
    }

    protected void slideBack() {
        if (slideLayout != null) {
            slideLayout.slideOut();
        }
    }

    /**
     * Fades the status bar as the page slides: alpha = 255 × (1 − currentX / maxX), so currentX
     * 300 of maxX 1200 gives 191. A zero maxX skips the fade to avoid dividing by zero, and
     * reaching maxX finishes the activity.
     */
    public void onPageSlide(int currentX, int maxX) {
        if (getLUtils() != null && getWindow() != null && Build.VERSION.SDK_INT >= 21 && maxX != 0) {
            getLUtils().setStatusBarColor(DeviceInfo.withAlpha((int) (255F * (1.0F - (1.0F * (float) currentX) / (float) maxX)), getWindow().getStatusBarColor()));
        }
        if (currentX >= maxX) {
            finishWithAnimation();
        }
    }

    /**
     * The isFinishing check keeps repeated slide callbacks from finishing twice.
     */
    protected void finishWithAnimation() {
        if (!isFinishing()) {
            finish();
            overridePendingTransition(R.anim.ah, R.anim.ah);
        }
    }

    /**
     * Read only at the first onStart.
     */
    private boolean applyThemeOnStart;
    /**
     * Shared check flag for both initActionBar and onThemeApplied overrides.
     */
    private boolean actionBarInitialized;
    private Map<String, Object> retainedState;
    /**
     * Zero means setTheme has not run yet, which makes setTheme map the id through getThemeResId.
     */
    private int themeResId;
    private ThemeManager themeHelper;
    private boolean themeRegistered;
    private GestureDetector gestureDetector;
    private boolean gestureEnabled;
    private OnFinishListener finishListener;
    private LUtils lUtils;
    private SlideController slideLayout;
    /**
     * True only between onPostResume and onPause; showDialog queues while it is false.
     */
    private boolean postResumed;
    private boolean resumed;
    private List<PendingDialog> pendingDialogs;
    private List<CustomRetainCallback> customRetains;
    private boolean firstStart;
    private String logName;


}
