/*
 * Follow button drawn entirely by one Lottie animation: progress 0 is shown for non-secondary
 * statuses and progress 1 for secondary ones. bindViews loads the animation file named by the
 * owning FollowView. showLoading plays the animation, hiding the view at the end when auto-hide is
 * on. showStatus snaps progress to 0 or 1 unless an animation is still running, and its loading
 * field carries the last status into updateAnimation.
 */
package com.netease.newsreader.common.base.view.follow.style;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.LottieComposition;
import com.netease.cm.core.CoreContext;
import com.netease.cm.ui.animator.AnimatorEndListener;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowTypeUtil;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.resource.ResourceIds;

public class StandardAnimatorFollowStyle implements FollowStyle {

    private NTESLottieView lottieView;
    private boolean loading;
    private FollowView view;

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutRes2.biz_standard_animator_follow_view_lottie;
    }

    @Override
    public void bindViews(View root) {
        // The animation view is bound even when root is not a FollowView, but then view stays null
        // and showLoading returns early.
        lottieView = (NTESLottieView) root.findViewById(ResourceIds.IdRes2.follow_view_lottie);
        if (!(root instanceof FollowView)) {
            return;
        }
        view = (FollowView) root;
        String lottieRes = view.getLottieRes();
        if (TextUtils.isEmpty(lottieRes)) {
            return;
        }
        // Parses the asset synchronously on the calling thread; an empty name skips this step and
        // leaves the view without a composition.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(CoreContext.getContext(), view.getLottieRes());
        lottieView.setComposition(composition);
    }

    @Override
    public void showLoading() {
        if (view == null) {
            return;
        }
        if (view.isAutoHide()) {
            animateHide();
        } else {
            updateAnimation();
        }
    }

    @Override
    public void showStatus(int followStatus) {
        loading = FollowTypeUtil.isSecondaryType(followStatus);
        // A secondary status arriving while an animation still plays is left alone so the
        // animation can finish. Otherwise auto-hide hides the view, and the normal case jumps to
        // the last frame.
        if (loading && !lottieView.isAnimating()) {
            if (view == null) {
                return;
            }
            if (view.isAutoHide()) {
                ViewUtils.gone(view);
            } else {
                ViewUtils.show(view);
                lottieView.setProgress(1f);
            }
        } else if (!FollowTypeUtil.isSecondaryType(followStatus)) {
            lottieView.cancelAnimation();
            ViewUtils.show(view);
            lottieView.setProgress(0f);
        }
    }

    @Override
    public void applyTheme(int followStatus) {
        // do nothing
    }

    private void updateAnimation() {
        if (lottieView == null) {
            return;
        }
        // loading is true when the last status was secondary, so the animation resumes from its
        // current progress instead of restarting.
        if (loading) {
            lottieView.resumeAnimation();
        } else {
            lottieView.playAnimation();
        }
    }

    private void animateHide() {
        if (lottieView == null) {
            return;
        }
        lottieView.addAnimatorListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This one-shot listener removes itself so later plays do not hide the view again.
                lottieView.removeAnimatorListener(this);
                ViewUtils.gone(view);
            }
        });
        lottieView.playAnimation();
    }
}
