/*
 * Full-screen overlay that plays decoration effects over comment support buttons, shared per
 * context through a small cache of weak references. Callers fetch the instance, call init to
 * create the ad, particle and Lottie child views and attach to the window, then forward each touch
 * on a support button through dispatchTouch. A press is timed: a message posted one second after
 * ACTION_DOWN starts a long-press particle stream, while a release within a second is a tap. A tap
 * goes through the ad, particle or Lottie path according to server flags and VIP status. The flags
 * canSupport, pendingAnimation and animating, and lastSupportView, are shared by the tap path, the
 * decoration-end callback and the support-success listener, and decide whether the count bump and
 * Lottie play.
 */
package com.netease.nr.base.view.decorationview;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.LruCache;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.view.MilkSupportView;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.utils.dimen.DimenUtils;
import com.netease.nr.base.read.ReadStatusUtils;
import com.netease.nr.base.view.decorationview.likead.LikeAdManager;
import com.netease.nr.base.view.decorationview.likead.LikeAdView;
import com.netease.nr.biz.comment.common.CommentUtils;
import com.netease.nr.biz.comment.ui.MilkCommentSupportView;
import com.netease.nr.biz.reader.common.widgets.support.SupportView;

import java.lang.ref.WeakReference;

/**
 * 评论赞的装饰性动画容器
 */
public class CommentDecorationContainer extends FrameLayout implements ThemeManager.ThemeListener, DecorationView.DecorAnimationEndListener {

    private DecorationView decorationView;
    private LottieAnimationView lottieView;
    private View lastSupportView;
    private boolean showDecoration;
    private boolean showLottie;

    private boolean nightMode;

    /**
     * Click counts keyed by the adapter position of the pressed row; values are capped at 665 and
     * cleared when the overlay leaves the window.
     */
    private SparseIntArray clickCounts = new SparseIntArray();

    private LikeAdView likeAdView;
    private boolean likeAdEnabled = true;

    /**
     * Holds at most five containers; the weak values let a container be collected, after which
     * getInstance builds a new one for that key.
     */
    private static LruCache<String, WeakReference<CommentDecorationContainer>> instanceCache = new LruCache<>(5);
    private WeakReference<Context> contextRef;

    /**
     * Constructors are private, so instances come only from getInstance.
     */
    private CommentDecorationContainer(Context context) {
        this(context, null);
        initTouchSlop();
    }

    private CommentDecorationContainer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        initTouchSlop();
    }

    private CommentDecorationContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    private void initTouchSlop() {
        // Three times the platform touch slop.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Theme listener is registered on attach and removed in onDetachedFromWindow.
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
    }

    /**
     * Keyed by context.toString(); a returned instance has no children until init runs.
     */
    public static CommentDecorationContainer getInstance(Context context) {
        WeakReference<CommentDecorationContainer> ref = instanceCache.get(context.toString());
        CommentDecorationContainer view = ref != null ? ref.get() : null;
        if (view == null) {
            view = new CommentDecorationContainer(context);
            instanceCache.put(context.toString(), new WeakReference<>(view));
        }
        return view;
    }

    public CommentDecorationContainer initWithFlags(Context context, boolean showDecoration, boolean showLottie) {
        return init(context, showDecoration, showLottie, false, null);
    }

    public CommentDecorationContainer initWithNightMode(Context context, boolean showDecoration, boolean showLottie, boolean nightMode) {
        return init(context, showDecoration, showLottie, nightMode, null);
    }

    public CommentDecorationContainer initWithGroup(Context context, boolean showDecoration, boolean showLottie, ViewGroup container) {
        return init(context, showDecoration, showLottie, false, container);
    }

    /**
     * Child views are created only if missing, so repeated calls reuse them. ensureLikeAdView sets
     * likeAdEnabled back to true, so setLikeAdSupport(false) only takes effect when called after
     * init.
     */
    public CommentDecorationContainer init(Context context, boolean showDecoration, boolean showLottie, boolean nightMode, ViewGroup container) {
        contextRef = new WeakReference<>(context);
        this.showDecoration = showDecoration;
        this.showLottie = showLottie;
        this.nightMode = nightMode;
        ensureLikeAdView(context);
        ensureDecorationViews(context);
        if (context instanceof Activity) {
            attachToGroup(context, container);
        }
        return this;
    }

    /**
     * Re-adding when already a child moves the overlay to the last index, drawing it above its
     * siblings. A view with another parent must be removed first, because addView rejects a view
     * that already has one.
     */
    private void attachToGroup(Context context, ViewGroup proceeding) {
        if (context == null) return;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup group = proceeding != null ? proceeding : (ViewGroup) ((android.app.Activity) context).getWindow().getDecorView();
        int target = -1;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) == this) {
                target = i;
                break;
            }
        }
        if (target == -1) {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            group.addView(this);
        } else {
            group.removeViewAt(target);
            group.addView(this);
        }
        // Listener for support-success events; removed in onDetachedFromWindow.
        NRSupport.getInstance().getCache().addListener("key_reader_comment_support_success", supportListener);
    }

    public void setLikeAdSupport(boolean enabled) {
        likeAdEnabled = enabled;
    }

    private Rect tempRect = new Rect();

    private final static int MSG_NO_ANIMATION = 0x0001;
    private final static int MSG_LONG_TOUCH = 0x0002;

    private boolean animating = false;
    /**
     * Runs on the main thread. MSG_NO_ANIMATION ends the 950 ms animating window opened by
     * playSupportAnimation; MSG_LONG_TOUCH carries the pressed view and fires after a one-second
     * hold.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NO_ANIMATION) {
                animating = false;
            } else if (msg.what == MSG_LONG_TOUCH) {
                onLongPressTimeout((View) msg.obj);
            }
        }
    };

    /**
     * Only DOWN, UP and CANCEL are handled; moves do not cancel the pending long-press message.
     */
    private void handleTouchAction(MotionEvent event, View support) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.log("CommentDecorationContainerView", "ACTION DOWN!!!");
                // long touch timer reference
                longPressed = false;
                pressTime = System.currentTimeMillis();
                Message msg = handler.obtainMessage(MSG_LONG_TOUCH, support);
                handler.sendMessageDelayed(msg, 1000);
                break;
            case MotionEvent.ACTION_UP:
                Logger.log("CommentDecorationContainerView", "ACTION UP!!!");
                onPressUp(support);
                break;
            case MotionEvent.ACTION_CANCEL:
                Logger.log("CommentDecorationContainerView", "ACTION CANCEL!!!");
                onPressAbort(support);
                break;
        }
    }

    /**
     * Only MilkCommentSupportView taps are handled. Three paths: if the ad view is already loaded,
     * an unsupported button is supported directly. If ads are off by caller or server flag, or the
     * button is already supported, the tap goes to handleMilkClick. Otherwise the cached ad is
     * shown together with the support, or handleMilkClick runs when none is cached, and an ad
     * refresh is flagged.
     */
    private void handleSupportClick(View supportView) {
        if (supportView instanceof MilkCommentSupportView) {
            MilkCommentSupportView support = (MilkCommentSupportView) supportView;
            if (likeAdView.isLoaded()) {
                if (!support.isSupported2()) {
                    support.performSupportClick();
                    if (CommentUtils.isVipUser()) {
                        playSupportAnimation(support);
                    }
                }
            } else {
                if (!likeAdEnabled) {
                    handleMilkClick(support, supportView);
                } else {
                    AdItemBean ad = LikeAdManager.getInstance().getCachedAd();
                    if (!ServerConfigManager2.getInstance().isCommentSupportAdEnable() || support.isSupported2()) {
                        handleMilkClick(support, supportView);
                    } else {
                        if (ad != null) {
                            likeAdView.show(supportView, ad);
                            support.performSupportClick();
                            if (CommentUtils.isVipUser()) {
                                playSupportAnimation(support);
                            }
                        } else {
                            handleMilkClick(support, supportView);
                        }
                        LikeAdManager.getInstance().setPendingRefresh(true);
                    }
                }
            }
            // Runs after every path, so a refresh flagged just above is carried out right away.
            LikeAdManager.getInstance().refreshIfPending();
        }
    }

    private void handleMilkClick(MilkCommentSupportView support, View supportView) {
        // With the particle effect on, supporting happens through the decoration callback's
        // onClick rather than here.
        if (decorationView != null && ServerConfigManager2.getInstance().isTieEmitter()) {
            // Tapping a different, unsupported button while no count animation runs bumps the
            // previous button's count for VIP users.
            if (!support.isSupported2() && lastSupportView != null && lastSupportView != supportView) {
                if (!animating) {
                    if (CommentUtils.isVipUser()) {
                        ((MilkCommentSupportView) lastSupportView).updateSupportNum2();
                    }
                }
            }
            decorationView.onClick();
        } else {
            if (!support.isSupported2()) {
                support.performSupportClick();
                if (CommentUtils.isVipUser()) {
                    // Without particles, VIP users get the Lottie effect right away, raised by an
                    // extra u5 offset.
                    showLottieAbove(support, DimenUtils.toPixelOffset(R.dimen.u5));
                }
            }
        }
    }

    /**
     * Fired by the handler after a one-second hold; no long-press stream starts while the ad view
     * is loaded.
     */
    private void onLongPressTimeout(View support) {
        longPressed = true;
        if (support instanceof MilkCommentSupportView) {
            if (decorationView != null && ServerConfigManager2.getInstance().isTieEmitter()) {
                if (!likeAdView.isLoaded()) {
                    decorationView.startLongPress();
                }
            }
        }
    }

    /**
     * Release after a long press: ends the stream normally.
     */
    private void onPressCancelled(View support) {
        longPressed = false;
        if (support instanceof MilkCommentSupportView) {
            if (decorationView != null && ServerConfigManager2.getInstance().isTieEmitter()) {
                decorationView.endLongPress();
            }
        }
    }

    /**
     * Gesture cancelled: drops the pending long-press message so it cannot fire after the gesture,
     * then cancels the stream.
     */
    private void onPressAbort(View support) {
        longPressed = false;
        handler.removeMessages(MSG_LONG_TOUCH);
        if (support instanceof MilkCommentSupportView) {
            if (decorationView != null && ServerConfigManager2.getInstance().isTieEmitter()) {
                decorationView.cancelLongPress();
            }
        }
    }

    private long pressTime;
    private boolean longPressed;
    private int touchSlop;

    /**
     * A release at 600 ms counts as a tap. A release at 1500 ms after the long press started ends
     * it. A release past 1000 ms before the handler set longPressed does nothing.
     */
    private void onPressUp(View support) {
        handler.removeMessages(MSG_LONG_TOUCH);
        long elipsedTime = System.currentTimeMillis() - pressTime;
        if (elipsedTime < 1000) {
            handleSupportClick(support);
        } else {
            if (longPressed) {
                onPressCancelled(support);
            }
        }
    }

    /**
     * pendingAnimation is set on a press of an unsupported button and consumed once by
     * onDecorAnimationEnd. canSupport lets playSupportAnimation run at most once until it is set
     * true again.
     */
    private boolean pendingAnimation = false;
    private boolean canSupport = true;

    /**
     * prepareDecoration must run first so lastSupportView, the flags and the callback are in place
     * before handleTouchAction may act on the same event.
     */
    public void dispatchTouch(MotionEvent event, View supportView, BaseViewHolder holder, String type) {
        prepareDecoration(event, supportView, holder, type);
        handleTouchAction(event, supportView);
    }

    /**
     * Acts only on ACTION_DOWN over a MilkCommentSupportView. A new callback is installed on each
     * press, capturing this button and row, so decoration events go to the latest pressed button.
     */
    private void prepareDecoration(MotionEvent event, View supportView, BaseViewHolder holder, String type) {
        if (event.getAction() != MotionEvent.ACTION_DOWN || !(supportView instanceof MilkCommentSupportView)) return;
        final MilkCommentSupportView support = (MilkCommentSupportView) supportView;
        if (!support.isSupported2()) {
            canSupport = true;
            pendingAnimation = true;
        } else {
            canSupport = false;
        }
        lastSupportView = supportView;
        if (decorationView == null) return;
        decorationView.setVisibility(VISIBLE);
        decorationView.onTouchDown(event);
        decorationView.setEventCallback(new DecorationEventCallback() {
            @Override
            public void onClick() {
                Logger.log("CommentDecorationContainerView", "callback onClick in thread named " + Thread.currentThread().getName());
                support.performSupportClick();
            }

            @Override
            public void onLaunchFromLongClick() {
                Logger.log("CommentDecorationContainerView", "callback onLaunchFromLongClick in thread named " + Thread.currentThread().getName());
                super.onLaunchFromLongClick();
            }

            @Override
            public void onLongClickBegin() {
                Logger.log("CommentDecorationContainerView", "callback onLongClickBegin in thread named " + Thread.currentThread().getName());
                support.performSupportClick();
                super.onLongClickBegin();
            }

            @Override
            public void onLongClickEnd() {
                Logger.log("CommentDecorationContainerView", "callback onLongClickEnd in thread named " + Thread.currentThread().getName());
                super.onLongClickEnd();
            }

            @Override
            public void onSaveClickNum(int clickNum) {
                Logger.log("CommentDecorationContainerView", "callback onSaveClickNum in thread named " + Thread.currentThread().getName() + " and count = " + clickNum);
                // A count of 700 is stored as 665.
                clickNum = clickNum >= 665 ? 665 : clickNum;
                clickCounts.put(holder.getPosition(), clickNum);
            }

            @Override
            public int getClickNum() {
                Logger.log("CommentDecorationContainerView", "callback getClickNum in thread named " + Thread.currentThread().getName());
                // SparseIntArray returns 0 for a position that was never saved.
                return clickCounts.get(holder.getPosition());
            }

            @Override
            public void onAnimFramePerform() {
                Logger.log("CommentDecorationContainerView", "callback onAnimFramePerform in thread named " + Thread.currentThread().getName());
                super.onAnimFramePerform();
                GalaxyEventSender.sendDynamicEffect(type);
            }
        });
    }

    /**
     * Added first, so it sits beneath the decoration and Lottie views that FrameLayout draws after
     * it.
     */
    private void ensureLikeAdView(Context context) {
        if (context == null) return;
        likeAdEnabled = true;
        if (likeAdView != null) return;
        likeAdView = new LikeAdView(context);
        likeAdView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(likeAdView);
    }

    private void ensureDecorationViews(Context context) {
        if (context == null) return;
        // The particle view exists only when the caller asks for it and the server flag allows it;
        // once created, it is not removed by later calls with the flag off.
        if (showDecoration && ServerConfigManager2.getInstance().isTieEmitter()) {
            if (decorationView == null) {
                decorationView = createDecorationView(context);
            }
        }

        if (showLottie || nightMode) {
            if (lottieView == null)
                lottieView = createLottieView(context);
        }
    }

    private DecorationView createDecorationView(Context context) {
        if (context == null) return null;
        DecorationView view = new DecorationView(context);
        view.setProvider(DecorationBitmapFactory.createDefaultProvider(context));
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Registering this container makes onDecorAnimationEnd fire when a particle run finishes.
        view.setDecorAnimationEndListener(this);
        addView(view);
        return view;
    }

    private LottieAnimationView createLottieView(Context context) {
        if (context == null) return null;
        NTESLottieView view = new NTESLottieView(context);
        view.setImageAssetsFolder("lottie/images/");
        // Full opacity in nightMode mode, about half (127 of 255) otherwise.
        view.setStartAlpha(nightMode ? 255 : 127);
        view.setProgressAlpha(nightMode ? 255 : 127);
        view.setAnimation(getLottieAssetPath(), LottieAnimationView.CacheStrategy.None);

        if (context.getResources() == null) return null;
        // The side is 80dp. At density 2.75 it is 220 px.
        float density = context.getResources().getDisplayMetrics().density;
        int length = (int) (80 * density);
        view.setLayoutParams(new ViewGroup.LayoutParams(length, length));
        view.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the field's view after each run; the field is assigned from this method's
                // return value.
                lottieView.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Starts invisible; showLottieAbove makes it visible for each run.
        view.setVisibility(INVISIBLE);
        addView(view);
        return view;
    }

    /**
     * With nightMode set, the zhifou asset matching the app theme is chosen; without it, the VIP
     * asset is used in either theme.
     */
    private String getLottieAssetPath() {
        if (ThemeManager.getInstance().isNightTheme()) {
            if (nightMode) {
                return "lottie/night_news_zhifou_support_decor_lottie.json";
            }
        } else {
            if (nightMode) {
                return "lottie/news_zhifou_support_decor_lottie.json";
            }
        }
        return "lottie/reader_vip_support.json";
    }

    /**
     * Hides the children and dismisses the ad but leaves the overlay attached.
     */
    public void hide() {
        if (decorationView != null) {
            decorationView.setVisibility(GONE);
        }
        if (lottieView != null) {
            lottieView.setVisibility(GONE);
        }
        if (likeAdView != null) {
            likeAdView.dismiss();
        }
    }

    /**
     * Removing the view also triggers onDetachedFromWindow, which unregisters the listeners; the
     * long-press message is removed here as well.
     */
    public void detach() {
        if (this.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.getParent()).removeView(this);
        }
        handler.removeMessages(MSG_LONG_TOUCH);
        if (likeAdView != null) {
            likeAdView.clear();
        }
    }

    private void showLottieAbove(View support, float toTopPadding) {
        // Needs a Lottie view, a live Activity context and a button; otherwise nothing plays.
        if (lottieView != null && contextRef != null && contextRef.get() instanceof Activity && support != null) {
            if (support instanceof MilkCommentSupportView) {
                playSupportAnimation((MilkCommentSupportView) support);
            }
            View target;
            // Anchors on the button's icon child when present, else on the whole button.
            ImageView icon = (ImageView) ViewUtils.findView(support, R.id.bcj);
            if (icon != null) {
                target = icon;
            } else {
                target = support;
            }

            // A running animation is cancelled so the new one restarts from the beginning.
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
            }
            lottieView.setVisibility(VISIBLE);
            target.getGlobalVisibleRect(tempRect);
            // Anchors in the left half of the screen use mode-specific offsets; the right-half
            // branch alone also subtracts toTopPadding. On a 1080 px screen an icon spanning
            // 100..160 has centre 130, so the left-half branch applies.
            if (tempRect.left < SystemUtils.getScreenWidth() / 2) {
                float startPadding = DimenUtils.toPixelOffset(nightMode ? R.dimen.ks : R.dimen.u2);
                float topPadding = DimenUtils.toPixelOffset(nightMode ? R.dimen.kt : R.dimen.u4);
                lottieView.setX((tempRect.left + tempRect.right) / 2 - startPadding);
                lottieView.setY(tempRect.top - topPadding);
            } else {
                lottieView.setX((tempRect.left + tempRect.right) / 2 - DimenUtils.toPixelOffset(R.dimen.u3));
                lottieView.setY(tempRect.top - DimenUtils.toPixelOffset(R.dimen.u6) - toTopPadding);
            }
            lottieView.playAnimation();
        }
    }

    private void playSupportAnimation(MilkCommentSupportView supportView) {
        // Consumes canSupport so the count is bumped once per armed press; animating stays true
        // until MSG_NO_ANIMATION arrives 950 ms later, which handleMilkClick checks.
        if (supportView != null && canSupport) {
            canSupport = false;
            animating = true;
            supportView.updateSupportNum2();
            if (handler != null)
                handler.sendEmptyMessageDelayed(MSG_NO_ANIMATION, 950);
        }
    }

    @Override
    public void onDecorAnimationEnd() {
        // For VIP users the Lottie follows a finished particle run once per armed press;
        // lastSupportView is then cleared so the next tap does not treat it as the previous
        // button.
        if (CommentUtils.isVipUser() && lastSupportView instanceof MilkCommentSupportView) {
            if (lottieView == null) return;
            if (pendingAnimation) {
                pendingAnimation = false;
                showLottieAbove(lastSupportView, DimenUtils.toPixelOffset(R.dimen.u5));
            }
            lastSupportView = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops per-row counts and the last button, and unregisters the theme and support-success
        // listeners added on attach and in attachToGroup.
        clickCounts.clear();
        if (lottieView != null) {
            lottieView.setVisibility(GONE);
        }
        lastSupportView = null;
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
        NRSupport.getInstance().getCache().removeListener("key_reader_comment_support_success", supportListener);
    }

    @Override
    public void applyTheme(boolean isDayMode) {
        if (lottieView == null) return;
        // Reloads the Lottie asset only on a switch to the night theme; a switch to day leaves the
        // loaded animation in place.
        if (!isDayMode) {
            lottieView.setAnimation(getLottieAssetPath(), LottieAnimationView.CacheStrategy.None);
        }
    }

    /**
     * Reacts to support-success events when the user is VIP or nightMode is set.
     */
    private EventListener supportListener = new EventListener() {

        @Override
        public void onEvent(String key, int currentSupport, int originSupport, Object data) {
            if ("key_reader_comment_support_success".equals(key)) {
                if (CommentUtils.isVipUser() || nightMode) {
                    if (data instanceof SupportView) {
                        SupportView supportView = (SupportView) data;
                        // For a plain SupportView, plays only when the read status records this
                        // item as upvoted.
                        if (ReadStatusUtils.isUpVoted(supportView.getPresenter().getData().getRecommendId())) {
                            showLottieAbove(supportView, 0);
                        }
                    } else if (data instanceof MilkSupportView) {
                        MilkSupportView supportView = (MilkSupportView) data;
                        if (supportView.isSupported2()) {
                            // For a MilkSupportView, canSupport is re-armed before playing when it
                            // is supported, and disarmed when it is not.
                            canSupport = true;
                            showLottieAbove(supportView, 0);
                        } else {
                            canSupport = false;
                        }
                    }
                }
            }
        }
    };
}
