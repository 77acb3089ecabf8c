/*
 * Bubble popup that shows a guide text with an optional trailing icon and an arrow. The
 * constructor inflates the layout and reads the text and icon flag from attributes, and a click
 * hides the bubble. show() updates the text, icon and arrow position, then runs an animation only
 * if the bubble is GONE and no animation has started. The animation waits 1 s, scales in over 350
 * ms while making the view visible, then waits 5 s and fades out over 350 ms, hides the view and
 * runs the caller's callback. While attached, the view listens for theme changes and reapplies its
 * drawables and colors.
 */
package com.netease.nr.base.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cm.ui.animation.AnimatorEndListener;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.router.callback.Callback;

/**
 * 用于显示Guide的气泡弹窗
 */
public class GuidePopupView extends RelativeLayout implements ThemeManager.ThemeListener {
    private TextView textView;
    /**
     * Starts as an empty set so the isStarted() check in show works before the first animation.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Holds the icon state currently applied, so show() redraws the icon only when the requested
     * state differs.
     */
    private boolean iconVisible;


    public GuidePopupView(Context context) {
        this(context, null);
    }

    public GuidePopupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidePopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.a0i, this);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        textView = (TextView) findViewById(R.id.a2j);
        // Stays slightly translucent until the scale animation sets alpha to 1.
        setAlpha(0.8f);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.netease.newsreader.activity.R.styleable.GuidePopupView);
        // Index 1 holds the text and index 0 the icon flag, which defaults to false.
        String text = typedArray.getString(1);
        iconVisible = typedArray.getBoolean(0, false);
        typedArray.recycle();
        textView.setText(text);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with removal in onDetachedFromWindow, so the listener is
        // held only while the view is on screen.
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
        super.onDetachedFromWindow();
    }

    public void show(final PopupInfo info) {
        if (info == null) {
            return;
        }
        textView.setText(info.text);
        if (info.hasIcon != iconVisible) {
            iconVisible = info.hasIcon;
            updateIconDrawable();
        }
        // 非法情况下，使用默认位置
        if (info.rightMarginDp > 0) {
            ThemeImageView arrow = (ThemeImageView) findViewById(R.id.a2n);
            RelativeLayout.LayoutParams params = (LayoutParams) arrow.getLayoutParams();
            // Passing 0 removes the centering rule so the right alignment and margin take effect;
            // for example 12 dp is converted by dpToPx into a right inset from the text's edge.
            params.addRule(CENTER_HORIZONTAL, 0);
            params.addRule(ALIGN_RIGHT, R.id.a2j);
            params.rightMargin = (int) DisplayUtils.dpToPx(info.rightMarginDp);
            arrow.setLayoutParams(params);
        }
        // Text, icon and arrow still update on a popup that is already showing; only a new
        // animation is skipped, and it needs the view to be GONE, not just INVISIBLE.
        if (animatorSet.isStarted() || getVisibility() != GONE) {
            return;
        }
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", 0.9f, 1.0f);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 0.9f, 1.0f);
        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        // This delay counts from the end of the scale animation, so the whole run lasts 1000 + 350
        // + 5000 + 350 ms, about 6.7 s.
        alphaAnimator.setStartDelay(5000);
        alphaAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.gone(GuidePopupView.this);
                if (info.callback != null) {
                    info.callback.call();
                }
            }
        });
        // One listener is enough to make the view visible, since scaleX and scaleY start together.
        scaleXAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ViewUtils.show(GuidePopupView.this);
                // Clears both the 0.8 set in init and the 0 left by a previous fade-out.
                setAlpha(1f);
            }
        });
        // A new set each time keeps listeners from an earlier show() from firing again.
        animatorSet = new AnimatorSet();
        animatorSet.setStartDelay(1000);
        // The 350 ms duration applies to every animator in the set, including the fade.
        animatorSet.setDuration(350);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).before(alphaAnimator);
        // PathInterpolator needs API 21, so older devices keep the default interpolator.
        if (Build.VERSION.SDK_INT >= 21) {
            animatorSet.setInterpolator(new PathInterpolator(0F, 0F, 0.58F, 1F));
        }
        animatorSet.start();
    }

    @Override
    public void applyTheme(boolean isNightTheme) {
        updateIconDrawable();
        CommonManager.getInstance().getDeviceManager().setViewBackground(textView, R.drawable.py);
        CommonManager.getInstance().getDeviceManager().setTextColor(textView, R.color.sv);
        CommonManager.getInstance().getDeviceManager().setImageDrawable((ImageView) ViewUtils.findView(this, R.id.a2n), R.drawable.at6);
    }

    private void updateIconDrawable() {
        // A resource id of 0 clears the right-hand compound drawable.
        int drawableRes = iconVisible ? R.drawable.asf : 0;
        CommonManager.getInstance().getDeviceManager().setCompoundDrawables(textView, 0, 0, drawableRes, 0);
    }

    /**
     * Settings for one show() call: a rightMarginDp of 0 or less keeps the arrow's layout
     * position, and the callback runs after the fade-out ends.
     */
    public static class PopupInfo {
        public String text = "";
        public boolean hasIcon = false;
        public int rightMarginDp;
        public Callback<Void> callback;
    }
}
