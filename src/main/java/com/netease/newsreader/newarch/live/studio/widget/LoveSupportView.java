/*
 * A like button for live content, built on MilkSupportView with SupportInfo data. Each click marks
 * the data supported, adds one to its count, swaps the icon, plays a bounce and reports to the
 * support action. While the view is shown, a timer plays a pulse every few seconds, and at the
 * start of each pulse the icon's screen position goes to the support action, which must therefore
 * be an OnSupportStartListener. Touches restart the timer, and hiding or detaching stops it.
 */
package com.netease.newsreader.newarch.live.studio.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.netease.news.lite.R;
import com.netease.newsreader.common.biz.support.SupportItem;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.newarch.live.studio.data.bean.SupportInfo;
import com.netease.newsreader.newarch.view.MilkSupportView;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

import java.lang.ref.WeakReference;

public class LoveSupportView extends MilkSupportView<SupportInfo> implements Themeable {
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the view weakly, so a pending post in the handler queue does not keep the view alive.
     */
    private Runnable hideRunnable = new WeakPulseRunnable(this);
    /**
     * Field initializers run after the superclass constructor returns, so this finds only views
     * already present by then.
     */
    View iconView = findViewById(R.id.bcf);
    /**
     * Reused by getLocationInScreen, so each call overwrites the previous result.
     */
    private int[] locationBuffer = new int[2];

    public LoveSupportView(Context context) {
        this(context, null);
    }

    public LoveSupportView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoveSupportView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 组件大小是会变化的，有超出区域的绘制，不能切断
        setClipChildren(false);
        setClipToPadding(false);

        setGravity(Gravity.CENTER);
        // Built once and reused by every click and pulse.
        bounceAnimator = createBounceAnimator();
        pulseAnimator = createPulseAnimator();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.x6;
    }

    @Override
    protected String getSupportNum() {
        // Side effect: the icon pair depends on the count, with one pair for 0 and another for any
        // other count. A zero count also gives an empty string, which updateSupportNum treats as
        // the signal to hide the number.
        int num = data.getSupportNum();
        unsupportedIconRes = num == 0 ? R.drawable.aoj : R.drawable.aol;
        supportedIconRes = num == 0 ? R.drawable.aok : R.drawable.aom;
        return num == 0 ? "" : StringUtils.formatCount(num);
    }

    @Override
    protected void updateSupportNum() {
        if (TextUtils.isEmpty(getSupportNum())) {
            // INVISIBLE keeps the number's space, so the layout does not shift when the count goes
            // from 0 to 1.
            supportNumView.setVisibility(INVISIBLE);
        } else {
            supportNumView.setVisibility(VISIBLE);
            supportNumView.setText(getSupportNum());
            ThemeManager.getInstance().setTextColor(supportNumView, R.color.sq);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != this) {
            return;
        }
        if (data == null) {
            return;
        }

        // Only state 0 sets the supported flag, but every click adds to the count, so repeated
        // taps keep raising it.
        if (getState() == 0) {
            data.setSupported(true);
        }
        data.setSupportNum(data.getSupportNum() + 1);
        // The count is raised first so updateIcon and the callback see the new value.
        updateIcon(false);
        onSupported();
        if (getSupportAction() != null) {
            getSupportAction().onSupport(LoveSupportView.this, data);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击时重置消失任务
        if (event.getAction() == MotionEvent.ACTION_DOWN && handler != null) {
            handler.removeCallbacks(hideRunnable);
            scheduleHide(3000);
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onSupported() {
        ThemeManager.getInstance().setImageDrawable(supportIcon, supportedIconRes);
        // Scales about the center, using integer halves of the measured size, which are 0 before
        // the first layout.
        setPivotX(getMeasuredWidth() / 2);
        setPivotY(getMeasuredHeight() / 2);
        bounceAnimator.start();
    }

    private AnimatorSet bounceAnimator;
    private AnimatorSet pulseAnimator;

    private AnimatorSet createBounceAnimator() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "scaleX", new float[]{1f, 1.3f, .9f, 1.1f, 0.95f, 1f});
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1f, 1.3f, .9f, 1.1f, 0.95f, 1f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // Speeds up the first part: inputs below 0.1 are doubled, inputs from 0.1 to 0.4
                // map linearly onto 0.2 to 0.4, and the rest pass through. For example, 0.25 gives
                // 0.25×2/3+0.133≈0.3, and both joins are continuous.
                if (input < 0.1f) {
                    return input * 2f;
                } else if (input < 0.4f) {
                    return input * (2f / 3f) + 0.2f * 2f / 3f;
                }
                return input;
            }
        });
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(400);
        return animatorSet;
    }

    private AnimatorSet createPulseAnimator() {
        ObjectAnimator startScaleX = ObjectAnimator.ofFloat(this, "scaleX", new float[]{1.0f, 1.2f, 1f});
        ObjectAnimator startScaleY = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1.0f, 1.2f, 1f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // Holds the output at 0.5 for inputs between 0.45 and 0.55, which is the 1.2
                // keyframe, so the view stays at its largest for about 60ms of the 600ms pulse.
                if (input > 0.45 && input < 0.55) {
                    return 0.5f;
                }
                return input;
            }
        });
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The cast throws if the support action does not implement OnSupportStartListener.
                // Each getLocationInScreen call measures again and returns the shared buffer.
                if (getSupportAction() != null) {
                    ((OnSupportStartListener) getSupportAction()).onSupportStart(getLocationInScreen()[0], getLocationInScreen()[1]);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.playTogether(startScaleX, startScaleY);
        animatorSet.setDuration(600);
        return animatorSet;
    }

    public void scheduleHide(long delay) {
        if (handler != null) {
            // Posts without removing earlier posts of the same runnable. onTouchEvent removes
            // first, but other callers do not.
            handler.postDelayed(hideRunnable, delay);
        }
    }

    public void cancelHide() {
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    public void playPulseAnimation() {
        setPivotX(getMeasuredWidth() / 2);
        setPivotY(getMeasuredHeight() / 2);
        pulseAnimator.start();
        // Re-posts itself with 600ms for the pulse plus a 3000ms pause, so pulses repeat every 3.6
        // seconds until cancelHide or detach.
        scheduleHide(3000 + 600);
    }

    private static class WeakPulseRunnable implements Runnable {

        private WeakReference<LoveSupportView> viewRef;

        public WeakPulseRunnable(LoveSupportView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            // Does nothing once the view has been collected.
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().playPulseAnimation();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) {
            // Clears every pending pulse post on this handler before the animators are cancelled.
            handler.removeCallbacksAndMessages(null);
        }
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        /**
         * visibility为VISIBLE时，再用isShown()判断自身及父控件是否都可见
         */
        if (visibility == VISIBLE && isShown()) {
            // Coming into view refreshes the icon and starts the first 3 second wait. Any other
            // visibility change, of this view or a parent, stops the loop.
            updateIcon(true);
            // 可见时，要开始消失计时
            scheduleHide(3000);
        } else {
            // 不可见时，停止计时
            cancelHide();
        }
    }

    @Override
    public void applyTheme2() {
        // Picks the icon from the supported flag, using the pair last chosen by getSupportNum.
        if (getData().isSupported()) {
            ThemeManager.getInstance().setImageDrawable(supportIcon, supportedIconRes);
        } else {
            ThemeManager.getInstance().setImageDrawable(supportIcon, unsupportedIconRes);
        }

        ThemeManager.getInstance().setTextColor(supportNumView, R.color.sq);
    }

    public interface OnSupportStartListener<T extends SupportItem> extends MilkSupportView.SupportListener<T> {
        void onSupportStart(float px, float py);
    }

    private int[] getLocationInScreen() {
        if (locationBuffer == null) {
            locationBuffer = new int[2];
        }
        iconView.getLocationOnScreen(locationBuffer);
        // Moves the reported point 10dp up from the icon's top-left corner.
        locationBuffer[1] -= DisplayUtils.dpToPx(10);
        return locationBuffer;
    }

}
