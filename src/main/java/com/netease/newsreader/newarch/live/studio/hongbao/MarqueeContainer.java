/*
 * Shows lottery winners as a two-slot marquee: each updateLottery call moves the prior winner into
 * the second slot and puts the new one in the first. When both slots hold data, it makes both
 * views visible and starts two 700 ms animators together. The second view fades, rises and shrinks
 * away, then is hidden and reset; the first fades and grows in. Both animators are built on first
 * use and reused, and detaching from the window ends them.
 */
package com.netease.newsreader.newarch.live.studio.hongbao;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.newarch.live.studio.hongbao.bean.LotteryBean;

/**
 * 中奖滚动播报条
 */

public class MarqueeContainer extends FrameLayout {

    /**
     * Shows the newest winner and is the view animated in.
     */
    private View firstView;
    /**
     * Shows the winner before the newest one and is the view animated out and hidden.
     */
    private View secondView;

    /**
     * The latest value passed to updateLottery; previousData holds the one before it, so at least
     * two calls are needed before any animation runs.
     */
    private LotteryBean.DataBean currentData;
    private LotteryBean.DataBean previousData;

    // Animator for the first view (current data).
    private AnimatorSet firstAnimator;

    // Animator for the second view (previous data).
    private AnimatorSet secondAnimator;

    public MarqueeContainer(@NonNull Context context) {
        this(context, null);
    }

    public MarqueeContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Both layouts are inflated straight into this FrameLayout, so their views overlap in the
        // same area.
        inflate(context, R.layout.sg, this);
        inflate(context, R.layout.sh, this);
        firstView = findViewById(R.id.afr);
        secondView = findViewById(R.id.afs);
    }

    public void updateLottery(LotteryBean.DataBean data) {
        // The shift happens before any null check, so even a null argument pushes the old current
        // value into previous. Example: calls with A, B, then null leave previous B and current
        // null, so nothing animates.
        previousData = currentData;
        currentData = data;

        if (currentData != null) {
            // We put the new data to first View.
            NTESImageView2 imageView = (NTESImageView2) firstView.findViewById(R.id.aft);
            imageView.setRoundAsCircle(true);
            TextView prizeName = (TextView) firstView.findViewById(R.id.afv);
            TextView nick = (TextView) firstView.findViewById(R.id.afx);
            // Names and nicknames longer than 8 characters are cut down by ellipsize before
            // display.
            prizeName.setText(ellipsize(currentData.getPrizeName()));
            nick.setText(ellipsize(currentData.getNick()));
            imageView.loadImage(currentData.getAvatar());
        }
        if (previousData != null) {
            // We put the previous data to second View.
            NTESImageView2 imageView = (NTESImageView2) secondView.findViewById(R.id.afu);
            imageView.setRoundAsCircle(true);
            TextView prizeName = (TextView) secondView.findViewById(R.id.afw);
            TextView nick = (TextView) secondView.findViewById(R.id.afy);
            prizeName.setText(ellipsize(previousData.getPrizeName()));
            nick.setText(ellipsize(previousData.getNick()));
            imageView.loadImage(previousData.getAvatar());
        }

        // On the very first call previousData is null, so the views are filled but visibility is
        // left unchanged and nothing animates.
        if (currentData == null || previousData == null) {
            // 需要新旧两条数据才播放切换动画
            return;
        }

        if (firstView.getVisibility() != VISIBLE) {
            firstView.setVisibility(VISIBLE);
        }

        if (secondView.getVisibility() != VISIBLE) {
            secondView.setVisibility(VISIBLE);
        }

        // animateSecondView derives its offsets from this height, so a zero height would yield no
        // movement; posting runs both animations later on the UI thread, giving layout a chance to
        // measure first.
        if (secondView.getMeasuredHeight() <= 0) {
            secondView.post(new Runnable() {
                @Override
                public void run() {
                    animateSecondView();
                    animateFirstView();
                }
            });
        } else {
            // Both branches start the outgoing animation first, then the incoming one, and the two
            // then run at the same time.
            animateSecondView();
            animateFirstView();
        }
    }

    /**
     * Animates the second view out.
     */
    private void animateSecondView() {
        // 动画效果
        // ----------------
        // ANIMATOR INIT
        if (secondAnimator == null) {
            // The height is read only once, when the animator is first built; later size changes
            // do not update the offsets.
            int height = secondView.getMeasuredHeight();
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(secondView, "alpha", 1f, 0.8f, 0f);
            // Java applies the unary minus before the integer division. Example: height 60 gives
            // 0, then -40 (-120 / 3), then -15, so the view rises and then settles back slightly
            // as it fades.
            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(secondView, "translationY", 0, -height * 2 / 3, -height / 4);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(secondView, "scaleX", 1f, 0.9f, 0.8f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(secondView, "scaleY", 1f, 0.9f, 0.8f);

            secondAnimator = new AnimatorSet();
            // 700 ms with a linear interpolator, so each property passes through its three values
            // at evenly spaced points in time.
            secondAnimator.setDuration(700);
            secondAnimator.setInterpolator(new LinearInterpolator());
            secondAnimator.playTogether(alphaAnimator, translationYAnimator, scaleXAnimator, scaleYAnimator);
            secondAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // End and cancel both reset, so the view ends up hidden and untransformed
                    // whichever way the animation stops; the next updateLottery makes it visible
                    // again.
                    resetSecondView();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    resetSecondView();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // ----------------
        secondAnimator.start();
    }

    /**
     * Animates the first view in.
     */
    private void animateFirstView() {
        // 动画效果
        // ----------------
        // ANIMATOR INIT
        if (firstAnimator == null) {
            // Alpha starts at 0.6 rather than 0, and scale starts at 0.8, the scale the outgoing
            // view finishes at.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(firstView, "alpha", 0.6f, 0.8f, 1f);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(firstView, "scaleX", 0.8f, 0.9f, 1f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(firstView, "scaleY", 0.8f, 0.9f, 1f);

            firstAnimator = new AnimatorSet();
            firstAnimator.setDuration(700);
            firstAnimator.setInterpolator(new LinearInterpolator());
            // There is no listener here, because every property of the first view already ends at
            // its normal value of 1.
            firstAnimator.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
        }
        // ----------------
        firstAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (secondAnimator != null) {
            // end() jumps to the final values and triggers onAnimationEnd, so the second view is
            // hidden and reset even if it is detached mid-animation.
            secondAnimator.end();
        }
        if (firstAnimator != null) {
            firstAnimator.end();
        }
    }

    /**
     * Reset it's properties after animator end.
     */
    private void resetSecondView() {
        if (secondView.getVisibility() != GONE) {
            secondView.setVisibility(GONE);
        }
        // Restores identity transforms, so the view appears untransformed when it is next made
        // visible.
        secondView.setTranslationY(0);
        secondView.setScaleX(1f);
        secondView.setScaleY(1f);
        secondView.setAlpha(1f);
    }

    private String ellipsize(String str) {
        // 如果长度超过8个字符则显示前面7个字符+省略号
        if (!TextUtils.isEmpty(str) && str.length() > 8) {
            // Example: "ABCDEFGHIJ" (10 characters) becomes "ABCDEFG" plus an ellipsis character;
            // the length counts UTF-16 code units.
            return str.substring(0, 7).concat("\u2026");
        }

        // Null, empty and strings of 8 characters or fewer pass through unchanged.
        return str;
    }
}
