/*
 * Displays the source of a live stream: an icon, a profile area with title and follower count, a
 * regular follow button, and a circle follow button with an avatar. bindSource looks up the child
 * views and loads the icon. When the source is not followed yet, it also shows the profile area,
 * wires both follow buttons to one callback and posts startAnimations three seconds later. That
 * animation hides the profile area and brings in the circle follow button, while following the
 * source hides the same views at once through dismissViews. autoHidden is shared by these paths so
 * the delayed animation does not run after a hide.
 */
package com.netease.newsreader.newarch.live.studio.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.follow.params.FollowTypeUtil;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.live.bean.LiveSourceInfo;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.subscribe.base.view.IconAreaView;

public class LiveSourceLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Created on the constructing thread. It only carries the delayed animation start, and
     * detaching clears it.
     */
    private Handler handler = new Handler();

    private View profileArea;
    private View contentView;
    private IconAreaView iconView;
    private TextView titleView, countView;
    private FollowView followButton, circleFollowButton;
    private NTESImageView2 avatarView;

    /**
     * True once the profile area has been hidden by dismissViews or by the animation starting;
     * bindSource resets it to false.
     */
    private boolean autoHidden;
    private String sourceTid, sourceEname, sourceTname, sourceName;
    private AnimatorSet animatorSet;
    private Interpolator interpolator;

    public LiveSourceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only inflates here; the child fields stay null until bindSource calls bindViews.
        inflate(context, R.layout.ft, this);
        interpolator = new DecelerateInterpolator();
    }

    public LiveSourceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSourceLayout(Context context) {
        this(context, null);
    }

    private void bindViews() {
        profileArea = findViewById(R.id.b9s);
        contentView = findViewById(R.id.b9q);
        iconView = (IconAreaView) findViewById(R.id.b9p);
        titleView = (TextView) findViewById(R.id.b9v);
        countView = (TextView) findViewById(R.id.b9y);
        followButton = (FollowView) findViewById(R.id.b9w);
        circleFollowButton = (FollowView) findViewById(R.id.b9x);
        avatarView = (NTESImageView2) findViewById(R.id.b9r);
    }

    public void bindSource(String sourceName, @NonNull LiveSourceInfo source) {
        // The lookups run again on every bind.
        bindViews();
        sourceTid = source.getTid();
        sourceEname = source.getEname();
        sourceTname = source.getTname();
        this.sourceName = sourceName;
        if (iconView != null) {
            // An empty image url hides the icon, but the load calls still run.
            iconView.setVisibility(!DataUtils.isNotEmpty(source.getTimg()) ? GONE : VISIBLE);
            iconView.loadImage(source.getTimg());
            iconView.loadSubImage(source.getCertificationImg());
            iconView.setOnClickListener(this);
        }

        // A followed source returns here, after the icon is bound, so the profile area, follow
        // buttons, delayed animation and theme are not touched.
        if (FollowModel.isFollowed(sourceEname)) {
            return;
        }

        // Dropping the old set matters because startAnimations builds a new one only while the
        // field is null. Cancelling also fires its end listener, which marks profileArea gone, so
        // the show calls below must come after this.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        autoHidden = false;
        // Undoes the alpha 0 and the -25dp offset that a previous dismiss animation may have left.
        profileArea.setAlpha(1f);
        profileArea.setTranslationX(0f);
        ViewUtils.show(profileArea);
        ViewUtils.show(circleFollowButton);
        ViewUtils.show(avatarView);
        profileArea.setOnClickListener(this);
        ViewUtils.setStringIfChanged(titleView, source.getTname());
        ViewUtils.setStringIfChanged(countView, source.getTcount() + "关注");

        // Shared by both follow buttons. When either reports a secondary follow type, the profile
        // area, circle button and avatar vanish without animation.
        StatusView.StatusCallback<FollowParams> followParamsStatusCallback = new StatusView.StatusCallback<FollowParams>() {
            @Override
            public void onDataUpdated(FollowParams data, boolean error) {
                if (FollowTypeUtil.isSecondaryType(data.getFollowStatus())) {
                    dismissViews();
                }
            }
        };
        FollowParams params = FollowModel.buildFollowParamsWithTid(sourceEname, sourceTid, "直播");
        new FollowView.Builder()
                .withView(followButton)
                .withParams(params)
                .withCallback(followParamsStatusCallback)
                .build();

        // Each button gets its own params object built from the same ename, tid and 直播 source.
        FollowParams params1 = FollowModel.buildFollowParamsWithTid(sourceEname, sourceTid, "直播");
        new FollowView.Builder()
                .withView(circleFollowButton)
                .withStyle("circle")
                .withParams(params1)
                .withCallback(followParamsStatusCallback)
                .build();

        // Checked again after the buttons are built. A source that is followed by now is hidden
        // immediately, and the delayed animation will then skip.
        if(FollowModel.isFollowed(sourceEname)){
            dismissViews();
        }

        ViewUtils.setImageRes(avatarView, R.drawable.a_a);
        // startAnimations re-checks autoHidden and the follow state when the delay ends, not now.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimations();
            }
        }, 3000);

        applyTheme(CommonManager.getInstance().getDeviceManager());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing pending runnables stops the delayed start from running after detach. The set is
        // cancelled but not cleared, so on this instance startAnimations will not rebuild it until
        // the next bindSource.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // Both the icon and the profile area open the source profile on its live tab; other ids do
        // nothing here.
        switch (v.getId()) {
            case R.id.b9p:
            case R.id.b9s:
                NewsJumper.openProfile(getContext(),
                        new ProfileArgs().id(sourceTid).tab("live"));
                break;
        }
    }

    public void applyTheme(ThemeApplier applier) {
        applier.setViewBackground(profileArea, R.drawable.bi);
        applier.setViewBackground(contentView, R.color.g6);
        applier.setTextColor(titleView, R.color.g7);
        applier.setTextColor(countView, R.color.g8);
    }

    /**
     * Sets autoHidden so a pending delayed start does nothing.
     */
    private void dismissViews() {
        ViewUtils.gone(profileArea);
        ViewUtils.gone(circleFollowButton);
        ViewUtils.gone(avatarView);
        autoHidden = true;
    }

    public void startAnimations() {
        if (autoHidden) {
            return;
        }

        if (FollowModel.isFollowed(sourceEname)) {
            return;
        }

        // Set before starting so a second call during the run returns early.
        autoHidden = true;
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            // Runs in order: dismiss 400ms, appear 300ms, back 180ms and rotate 300ms, 1180ms in
            // all.
            animatorSet.playSequentially(getDismissAnimator(), getAppearAnimator(), getBackAnimator(), getRotateAnimator());
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Leaves the profile area gone after the run, although the dismiss step
                    // already made it transparent.
                    ViewUtils.gone(profileArea);
                }
            });
            animatorSet.start();
        }
    }

    private Animator getDismissAnimator() {
        // The profile area slides 25dp left while fading out, and the icon shrinks to 0.2 and
        // fades, all together over 400ms.
        ObjectAnimator dismiss = ObjectAnimator.ofFloat(profileArea, "translationX",
                new float[]{0f, -DisplayUtils.dpToPx(getResources(), 25)});
        ObjectAnimator dismiss2 = ObjectAnimator.ofFloat(profileArea, "alpha", new float[]{1f, 0f});

        ObjectAnimator iconScaleX = ObjectAnimator.ofFloat(iconView, "scaleX", new float[]{1f, 0.2f});
        ObjectAnimator iconScaleY = ObjectAnimator.ofFloat(iconView, "scaleY", new float[]{1f, 0.2f});
        ObjectAnimator iconAlpha = ObjectAnimator.ofFloat(iconView, "alpha", new float[]{1f, 0f});

        AnimatorSet result = new AnimatorSet();
        result.playTogether(dismiss, dismiss2, iconScaleX, iconScaleY, iconAlpha);
        result.setDuration(400);
        return result;
    }

    private Animator getAppearAnimator() {
        // The circle button moves from 36dp left to 6dp right of its place and fades in, the
        // avatar fades in, and the icon grows back from 0.5 after the 0.2 the dismiss step left,
        // all over 300ms.
        ObjectAnimator appear = ObjectAnimator.ofFloat(circleFollowButton, "translationX",
                new float[]{-DisplayUtils.dpToPx(getResources(), 36), DisplayUtils.dpToPx(getResources(), 6)});

        ObjectAnimator appear2 = ObjectAnimator.ofFloat(circleFollowButton, "alpha", new float[]{0, 1f});

        ObjectAnimator appear3 = ObjectAnimator.ofFloat(avatarView, "alpha", new float[]{0f, 1f});

        ObjectAnimator iconScaleX = ObjectAnimator.ofFloat(iconView, "scaleX", new float[]{.5f, 1f});
        ObjectAnimator iconScaleY = ObjectAnimator.ofFloat(iconView, "scaleY", new float[]{.5f, 1f});
        ObjectAnimator iconAlpha = ObjectAnimator.ofFloat(iconView, "alpha", new float[]{0f, 1f});

        AnimatorSet result = new AnimatorSet();
        result.playTogether(appear, appear2, appear3, iconScaleX, iconScaleY, iconAlpha);
        result.setDuration(300);
        return result;
    }

    private Animator getBackAnimator() {
        // Takes the 6dp overshoot back to 0 in 180ms.
        ObjectAnimator appear5 = ObjectAnimator.ofFloat(circleFollowButton, "translationX",
                new float[]{DisplayUtils.dpToPx(getResources(), 6), 0});
        appear5.setDuration(180);

        return appear5;
    }

    private Animator getRotateAnimator() {
        // One full turn in 300ms, slowing toward the end through the decelerate interpolator.
        ObjectAnimator rotateShow = ObjectAnimator.ofFloat(circleFollowButton, "rotation",
                new float[]{0f, 360f}).setDuration(300);
        rotateShow.setInterpolator(interpolator);
        return rotateShow;
    }
}
