/*
 * Drives the strip below a comment input, which shows either a row of frequent emojis or a row of
 * topic tags, using views found under the given root. setupPanel fills both rows from server
 * config and the emoji history. switchPanel then picks a row, or updateForText picks one from the
 * typed text. Showing topics may first grow mainContainer from zero height, and the grow
 * animation's end calls showTopicsPanel again to slide bottomPanel up by the toolbar height;
 * showing emojis slides it back to zero and shrinks the container if it was grown. panelState,
 * pendingHide and topicsRequested carry this state across posted runnables and animator callbacks.
 */
package com.netease.nr.biz.tie.comment.common;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.ui.anim.AnimatorEndListener;
import com.netease.news.lite.R;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.CommentTagItem;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.nr.biz.input.emoji.FrequentEmojiHelper;
import com.netease.nr.biz.input.emoji.bean.Emoji;

import java.util.List;

public class CommentInputPanelHelper {

    /**
     * updateTagsAndEmojis hands the emoji history to the row only when it holds at least this many
     * entries.
     */
    private static int MIN_FREQUENT_EMOJI_COUNT = 3;
    /**
     * Duration in ms for growing or shrinking mainContainer; the bottom panel slide uses
     * ANIM_DURATION instead.
     */
    private static int ANIM_DURATION_SHORT = 250;
    private static int ANIM_DURATION = 300;

    private ViewGroup rootView;
    private ViewGroup mainContainer;
    private ViewGroup bottomPanel;
    private ViewGroup toolbarContainer;
    private ViewGroup keyboardContainer;
    private CommentFrequentEmojiView frequentEmojiView;
    private CommentTopicsView topicsView;

    // 1 while the frequent emoji row is shown, 2 while the topics row is shown
    private int panelState;
    /**
     * Set to the show argument of the last animateContainer call, so it is true while
     * mainContainer has been grown for the topics row; the emoji slide end and
     * updateContainerVisibility both read it.
     */
    private boolean pendingHide = false;
    // true while the last switchPanel call asked for the topics row
    private boolean topicsRequested = false;
    /**
     * Created lazily on the first animateContainer run and reused after that; both run between 0
     * and the R.dimen.jl height.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    public CommentInputPanelHelper(View rootView) {
        this.rootView = (ViewGroup) rootView;
        initViews();
    }

    private void initViews() {
        if (rootView == null) return;
        mainContainer = (ViewGroup) rootView.findViewById(R.id.mu);
        bottomPanel = (ViewGroup) rootView.findViewById(R.id.mr);
        toolbarContainer = (ViewGroup) rootView.findViewById(R.id.ms);
        keyboardContainer = (ViewGroup) rootView.findViewById(R.id.mt);
        frequentEmojiView = (CommentFrequentEmojiView) rootView.findViewById(R.id.nt);
        topicsView = (CommentTopicsView) rootView.findViewById(R.id.oa);
        // Returning true consumes every touch on the container, so taps there don't pass through
        // to views behind it.
        mainContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void updateTagsAndEmojis(boolean enableFavorite, boolean enableTopics) {
        List<CommentTagItem.CommentTagInfoEntity> postTag = ServerConfigManager2.getInstance().getPostTag();
        // Tags are pushed only when topics are enabled and the config list is non-empty; otherwise
        // the topics view keeps whatever it had.
        if (postTag != null && !postTag.isEmpty() && enableTopics) {
            topicsView.setTags(postTag);
        }

        if (FrequentEmojiHelper.isFavoriteListFull()) {
            List<Emoji> allEmojis = FrequentEmojiHelper.getAllEmojis();
            // Example: a full favourite list of 2 emojis sets nothing, since 2 is below
            // MIN_FREQUENT_EMOJI_COUNT of 3.
            if (enableFavorite && allEmojis != null && allEmojis.size() >= MIN_FREQUENT_EMOJI_COUNT) {
                frequentEmojiView.setFequentEmojiList(allEmojis);
            }
        }
    }

    public void setupPanel(InputUIParams uiParams, CommentTopicsView.OnTagClickListener tagsListener, CommentInputView.CommentInputListener inputListener) {
        // Data is loaded into both rows before showTags runs and the click listener is attached.
        updateTagsAndEmojis(uiParams.isEmojiSelectorEnable(), uiParams.isTopicsEnable());
        if (uiParams.isTopicsEnable()) {
            topicsView.showTags(tagsListener);
        }
        if (uiParams.isEmojiSelectorEnable()) {
            frequentEmojiView.setEmojiClickListener(inputListener);
        }
    }

    public void applyNightMode(boolean isNight) {
        if (topicsView != null) {
            topicsView.applyTheme(isNight);
        }
        if (frequentEmojiView != null) {
            frequentEmojiView.applyNightMode(isNight);
        }
    }

    protected void updateForText(String editText, InputUIParams uiParams) {
        // Text for which the topics view reports an unmatched tag switches to the topics row; any
        // other text switches to emojis.
        boolean show = !topicsView.isUnmatchedTag(editText);
        switchPanel(show, uiParams);
    }

    protected void switchPanel(boolean showEmojis, InputUIParams uiParams) {
        // Container visibility is settled first, because showTopicsPanel branches on whether
        // mainContainer is visible.
        updateContainerVisibility(uiParams);

        // Recorded before the row is shown, so the grow animator's end callback knows whether
        // topics are still wanted when it fires.
        topicsRequested = !showEmojis;
        if (showEmojis) {
            showEmojiPanel();
        } else {
            showTopicsPanel();
        }
    }

    private void showEmojiPanel() {
        // Without frequent emojis the row is hidden, but the slide below still runs, so
        // bottomPanel returns to its resting position.
        if (!frequentEmojiView.hasFrequentEmojis()) {
            ViewUtils.gone(frequentEmojiView);
        } else {
            ViewUtils.show(toolbarContainer);
            ViewUtils.show(frequentEmojiView);
        }

        // panelState starts at 0, so the first call always animates; repeated emoji requests after
        // that do nothing more.
        if (panelState == 1) {
            return;
        }
        panelState = 1;

        final float from = bottomPanel.getTranslationY();
        bottomPanel.setTranslationY(0);

        ObjectAnimator anim = ObjectAnimator.ofFloat(bottomPanel, "translationY", from, 0);
        anim.setDuration(ANIM_DURATION);
        anim.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // If the container had been grown for topics, it is shrunk once the panel is back
                // at zero.
                if (pendingHide) {
                    animateContainer(false);
                }
            }
        });
        anim.start();
    }

    private void showTopicsPanel() {
        // No tags means nothing to show; the keyboard container is hidden and panelState is left
        // unchanged.
        if (!topicsView.hasTags()) {
            ViewUtils.gone(keyboardContainer);
            return;
        }

        ViewUtils.show(toolbarContainer);

        // The container is grown first; its grow animation ends by calling this method again,
        // which then takes the visible branch below.
        if (mainContainer.getVisibility() != View.VISIBLE) {
            animateContainer(true);
            return;
        }

        ViewUtils.show(keyboardContainer);
        ViewUtils.show(topicsView);

        if (panelState == 2) {
            return;
        }
        panelState = 2;

        // Posted so that toolbarContainer.getHeight() is read after the pending layout pass; the
        // panel slides up by exactly that height, e.g. to -120 px for a 120 px toolbar.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                float from = bottomPanel.getTranslationY();

                ObjectAnimator anim = ObjectAnimator.ofFloat(bottomPanel, "translationY", from, -toolbarContainer.getHeight());
                anim.setDuration(ANIM_DURATION);
                anim.start();
            }
        });
    }

    public void setFrequentEmojiVisibility(int visibility) {
        if (frequentEmojiView != null) {
            frequentEmojiView.setVisibility(visibility);
        }
    }

    public void setTopicsVisibility(int visibility) {
        if (topicsView != null) {
            topicsView.setVisibility(visibility);
        }
    }

    private void animateContainer(final boolean show) {
        // Recorded before posting, so showEmojiPanel and updateContainerVisibility see the new
        // target at once.
        pendingHide = show;

        ViewGroup.LayoutParams params = mainContainer.getLayoutParams();
        // Growing starts from height 0 so the container doesn't flash at full size when made
        // visible; shrinking starts from its measured height.
        params.height = show ? 0 : mainContainer.getHeight();

        mainContainer.post(new Runnable() {
            @Override
            public void run() {
                mainContainer.setVisibility(View.VISIBLE);

                if (showAnimator == null) {
                    createShowAnimator();
                }
                if (hideAnimator == null) {
                    createHideAnimator();
                }

                // Both animators are cancelled so that a grow and a shrink never drive the same
                // height at once.
                showAnimator.cancel();
                hideAnimator.cancel();

                if (show) {
                    showAnimator.start();
                } else {
                    hideAnimator.start();
                }
            }
        });
    }

    private void createShowAnimator() {
        int toHeight = (int) rootView.getContext().getResources().getDimension(R.dimen.jl);
        showAnimator = ValueAnimator.ofInt(0, toHeight);
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int height = (Integer) valueAnimator.getAnimatedValue();
                mainContainer.getLayoutParams().height = height;
                mainContainer.requestLayout();
            }
        });
        showAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Re-enters showTopicsPanel only if the latest switchPanel still asked for topics;
                // an emoji request made during the grow skips it.
                if (topicsRequested) {
                    showTopicsPanel();
                }
            }
        });
        showAnimator.setDuration(ANIM_DURATION_SHORT);
    }

    private void createHideAnimator() {
        int fromHeight = (int) rootView.getContext().getResources().getDimension(R.dimen.jl);
        hideAnimator = ValueAnimator.ofInt(fromHeight, 0);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int height = (Integer) valueAnimator.getAnimatedValue();
                mainContainer.getLayoutParams().height = height;
                mainContainer.requestLayout();
            }
        });
        hideAnimator.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After shrinking to 0 the container is set GONE, so a later showTopicsPanel takes
                // the grow path again.
                mainContainer.setVisibility(View.GONE);
            }
        });
        hideAnimator.setDuration(ANIM_DURATION_SHORT);
    }

    private void updateContainerVisibility(InputUIParams uiParams) {
        if (uiParams == null || mainContainer == null) return;

        // The container stays shown while the checkbox is enabled, while frequent emojis exist, or
        // while it is grown for topics; otherwise it is hidden.
        if (uiParams.isCheckBoxEnable() || frequentEmojiView.hasFrequentEmojis() || pendingHide) {
            ViewUtils.show(mainContainer);
        } else {
            ViewUtils.gone(mainContainer);
        }
    }
}
