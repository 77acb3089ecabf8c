/*
 * Runs a taste-test bubble that switches between a collapsed state, where one small bubble shows,
 * and an expanded state, where that bubble grows onto a target area and up to four checkable
 * options and sparkles fly in. transitionTo is the single entry point for state changes: it
 * records the new state and hands off to showMainBubble or showOptions. runningSet is shared by
 * both, and while it runs, further transitions are refused. setData fills the texts from a
 * category, syncStateFromData picks a state from its check flags, and getSelectData writes the
 * visible choices back into that same category.
 */
package com.netease.newsreader.newarch.taste;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.utils.validation.DataUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 口味测试气泡
 */

public class TasteBubble extends FrameLayout implements View.OnClickListener {

    /**
     * 气泡状态管理
     */
    public interface StateChangeListener {
        /**
         * willExpand is true when moving to the expanded state; fromUser is false for
         * zero-duration or data-driven changes that pass withUserInteraction as false.
         */
        void onStateChanged(boolean willExpand, View changedView, boolean fromUser);
    }

    /**
     * Interpolators are shared static instances; they hold no per-view state, so every bubble can
     * reuse them.
     */
    private static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(1.5f);
    private static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final BounceInterpolator bounceInterpolator = new BounceInterpolator();
    private static final AnticipateOvershootInterpolator anticipateOvershootInterpolator = new AnticipateOvershootInterpolator();

    /**
     * Overwritten in init with 8dp converted to pixels (16 at density 2). Being static, the value
     * from the most recently built bubble applies to all instances.
     */
    private static int maxJitter = 25;
    private CheckedTextView firstOption;
    private CheckedTextView secondOption;
    private CheckedTextView thirdOption;
    private CheckedTextView fourthOption;
    private TextView labelView;
    private View mainBubble;
    private TextView titleView;
    private View centerView;
    private View targetView;
    private int bubbleNum;
    private TasteData.Category category;
    private StateChangeListener stateListener;
    private AnimatorSet runningSet;
    /**
     * -1 means no transition has run yet; afterwards it is only ever STATE_LABEL or STATE_BUBBLE.
     */
    private int state = -1;
    /**
     * Drifts a view by a small random offset forever, re-posting itself every 4500 ms so each leg
     * starts as the previous 4500 ms linear move ends. It holds the view only weakly and stops
     * once the view is collected.
     */
    private static class FloatRunnable implements Runnable{
        private WeakReference<View> viewRef;

        public FloatRunnable(View view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            if (viewRef == null || viewRef.get() == null) return;
            View view = viewRef.get();
            // With scale 0.8 the offset is at most a tenth of the size, capped by maxJitter; see
            // randomOffset.
            float transX = randomOffset(view.getMeasuredWidth(), 0.8f);
            float transY = randomOffset(view.getMeasuredHeight(), 0.8f);
            view.animate().translationX(transX).setInterpolator(linearInterpolator)
                    .translationY(transY).setDuration(4500);
            ViewCompat.postOnAnimationDelayed(view,this, 4500);
        }
    }


    /**
     * Holds only the option views the layout actually contains, in first-to-fourth order; index i
     * is paired with sub-category i in setData and getSelectData.
     */
    private List<CheckedTextView> optionViews = new ArrayList<>();
    private List<View> sparkleViews = new ArrayList<>();
    private View sparkleOne;
    private View sparkleTwo;

    public TasteBubble(Context context) {
        super(context);
        init(context, null);
    }

    public TasteBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TasteBubble(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void setOnStateChangeListener(StateChangeListener listener) {
        stateListener = listener;
    }

    /**
     * Inflates the layout named by the taste_bubble bubble_layout attribute into this view and
     * collects its parts. Any part may be missing from the layout, so click wiring and the option
     * and sparkle lists skip nulls.
     */
    private void init(Context context, AttributeSet attrs) {
        maxJitter = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                com.netease.newsreader.activity.R.styleable.taste_bubble);
        // A missing or non-positive layout id is fatal, because every later method depends on the
        // inflated children.
        if (typedArray == null)
            throw new RuntimeException("没有指定口味测试气泡的layout");

        int layoutId = typedArray.getResourceId(com.netease.newsreader.activity.R.styleable.taste_bubble_bubble_layout, -1);
        typedArray.recycle();
        if (layoutId <= 0)
            throw new RuntimeException("没有指定口味测试气泡的layout");

        LayoutInflater.from(context).inflate(layoutId, this, true);
        centerView = findViewById(R.id.atv);
        targetView = findViewById(R.id.b98);
        labelView = (TextView) findViewById(R.id.b9n);
        setOnclickListener(labelView);

        mainBubble = findViewById(R.id.biq);
        setOnclickListener(mainBubble);

        titleView = (TextView) findViewById(R.id.bip);

        firstOption = (CheckedTextView) findViewById(R.id.bbe);
        setOnclickListener(firstOption);

        secondOption = (CheckedTextView) findViewById(R.id.bbf);
        setOnclickListener(secondOption);

        thirdOption = (CheckedTextView) findViewById(R.id.bbg);
        setOnclickListener(thirdOption);

        fourthOption = (CheckedTextView) findViewById(R.id.bbh);
        setOnclickListener(fourthOption);

        if (firstOption != null)
            optionViews.add(firstOption);

        if (secondOption != null)
            optionViews.add(secondOption);

        if (thirdOption != null)
            optionViews.add(thirdOption);

        if (fourthOption != null)
            optionViews.add(fourthOption);

        sparkleOne = findViewById(R.id.b2o);
        sparkleTwo = findViewById(R.id.b2p);

        if (sparkleOne != null)
            sparkleViews.add(sparkleOne);

        if (sparkleTwo != null)
            sparkleViews.add(sparkleTwo);

        // Sets the first state with zero duration; no listener is registered yet, so nobody is
        // notified.
        transitionTo(STATE_LABEL, false, false);

        // The bubble starts fully transparent and only becomes visible through fadeIn.
        setAlpha(0);
    }

    public static final int STATE_LABEL = 0;
    public static final int STATE_BUBBLE = 1;

    /**
     * Ignored while disabled. Options toggle themselves; clicking the label collapses the bubble
     * and clicking the main bubble expands it.
     */
    @Override
    public void onClick(View view) {
        if (!isEnabled())
            return;

        int vid = view.getId();
        switch (vid) {
            case R.id.bbe:
            case R.id.bbf:
            case R.id.bbg:
            case R.id.bbh:
                onOptionClicked(view);
                break;

            case R.id.b9n:
                transitionTo(STATE_LABEL, true, true);
                break;

            case R.id.biq:
                transitionTo(STATE_BUBBLE, true, true);
                break;
        }
    }

    /**
     * Returns the center of the currently shown shape in the parent's coordinates: the main bubble
     * when collapsed, the target area when expanded, and (0,0) before any state is set. Halving
     * uses integer division, so a width of 61 adds 30.
     */
    public float[] getLoadingAniTargetCenter() {
        float x = 0, y = 0;
        if (state == STATE_LABEL){
            x = getX() + mainBubble.getX() + mainBubble.getMeasuredWidth() / 2;
            y = getY() + mainBubble.getY() + mainBubble.getMeasuredHeight() / 2;
        }
        else if (state == STATE_BUBBLE){
            x = getX() + targetView.getX() + targetView.getMeasuredWidth() / 2;
            y = getY() + targetView.getY() + targetView.getMeasuredHeight() / 2;
        }

        return new float[]{x, y};
    }

    /**
     * Same choice of view as getLoadingAniTargetCenter, giving measured pixel sizes; {0,0} before
     * any state is set.
     */
    public int[] getLoadingAniTargetViewSize() {
        int w=0, h = 0;
        if (state == STATE_LABEL){
            w = mainBubble.getMeasuredWidth();
            h = mainBubble.getMeasuredHeight();
        }
        else if (state == STATE_BUBBLE){
            w = targetView.getMeasuredWidth();
            h = targetView.getMeasuredHeight();
        }

        return new int[]{w, h};
    }

    /**
     * Fades the whole bubble from 0 to 1 linearly, undoing the transparency set in init.
     */
    public void fadeIn(long duration, Animator.AnimatorListener listener) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        anim.setInterpolator(linearInterpolator);
        anim.addListener(listener);
        anim.setDuration(duration);
        anim.start();
    }

    public void setBubbleNum(int num) {
        bubbleNum = num;
    }

    public int getBubbleNum() {
        return bubbleNum;
    }

    public int getState() { return state; }

    /**
     * Only the first call may pick either state. After that, only label-to-bubble or
     * bubble-to-label changes act, and a request for the current state does nothing. The state
     * field is updated before the animation starts, so the animation callbacks in showOptions can
     * detect a later reversal.
     */
    public void transitionTo(int state, boolean animate, boolean withUserInteraction) {
        // A running morph blocks every request, including user clicks, until it ends.
        if (runningSet != null && runningSet.isRunning())
            return;

        if (this.state == -1) {
            this.state = state;
            if (this.state == STATE_LABEL)
                showMainBubble(animate ? 220 : 0, withUserInteraction);
            else if (state == STATE_BUBBLE)
                showOptions(animate ? 220 : 0, withUserInteraction);

            return;
        }

        if (this.state == STATE_BUBBLE && state == STATE_LABEL) {
            this.state = state;
            showMainBubble(animate ? 220 : 0, withUserInteraction);
        } else if (this.state == STATE_LABEL && state == STATE_BUBBLE) {
            this.state = state;
            showOptions(animate ? 220 : 0, withUserInteraction);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Starts independent drift loops for the whole bubble and for each sparkle. Calling it again
     * adds more loops.
     */
    public void startFloating() {
        ViewCompat.postOnAnimation(this, new FloatRunnable(this));
        for (View sparkle: sparkleViews) {
            ViewCompat.postOnAnimation(sparkle, new FloatRunnable(sparkle));
        }
    }

    /**
     * Collapses: the main bubble and label return from whatever translation and scale they have to
     * identity while the main bubble fades in and the label fades out. The label is hidden at the
     * end.
     */
    private void showMainBubble(long duration, final boolean withUserInteraction) {
        if (runningSet != null && runningSet.isRunning())
            return;

        // Collapsing discards any option selections.
        clearOptionChecks();
        labelView.setVisibility(VISIBLE);
        mainBubble.setVisibility(VISIBLE);
        labelView.setAlpha(1);
        mainBubble.setAlpha(1);

        runningSet = new AnimatorSet();
        ObjectAnimator originTranLabX = ObjectAnimator.ofFloat(labelView, "translationX", labelView.getTranslationX(),
                0);
        ObjectAnimator originTranLabY = ObjectAnimator.ofFloat(labelView, "translationY", labelView.getTranslationY(),
                0);

        ObjectAnimator originTranMBX = ObjectAnimator.ofFloat(mainBubble, "translationX", mainBubble.getTranslationX(),
                0);

        ObjectAnimator originTranMBY = ObjectAnimator.ofFloat(mainBubble, "translationY", mainBubble.getTranslationY(),
                0);

        ObjectAnimator originSXLab = ObjectAnimator.ofFloat(labelView, "scaleX", labelView.getScaleX(),
                1);
        ObjectAnimator originSYLab = ObjectAnimator.ofFloat(labelView, "scaleY", labelView.getScaleY(),
                1);
        ObjectAnimator originSXMB = ObjectAnimator.ofFloat(mainBubble, "scaleX", mainBubble.getScaleX(),
                1);

        ObjectAnimator originSYMB = ObjectAnimator.ofFloat(mainBubble, "scaleY", mainBubble.getScaleY(),
                1);

        ObjectAnimator afterAlphaMB = ObjectAnimator.ofFloat(mainBubble, "alpha", 0, 1);
        ObjectAnimator afterAlphaLab = ObjectAnimator.ofFloat(labelView, "alpha", 1, 0);
        runningSet.playTogether(originTranLabX, originTranLabY, originTranMBX, originTranMBY, originSXLab, originSYLab,
                originSXMB, originSYMB, afterAlphaMB, afterAlphaLab);

        runningSet.setDuration(duration);
        runningSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                labelView.setVisibility(INVISIBLE);
            }
        });
        runningSet.setInterpolator(overshootInterpolator);
        runningSet.start();

        // Options and sparkles disappear at once rather than animating out.
        for (CheckedTextView cv : optionViews) {
            cv.setVisibility(INVISIBLE);
        }
        for (View sparkle : sparkleViews) {
            sparkle.setVisibility(INVISIBLE);
        }

        // Undoes the fade and 45-degree rotation that showOptions applies to the center view,
        // stopping it if it is still running.
        centerView.animate().cancel();
        centerView.setAlpha(1);
        centerView.setRotation(0);

        if (stateListener != null)
            stateListener.onStateChanged(false, this, withUserInteraction);
    }

    /**
     * Returns a random offset within half of size*(scale-1), clamped to ±maxJitter. Example: size
     * 200, scale 0.8 gives scaleDiff -40 and an offset in (-20, 20], which is then clamped to ±16
     * at density 2.
     */
    private static float randomOffset(int size, float scale) {
        float scaleDiff = size * (scale - 1.f);
        float baseOffset = scaleDiff * (new Random().nextFloat() - 0.5f);
        if (baseOffset > 0)
            baseOffset = Math.min(baseOffset, maxJitter);
        else if (baseOffset < 0)
            baseOffset = Math.max(baseOffset, -maxJitter);

        return baseOffset;
    }

    /**
     * Expands in chained steps: the center view bounces (180 ms), then fades and rotates 45
     * degrees (160 ms), then the main bubble morphs onto the target while options and sparkles
     * enter. A duration of 0 makes every step instant.
     */
    private void showOptions(final long duration, final boolean withUserInteraction) {
        if (runningSet != null && runningSet.isRunning())
            return;

        // runningSet is not assigned until the morph step, so a collapse can start during the
        // first two steps. The state checks in both callbacks abandon the chain in that case.
        AnimatorSet enterAnim = createScaleBounce(centerView, duration != 0 ? 180 : 0, linearInterpolator);
        if (enterAnim != null) {
            enterAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (state != STATE_BUBBLE)
                        return;
                    centerView.animate().alpha(0).rotation(45).setInterpolator(linearInterpolator)
                            .setDuration(duration != 0 ? 160 : 0).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (state != STATE_BUBBLE)
                                return;
                            labelView.setVisibility(VISIBLE);
                            mainBubble.setVisibility(VISIBLE);
                            labelView.setAlpha(1);
                            mainBubble.setAlpha(1);

                            runningSet = new AnimatorSet();
                            float scale;
                            // Both scale factors are divided by the same width so the morph keeps
                            // one reference size. The value 1 avoids dividing by zero before
                            // layout.
                            if (mainBubble.getMeasuredWidth() != 0)
                                scale = mainBubble.getMeasuredWidth();
                            else if (labelView.getMeasuredWidth() != 0)
                                scale = labelView.getMeasuredWidth();
                            else
                                scale = 1f;

                            // Example: main bubble 60 px wide, target 150×120 gives scaleX 2.5 and
                            // scaleY 2.0.
                            float targetSX = targetView.getMeasuredWidth() / scale;
                            float targetSY = targetView.getMeasuredHeight() / scale;
                            ObjectAnimator originSXLab = ObjectAnimator.ofFloat(labelView, "scaleX", 1, targetSX);
                            ObjectAnimator originSYLab = ObjectAnimator.ofFloat(labelView, "scaleY", 1, targetSY);
                            ObjectAnimator originSXMB = ObjectAnimator.ofFloat(mainBubble, "scaleX", 1, targetSX);
                            ObjectAnimator originSYMB = ObjectAnimator.ofFloat(mainBubble, "scaleY", 1, targetSY);

                            // Pivots at the top-left make the scaled views grow from their corner,
                            // so translating that corner by the gap to the target's position lands
                            // them on it.
                            mainBubble.setPivotX(0);
                            mainBubble.setPivotY(0);
                            labelView.setPivotX(0);
                            labelView.setPivotY(0);

                            float temp = 1f;
                            float dx = (targetView.getX() - mainBubble.getX()) * temp;
                            float dy = (targetView.getY() - mainBubble.getY()) * temp;

                            ObjectAnimator originTranLabX = ObjectAnimator.ofFloat(labelView, "translationX", 0, dx);
                            ObjectAnimator originTranLabY = ObjectAnimator.ofFloat(labelView, "translationY", 0, dy);
                            ObjectAnimator originTranMBX = ObjectAnimator.ofFloat(mainBubble, "translationX", 0, dx);
                            ObjectAnimator originTranMBY = ObjectAnimator.ofFloat(mainBubble, "translationY", 0, dy);

                            // Opposite of showMainBubble: the label fades in while the main bubble
                            // fades out and is hidden at the end.
                            ObjectAnimator afterAlphaLab = ObjectAnimator.ofFloat(labelView, "alpha", 0, 1);
                            ObjectAnimator afterAlphaMB = ObjectAnimator.ofFloat(mainBubble, "alpha", 1, 0);
                            runningSet.playTogether(originTranLabX, originTranLabY, originTranMBX, originTranMBY,
                                    originSXLab, originSYLab, originSXMB, originSYMB, afterAlphaLab, afterAlphaMB);
                            runningSet.setDuration(duration);

                            runningSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    mainBubble.setVisibility(INVISIBLE);
                                }
                            });

                            runningSet.setInterpolator(overshootInterpolator);
                            runningSet.start();

                            animateOptionsIn(duration);
                            for (View sparkle : sparkleViews) {
                                sparkle.setVisibility(VISIBLE);
                                sparkle.setAlpha(0);
                                sparkle.animate().alpha(1).setInterpolator(linearInterpolator).setDuration(duration).start();
                            }
                        }
                    }).start();

                }
            });
            enterAnim.start();

            // Listeners hear of the expansion right after the first step starts, not when the
            // morph ends. Nothing runs, and nobody is notified, when the layout has no center
            // view.
            if (stateListener != null)
                stateListener.onStateChanged(true, this, withUserInteraction);
        }
    }

    private void setOnclickListener(View mainBubble) {
        if (mainBubble != null)
            mainBubble.setOnClickListener(this);
    }

    /**
     * Scales the view from this container's current scale down to 0.7 and back to 1, giving a
     * quick press-and-release pulse. Returns null for a null view.
     */
    private AnimatorSet createScaleBounce(View viewToAnimate, long duration, TimeInterpolator interpolator) {
        if (viewToAnimate == null)
            return null;

        ObjectAnimator a0 = ObjectAnimator.ofFloat(viewToAnimate, "scaleX", getScaleX(), 0.7f, 1.f);
        ObjectAnimator a1 = ObjectAnimator.ofFloat(viewToAnimate, "scaleY", getScaleY(), 0.7f, 1.f);

        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(a0, a1);
        anim.setDuration(duration);
        anim.setInterpolator(interpolator);
        return anim;
    }

    /**
     * Toggles the checked state, and for any option view plays a 460 ms overshoot pulse.
     */
    private void onOptionClicked(View optionView) {
        if (optionView instanceof CheckedTextView) {
            CheckedTextView ctv = (CheckedTextView) optionView;
            setOptionChecked(ctv, !ctv.isChecked());
        }

        AnimatorSet bounceAnim = createScaleBounce(optionView, 460, overshootInterpolator);
        if (bounceAnim != null)
            bounceAnim.start();
    }

    /**
     * Puts the view transparent at the target's center, then returns an animator that brings it to
     * full opacity at its laid-out position.
     */
    private Animator createEnterAnimator(View view) {
        float[] offsets = computeOffset(view);

        float dx = offsets[0];
        float dy = offsets[1];

        view.setAlpha(0);
        view.setTranslationX(dx);
        view.setTranslationY(dy);

        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1.f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0));
    }

    /**
     * Returns how far the view's center is from the target's center. Example: the target at x=100
     * and width 200 has its center at 200; an option at x=300 and width 80 has its center at 340,
     * so dx = -140.
     */
    private float[] computeOffset(View view) {
        float centerX = targetView.getX() + targetView.getWidth() / 2.f;
        float centerY = targetView.getY() + targetView.getHeight() / 2.f;

        float dx = centerX - (view.getX() + view.getMeasuredWidth() / 2.f);
        float dy = centerY - (view.getY() + view.getMeasuredHeight() / 2.f);
        return new float[]{dx, dy};
    }

    /**
     * Fans options out of the target center. With a non-zero duration each one starts 100 ms after
     * the previous one (0, 100, 200, 300 ms) and moves for 120 ms.
     */
    private void animateOptionsIn(long duration) {
        for (View cv : optionViews) {
            cv.setVisibility(VISIBLE);
        }

        List<Animator> animators = new ArrayList<>();
        for (int i = 0, l = optionViews.size(); i < l; i++) {
            Animator anim = createEnterAnimator(optionViews.get(i));
            if (duration > 0.f)
                anim.setStartDelay(i * 100);

            animators.add(anim);
        }

        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration != 0 ? 120 : 0);
        set.setInterpolator(overshootInterpolator);
        set.playTogether(animators);
        // Raising title and label at the start and then the options at the end leaves the options
        // drawn above, and receiving touches before, the enlarged label.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                titleView.bringToFront();
                labelView.bringToFront();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (View o : optionViews) {
                    o.bringToFront();
                }
            }
        });

        set.start();
    }

    private void clearOptionChecks() {
        for (CheckedTextView cv : optionViews) {
            setOptionChecked(cv, false);
        }
    }

    private void setOptionChecked(CheckedTextView optionView, boolean checked) {
        if (optionView == null)
            return;

        optionView.setChecked(checked);
    }

    /**
     * Reads the category stored by setData and does nothing until one is set. Expands if the
     * category or any sub-category has check 1, and collapses otherwise, reporting the change as
     * not user-driven.
     */
    public void syncStateFromData(boolean animate) {
        if (category == null || category.getSubCategories() == null)
            return;

        boolean hasSelected = false;
        for (int i = 0, l = category.getSubCategories().size(); i < l; i++) {
            TasteData.Category.SubCategory subCategory = category.getSubCategories().get(i);
            if (subCategory.getCheck() == 1) {
                hasSelected = true;
                break;
            }
        }

        if (category.getCheck() == 1)
            hasSelected = true;

        if (hasSelected)
            transitionTo(STATE_BUBBLE, animate, false);
        else
            transitionTo(STATE_LABEL, animate, false);
    }

    /**
     * Keeps the category, then gives option i the name of sub-category i, cut to its first three
     * characters ("abcdef" becomes "abc"). An exception, for example from fewer sub-categories
     * than options, is swallowed and leaves the texts set so far.
     */
    public void setData(TasteData.Category category) {
        if (category == null)
            return;

        try {
            this.category = category;
            int size = optionViews.size();
            for (int i = 0; i < size; i++) {
                String subName = category.getSubCategories().get(i).getName();
                if (!TextUtils.isEmpty(subName) && subName.length() > 3) {
                    subName = subName.substring(0, 3);
                }

                optionViews.get(i).setText(subName);
            }

            if (titleView != null)
                titleView.setText(category.getName());

            if (labelView != null)
                labelView.setText(category.getName());

        } catch (Exception e) {

        }
    }

    /**
     * Writes finalCheck flags into the stored category and returns that same object, or null when
     * there is no category or it has no sub-categories. When expanded, the category gets 1 and
     * each sub-category takes its option's checked state. When collapsed, everything gets 0.
     * Before any state is set, nothing is written.
     */
    public TasteData.Category getSelectData() {
        if (!DataUtils.isNotNull(category) || !DataUtils.isNotEmpty(category.getSubCategories())) {
            return null;
        }

        try {
            if (state == STATE_BUBBLE) {
                category.setFinalCheck(1);
                for (int i = 0, l = optionViews.size(); i < l; i++) {
                    boolean selected = optionViews.get(i).isChecked();
                    if (selected) {
                        category.getSubCategories().get(i).setFinalCheck(1);
                    } else {
                        category.getSubCategories().get(i).setFinalCheck(0);
                    }
                }
            } else if (state == STATE_LABEL) {
                category.setFinalCheck(0);
                for (int i = 0, l = category.getSubCategories().size(); i < l; i++) {
                    category.getSubCategories().get(i).setFinalCheck(0);
                }
            }

        }
        catch (Exception ignore){

        }

        return category;
    }

    /**
     * Clears animations on all parts before detaching; a missing part raises an exception that
     * clearAnimations swallows.
     */
    @Override
    protected void onDetachedFromWindow() {
        clearAnimations();
        super.onDetachedFromWindow();
    }

    private void clearAnimations() {

        try {
            for (View cv : optionViews) {
                cv.clearAnimation();
            }

            for (View view : sparkleViews) {
                view.clearAnimation();
            }

            labelView.clearAnimation();
            mainBubble.clearAnimation();
            titleView.clearAnimation();
            centerView.clearAnimation();
        }
        catch (Exception ignore){

        }
    }

}
