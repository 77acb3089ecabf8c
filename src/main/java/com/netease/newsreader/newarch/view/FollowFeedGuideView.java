/*
 * Shows a guide overlay that fades in when it is built and fades out when its dismiss area is
 * clicked. Construction inflates the layout, loads a Lottie animation chosen by night theme, sets
 * the window's fullscreen flag, and starts a 300 ms fade-in of the dismiss area, button, image and
 * texts while the Lottie animation plays. A click, if a listener is set, starts a 400 ms fade-out
 * that also covers the Lottie view and clears the fullscreen flag. When that fade-out ends, the
 * listener's onDismiss receives this view.
 */
package com.netease.newsreader.newarch.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;

public class FollowFeedGuideView extends RelativeLayout implements View.OnClickListener {
    private View rootView;
    private DismissListener listener;
    private View dismissArea;

    private LottieAnimationView lottieView;
    private Button actionButton;

    private NTESImageView2 imageView;
    private TextView titleView;
    private TextView subtitleView;

    private AnimatorSet animatorSet;

    /**
     * Durations in milliseconds, passed to every ObjectAnimator's setDuration: 300 for the fade-in
     * and 400 for the fade-out.
     */
    private int showDuration = 300;
    private int hideDuration = 400;
    private Collection<Animator> animators;
    /**
     * Set only by the two-argument constructor, and only after the chained constructor has run;
     * onClick reads it to clear the fullscreen flag, so with the one-argument constructor it stays
     * null and the flag is not cleared.
     */
    private Context context;

    public FollowFeedGuideView(Context context) {
        super(context);
        initView(context);
        startShowAnimation();
    }

    public FollowFeedGuideView(Context context, DismissListener listener) {
        // Chaining runs initView and startShowAnimation first, so the fade-in is already running
        // before listener and context are assigned.
        this(context);
        this.listener = listener;
        this.context = context;
    }

    private void initView(Context context) {
        bindViews(context);
        animatorSet = new AnimatorSet();
        animators = new ArrayList<>();
    }

    private void bindViews(Context context) {
        // With a null context no views are bound, and startShowAnimation then returns at its
        // lottieView check, so nothing animates.
        if (context == null) {
            return;
        }
        rootView = View.inflate(context, R.layout.gg, this);
        dismissArea = ViewUtils.findView(rootView, R.id.bcc);
        lottieView = ViewUtils.findView(rootView, R.id.a2i);
        actionButton = ViewUtils.findView(rootView, R.id.a2d);
        imageView = ViewUtils.findView(rootView, R.id.zn);
        titleView = ViewUtils.findView(rootView, R.id.bgz);
        subtitleView = ViewUtils.findView(rootView, R.id.bh0);

        if (lottieView != null) {
            String json = CommonManager.getInstance().getDeviceManager().isNightTheme() ?
                    "lottie/night_news_follow_feed_guide.json" : "lottie/news_follow_feed_guide.json";
            // fromFileSync reads and parses the JSON asset on the calling thread, which here is
            // the constructor's.
            LottieComposition composition = LottieComposition.Factory.fromFileSync(context, json);
            lottieView.setComposition(composition);
        }


        if (imageView != null) {
            imageView.setNightType(-1);
            imageView.loadImageByResId(R.drawable.a6c);
        }
        if (actionButton != null) {
            actionButton.setTextColor(CommonManager.getInstance().getDeviceManager().isNightTheme() ?
                    context.getResources().getColor(R.color.night_sq) : context.getResources().getColor(R.color.sq));
        }

        // Unlike the other views this one is not null-checked, so the inflated layout must contain
        // this id.
        dismissArea.setOnClickListener(this);

        // The fullscreen flag added here is cleared in onClick only when a listener is set.
        if(context instanceof BaseActivity) {
            ((BaseActivity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        ThemeManager.getInstance().setViewBackground((View) actionButton, R.drawable.e1);
        ThemeManager.getInstance().setTextColor(titleView, R.color.vx);
        ThemeManager.getInstance().setTextColor(subtitleView, R.color.vx);
    }

    private void startShowAnimation() {
        if (animatorSet == null || animators == null || lottieView == null) {
            return;
        }
        DecelerateInterpolator interpolator = new DecelerateInterpolator();

        // The set and the list are cleared before being refilled so that the set plays only this
        // call's fade-ins.
        animatorSet.getChildAnimations().clear();
        animatorSet.setInterpolator(interpolator);
        animators.clear();
        if (dismissArea != null) {
            animators.add(ObjectAnimator.ofFloat(dismissArea, "alpha", 0.f, 1.f).setDuration(showDuration));
        }

        if (actionButton != null) {
            animators.add(ObjectAnimator.ofFloat(actionButton, "alpha", 0.f, 1.f).setDuration(showDuration));
        }

        if (imageView != null) {
            animators.add(ObjectAnimator.ofFloat(imageView, "alpha", 0.f, 1.f).setDuration(showDuration));
        }

        if (titleView != null) {
            animators.add(ObjectAnimator.ofFloat(titleView, "alpha", 0.f, 1.f).setDuration(showDuration));
        }

        if(subtitleView != null) {
            animators.add(ObjectAnimator.ofFloat(subtitleView, "alpha", 0.f, 1.f).setDuration(showDuration));
        }

        animatorSet.playTogether(animators);
        animatorSet.start();

        // Lottie is played rather than faded in, which is why the guard above needs lottieView
        // even though the fade list does not.
        lottieView.playAnimation();
    }

    private void startHideAnimation() {
        if (animatorSet == null || animators == null) {
            return;
        }
        DecelerateInterpolator interpolator = new DecelerateInterpolator();

        animators.clear();
        // A new set is built so the end listener below is attached to the fade-out only and the
        // show set's children are not replayed.
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(interpolator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // listener is not null here because onClick starts this method only when one is
                // set. A second click during the fade starts another set, and each set that ends
                // calls onDismiss.
                listener.onDismiss(FollowFeedGuideView.this);
                animatorSet.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        if (dismissArea != null) {
            animators.add(ObjectAnimator.ofFloat(dismissArea, "alpha", 1.f, 0.f).setDuration(hideDuration));
        }

        // The Lottie view is faded out here even though the fade-in only plays it.
        if (lottieView != null) {
            animators.add(ObjectAnimator.ofFloat(lottieView, "alpha", 1.f, 0.f).setDuration(hideDuration));
        }

        if (actionButton != null) {
            animators.add(ObjectAnimator.ofFloat(actionButton, "alpha", 1.f, 0.f).setDuration(hideDuration));
        }

        if (imageView != null) {
            animators.add(ObjectAnimator.ofFloat(imageView, "alpha", 1.f, 0.f).setDuration(hideDuration));
        }

        if (titleView != null) {
            animators.add(ObjectAnimator.ofFloat(titleView, "alpha", 1.f, 0.f).setDuration(hideDuration));
        }

        if(subtitleView != null) {
            animators.add(ObjectAnimator.ofFloat(subtitleView, "alpha", 1.f, 0.f).setDuration(hideDuration));
        }

        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is ignored and the fullscreen flag stays set.
        if (listener != null) {
            this.startHideAnimation();
        } else {
            return;
        }
        if(context instanceof BaseActivity) {
            ((BaseActivity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    /**
     * Called from the fade-out's onAnimationEnd, with the guide view that was dismissed.
     */
    public interface DismissListener {
        void onDismiss(FollowFeedGuideView view);
    }
}
