/*
 * Draws a follow-guide bubble over an activity's window. show inflates a fresh bubble, sets its
 * text, places its arrow under the anchor's center and adds it to the decor view just below the
 * anchor. After layout it builds the scale animations and plays them. hide plays a shrink
 * animation, and when that ends the bubble is removed and the anchor and decor view references are
 * dropped, after which show does nothing. Instances come only from Builder, because the
 * constructor is private.
 */
package com.netease.nr.base.view.decorationpopview;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.view.decorationpopview.DecorPopViewController.FollowType;

public class DecorPopViewImpl implements DecorPopView {

    private View bubbleView;
    private String text;
    private TextView textView;
    private View anchor;
    /**
     * Filled in createBubble with the anchor's visible rect in window coordinates. It feeds the
     * top margin, the arrow offset and the animation pivot.
     */
    private Rect anchorRect = new Rect();
    private ViewGroup decorView;
    /**
     * Only the builder sets this flag, and show and hide never change it. The controller reads it
     * to decide whether to set up auto-hide.
     */
    private boolean shown;
    private FollowType followType;
    private Animation showAnimation, hideAnimation;
    /**
     * Durations are in milliseconds, and the margins are in dp, converted with dpToPx.
     */
    private static int ANIM_DURATION_SHORT = 200, ANIM_DURATION_LONG = 800, MARGIN_END = 9, MARGIN_TOP = 12;
    private static float DEFAULT_PIVOT = 0.8f;

    private DecorPopViewImpl(View anchor){
        this.anchor = anchor;
    }

    public void setShown(boolean shown){
        this.shown = shown;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFollowType(FollowType followType) {
        this.followType = followType;
    }

    @Override
    public FollowType getFollowType(){
        return followType;
    }

    @Override
    public boolean isShown(){
        return shown;
    }

    @Override
    public void show(){
        // Order matters: createBubble sets bubbleView, decorView and anchorRect, which the next
        // two steps read. Each of those steps returns early if the bubble was not created.
        createBubble();
        alignTextToAnchor();
        attachBubble();
    }

    @Override
    public void hide() {
        playHideAnimation();
    }

    private void createBubble(){
        // The anchor's context must be an Activity to reach its window. Otherwise nothing is
        // created, and alignTextToAnchor and attachBubble return early.
        if(!isAttachedToActivity(anchor)){
            return;
        }
        anchor.getGlobalVisibleRect(anchorRect);
        decorView = (ViewGroup) ((Activity) anchor.getContext()).getWindow().getDecorView();
        // Detaches the previous bubble before a new one is inflated, so repeated show calls leave
        // no stale copy on screen.
        if(bubbleView != null && bubbleView.getParent() != null){
            ((ViewGroup) bubbleView.getParent()).removeView(bubbleView);
        }
        bubbleView = View.inflate(anchor.getContext(), R.layout.ir, null);
        textView = (TextView) ViewUtils.findView(bubbleView, R.id.a2j);
        textView.setText(text);
        ThemeManager.getInstance().setTextColor(textView, R.color.sv);
    }

    private void prepareAnimations(){
        float pivotRatio = getPivotRatio();
        // Animations are built once and reused, so the pivot computed on the first show stays
        // fixed even if the anchor later moves.
        if(showAnimation == null){
            createShowAnimation(pivotRatio);
        }
        if(hideAnimation == null){
            createHideAnimation(pivotRatio);
        }
    }

    private void attachBubble(){
        if(!isAttachedToActivity(anchor) || decorView == null || bubbleView == null){
            return;
        }
        if(bubbleView != null && bubbleView.getParent() != null){
            decorView.removeView(bubbleView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Full-width bubble whose top sits 12 dp below the anchor's bottom, with a 9 dp right
        // margin. For example, anchor bottom 300 px at density 3 gives a top margin of 336 px.
        params.setMargins(0, anchorRect.bottom + (int) DisplayUtils.dpToPx(MARGIN_TOP), (int) DisplayUtils.dpToPx(MARGIN_END), 0);
        bubbleView.setLayoutParams(params);
        decorView.addView(bubbleView);
        // Deferred so the bubble has a measured width. getPivotRatio divides by that width, which
        // is 0 before layout.
        bubbleView.post(new Runnable() {
            @Override
            public void run() {
                prepareAnimations();
                showBubble();
            }
        });
    }

    private void showBubble(){
        if(bubbleView == null){
            return;
        }
        bubbleView.setVisibility(View.VISIBLE);
        bubbleView.startAnimation(showAnimation);
        bubbleView.animate().alpha(1).setDuration(ANIM_DURATION_SHORT).start();
    }

    private void playHideAnimation(){
        // A hide before the first show's animations exist does nothing, and the bubble stays
        // attached.
        if(hideAnimation == null || bubbleView == null){
            return;
        }
        bubbleView.startAnimation(hideAnimation);
    }

    private void releaseViews(){
        if(bubbleView != null && decorView != null){
            decorView.removeView(bubbleView);
        }
        bubbleView = null;
        anchor = null;
        decorView = null;
    }

    private void alignTextToAnchor(){
        if(bubbleView == null){
            return;
        }
        // Deferred with post so the bubble's on-screen rect and the arrow's width are read after
        // the bubble is attached.
        bubbleView.post(new Runnable() {
            @Override
            public void run() {
                Rect parentRect = new Rect();
                bubbleView.getGlobalVisibleRect(parentRect);
                ThemeImageView anchorImage = (ThemeImageView) bubbleView.findViewById(R.id.a2n);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) anchorImage.getLayoutParams();
                // Passing 0 clears the centering rule, and the arrow is then aligned to the text's
                // right edge. Example: bubble right 1080, anchor center 900, arrow width 40 gives
                // rightMargin 1080 - 900 - 20 = 160, which moves the arrow's center over the
                // anchor.
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.a2j);
                layoutParams.rightMargin = parentRect.right - anchorRect.centerX() - anchorImage.getWidth() / 2;
                anchorImage.setLayoutParams(layoutParams);
            }
        });
    }

    private void createShowAnimation(final float pivot){
        // Grows from 10% to full size around a pivot at the given fraction of the width and at
        // mid-height. fillAfter keeps the final scale.
        showAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, pivot, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        showAnimation.setDuration(ANIM_DURATION_SHORT);
        showAnimation.setFillAfter(true);
        showAnimation.setInterpolator(PathInterpolatorCompat.create(0.42f, 0, 0.58f, 1f));
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once grown, the bubble pulses between 100% and 95%. Repeat count 10 with REVERSE
                // gives 11 runs of 800 ms, about 8.8 s in all.
                Animation anim = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f, ScaleAnimation.RELATIVE_TO_SELF, pivot, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                anim.setRepeatMode(ScaleAnimation.REVERSE);
                anim.setInterpolator(PathInterpolatorCompat.create(0.42f, 0, 0.58f, 1f));
                anim.setRepeatCount(10);
                anim.setDuration(ANIM_DURATION_LONG);
                anim.setFillAfter(true);
                if(bubbleView != null){
                    bubbleView.startAnimation(anim);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void createHideAnimation(float pivot){
        // Shrinks to nothing toward the anchor-side pivot near the top edge, at 10% of the height.
        hideAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, pivot, ScaleAnimation.RELATIVE_TO_SELF, 0.1f);
        hideAnimation.setDuration(ANIM_DURATION_SHORT);
        hideAnimation.setFillAfter(true);
        hideAnimation.setInterpolator(PathInterpolatorCompat.create(0.42f, 0, 0.58f, 1f));
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The bubble leaves the window only when the hide animation finishes, not when
                // hide is called.
                releaseViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public static boolean isAttachedToActivity(View view){
        return view != null && view.getContext() != null && view.getContext() instanceof Activity;
    }

    private float getPivotRatio(){
        if(bubbleView == null || anchorRect == null){
            return DEFAULT_PIVOT;
        }
        // Example: anchor center 900 px on a 1080 px wide bubble gives about 0.83, so scaling
        // starts near the arrow.
        return (float) anchorRect.centerX() / bubbleView.getWidth();
    }

    /**
     * Values are copied into a new instance on build. A null anchor yields a bubble whose show
     * does nothing.
     */
    public static class Builder {

        private boolean shown;
        private String text;
        private View anchor;
        private FollowType followType;

        public Builder setShown(boolean shown) {
            this.shown = shown;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public Builder setFollowType(FollowType followType) {
            this.followType = followType;
            return this;
        }

        public DecorPopViewImpl build(){
            DecorPopViewImpl view = new DecorPopViewImpl(anchor);
            view.setShown(shown);
            view.setText(text);
            view.setFollowType(followType);
            return view;
        }
    }

}
