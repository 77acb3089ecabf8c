/*
 * Drives the animations of a login screen with two hideable panels. Each hide runs in two stages:
 * icon, description and title move up and fade first, and 100 ms later the login panel and its
 * account or phone view slide up, after which a per-panel flag is set. Each show method runs only
 * while that flag is set, reverses every move in one stage, restores the title's parent, clears
 * the flag and notifies a Callback. The hide and show work is posted to a main-looper Handler.
 * togglePanels cross-fades between the two panels, and moveAndFade animates a single view through
 * one reusable ViewPropertyAnimator.
 */
package com.netease.newsreader.common.account.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cm.core.utils.DensityUtils;
import com.netease.cm.ui.anim.AnimatorEndListener;
import com.netease.newsreader.common.base.view.MyTextView;

import java.util.concurrent.atomic.AtomicBoolean;

public class AccountViewAnimator {
    /**
     * Upward travel in pixels, converted once from 150dp and 165dp. The title and panels move by
     * shortShift, and the icon and description by longShift.
     */
    private static final int shortShift = DensityUtils.dp2px(150f);
    private static final int longShift = DensityUtils.dp2px(165f);

    /**
     * Holds the last animator from moveAndFade so that the next call or cancelMoveAnimation can
     * stop it.
     */
    private ViewPropertyAnimator moveAnimator;
    /**
     * Each flag is set when its hide's slide-out ends and cleared when the matching show ends. The
     * show methods run only while their flag is set, and the hide methods return early once it is
     * set.
     */
    private AtomicBoolean firstPanelHidden = new AtomicBoolean(false);
    private AtomicBoolean secondPanelHidden = new AtomicBoolean(false);
    /**
     * Bound to the main looper, so everything posted through it runs on the UI thread whichever
     * thread calls the public methods.
     */
    private Handler handler;

    public AccountViewAnimator() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Reports true from the end of a hide until the end of the matching show, not during the hide
     * animation itself.
     */
    public boolean isAnimating() {
        return secondPanelHidden.get() || firstPanelHidden.get();
    }

    /**
     * Moves the first panel out in two stages. Icon and description rise by longShift while fading
     * out and the title rises by shortShift over 500 ms, and then loginPanel and account rise by
     * shortShift. The flag is set only when the second stage ends, so a call made before then
     * passes the check below.
     */
    public void hideFirstPanel(LinearLayout containerPanel, TextView title, LinearLayout loginPanel, ImageView icon, MyTextView desc, View account) {
        if (containerPanel == null || title == null || loginPanel == null || icon == null || desc == null || account == null) {
            return;
        }

        if (firstPanelHidden.get()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The title is taken out of loginPanel before it is appended to containerPanel,
                // because a View that already has a parent cannot be added to another one. Each
                // step is skipped when already done, so a repeated call leaves the title where it
                // is.
                int idxTitleInContainer = containerPanel.indexOfChild(title);
                int idxTitleInLogin = loginPanel.indexOfChild(title);
                if (idxTitleInLogin >= 0) {
                    loginPanel.removeView(title);
                }

                if (idxTitleInContainer < 0) {
                    containerPanel.addView(title);
                }

                ObjectAnimator iconMoveAnim = ObjectAnimator.ofFloat(icon, "translationY", 0, -longShift);
                ObjectAnimator iconFadeAnim = ObjectAnimator.ofFloat(icon, "alpha", 1f, 0f);

                ObjectAnimator descMoveAnim = ObjectAnimator.ofFloat(desc, "translationY", 0, -longShift);
                ObjectAnimator descFadeAnim = ObjectAnimator.ofFloat(desc, "alpha", 1f, 0f);

                ObjectAnimator titleMoveAnim = ObjectAnimator.ofFloat(title, "translationY", 0, -shortShift);

                AnimatorSet set = new AnimatorSet();
                set.setInterpolator(new DecelerateInterpolator());
                set.play(iconMoveAnim)
                        .with(iconFadeAnim)
                        .with(descMoveAnim)
                        .with(descFadeAnim)
                        .with(titleMoveAnim);
                set.setDuration(500);
                set.start();

                // Posted 100 ms after the first set starts, so this 400 ms slide runs from about
                // 100 ms to 500 ms and ends together with the first stage.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator loginMoveAnim = ObjectAnimator.ofFloat(loginPanel, "translationY", 0, -shortShift);
                        ObjectAnimator emailMoveAnim = ObjectAnimator.ofFloat(account, "translationY", 0, -shortShift);

                        AnimatorSet set = new AnimatorSet();
                        set.setInterpolator(new DecelerateInterpolator());
                        set.play(loginMoveAnim).with(emailMoveAnim);
                        set.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                firstPanelHidden.set(true);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        set.setDuration(400);
                        set.start();
                    }
                }, 100);

            }
        });
    }

    /**
     * Reverses hideFirstPanel in one 300 ms stage, with all seven animators running together and
     * no interpolator set. Every animator starts from the hidden offset rather than from the
     * view's current position, so a view that is elsewhere jumps there first.
     */
    public void showFirstPanel(LinearLayout loginPanel, TextView title, LinearLayout containerPanel, ImageView icon, TextView desc, View email, Callback callback) {
        if (loginPanel == null || title == null || containerPanel == null || icon == null || desc == null || email == null) {
            return;
        }

        if (!firstPanelHidden.get()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator iconMoveAnim = ObjectAnimator.ofFloat(icon, "translationY", -longShift, 0);
                ObjectAnimator iconFadeAnim = ObjectAnimator.ofFloat(icon, "alpha", 0f, 1f);

                ObjectAnimator descMoveAnim = ObjectAnimator.ofFloat(desc, "translationY", -longShift, 0);
                ObjectAnimator descFadeAnim = ObjectAnimator.ofFloat(desc, "alpha", 0f, 1f);

                ObjectAnimator titleMoveAnim = ObjectAnimator.ofFloat(title, "translationY", -shortShift, 0);

                // The third argument is slid back down. It is the same argument position that
                // hideFirstPanel slid up as its loginPanel.
                ObjectAnimator loginMoveAnim = ObjectAnimator.ofFloat(containerPanel, "translationY", -shortShift, 0);
                ObjectAnimator emailMoveAnim = ObjectAnimator.ofFloat(email, "translationY", -shortShift, 0);

                AnimatorSet set = new AnimatorSet();
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Moves the title out of the first argument and into the front of the
                        // third, which undoes the hide's move when the same argument order is
                        // used. The flag is cleared and the callback fired only after this, so the
                        // callback sees the final layout.
                        int idxTitleInContainer = loginPanel.indexOfChild(title);
                        int idxTitleInLogin = containerPanel.indexOfChild(title);
                        if (idxTitleInContainer >= 0) {
                            loginPanel.removeView(title);
                        }
                        if (idxTitleInLogin < 0) {
                            containerPanel.addView(title, 0);
                        }
                        firstPanelHidden.set(false);

                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                set.play(iconMoveAnim)
                        .with(iconFadeAnim)
                        .with(descMoveAnim)
                        .with(descFadeAnim)
                        .with(titleMoveAnim)
                        .with(loginMoveAnim)
                        .with(emailMoveAnim);
                set.setDuration(300);
                set.start();
            }
        });
    }

    /**
     * Runs the same two stages as hideFirstPanel but is guarded by secondPanelHidden. The
     * slide-out lives in slideOutSecondPanel, and the phone view takes the place of the account
     * view.
     */
    public void hideSecondPanel(LinearLayout containerPanel, TextView title, LinearLayout loginPanel, ImageView icon, MyTextView desc, View phone) {
        if (containerPanel == null || title == null || loginPanel == null || icon == null || desc == null || phone == null) {
            return;
        }

        if (secondPanelHidden.get()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                int idxTitleInContainer = containerPanel.indexOfChild(title);
                int idxTitleInLogin = loginPanel.indexOfChild(title);
                if (idxTitleInLogin >= 0) {
                    loginPanel.removeView(title);
                }

                if (idxTitleInContainer < 0) {
                    containerPanel.addView(title);
                }

                ObjectAnimator iconMoveAnim = ObjectAnimator.ofFloat(icon, "translationY", 0, -longShift);
                ObjectAnimator iconFadeAnim = ObjectAnimator.ofFloat(icon, "alpha", 1f, 0f);

                ObjectAnimator descMoveAnim = ObjectAnimator.ofFloat(desc, "translationY", 0, -longShift);
                ObjectAnimator descFadeAnim = ObjectAnimator.ofFloat(desc, "alpha", 1f, 0f);

                final ObjectAnimator titleMoveAnim = ObjectAnimator.ofFloat(title, "translationY", 0, -shortShift);

                AnimatorSet set = new AnimatorSet();
                set.setInterpolator(new DecelerateInterpolator());
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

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
                set.play(iconMoveAnim)
                        .with(iconFadeAnim)
                        .with(descMoveAnim)
                        .with(descFadeAnim)
                        .with(titleMoveAnim);
                set.setDuration(500);
                set.start();

                // Also starts 100 ms after the first set, so the 400 ms slide ends at about 500 ms
                // together with the fade.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slideOutSecondPanel(loginPanel, phone);
                    }
                }, 100);
            }
        });
    }

    /**
     * Raises loginPanel and phone by shortShift over 400 ms and sets secondPanelHidden when they
     * finish.
     */
    private void slideOutSecondPanel(LinearLayout loginPanel, View phone) {
        ObjectAnimator loginMoveAnim = ObjectAnimator.ofFloat(loginPanel, "translationY", 0, -shortShift);
        ObjectAnimator phoneMoveAnim = ObjectAnimator.ofFloat(phone, "translationY", 0, -shortShift);

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new DecelerateInterpolator());
        set.play(loginMoveAnim).with(phoneMoveAnim);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                secondPanelHidden.set(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setDuration(400);
        set.start();
    }

    /**
     * Mirrors showFirstPanel, but is guarded by and clears secondPanelHidden and moves phone
     * instead of email.
     */
    public void showSecondPanel(LinearLayout loginPanel, TextView title, LinearLayout containerPanel, ImageView icon, TextView desc, View phone, Callback callback) {
        if (loginPanel == null || title == null || containerPanel == null || icon == null || desc == null) {
            return;
        }

        if (!secondPanelHidden.get()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator iconMoveAnim = ObjectAnimator.ofFloat(icon, "translationY", -longShift, 0);
                ObjectAnimator iconFadeAnim = ObjectAnimator.ofFloat(icon, "alpha", 0f, 1f);

                ObjectAnimator descMoveAnim = ObjectAnimator.ofFloat(desc, "translationY", -longShift, 0);
                ObjectAnimator descFadeAnim = ObjectAnimator.ofFloat(desc, "alpha", 0f, 1f);

                ObjectAnimator titleMoveAnim = ObjectAnimator.ofFloat(title, "translationY", -shortShift, 0);

                ObjectAnimator loginMoveAnim = ObjectAnimator.ofFloat(containerPanel, "translationY", -shortShift, 0);
                ObjectAnimator phoneMoveAnim = ObjectAnimator.ofFloat(phone, "translationY", -shortShift, 0);

                AnimatorSet set = new AnimatorSet();
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Makes the same title move as showFirstPanel: out of the first argument
                        // and into index 0 of the third.
                        int idxTitleInContainer = loginPanel.indexOfChild(title);
                        int idxTitleInLogin = containerPanel.indexOfChild(title);
                        if (idxTitleInContainer >= 0) {
                            loginPanel.removeView(title);
                        }
                        if (idxTitleInLogin < 0) {
                            containerPanel.addView(title, 0);
                        }
                        secondPanelHidden.set(false);

                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                set.play(iconMoveAnim)
                        .with(iconFadeAnim)
                        .with(descMoveAnim)
                        .with(descFadeAnim)
                        .with(titleMoveAnim)
                        .with(loginMoveAnim)
                        .with(phoneMoveAnim);
                set.setDuration(300);
                set.start();
            }
        });
    }

    /**
     * Swaps two panels with a fade-through. The visible panel and its indicator drop 100 px and
     * fade out over 300 ms; then visibilities swap, and the other panel and indicator rise 100 px
     * into place while fading in. up=true goes from firstPanel to secondPanel, and up=false goes
     * back. This method starts its animators on the calling thread instead of posting them to the
     * handler.
     */
    public void togglePanels(boolean up, LinearLayout firstPanel, LinearLayout secondPanel, View emailIndicator, View phoneIndicator, Callback callback) {
        if (up) {
            // The 100f offsets are raw pixels and are not converted from dp like shortShift and
            // longShift.
            ObjectAnimator emailPanelMoveOut = ObjectAnimator.ofFloat(firstPanel, "translationY", 0, 100f);
            ObjectAnimator emailPanelFadeOut = ObjectAnimator.ofFloat(firstPanel, "alpha", 1f, 0f);

            ObjectAnimator emailIndicatorMoveOut = ObjectAnimator.ofFloat(emailIndicator, "translationY", 0, 100f);
            ObjectAnimator emailIndicatorFadeOut = ObjectAnimator.ofFloat(emailIndicator, "alpha", 1f, 0f);

            AnimatorSet set = new AnimatorSet();
            set.play(emailPanelMoveOut)
                    .with(emailPanelFadeOut)
                    .with(emailIndicatorMoveOut)
                    .with(emailIndicatorFadeOut);
            // The listener sits on one child animator rather than on the set. All four children
            // take the set's 300 ms duration, so this child's end marks the end of the fade-out.
            emailPanelMoveOut.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    secondPanel.setVisibility(View.VISIBLE);
                    firstPanel.setVisibility(View.GONE);

                    phoneIndicator.setVisibility(View.VISIBLE);
                    emailIndicator.setVisibility(View.GONE);

                    // slideInFirstPanel animates only what it is given, which here is secondPanel
                    // and phoneIndicator, both just made visible.
                    slideInFirstPanel(secondPanel, phoneIndicator, callback);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            set.setDuration(300);
            set.start();
        } else {
            ObjectAnimator emailPanelMoveOut = ObjectAnimator.ofFloat(secondPanel, "translationY", 0, 100f);
            ObjectAnimator emailPanelFadeOut = ObjectAnimator.ofFloat(secondPanel, "alpha", 1f, 0f);

            ObjectAnimator emailIndicatorMoveOut = ObjectAnimator.ofFloat(phoneIndicator, "translationY", 0, 100f);
            ObjectAnimator emailIndicatorFadeOut = ObjectAnimator.ofFloat(phoneIndicator, "alpha", 1f, 0f);

            AnimatorSet set = new AnimatorSet();
            set.play(emailPanelMoveOut)
                    .with(emailPanelFadeOut)
                    .with(emailIndicatorMoveOut)
                    .with(emailIndicatorFadeOut);
            emailPanelMoveOut.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    firstPanel.setVisibility(View.VISIBLE);
                    secondPanel.setVisibility(View.GONE);

                    emailIndicator.setVisibility(View.VISIBLE);
                    phoneIndicator.setVisibility(View.GONE);

                    slideInSecondPanel(firstPanel, emailIndicator, callback);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            set.setDuration(300);
            set.start();
        }
    }

    /**
     * Slides the given panel and indicator up from 100 px to rest while fading them in over 300
     * ms, then calls the callback. A null panel returns at once, and the callback is then not
     * called.
     */
    private void slideInFirstPanel(LinearLayout emailPanel, View emailIndicator, final Callback callback) {
        if (emailPanel == null) {
            return;
        }

        ObjectAnimator emailPanelMoveIn = ObjectAnimator.ofFloat(emailPanel, "translationY", 100f, 0f);
        ObjectAnimator emailPanelFadeIn = ObjectAnimator.ofFloat(emailPanel, "alpha", 0f, 1f);

        ObjectAnimator emailIndicatorMoveIn = ObjectAnimator.ofFloat(emailIndicator, "translationY", 100f, 0f);
        ObjectAnimator emailIndicatorFadeIn = ObjectAnimator.ofFloat(emailIndicator, "alpha", 0f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.play(emailPanelMoveIn)
                .with(emailPanelFadeIn)
                .with(emailIndicatorMoveIn)
                .with(emailIndicatorFadeIn);
        set.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        set.setDuration(300);
        set.start();

    }

    /**
     * Behaves exactly like slideInFirstPanel. The downward toggle uses it to bring back firstPanel
     * and emailIndicator.
     */
    private void slideInSecondPanel(LinearLayout phonePanel, View phoneIndicator, final Callback callback) {
        if (phonePanel == null) {
            return;
        }

        ObjectAnimator emailPanelMoveIn = ObjectAnimator.ofFloat(phonePanel, "translationY", 100f, 0f);
        ObjectAnimator emailPanelFadeIn = ObjectAnimator.ofFloat(phonePanel, "alpha", 0f, 1f);

        ObjectAnimator emailIndicatorMoveIn = ObjectAnimator.ofFloat(phoneIndicator, "translationY", 100f, 0f);
        ObjectAnimator emailIndicatorFadeIn = ObjectAnimator.ofFloat(phoneIndicator, "alpha", 0f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.play(emailPanelMoveIn)
                .with(emailPanelFadeIn)
                .with(emailIndicatorMoveIn)
                .with(emailIndicatorFadeIn);
        set.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        set.setDuration(300);
        set.start();
    }

    /**
     * Notified when a show or slide-in animation has finished.
     */
    public interface Callback {
        void onComplete();
    }

    /**
     * Over 500 ms, moves the view up by longShift and fades it out when up is true, or brings it
     * back to rest and full opacity otherwise. ViewPropertyAnimator starts from the view's current
     * values, so a reversal part-way through continues from where the view stopped.
     */
    public void moveAndFade(final View view, final boolean up) {
        if (view == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cancelling the previous animator first stops two property animations from
                // driving the same view at once. This runs on the main thread because of the post.
                if (moveAnimator != null) {
                    moveAnimator.cancel();
                }
                moveAnimator = view.animate()
                        .translationY(up ? -longShift : 0)
                        .alpha(up ? 0f : 1f)
                        .setDuration(500)
                        .setInterpolator(new DecelerateInterpolator());
                moveAnimator.start();
            }
        });
    }

    /**
     * Cancels at once on the caller's thread rather than through the handler. A moveAndFade still
     * waiting in the queue will therefore start after this call.
     */
    public void cancelMoveAnimation() {
        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
    }
}
