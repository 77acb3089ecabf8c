/*
 * A base activity that adds event routing, swipe-to-close, deferred dialogs, retained data and
 * theme handling on top of the MVP wrapper. Events from keys, toolbar clicks, activity results and
 * lifecycle points go through onEvent. onEvent walks the fragment tree depth-first from the end of
 * each list and falls back to the activity's own handleEvent. For swipe-to-close, onCreate looks
 * up the launching activity's decor view and, when there is one and isSlideable allows it, builds
 * a ViewSlideController that is attached in onPostCreate. Touches reach that controller through
 * the GestureDetector only after enableSlideTouch, and a full slide finishes the activity.
 * Outgoing intents are stamped through ActivityInfoController so the next screen can find this
 * one.
 */
package com.netease.newsreader.common.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.LogTag;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.gesture.SwipeGestureListener;
import com.netease.newsreader.common.base.callback2.CallbackRegistry;
import com.netease.newsreader.common.base.callback2.LifecycleCallback;
import com.netease.newsreader.common.base.event.ActivityResultEventData;
import com.netease.newsreader.common.base.event.EventHandler;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.global.ActivityHolder;
import com.netease.newsreader.common.base.lifecycle.CallbackDispatcher;
import com.netease.newsreader.common.base.lifecycle.CallbackProvider;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;
import com.netease.newsreader.common.base.view.MenuHelper;
import com.netease.newsreader.common.base.view.slide.ActivitySlideController;
import com.netease.newsreader.common.base.view.slide.SlideListener;
import com.netease.newsreader.common.base.view.slide.ViewSlideController;
import com.netease.newsreader.common.base.viper.b.Presenter;
import com.netease.newsreader.common.base.viper.b.a.EmptyActivityPresenter;
import com.netease.newsreader.common.base.viper.wrapper.MvpActivityWrapper;
import com.netease.newsreader.common.bridge.EventListener;
import com.netease.newsreader.common.event.FragmentEventReceiver;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.app.StatusBarUtils;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.common.utils.app.WindowUtils;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.android.volley.Request;
import com.netease.newsreader.support.api.tencent.ITencentApi;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.newsreader.support.sns.login.platform.qq.ShareBundleBuilder;
import com.netease.res.R;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装特殊逻辑, 包括MVP, 滑动隐藏等
 */
public class FragmentActivity extends MvpActivityWrapper implements EventHandler,
    SlideListener, ThemeManager.ThemeListener, EventListener, FragmentEventReceiver {
    /**
     * The last theme id given to setTheme; applyTheme re-resolves and re-applies it when the theme
     * changes.
     */
    private int themeResId;

    /**
     * Stays null when no launching decor view was found or isSlideable returned false, and every
     * slide path checks for that.
     */
    private ActivitySlideController slideHelper;
    /**
     * Holds dialogs requested while the activity was not resumed; onPostResume shows them in the
     * order they were requested.
     */
    private List<PendingDialog> pendingDialogs = new ArrayList<>();

    public interface RetainDataCallback {
        void onRetainData(Map<String, Object> object);
    }

    /**
     * Holds the map from onRetainCustomNonConfigurationInstance. It can be read only while
     * super.onCreate runs, because onCreate clears it right afterwards.
     */
    private Map<String, Object> retainedData;
    /**
     * Each callback adds its entries to the map that is kept across configuration changes.
     */
    private List<RetainDataCallback> retainCallbacks = new ArrayList<>();

    /**
     * Providers registered through addLifecycleListener get start from onCreate and stop from
     * onDestroy.
     */
    private CallbackDispatcher lifecycleHelper = new CallbackDispatcher();
    /**
     * Built in onCreate; dispatchTouchEvent feeds it only while slideEnabled is true.
     */
    private GestureDetector gestureDetector;
    private LogTag logger = LogTagBuilder.create(NTTagCategory.UI_BASE, getClass().getSimpleName());

    /**
     * When true, outgoing intents forward the id this activity was launched with, and
     * startActivityForResult finishes this activity after the transition.
     */
    private boolean finishAfterTransition;

    @Override
    public Presenter getOrCreatePresenter() {
        // Always delegates to createPresenter, which returns null here, so a subclass that needs a
        // presenter overrides createPresenter.
        return createPresenter();
    }

    @Override
    public EmptyActivityPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Logger.info(getLogger(), "onCreate!");
        // Non-null only when the activity is recreated after a configuration change, carrying the
        // map built by onRetainCustomNonConfigurationInstance.
        Object o = getLastCustomNonConfigurationInstance();
        if (o != null) {
            retainedData = (Map<String, Object>) o;
        }
        // The slide controller is built before super.onCreate from the launching activity's decor
        // view, which is found through the last_activity_id extra. Without that view,
        // swipe-to-close stays off for this screen.
        View view = ActivityInfoController.findDecorView(getIntent());
        if (view != null && isSlideable()) {
            slideHelper = new ViewSlideController(this, view, this);
        }
        super.onCreate(bundle);

        ActivityHolder.getInstance().setActivity(this);
        // Cleared right after super.onCreate, so getRetainedData returns null from then on.
        retainedData = null;

        gestureDetector = new GestureDetector(this, new SwipeGestureListener(FragmentActivity.this));

        // Start goes first to the shared lifecycle callback and then to the registered providers;
        // onDestroy mirrors this with onStop and dispatchStop.
        getDataManager().onStart(this);
        lifecycleHelper.dispatchStart();
    }

    protected LifecycleCallback getDataManager() {
        return CallbackRegistry.getInstance().getLifecycleCallback();
    }

    protected final LogTag getLogger() {
        return logger;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (slideHelper != null) {
            // attach runs in onPostCreate, after onCreate and the subclass's content setup have
            // finished.
            slideHelper.attach();
        }
        onPostCreateHook();
        dispatchEvent(12);
        // A subclass that returns false from shouldRegisterListener never receives applyTheme.
        // onDestroy removes the listener either way.
        if (shouldRegisterListener()) {
            CommonManager.getInstance().getDeviceManager().addThemeListener(this);
        }
        makeContentFocusable();
    }

    protected boolean isSlideable() {
        return true;
    }

    protected void onPostCreateHook() {
        // optional
    }

    protected void dispatchInitEvent() {
        dispatchEvent(2);
    }

    @Override
    public final Context getContext() {
        return this;
    }

    public void addLifecycleListener(CallbackProvider provider) {
        lifecycleHelper.register(provider);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // MenuHelper refreshes the menu before the framework prepares it, on every prepare.
        MenuHelper.refreshMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    public int getBackgroundColor() {
        return R.color.milk_base_main_bg_color;
    }

    @Override
    protected void onStart() {
        Logger.info(getLogger(), "onStart!");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Logger.info(getLogger(), "onResume!");
        super.onResume();
        // Providers act on the return to this screen in onPause (SubjectPushHelper, MotifPushProvider).
        lifecycleHelper.dispatchPause();
    }

    /**
     * True from onPostResume until onPause; showDialog queues dialogs while it is false.
     */
    private boolean resumed;

    @Override
    protected void onPostResume() {
        super.onPostResume();
        resumed = true;
        // When the activity is finishing, the queued dialogs are neither shown nor cleared.
        if (!isFinishing()) {
            for (PendingDialog pendingDialog : pendingDialogs) {
                showDialog(pendingDialog.tag, pendingDialog.dialog);
            }
            pendingDialogs.clear();
        }
    }

    @Override
    protected void onPause() {
        Logger.info(getLogger(), "onPause!");
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onStop() {
        Logger.info(getLogger(), "onStop!");
        super.onStop();
    }

    protected boolean shouldRegisterListener() {
        return true;
    }

    @Override
    protected void onDestroy() {
        Logger.info(getLogger(), "onDestroy!");
        // The theme listener is removed whether or not shouldRegisterListener registered it.
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);

        if (slideHelper != null) {
            slideHelper.release();
        }

        // Undoes the setActivity call made in onCreate.
        ActivityHolder.getInstance().clearActivity();

        getDataManager().onStop(this);
        lifecycleHelper.dispatchStop();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        dispatchEvent(13);
        lifecycleHelper.dispatchResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A Tencent instance is created for each result and given that result; creation may yield
        // null, so it is checked first. The result is then wrapped and routed through the fragment
        // tree as event 7.
        Tencent server = SdkToggle.getService(ITencentApi.class).createTencent(ShareBundleBuilder.appKey, this);
        if (server != null) {
            server.onActivityResult(requestCode, resultCode, data);
        }
        onEvent(7,
                new ActivityResultEventData(requestCode, resultCode, data));
    }

    @Override
    public final Object onRetainCustomNonConfigurationInstance() {
        // Declared final, so subclasses contribute entries through addRetainCallback instead.
        // Callbacks run in registration order, and a later put under the same key replaces an
        // earlier one.
        Map<String, Object> retained = new HashMap<>();
        for (RetainDataCallback callback : retainCallbacks) {
            callback.onRetainData(retained);
        }
        return retained;
    }

    public void addRetainCallback(RetainDataCallback callback) {
        retainCallbacks.add(callback);
    }

    public void removeRetainCallback(RetainDataCallback callback) {
        retainCallbacks.remove(callback);
    }

    public final Object getRetainedData(String key) {
        if (retainedData != null && !TextUtils.isEmpty(key)) {
            // Each key can be read once: the entry is removed, so a second call with that key
            // returns null.
            return retainedData.remove(key);
        }
        return null;
    }

    // ------------------- event handler --------------

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The switch reads the event's own key code, not the keyCode parameter. Enter and Menu
        // reach super.onKeyDown unless some handler consumes event 8 or 9.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER: {
                if (dispatchEvent(8)) {
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_MENU: {
                if (dispatchEvent(9)) {
                    return true;
                }
                break;
            }
            case KeyEvent.KEYCODE_BACK: {
                // Only the first press (repeat count 0) becomes event 1 and is always consumed;
                // repeats from a held key fall out of the switch into super.onKeyDown.
                if (event.getRepeatCount() == 0) {
                    onEvent(1, null);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final boolean dispatchEvent(int action) {
        return onEvent(action, null);
    }

    /**
     * Sends an event down to the fragments, as onEvent does.
     */
    public boolean sendEvent(int action, IEventData data) {
        return onEvent(action, data);
    }

    public boolean sendEmptyEvent(int action) {
        return onEvent(action, null);
    }

    /**
     * As an EventHandler the activity accepts every action here; the routing into fragments is
     * done by onEvent.
     */
    @Override
    public boolean dispatchEvent(int action, IEventData data) {
        return true;
    }

    @Override
    public boolean onEvent(int action, IEventData data) {
        Logger.debug(logger, "TraverseEventTarget dispatch eventType:" + action + ";Activity:" + this);
        // Fragments are tried from the end of the list back to the start, and the first one that
        // consumes the event stops the walk. Only when none consumes it does this activity's
        // handleEvent run. Example: the back key's event 1 with no consuming fragment ends in
        // onBackPressed.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (int j = fragments.size() - 1; j >= 0; j--) {
                Fragment fragment = fragments.get(j);
                if (dispatchToFragment(fragment, action, data)) {
                    return true;
                }
            }
        }
        return handleEvent(action, data);
    }

    /**
     * An event a fragment sent that handleEvent did not consume goes down to the fragments.
     */
    @Override
    public void receiveEvent(int key, IEventData data) {
        onEvent(key, data);
    }

    private boolean dispatchToFragment(Fragment parent, int action, IEventData data) {
        Logger.debug(logger, "TraverseEventTarget dispatch eventType:" + action + ";parent:" + parent);
        // A fragment that is not added, or is not an EventHandler, returns false before its
        // children are visited, so it also hides its children from the walk.
        if (parent == null || !parent.isAdded() || !(parent instanceof EventHandler)) {
            return false;
        }
        List<Fragment> children = parent.getChildFragmentManager().getFragments();
        if (children != null && !children.isEmpty()) {
            for (int j = children.size() - 1; j >= 0; j--) {
                Fragment fragment = children.get(j);
                if (dispatchToFragment(fragment, action, data)) {
                    return true;
                }
            }
        }
        EventHandler eventHandler = (EventHandler) parent;
        // Children come first, depth-first from the end of each list. The fragment itself consumes
        // the event only when both dispatchEvent and handleEvent return true.
        if (eventHandler.dispatchEvent(action, data) && eventHandler.handleEvent(action, data)) {
            Logger.debug(logger, "TraverseEventTarget handleEvent eventType:" + action + ";parent:" + parent);
            return true;
        }

        return false;
    }

    public void showDialog(String tag, DialogFragment dialog) {
        // While the activity is not resumed the dialog is queued rather than shown, and
        // onPostResume replays the queue.
        if (!resumed) {
            PendingDialog pendingDialog = new PendingDialog();
            pendingDialog.dialog = dialog;
            pendingDialog.tag = tag;
            pendingDialogs.add(pendingDialog);
            return;
        }
        FragmentManager fragmentManager;
        Fragment target = dialog.getTargetFragment();
        // A dialog with a target fragment is shown in the target's fragment manager; otherwise the
        // activity's support manager is used.
        if (target != null) {
            fragmentManager = target.getFragmentManager();
        } else {
            fragmentManager = getSupportFragmentManager();
        }
        if (fragmentManager == null) {
            return;
        }
        // A dialog already shown under the same tag is dismissed first, so repeated calls with one
        // tag replace the dialog instead of stacking another; dismissAllowingStateLoss does not
        // throw if state was already saved.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null && fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
        dialog.show(fragmentManager, tag);
    }

    @Override
    public boolean handleEvent(int action, IEventData data) {
        // Actions 1 and 5 both mean back navigation; 1 is the action the back key sends through
        // onKeyDown.
        if (action == 1
            || action == 5) {
            onBackPressed();
            return true;
        }
        return false;
    }

    private static class PendingDialog {
        DialogFragment dialog;
        String tag;
    }

    // ------------------ theme listener ------------
    @Override
    public final void applyTheme(boolean initiative) {
        // Re-applies the stored theme id through resolveTheme, then lets subclasses restyle
        // through onApplyTheme.
        setTheme(resolveTheme(themeResId));
        onApplyTheme(CommonManager.getInstance().getDeviceManager());
    }

    @Override
    public void setTheme(int resId) {
        // Only the first setTheme call, while themeResId is still 0, goes through resolveTheme.
        // Later ids are stored as given; applyTheme resolves its id before passing it in.
        if (themeResId == 0) {
            int theme = resolveTheme(resId);
            if (theme != resId) {
                resId = theme;
            }
        }
        themeResId = resId;
        super.setTheme(resId);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Stamping happens before the start. A failure to start is caught and printed, and the
        // finish-after-transition step still runs.
        if (shouldAttachActivityInfo()) {
            ActivityInfoController.attachInfo(this, intent, finishAfterTransition);
        }
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (finishAfterTransition) {
            supportFinishAfterTransition();
        }
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, @Nullable Bundle options) {
        // Intents started from fragments get the same stamping, but a failure is not caught and
        // this activity does not finish.
        if (shouldAttachActivityInfo()) {
            ActivityInfoController.attachInfo(this, intent, finishAfterTransition);
        }
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    @Override
    public void startActivityFromFragment(@NonNull android.app.Fragment fragment, Intent intent, int requestCode,
                                          @Nullable Bundle options) {
        if (shouldAttachActivityInfo()) {
            ActivityInfoController.attachInfo(this, intent, finishAfterTransition);
        }
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    protected boolean shouldAttachActivityInfo() {
        return true;
    }

    protected int resolveTheme(int resId) {
        return resId;
    }

    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);
    }

    protected void onApplyTheme(ThemeApplier applier) {
        // optional
    }

    // -------- gesture handling -------
    private boolean slideEnabled;

    public final void enableSlideTouch() {
        slideEnabled = true;
    }

    public final void disableSlideTouch() {
        slideEnabled = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (slideEnabled) {
            // While slide touch is on, the gesture detector sees each event first, and an event it
            // consumes never reaches the views.
            if (gestureDetector.onTouchEvent(ev)) {
                return true;
            }
            int action = ev.getAction();
            // Lifting or cancelling while the slide is open lets the controller settle, and the
            // event is kept from the views.
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    && slideHelper != null && slideHelper.isOpen()) {
                slideHelper.settle();
                return true;
            }
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        return super.dispatchKeyEvent(event);
    }

    public final boolean onBackGesture(MotionEvent e1, MotionEvent e2) {
        try {
            // When no slide is open, the fragment back stack is popped first. A failed pop is
            // printed and treated as handled.
            if (!isSliding() && getSupportFragmentManager().popBackStackImmediate()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        // When a slide may start here, resetSlideState calls the controller's animateOpen and the
        // gesture is consumed.
        if (shouldInterceptSlide(e1, e2)) {
            resetSlideState();
            return true;
        }
        return false;
    }

    public final boolean canSwipeBack() {
        // Always false unless a subclass overrides canSlideFromBackground, because this class
        // returns false there.
        return !isSliding() && canSlideFromBackground();
    }

    public final boolean isSliding() {
        return slideHelper != null && slideHelper.isOpen();
    }

    public boolean onSlideScroll(boolean vertical, MotionEvent e1, MotionEvent e2,
                                 float offset) {
        // Offsets are passed to the controller negated once it is open, or to start a horizontal
        // slide that shouldInterceptSlide allows; a vertical scroll never starts a slide.
        if (slideHelper != null && (slideHelper.isOpen() ||
                (!vertical && shouldInterceptSlide(e1, e2)))) {
            return slideHelper.scrollBy(-offset);
        }
        return false;
    }

    /**
     * background click will also consume the event
     * subclass can override to check the touch x whether in
     * the content view
     */
    protected boolean shouldInterceptSlide(MotionEvent e1, MotionEvent e2) {
        // Needs slide touch on and an empty fragment back stack, so stacked fragments are popped
        // by back gestures before the page itself slides.
        return slideEnabled && getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    protected boolean canSlideFromBackground() {
        return false;
    }

    public void setContentBackgroundColor(int bgColor) {
        View root = findViewById(android.R.id.content);
        if (root != null) {
            root.setBackgroundColor(bgColor);
        }
    }

    protected void resetSlideState() {
        if (slideHelper != null) {
            slideHelper.animateOpen();
        }
    }

    @Override
    public void onSlideChanged(int offset, int length) {
        // The status bar alpha fades in a straight line over the slide. Example: offset 300 of
        // length 1200 gives (int)(255 × 0.75) = 191. A fragment_status_bar_type of 2, 3 or 4
        // leaves the bar as it is, and length 0 skips this step, which avoids dividing by zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && length != 0) {
            int type = getIntent().getIntExtra("fragment_status_bar_type", 0);
            if (type != 3
                    && type != 2
                    && type != 4) {
                final int alpha = (int) (255 * (1 - offset * 1.0f / length));
                int color = SystemUtils.withAlpha(alpha, getWindow().getStatusBarColor());
                StatusBarUtils
                        .setStatusBarColor2(this, color);
            }
        }
        // Reaching the full length finishes the page; with length 0, any offset of 0 or more
        // finishes at once.
        if (offset >= length) {
            finishSlide();
        }
    }

    protected void finishSlide() {
        if (!isFinishing()) {
            finish();
            // slide_stay is used for both the enter and exit animations in place of the defaults.
            overridePendingTransition(R.anim.slide_stay, R.anim.slide_stay);
        }
    }

    @Override
    public Resources getResources() {
        // Above API 25, a server flag switches every resource lookup to the application's
        // Resources.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1
                && ServerConfigManager2.getInstance().isUseBaseResources()) {
            return CoreContext.getApplication().getResources();
        }
        return super.getResources();
    }

    protected void makeContentFocusable() {
        // On API 26 and later, the first child of the content view is made focusable, focused and
        // without the default focus highlight; an empty content view is skipped.
        if (Build.VERSION.SDK_INT >= 26) {
            ViewGroup group = findViewById(android.R.id.content);
            View view = group.getChildAt(0);
            if (view != null) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                view.requestFocusFromTouch();
                view.setDefaultFocusHighlightEnabled(false);
            }
        }
    }

    private ImageManager imageManager;

    public ImageManager getImageManager() {
        // Created lazily on the first call and bound to this activity through with(this); the same
        // instance is reused after that.
        if (imageManager == null) {
            imageManager = CommonManager.getInstance().getImageManager().with(this);
        }
        return imageManager;
    }

    public ImageManager getRequestManager() {
        return getImageManager();
    }

    public void addRequest(VolleyRequest request) {
        // A request without a tag is tagged with this activity, and a tag already set is kept.
        if (request.getTag() == null) {
            request.setRequestTag(this);
        }
        VolleyManager.add((Request) request);
    }

    public void sendRequest(VolleyRequest request) {
        addRequest(request);
    }

    public void setupFullScreen() {
        WindowUtils.setFullScreen(this, true);
    }

    /**
     * A click on the toolbar goes to the fragments as the action bar click event (2).
     */
    protected void onToolbarClick() {
        sendEmptyEvent(2);
    }

    protected void onToolbarClicked() {
        onToolbarClick();
    }
}
