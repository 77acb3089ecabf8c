/*
 * Runs a timed, animation-driven picker: the user first chooses one of two options, then toggles
 * six interest bubbles before saving or leaving. When the ARGS_KEY_NEW_USER argument is true, a
 * chain of view animations plays, each one started from the previous one's end callback, leading
 * from the guide text to the option choice and on to the bubbles. Otherwise the screen goes
 * straight to the title and bubbles. TasteState holds the selection and category data, and the
 * bubbles appear after TasteLoadingView elements fly into place. Delays posted to a Handler decide
 * when each part becomes usable, and onDestroyView drops them along with the animations and
 * listeners.
 */
package com.netease.newsreader.newarch.taste;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DimenRes;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.taste.TasteLoadingView.ElementView;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for its own clicks and for bubble state changes. Click listeners on the gender and save
 * buttons are attached only when their reveal animations end, so those views ignore taps until
 * then.
 */
public class TasteTestFragment extends BaseFragment implements View.OnClickListener, TasteBubble.StateChangeListener {

    /**
     * Horizontal strip that holds the bubbles; it stays hidden until showBubbleScroll and cannot
     * be scrolled by hand until interactive turns true.
     */
    private HorizontalScrollView bubbleScroll;

    private View saveButton;

    private ImageView skipButton;

    private TasteLoadingView loadingView;

    private TasteBubble bubble1, bubble2, bubble3, bubble4, bubble5, bubble6;

    private TextView headerText;

    private TextView titleText;

    private View cardOne, hintOne, hintTwo, hintThree, cardTwo, cardThree;

    private View guideView, subtitleView, tipView;

    private ImageView leftAnimImage, rightAnimImage;

    private NTESImageView2 headImage;

    private View maleButton, femaleButton, maleLabel, femaleLabel, firstOption, secondOption;

    /**
     * Always holds bubble1 to bubble6 in that order, so index i holds the bubble numbered i + 1;
     * the loading elements and bindCategories both rely on this order.
     */
    private List<TasteBubble> bubbles;

    /**
     * Runs the delayed steps: loading targets at 2000 ms, unlocking at 4400 ms, the option fade at
     * 600 ms and the auto-scroll at 150 ms. All of them are removed in onDestroyView.
     */
    private Handler handler;

    /**
     * Owns the selected option, the category data and the user-changed flag; it is released in
     * onDestroyView.
     */
    private TasteState state;

    private TasteStatistics statistics;

    // blocks scrolling the bubbles until they have loaded
    private boolean interactive = false;

    // translations
    private int offsetY;

    // 1 = option step, 2 = bubble step
    private int stage;

    @Override
    protected int getContentLayoutId() {
        return R.layout.tq;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(R.color.xf);
        bubbles = new ArrayList<>();
        skipButton = (ImageView) view.findViewById(R.id.beh);
        tipView = view.findViewById(R.id.bev);
        headImage = (NTESImageView2) view.findViewById(R.id.bew);
        guideView = view.findViewById(R.id.bep);
        titleText = (TextView) view.findViewById(R.id.bes);
        subtitleView = view.findViewById(R.id.beo);
        firstOption = view.findViewById(R.id.ben);
        secondOption = view.findViewById(R.id.ber);
        leftAnimImage = (ImageView) view.findViewById(R.id.bem);
        rightAnimImage = (ImageView) view.findViewById(R.id.beq);
        cardOne = view.findViewById(R.id.beb);
        hintOne = view.findViewById(R.id.bed);
        hintTwo = view.findViewById(R.id.bef);
        hintThree = view.findViewById(R.id.bec);
        cardTwo = view.findViewById(R.id.bee);
        cardThree = view.findViewById(R.id.beg);
        loadingView = (TasteLoadingView) view.findViewById(R.id.bea);
        maleLabel = view.findViewById(R.id.bet);
        maleButton = view.findViewById(R.id.beu);
        femaleLabel = view.findViewById(R.id.bek);
        femaleButton = view.findViewById(R.id.bel);

        skipButton.setOnClickListener(this);
        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);
        // The gender buttons stay disabled until the 4400 ms unlock in startBubbleLoading, even
        // after they get their click listeners.
        maleButton.setEnabled(false);
        femaleButton.setEnabled(false);

        // Returning true consumes every touch, so the strip cannot be dragged while interactive is
        // false; calls to scrollTo and smoothScrollTo still move it.
        bubbleScroll = (HorizontalScrollView) view.findViewById(com.netease.vopen.R.id.scrollView);
        bubbleScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !interactive;
            }
        });
        bubble1 = (TasteBubble) view.findViewById(R.id.be5);
        bubble3 = (TasteBubble) view.findViewById(R.id.be7);

        bubble2 = (TasteBubble) view.findViewById(R.id.be6);
        bubble4 = (TasteBubble) view.findViewById(R.id.be8);

        bubble5 = (TasteBubble) view.findViewById(R.id.be9);
        bubble6 = (TasteBubble) view.findViewById(R.id.be_);

        bubbles.add(bubble1); bubbles.add(bubble2);
        bubbles.add(bubble3); bubbles.add(bubble4);
        bubbles.add(bubble5); bubbles.add(bubble6);
        // indexOf + 1 numbers the bubbles 1 to 6. These numbers become the ElementView ids, which
        // later map back to list index id - 1. Every bubble starts disabled and is enabled only
        // when its own fade-in ends.
        for (TasteBubble bubble : bubbles) {
            bubble.setEnabled(false);
            bubble.setBubbleNum(bubbles.indexOf(bubble) + 1);
            bubble.setOnStateChangeListener(this);
        }

        saveButton = view.findViewById(R.id.bbt);
        headerText = (TextView) view.findViewById(R.id.bbv);

        handler = new Handler();
        // getArguments() must not be null here. A missing key reads as false or 0, and a source of
        // 0 makes TasteStatistics report nothing.
        state = new TasteState(getArguments().getBoolean("ARGS_KEY_NEW_USER"));
        statistics = new TasteStatistics(getArguments().getInt("ARGS_KEY_FROM"));
        statistics.reportShow();
        // Default lift for the title; it is replaced below for existing users who have a profile
        // head image.
        offsetY = (int) -getDimen(R.dimen.uw);

        // New users start at stage 1 with the guide animation chain. Otherwise the option step is
        // skipped, and the hint cards are put directly into the state that createHintAnimator
        // would end in.
        if (state.isNewUser()) {
            /**
             * case 1: 新用户首次设置开启阅读（渐变出现引导动效）
             */
            stage = 1;
            startIntroAnimation();
            skipButton.setImageResource(R.drawable.au3);
            headerText.setText(R.string.alg);
            titleText.setText(R.string.ale);

        } else {
            /**
             * case 2: 老用户开启兴趣修正
             */
            skipButton.setImageResource(R.drawable.atu);
            headerText.setText(R.string.alh);
            titleText.setText(R.string.alf);
            // Without the guide chain, the skip button fades in at once.
            fadeInSkipButtonOld();

            cardOne.setVisibility(View.GONE);
            hintOne.setVisibility(View.GONE);
            hintTwo.setVisibility(View.GONE);
            hintThree.setAlpha(1f);

            cardTwo.setAlpha(1f);
            cardThree.setAlpha(1f);

            // With a profile head image, the title rises by uv instead of uw, and
            // showBubbleScroll(false) animates the head in before showing the bubbles.
            if (DataUtils.isNotEmpty(CommonManager.getInstance().getProfileManager().getData().getHead())) {
                headImage.loadImage(getImageLoader(), CommonManager.getInstance().getProfileManager().getData().getHead());
                offsetY = (int) -getDimen(R.dimen.uv);
            }
            stage = 2;
            // false makes showBubbleScroll take a non-selection path, so it checks for a head
            // image itself.
            animateTitle(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Clears animations on every animated view and detaches the bubble listeners before
        // releasing state. removeCallbacksAndMessages(null) then drops every pending delayed
        // runnable, so none of them runs against destroyed views.
        loadingView.clearAnimation();
        cardOne.clearAnimation();
        hintOne.clearAnimation();
        hintTwo.clearAnimation();
        hintThree.clearAnimation();
        cardTwo.clearAnimation();
        cardThree.clearAnimation();
        saveButton.clearAnimation();
        maleLabel.clearAnimation();
        maleButton.clearAnimation();
        femaleLabel.clearAnimation();
        femaleButton.clearAnimation();
        headImage.clearAnimation();
        titleText.clearAnimation();
        skipButton.clearAnimation();
        tipView.clearAnimation();
        guideView.clearAnimation();
        subtitleView.clearAnimation();
        leftAnimImage.clearAnimation();
        rightAnimImage.clearAnimation();
        firstOption.clearAnimation();
        secondOption.clearAnimation();
        for (TasteBubble b : bubbles) {
            b.clearAnimation();
            b.setOnStateChangeListener(null);
        }
        state.release();
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * First link of the new-user chain: guide (700 ms), then the subtitle (500 ms) together with
     * the frame animations, then the tip (800 ms), then the skip button (1000 ms). A
     * ViewPropertyAnimator starts by itself on the next frame, so no start() call is needed.
     */
    private void startIntroAnimation() {
        guideView.animate()
                .translationY(-getDimen(R.dimen.ur))
                .alpha(1)
                .setDuration(700).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateSubtitleIn();
                startFrameAnimations();
            }
        });
    }

    /**
     * Sets stage to 2 first, so a skip or back press during the title animation reports the bubble
     * step. hasHead is true only when this is called from startSelectionAnimation.
     */
    private void animateTitle(final boolean hasHead) {
        stage = 2;
        titleText.animate()
        .translationY(offsetY).alpha(1).setDuration(700)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showBubbleScroll(hasHead);
                    }
                });
    }

    /**
     * All three paths end in startBubbleLoading, posted to the strip so it runs on a later pass of
     * the message queue after the strip becomes visible. With true (after an option is chosen),
     * the gender buttons are also revealed. With false and a head image, loading waits for the 700
     * ms head animation. With false and no head image, loading starts at once.
     */
    private void showBubbleScroll(final boolean hasHead) {
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bubbleScroll.setVisibility(View.VISIBLE);
                bubbleScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        startBubbleLoading();
                    }
                });
            }
        };
        if (hasHead) {
            bubbleScroll.setVisibility(View.VISIBLE);
            bubbleScroll.post(new Runnable() {
                @Override
                public void run() {
                    startBubbleLoading();
                }
            });
            // The gender buttons' highlight follows the option picked on the first step.
            animateOptionButtons(state.isFirstOptionSelected());
        } else if (DataUtils.isNotEmpty(CommonManager.getInstance().getProfileManager().getData().getHead())) {
            headImage.animate().translationY(-getDimen(R.dimen.uz))
                    .alpha(1)
                    .setDuration(700)
                    .setListener(listener);
        } else {
            bubbleScroll.setVisibility(View.VISIBLE);
            bubbleScroll.post(new Runnable() {
                @Override
                public void run() {
                    startBubbleLoading();
                }
            });
        }
    }

    /**
     * Both buttons grow from half size over 700 ms in either case. The argument only decides which
     * button gets the qe background, whose label starts at offset uq, while the other button's
     * label starts at up. Each button gets its click listener only when its own scale animation
     * ends.
     */
    private void animateOptionButtons(final boolean female) {


        if (female) {
            femaleButton.setBackgroundResource(R.drawable.qe);
            femaleButton.setScaleX(0.5f);
            femaleButton.setScaleY(0.5f);

            femaleButton.animate()
                    .scaleX(1).scaleY(1).alpha(1)
                    .setDuration(700)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            femaleLabel.setTranslationY(getDimen(R.dimen.uq));
                            femaleLabel.animate().translationY(0).alpha(1).start();

                            femaleButton.setOnClickListener(TasteTestFragment.this);
                        }
                    }).start();

            maleButton.setBackgroundResource(R.drawable.ql);
            maleButton.setScaleX(0.5f);
            maleButton.setScaleY(0.5f);

            maleButton.animate()
                    .scaleX(1).scaleY(1).alpha(1)
                    .setDuration(700)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            maleLabel.setTranslationY(getDimen(R.dimen.up));
                            maleLabel.animate().translationY(0).alpha(1).start();

                            maleButton.setOnClickListener(TasteTestFragment.this);
                        }
                    }).start();


        } else {

            maleButton.setBackgroundResource(R.drawable.qe);
            maleButton.setScaleX(0.5f);
            maleButton.setScaleY(0.5f);


            maleButton.animate()
                    .scaleX(1).scaleY(1).alpha(1)
                    .setDuration(700)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            maleLabel.setTranslationY(getDimen(R.dimen.uq));
                            maleLabel.animate().translationY(0).alpha(1).start();

                            maleButton.setOnClickListener(TasteTestFragment.this);
                        }
                    }).start();

            femaleButton.setBackgroundResource(R.drawable.qb);
            femaleButton.setScaleX(0.5f);
            femaleButton.setScaleY(0.5f);

            femaleButton.animate()
                    .scaleX(1).scaleY(1).alpha(1)
                    .setDuration(700)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            femaleLabel.setTranslationY(getDimen(R.dimen.up));
                            femaleLabel.animate().translationY(0).alpha(1).start();

                            femaleButton.setOnClickListener(TasteTestFragment.this);
                        }
                    }).start();

        }
    }

    /**
     * Lifts the subtitle by ur, which is the starting offset createSubtitleAnimator assumes later.
     */
    private void animateSubtitleIn() {
        subtitleView.animate()
                .translationY(-getDimen(R.dimen.ur))
                .alpha(1)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animateTipIn();
                    }
                });
    }

    /**
     * Lifts the tip by uy, which is the offset createTitleAnimator later starts from.
     */
    private void animateTipIn() {
        tipView.animate()
                .translationY(-getDimen(R.dimen.uy))
                .alpha(1)
                .setDuration(800)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        fadeInSkipButtonOld();
                    }
                });
    }

    /**
     * Each image's frame animation is started only when that image has a drawable, so a missing
     * drawable is skipped.
     */
    private void startFrameAnimations() {
        AnimationDrawable anim = (AnimationDrawable) rightAnimImage.getDrawable();
        if (anim != null) {
            anim.start();
        }
        anim = (AnimationDrawable) leftAnimImage.getDrawable();
        if (anim != null) {
            anim.start();
        }
    }

    /**
     * Grows the save button from half size over 300 ms. Its click listener is attached only when
     * the growth ends, so earlier taps do nothing.
     */
    public void showSaveButton() {
        saveButton.setScaleX(0.5f);
        saveButton.setScaleY(0.5f);
        saveButton.animate()
                .alpha(1).scaleX(1).scaleY(1)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        saveButton.setOnClickListener(TasteTestFragment.this);
                    }
                });
    }

    /**
     * Used at the end of the new-user chain, and right away for existing users.
     */
    public void fadeInSkipButtonOld() {

        skipButton.animate()
                .alpha(1)
                .setDuration(1000);

    }

    /**
     * Records the chosen option, then plays the option animator (800 ms) and the hint animator
     * (400 ms) back to back. When both have ended, the first-step views are removed and the title
     * step starts. Timeline: option phase 0 to 800 ms, hints 800 to 1200 ms, title from 1200 ms.
     */
    public void startSelectionAnimation(final int option) {
        state.setSelectedOption(option);
        AnimatorSet optionAnimator = createOptionAnimator(option);
        AnimatorSet hintAnimator = createHintAnimator(option);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                guideView.setVisibility(View.GONE);
                subtitleView.setVisibility(View.GONE);
                tipView.setVisibility(View.GONE);
                animateTitle(true);
            }
        });
        animatorSet.playSequentially(optionAnimator, hintAnimator);
        animatorSet.start();

        // fade out the chosen option
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                View target = isFirstOption(option) ? firstOption : secondOption;
                createAlphaAnimator(target, 0f)
                        .setDuration(200)
                        .start();
            }
        }, 600);
    }

    /**
     * Returns early when the fragment is detached, because this runs from a posted runnable that
     * may fire after the fragment is gone.
     */
    private void startBubbleLoading() {

        if(!isAdded() || getActivity() == null || getResources() == null){
            return;
        }

        // 85 dp converted to pixels for the current density, e.g. 255 px at density 3.0. The strip
        // starts scrolled that far to the right.
        int displacementOnMount = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, getResources().getDisplayMetrics());
        bubbleScroll.scrollTo(displacementOnMount, 0);

        // Data is requested here, and loadingPositionTask reads whatever categories the state
        // holds 2000 ms later; nothing here waits on the request.
        state.requestData();
        handler.postDelayed(loadingPositionTask, 2000);

        // One flying element per bubble, each tagged with that bubble's number (1 to 6).
        List<ElementView> list = new ArrayList<>();
        for (TasteBubble bubble : bubbles) {
            ElementView element = new ElementView(getContext());
            element.setElementId(bubble.getBubbleNum());
            list.add(element);
        }
        // When an element lands, its id minus one picks the bubble (id 3 gives index 2, which is
        // bubble3). The bubble fades in over 800 ms, then takes its selection state from its data,
        // becomes enabled and starts floating, and the element is hidden.
        loadingView.setElements(list, new TasteLoadingView.OnElementSettledListener() {
            @Override
            public void onElementSettled(final ElementView element) {

                int position = element.getElementId();
                final TasteBubble bubble = DataUtils.getItem(bubbles, position - 1);
                if (DataUtils.isNotNull(bubble)) {
                    bubble.fadeIn(800, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (bubble != null) {
                                bubble.syncStateFromData(true);
                                bubble.setEnabled(true);
                                bubble.startFloating();
                            }
                            element.setVisibility(View.GONE);
                        }
                    });
                }
            }

        });
        // At 4400 ms the screen unlocks whether or not every bubble has settled: the save button
        // appears, manual scrolling is allowed and the gender buttons are enabled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSaveButton();
                interactive = true;
                maleButton.setEnabled(true);
                femaleButton.setEnabled(true);
            }
        }, 4400);
    }

    /**
     * create anims
     */

    public AnimatorSet createOptionAnimator(int option) {
        // For option 1, the left frame image and the second option button are animated; for option
        // 2, the right image and the first option button. The image rises by uu, then drops to its
        // own height plus uu below its start while fading out. The set's 800 ms duration applies
        // to every child, including the nested tip and subtitle sets.
        View leftTarget = isFirstOption(option) ? leftAnimImage : rightAnimImage;
        View rightTarget = isFirstOption(option) ? secondOption : firstOption;
        float distance = getDimen(R.dimen.uu);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(leftTarget, "translationY",
                0, -distance, leftTarget.getHeight() + distance);
        translateY.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator alpha = createAlphaAnimator(leftTarget, 0f);
        ObjectAnimator btnAlpha = createAlphaAnimator(rightTarget, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(800);
        animatorSet.playTogether(translateY, alpha, btnAlpha, createTitleAnimator(), createSubtitleAnimator());
        return animatorSet;
    }

    /**
     * Swaps the first group of hint cards for the second over 400 ms. cardOne, hintOne and hintTwo
     * fade out, while hintThree, cardTwo and cardThree fade in from 0.
     */
    public AnimatorSet createHintAnimator(int option) {

        ObjectAnimator cardOneAlpha = createAlphaAnimator(cardOne, 0f);
        ObjectAnimator hintOneAlpha = createAlphaAnimator(hintOne, 0f);
        ObjectAnimator hintTwoAlpha = createAlphaAnimator(hintTwo, 0f);
        ObjectAnimator hintThreeAlpha = ObjectAnimator.ofFloat(hintThree, "alpha", 0f, 1f);
        ObjectAnimator cardTwoAlpha = ObjectAnimator.ofFloat(cardTwo, "alpha", 0f, 1f);
        ObjectAnimator cardThreeAlpha = ObjectAnimator.ofFloat(cardThree, "alpha", 0f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400);
        animatorSet.playTogether(cardOneAlpha, hintOneAlpha, hintTwoAlpha, hintThreeAlpha, cardTwoAlpha, cardThreeAlpha);
        return animatorSet;
    }

    /**
     * Animates tipView from -uy, where animateTipIn left it, upward by a further ux while fading
     * it out.
     */
    public AnimatorSet createTitleAnimator() {
        float distanceY = -getDimen(R.dimen.uy);
        ObjectAnimator translate = ObjectAnimator.ofFloat(tipView, "translationY",
                distanceY, distanceY - getDimen(R.dimen.ux));
        ObjectAnimator alpha = createAlphaAnimator(tipView, 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha, translate);
        return set;
    }

    public AnimatorSet createSubtitleAnimator() {
        // Continues the subtitle from -ur, where animateSubtitleIn left it, to -2ur; for example,
        // ur = 20 px moves it from -20 px to -40 px.
        float distance = -getDimen(R.dimen.ur);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(subtitleView, "translationY",
                distance, distance * 2);
        ObjectAnimator alpha = createAlphaAnimator(subtitleView, 0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha, translateY);
        return set;
    }

    /**
     * Always starts from full opacity, so a target that is mid-fade jumps to alpha 1 first.
     */
    public ObjectAnimator createAlphaAnimator(View target, float toAlpha) {
        return ObjectAnimator.ofFloat(target, "alpha", 1f, toAlpha);
    }

    @Override
    public void onClick(View view) {
        // Skip and save both store the current bubble selections before finishing the activity.
        // Skip reports a close for the current stage, and save reports a save.
        switch (view.getId()) {
            case R.id.beh:
                skipButton.setEnabled(false);
                statistics.reportClose(stage);
                saveAndFinish();
                break;
            case R.id.ben:
                // Both options are disabled before the animation, so a second tap cannot start
                // another selection sequence.
                firstOption.setEnabled(false);
                secondOption.setEnabled(false);
                startSelectionAnimation(1);
                break;
            case R.id.ber:
                firstOption.setEnabled(false);
                secondOption.setEnabled(false);
                startSelectionAnimation(2);
                break;
            case R.id.beu:
                // Changing the gender option rebinds the categories from state and resets each
                // bubble with transitionTo(0, true, false), then swaps the highlighted
                // backgrounds.
                state.setSelectedOption(1);
                bindCategories(state.getCategories());
                for (TasteBubble bubble : bubbles) {
                    bubble.transitionTo(0, true, false);
                }
                femaleButton.setBackgroundResource(R.drawable.qe);
                maleButton.setBackgroundResource(R.drawable.ql);
                break;
            case R.id.bbt:
                // The confirmation toast is shown only when the screen was not opened for a new
                // user.
                if (!state.isNewUser()) {
                    ToastHelper.showText(getContext(), "修改成功");
                }
                statistics.reportSave();
                saveAndFinish();
                break;
            case R.id.bel:
                state.setSelectedOption(2);
                bindCategories(state.getCategories());
                for (TasteBubble bubble : bubbles) {
                    bubble.transitionTo(0, true, false);
                }
                maleButton.setBackgroundResource(R.drawable.qe);
                femaleButton.setBackgroundResource(R.drawable.qb);
                break;
        }

    }

    /**
     * 状态变化事件
     */
    @Override
    public void onStateChanged(final boolean visible, final View target, boolean fromUser) {
        // Any user toggle marks the state as changed, whether the bubble became visible or hidden.
        if (fromUser && state != null) {
            state.setUserChanged(true);
        }
        // 150 ms after a user makes a bubble visible, an edge bubble pulls the strip to one end.
        // bubble2 or bubble4 scrolls it to the left edge; bubble1 or bubble6 scrolls it to x =
        // 10000, which the scroll view clamps to its rightmost position. bubble3 and bubble5 cause
        // no scroll.
        if (visible && bubbleScroll != null && fromUser) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (target == bubble2 || target == bubble4) {
                        bubbleScroll.smoothScrollTo(0, 0);
                    } else if (target == bubble6 || target == bubble1) {
                        bubbleScroll.smoothScrollTo(10000, 0);
                    }
                }
            }, 150);
        }
    }


    @Override
    protected boolean handleBackPressed() {
        // Every call reports a close and stores the current selections before deferring to the
        // base handling.
        statistics.reportClose(stage);
        collectSelections();
        return super.handleBackPressed();
    }

    /**
     * Collects the non-null selection from each bubble in list order, and saves the list even when
     * no bubble has a selection.
     */
    private void collectSelections() {
        if (DataUtils.isNotEmpty(bubbles) && state != null) {
            List<TasteData.Category> bubbleData = new ArrayList<>();
            for (TasteBubble bubble : bubbles) {
                TasteData.Category data = bubble.getSelectData();
                if (DataUtils.isNotNull(data)) {
                    bubbleData.add(data);
                }
            }
            state.saveCategories(bubbleData);
        }
    }

    private void saveAndFinish() {
        // Saves the selections before asking the activity to finish; if there is no activity, only
        // the save happens.
        collectSelections();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Runs 2000 ms into loading. It binds the categories, then aims element i at bubble i's target
     * centre, shifted 80 dp left and 87 dp down, and sizes it to that bubble's target view.
     */
    private Runnable loadingPositionTask = new Runnable() {
        @Override
        public void run() {
            bindCategories(state.getCategories());
            int i = 0;
            for (ElementView element : loadingView.getElements()) {
                TasteBubble bubble = DataUtils.getItem(bubbles, i++);
                if (bubble != null) {
                    float[] pos = bubble.getLoadingAniTargetCenter();
                    int[] size = bubble.getLoadingAniTargetViewSize();
                    element.setTargetPosition((int) (pos[0] - DisplayUtils.dpToPx(getResources(), 80)),
                            (int) (pos[1] + DisplayUtils.dpToPx(getResources(), 87)));
                    element.setTargetSize(size[0], size[1]);
                }
            }
        }
    };

    /**
     * Returns 0 when the fragment is detached, so animations built then move by zero instead of
     * calling getResources() on a detached fragment.
     */
    private float getDimen(@DimenRes int id) {
        if (!isAdded() || getActivity() == null || getResources() == null) {
            return 0;
        }
        return getResources().getDimension(id);
    }

    /**
     * Assigns categories to bubble1 to bubble6 by position. Entries past the sixth are ignored,
     * and with fewer than six the remaining bubbles keep whatever data they already had. Null or
     * empty input changes nothing.
     */
    private void bindCategories(List<TasteData.Category> data) {
        if (DataUtils.isNotEmpty(data)) {
            int i = 0;
            for (TasteData.Category category : data) {
                if (i == 0) {
                    bubble1.setData(category);
                } else if (i == 1) {
                    bubble2.setData(category);
                } else if (i == 2) {
                    bubble3.setData(category);
                } else if (i == 3) {
                    bubble4.setData(category);
                } else if (i == 4) {
                    bubble5.setData(category);
                } else if (i == 5) {
                    bubble6.setData(category);
                }
                i++;
            }
        }
    }

    /**
     * Only 1 is the first option; any other value, including 0, counts as the second.
     */
    private boolean isFirstOption(int option) {
        return option == 1;
    }

}
