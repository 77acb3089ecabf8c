package com.netease.newsreader.common.base.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.biz.privacy.PrivacyDialog;
import com.netease.newsreader.common.biz.privacy.PrivacyManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.app.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Host of the app's screens. On top of FragmentActivity it applies the intent theme and the status
 * bar, turns swipe-back on, shows the privacy dialog until the user agrees, themes the window
 * background, sets up the toolbar after the content is set, and lets fragments watch the touches
 * reaching the activity.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Set by VideoUtils.setActivityFlag.
     */
    public static boolean activityFlag;

    /**
     * Sees each touch before the activity dispatches it; true consumes it.
     */
    public interface TouchListener {

        default boolean onTouch(MotionEvent event) {
            return false;
        }

        default boolean onDispatchTouch(MotionEvent event) {
            return onTouch(event);
        }
    }

    /**
     * Sees each touch before the activity dispatches it; true consumes it.
     */
    public interface TouchEventListener {
        boolean onTouchEvent(MotionEvent event);
    }

    /**
     * Registered with registerCallback; told of every touch reaching the activity.
     */
    public interface ActivityListener {
        boolean onTouchEvent(MotionEvent event);
    }

    private TouchListener touchListener;
    private TouchEventListener touchEventListener;
    private final List<ActivityListener> activityListeners = new ArrayList<>();
    private boolean pageReady;

    @Override
    protected void onCreate(Bundle bundle) {
        // The theme must be set before the window is built in super.onCreate.
        applyIntentTheme();
        super.onCreate(bundle);
        if (isSwipeBackEnabled() && enableSwipeBack()) {
            enableSlideTouch();
        }
        if (applyStatusBarStyle()) {
            applyStatusBar();
        }
        // The privacy dialog, unless the intent asks for none ("show_privacy_dialog" false); agreeing
        // notifies this screen's privacy callbacks, the first of which closes the dialog.
        if (getIntent().getBooleanExtra("show_privacy_dialog", true) && !PrivacyManager.getInstance().isPrivacyAgreed()) {
            PrivacyDialog privacyDialog = new PrivacyDialog();
            PrivacyManager.getInstance().addCallback(this, privacyDialog::dismiss);
            privacyDialog.showInActivity(this);
        }
    }

    /**
     * Sets the theme named by the intent. Subclasses that take a theme from the intent override it.
     */
    protected void applyIntentTheme() {
        // optional
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected boolean enableSwipeBack() {
        return true;
    }

    /**
     * False leaves the status bar as the subclass sets it.
     */
    protected boolean applyStatusBarStyle() {
        return true;
    }

    /**
     * Status bar of the type the intent asks for ("fragment_status_bar_type").
     */
    protected void applyStatusBar() {
        StatusBarUtils.applyStatusBarType(this);
    }

    @Override
    protected void onPostCreateHook() {
        super.onPostCreateHook();
        // The content view is set by now, so the toolbar can be found.
        initToolbar();
        setupToolbar();
        initActionBar();
        onApplyTheme(CommonManager.getInstance().getDeviceManager());
    }

    protected void initToolbar() {
        // optional
    }

    protected void setupToolbar() {
        // optional
    }

    protected void initActionBar() {
        // optional
    }

    // ------------------ theme ------------

    @Override
    protected void onApplyTheme(ThemeApplier applier) {
        super.onApplyTheme(applier);
        applyTheme(applier);
        onThemeChanged(applier);
    }

    protected void applyTheme(ThemeApplier applier) {
        applier.setViewBackgroundColor(getWindow().getDecorView(), getBackgroundRes());
        if (applyStatusBarStyle()) {
            applyStatusBar();
        }
    }

    protected void onThemeChanged(ThemeApplier applier) {
        // optional
    }

    /**
     * Color resource of the window background.
     */
    public int getBackgroundRes() {
        return getBackgroundColorRes();
    }

    public int getBackgroundColorRes() {
        return getBackgroundColor();
    }

    // ------------------ page ready ------------

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus means the page has been drawn.
        if (hasFocus && !pageReady) {
            pageReady = true;
            onPageReady();
        }
    }

    protected void onPageReady() {
        // optional
    }

    // ------------------ touch ------------

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    public void setTouchEventListener(TouchEventListener listener) {
        touchEventListener = listener;
    }

    public void registerCallback(ActivityListener listener) {
        if (listener != null && !activityListeners.contains(listener)) {
            activityListeners.add(listener);
        }
    }

    public void unregisterCallback(ActivityListener listener) {
        activityListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        dispatchTouch(ev);
        if (touchListener != null && touchListener.onDispatchTouch(ev)) {
            return true;
        }
        if (touchEventListener != null && touchEventListener.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Every touch passes here first; the registered ActivityListeners are told of it.
     */
    protected void dispatchTouch(MotionEvent ev) {
        for (ActivityListener listener : new ArrayList<>(activityListeners)) {
            listener.onTouchEvent(ev);
        }
    }

    // ------------------ swipe back ------------

    @Override
    protected boolean shouldInterceptSlide(MotionEvent e1, MotionEvent e2) {
        return shouldInterceptSwipe(e1, e2) && super.shouldInterceptSlide(e1, e2);
    }

    protected boolean shouldInterceptSwipe(MotionEvent e1, MotionEvent e2) {
        return true;
    }

    @Override
    protected void finishSlide() {
        onSwipeBack();
    }

    /**
     * The page was swiped away: finishes it.
     */
    protected void onSwipeBack() {
        super.finishSlide();
    }

    @Override
    public void finish() {
        onExit();
        super.finish();
    }

    protected void onExit() {
        // optional
    }

    @Override
    protected void onDestroy() {
        activityListeners.clear();
        touchListener = null;
        touchEventListener = null;
        super.onDestroy();
    }
}
