/*
 * Shows at most one BaseDragLayout notice at a time, as a window attached to the current activity.
 * The notice slides in, then slides out after a delay. A show request made while no activity is
 * visible, or while an AdActivity is current, is kept as a single pending request and replayed
 * when an eligible activity resumes. Otherwise queued work and the current notice are dropped, and
 * after 500 ms the factory builds the view, which is added to the window manager and animated in
 * on its first pre-draw. Drag callbacks pause, restart or end the auto-hide timer, and all timing
 * runs on a main-thread handler.
 */
package com.netease.nr.base.floatnotice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.utils.app.StatusBarUtils;
import com.netease.newsreader.app.lifecycle.ActivityInfoController;
import com.netease.newsreader.newarch.base.lifecycle.ActivityLifecycleTracker;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.ad.newAd.AdActivity;
import com.netease.util.crypto.SystemUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Description: 浮动通知
 */
public class FloatNoticeManager {

    /**
     * The holder class defers creating the singleton until the first getInstance call, and class
     * loading makes that happen once.
     */
    private static final class InstanceHolder {
        private static final FloatNoticeManager instance = new FloatNoticeManager();
    }

    /**
     * Weak references let a finished activity or a removed view be collected while the manager
     * lives on.
     */
    private WeakReference<Activity> activityRef;
    /**
     * A single slot, so a newer deferred request replaces an older one.
     */
    private PendingRequest pendingRequest = new PendingRequest();

    public static final FloatNoticeManager getInstance() {
        return InstanceHolder.instance;
    }

    public interface ViewFactory {
        BaseDragLayout create(Context context, Bundle bundle);
    }

    private WindowManager windowManager;
    private Handler handler;
    private WeakReference<BaseDragLayout> currentView;
    private long autoHideDelayMillis;

    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            animateView(false);
        }
    };

    private FloatNoticeManager() {
        // Posted runnables, including the delayed show and the auto-hide, run on the main thread.
        handler = new Handler(Looper.getMainLooper());
        windowManager = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        registerActivityCallbacks();
    }

    public void show(final Bundle bundle, final ViewFactory factory) {
        show(bundle, factory, 3);
    }

    public void show(final Bundle bundle, final ViewFactory factory, int delay) {
        if (interceptShow(bundle, factory)) {
            return;
        }
        // The delay is in seconds; for example, 3 becomes 3000 ms.
        autoHideDelayMillis = TimeUnit.SECONDS.toMillis(delay);
        // 展示之前主动隐藏之前的通知，防止重复弹出
        handler.removeCallbacksAndMessages(null);
        // Removes the current notice at once with no slide-out; the null-token removal above has
        // already dropped its auto-hide and any earlier delayed show.
        hide(true);
        // 延迟展示
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity is read when the delay ends, not when show was called, and a
                // missing or finishing activity cancels the show.
                Activity activity = ActivityInfoController.getCurrentActivity();
                if (activity == null || isActivityUnavailable(activity)) {
                    return;
                }

                final BaseDragLayout layout = factory.create(activity, bundle);
                activityRef = new WeakReference<Activity>(activity);
                // An attached dialog window needs the parent's token, taken here from the decor
                // view.
                IBinder windowToken = activity.getWindow().getDecorView().getWindowToken();
                final WindowManager.LayoutParams params = createLayoutParams(windowToken);
                layout.setOnDragListener(new DragListener() {
                    @Override
                    public void onDraggedUp() {
                        // Dragging fully up removes the window at once, without the slide-out.
                        hide(true);
                    }

                    @Override
                    public void onDraggedDown() {
                        // Returning to the rest position restarts the full delay, which onDragging
                        // paused.
                        handler.removeCallbacks(autoHideRunnable);
                        handler.postDelayed(autoHideRunnable, autoHideDelayMillis);
                    }

                    @Override
                    public void onDragging() {
                        handler.removeCallbacks(autoHideRunnable);
                    }
                });

                // The pre-draw fires only after the window has been added and laid out, by which
                // time currentView points at this layout.
                layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        layout.getViewTreeObserver().removeOnPreDrawListener(this);
                        animateView(true);
                        return true;
                    }
                });
                if (activity != null && !isActivityUnavailable(activity)) {
                    try {
                        windowManager.addView(layout, params);
                        currentView = new WeakReference<BaseDragLayout>(layout);

                    } catch (Exception e) {
                        Logger.error("NRNoticeManager", e.getMessage());
                    }
                }
            }
        }, 500L);
    }

    /**
     * 弹出或者隐藏浮窗
     *
     * @param show true 显示，false 隐藏
     */
    private void animateView(final boolean show) {
        if (currentView == null || currentView.get() == null) {
            return;
        }
        // The view's tag holds its running animator. Cancelling an Android animator also delivers
        // onAnimationEnd, so the old animation's end handling runs before the queued callbacks are
        // removed below.
        ValueAnimator animator = (ValueAnimator) currentView.get().getTag();
        if (animator != null) { // 如果之前有动画，取消它
            animator.cancel();
        }
        handler.removeCallbacksAndMessages(null);

        // Show goes from -height to 0 and hide from 0 to -height, so a 260 pixel panel slides in
        // from -260.
        final float startY = show ? -currentView.get().getRealLayoutHeight() : 0;
        final float endY = show ? 0 : -currentView.get().getRealLayoutHeight();
        animator = ValueAnimator.ofFloat(startY, endY);
        currentView.get().setTag(animator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (show) {
                    updateStatusBar();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (currentView != null && currentView.get() != null) {
                    currentView.get().setTranslationY(endY);
                }
                if (show) {
                    // The auto-hide timer starts only once the slide-in has finished.
                    handler.postDelayed(autoHideRunnable, autoHideDelayMillis);
                } else {
                    // After the slide-out the status bar mode is restored, and hide(true) then
                    // removes the window, since the translated view still counts as shown.
                    Activity activity = activityRef.get();
                    if (activity != null) {
                        StatusBarUtils.setStatusBarMode(activity, StatusBarUtils.isDarkIconMode((Context) activity), StatusBarUtils.isImmersiveMode((Context) activity));
                    }
                    hide(true);

                }
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float translationY = (float) valueAnimator.getAnimatedValue();
                if (currentView != null && currentView.get() != null) {
                    currentView.get().setTranslationY(translationY);
                }
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Does nothing unless a notice is on screen; dark status bar icons are chosen when the device
     * is not in night mode.
     */
    public void updateStatusBar() {
        if (currentView == null || currentView.get() == null || !currentView.get().isShown()) {
            return;
        }
        Activity activity = activityRef.get();
        final boolean darkMode = !CommonManager.getInstance().getDeviceManager().isNightMode();
        if (activity != null) {
            StatusBarUtils.setStatusBarMode(activity, darkMode, StatusBarUtils.isImmersiveMode((Context) activity), false);
        }
    }

    public boolean isActivityUnavailable(Activity activity) {
        if (activity == null) {
            return true;
        }
        return activity.isFinishing();
    }

    private WindowManager.LayoutParams createLayoutParams(@NonNull IBinder windowToken) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.token = windowToken;
        // This window type ties the notice to the activity window whose token was passed in.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // Not focusable and not touch modal, so input focus stays with the activity and touches
        // outside the notice pass through; no-limits lets it extend under the status bar.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // Matches BaseDragLayout, which adds the status bar height on the same API levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is left to the layout, whose onMeasure forces its expanded height.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return params;
    }

    /**
     * @param immediately true 直接移除浮窗，false 以动画隐藏
     */
    public void hide(boolean immediately) {
        // A no-op unless a notice view exists and is shown.
        if (currentView == null || currentView.get() == null || !currentView.get().isShown()) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        if (immediately) {
            Activity activity = activityRef.get();
            if (activity != null) {
                StatusBarUtils.setStatusBarMode(activity, StatusBarUtils.isDarkIconMode((Context) activity), StatusBarUtils.isImmersiveMode((Context) activity));
            }
            windowManager.removeViewImmediate(currentView.get());
        } else {
            // The animated path returns without clearing references; its end handler calls
            // hide(true), which does the removal.
            animateView(false);
            return;
        }
        // Clearing the field makes later hide and animateView calls no-ops.
        currentView.clear();
        currentView = null;
    }


    private boolean interceptShow(Bundle bundle, ViewFactory factory) {
        // A notice is shown now only when some activity is visible and the current one is not an
        // AdActivity; otherwise the request is parked and true stops the caller.
        if (ActivityInfoController.hasVisibleActivity() && !(ActivityInfoController.getCurrentActivity() instanceof AdActivity)) {
            return false;
        }
        pendingRequest.setPending(bundle, factory);
        return true;
    }

    private void registerActivityCallbacks() {
        ActivityLifecycleTracker.getInstance().addListener(new ActivityLifecycleTracker.ActivityStateListener() {
            @Override
            public void onForeground(Activity activity, boolean justCreated) {

            }

            @Override
            public void onBackground(Activity activity, boolean removed) {

            }

            @Override
            public void onResumed(Activity activity) {
                // Replays only when the resumed activity is eligible under the same rule as
                // interceptShow.
                if (!ActivityInfoController.hasVisibleActivity() || (activity instanceof AdActivity)) {
                    return;
                }
                if (pendingRequest.hasPending()) {
                    show(pendingRequest.getBundle(), pendingRequest.getFactory());
                    // Cleared after the replay so that the request fires once.
                    pendingRequest.clear();
                }
            }
        });
    }

    class PendingRequest {
        private Bundle bundle;

        public Bundle getBundle() {
            return bundle;
        }

        private ViewFactory factory;

        public ViewFactory getFactory() {
            return factory;
        }

        public boolean hasPending() {
            // Either field being set counts as pending.
            return bundle != null || factory != null;
        }

        public void clear() {
            bundle = null;
            factory = null;
        }

        public void setPending(Bundle bundle, ViewFactory factory) {
            this.bundle = bundle;
            this.factory = factory;
        }
    }
}
