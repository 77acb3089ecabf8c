/*
 * Comment button that shows a count text when selected and a label text otherwise, over one
 * pill-shaped background view. setCount fills both texts, fixes the initial state on its first
 * call and snaps to a static look. setSelectedState then switches either at once or with a 300 ms
 * cross-fade while the background width and fill alpha animate between the widths cached in
 * onMeasure. Theme changes reapply colors and snap again. Until setCount has run once,
 * setSelectedState does nothing.
 */
package com.netease.newsreader.newarch.news.detailpage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.news.detailpage.DetailPageUtils;

public class NewsPageCommentView extends RelativeLayout implements ThemeManager.ThemeListener {
    private TextView commentCountText, commentLabelText;
    private View backgroundView;
    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Set by setCount so the next animated switch rebuilds its animations from freshly measured
     * widths.
     */
    private boolean pendingUpdate = false;
    private int commentCountWidth, commentLabelWidth, commentTextHeight;
    /**
     * Makes the background cover exactly the bounds of the count text.
     */
    private RelativeLayout.LayoutParams selectedLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
        {
            this.addRule(ALIGN_LEFT, R.id.al2);
            this.addRule(ALIGN_RIGHT, R.id.al2);
            this.addRule(ALIGN_TOP, R.id.al2);
            this.addRule(ALIGN_BOTTOM, R.id.al2);
        }
    };
    /**
     * Makes the background cover exactly the bounds of the label text.
     */
    private RelativeLayout.LayoutParams unselectedLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
        {
            this.addRule(ALIGN_LEFT, R.id.a_);
            this.addRule(ALIGN_RIGHT, R.id.a_);
            this.addRule(ALIGN_TOP, R.id.a_);
            this.addRule(ALIGN_BOTTOM, R.id.a_);
        }
    };
    /**
     * Pins only the right edge to the label, so as the animated width changes the pill grows or
     * shrinks toward the left.
     */
    private RelativeLayout.LayoutParams animatedLayoutParams = new RelativeLayout.LayoutParams(0, 0) {
        {
            this.addRule(ALIGN_RIGHT, R.id.a_);
        }
    };

    /**
     * True from a fade's start until its end or a snap; a switch requested meanwhile snaps instead
     * of animating.
     */
    private boolean isAnimating = false;

    private boolean initialized = false;
    private boolean selected = false;

    /**
     * One drawable reused and mutated in place for both static and animated states.
     */
    private GradientDrawable backgroundDrawable = new GradientDrawable();

    public NewsPageCommentView(@NonNull Context context) {
        super(context);
        initView();
    }

    public NewsPageCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewsPageCommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.xl, this);
        backgroundView = findViewById(R.id.alg);
        commentCountText = findViewById(R.id.al2);
        commentLabelText = findViewById(R.id.a_);
    }

    public void setCount(int count, boolean isOpen) {
        commentLabelText.setText(
                count == 0 ?
                        getResources().getString(R.string.adw) :
                        String.format(BaseApplication.getInstance().getString(R.string.adv), DetailPageUtils.formatCount(count))
        );
        commentCountText.setText(
                count == 0 ?
                        getResources().getString(R.string.adw) :
                        BaseApplication.getInstance().getString(R.string.adu, DetailPageUtils.formatCount(count))
        );

        // Only the first call adopts isOpen; later calls keep the current selected state and
        // ignore it.
        if (!initialized) {
            this.selected = isOpen;
            this.initialized = true;
            backgroundView.setVisibility(VISIBLE);
        }
        pendingUpdate = true;
        // Cancels a running animation only if one is marked as running; the animators are then
        // dropped so the next switch builds new ones.
        setStateNoAnimation(isAnimating);
        isAnimating = false;
        expandAnimator = null;
        collapseAnimator = null;
    }


    /**
     * Applies the static look for the current selected value; force first cancels all four
     * animations.
     */
    private void setStateNoAnimation(boolean force) {
        if (force) {
            if (expandAnimator != null) {
                expandAnimator.cancel();
            }
            if (collapseAnimator != null) {
                collapseAnimator.cancel();
            }
            if (fadeInAnimation != null) {
                fadeInAnimation.cancel();
            }
            if (fadeOutAnimation != null) {
                fadeOutAnimation.cancel();
            }
        }
        // The lines below run after the cancels, so they win over any visibility that a cancel's
        // end callback set.
        isAnimating = false;
        backgroundView.setLayoutParams(selected ? selectedLayoutParams : unselectedLayoutParams);
        backgroundDrawable.setStroke((int) (DisplayUtils.dpToPx(getResources(), 1.0F)), CommonManager.getInstance().getDeviceManager().getColorStateList3(getContext(), R.color.sq).getDefaultColor());
        // The large radius gives fully rounded ends at the view's height.
        backgroundDrawable.setCornerRadius(1000f);
        // The stroke is always drawn; only the fill changes, solid when selected and transparent
        // when not.
        backgroundDrawable.setColor(CommonManager.getInstance().getDeviceManager().getColorStateList3(getContext(), selected ? R.color.sq : android.R.color.transparent).getDefaultColor());
        backgroundView.setBackgroundDrawable(backgroundDrawable);
        commentCountText.setVisibility(selected ? VISIBLE : INVISIBLE);
        commentLabelText.setVisibility(selected ? INVISIBLE : VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached after super so the animations below can interpolate between the two text widths.
        commentCountWidth = commentCountText.getMeasuredWidth();
        commentLabelWidth = commentLabelText.getMeasuredWidth();
        commentTextHeight = commentCountText.getMeasuredHeight();
    }

    public void setSelectedState(boolean isOpen, boolean animated) {
        if (!initialized) {
            return;
        }
        // Repeating the current state is ignored, so no animation restarts.
        if (this.selected == isOpen) {
            return;
        }
        // selected is updated before any snap, so the snap shows the new state.
        this.selected = isOpen;
        if (!animated || isAnimating) {
            setStateNoAnimation(true);
            return;
        }

        if (isOpen) {
            // Animations are cached and reused across switches unless setCount marked them stale.
            if (fadeInAnimation == null || pendingUpdate) {
                fadeInAnimation = new AlphaAnimation(0, 1);
                fadeInAnimation.setDuration(300);
            }
            if (fadeOutAnimation == null || pendingUpdate) {
                fadeOutAnimation = new AlphaAnimation(1, 0);
                fadeOutAnimation.setDuration(300);
            }
            if (expandAnimator == null || pendingUpdate) {
                // Widths are captured when the animator is built; later measurements are ignored
                // until setCount forces a rebuild.
                final int countWidth = commentCountWidth;
                final int labelWidth = commentLabelWidth;
                final int textHeight = commentTextHeight;
                expandAnimator = ValueAnimator.ofFloat(0f, 1f);
                expandAnimator.setDuration(300);
                expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Example: count width 40, label width 80, value 0.25 gives 40×0.25 +
                        // 80×0.75 = 70 px; the fill alpha is 255×0.25, about 63.
                        animatedLayoutParams.width = (int) (countWidth * ((float) animation.getAnimatedValue()) + labelWidth * (1f - (float) animation.getAnimatedValue()));
                        animatedLayoutParams.height = textHeight;
                        backgroundView.setLayoutParams(animatedLayoutParams);
                        backgroundDrawable.setColor(CommonManager.getInstance().getDeviceManager().getColorStateList3(getContext(), R.color.sq).withAlpha((int) (255f * (float) animation.getAnimatedValue())).getDefaultColor());
                        backgroundView.setBackgroundDrawable(backgroundDrawable);
                    }
                });
            }
            // Both directions share one fade-in object, so its listener is replaced on every
            // switch to match the direction now running.
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                    commentLabelText.setVisibility(VISIBLE);
                    commentCountText.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Skips the final visibility when a snap has already ended the animation.
                    if (isAnimating) {
                        isAnimating = false;
                        commentCountText.setVisibility(VISIBLE);
                        commentLabelText.setVisibility(INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Count fades in and label fades out while the background grows from the label width
            // to the count width.
            commentCountText.startAnimation(fadeInAnimation);
            commentLabelText.startAnimation(fadeOutAnimation);
            expandAnimator.start();
        } else {
            if (fadeInAnimation == null || pendingUpdate) {
                fadeInAnimation = new AlphaAnimation(0, 1);
                fadeInAnimation.setDuration(300);
            }
            if (fadeOutAnimation == null || pendingUpdate) {
                fadeOutAnimation = new AlphaAnimation(1, 0);
                fadeOutAnimation.setDuration(300);
            }
            // Runs from 1 to 0, so the width goes from the count width back to the label width and
            // the fill fades to transparent.
            if (collapseAnimator == null || pendingUpdate) {
                final int countWidth = commentCountWidth;
                final int labelWidth = commentLabelWidth;
                final int textHeight = commentTextHeight;
                collapseAnimator = ValueAnimator.ofFloat(1f, 0f);
                collapseAnimator.setDuration(300);
                collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        animatedLayoutParams.width = (int) (countWidth * ((float) animation.getAnimatedValue()) + labelWidth * (1f - (float) animation.getAnimatedValue()));
                        animatedLayoutParams.height = textHeight;
                        backgroundView.setLayoutParams(animatedLayoutParams);
                        backgroundDrawable.setColor(CommonManager.getInstance().getDeviceManager().getColorStateList3(getContext(), R.color.sq).withAlpha((int) (255f * (float) animation.getAnimatedValue())).getDefaultColor());
                        backgroundView.setBackgroundDrawable(backgroundDrawable);
                    }
                });
            }
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                    commentLabelText.setVisibility(View.VISIBLE);
                    commentCountText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (isAnimating) {
                        isAnimating = false;
                        commentLabelText.setVisibility(VISIBLE);
                        commentCountText.setVisibility(INVISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Mirror of the open branch: the label fades in and the count fades out.
            commentLabelText.startAnimation(fadeInAnimation);
            commentCountText.startAnimation(fadeOutAnimation);
            collapseAnimator.start();
        }
        // Cleared only after an animated switch; a snapped switch leaves the rebuild pending.
        pendingUpdate = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listens for theme changes only while attached; the listener is removed on detach.
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void applyTheme(boolean isNightTheme) {
        CommonManager.getInstance().getDeviceManager().setTextColor(commentCountText, R.color.sv);
        CommonManager.getInstance().getDeviceManager().setTextColor(commentLabelText, R.color.sq);
        // Forcing the snap cancels any animation and redraws stroke and fill with the new theme's
        // colors.
        setStateNoAnimation(true);
    }
}
