/*
 * One emoji reaction button with an icon, a count and an optional label. setData stores the item
 * data, cancels any pending icon swap and draws the voted or not-voted state. A click switches
 * voteStatus between 1 and 2, passes the type code to the callback and updates the count and
 * colours. When a vote is cast, the item's frame animation plays once, and a delayed runnable then
 * swaps in the voted icon. Clicks change the same SegmentEmojiItemData object that was passed in,
 * so the caller's data ends up with the new status.
 */
package com.netease.newsreader.newarch.news.list.segment.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.news.list.segment.NewsSegmentUtils;
import com.netease.newsreader.newarch.news.list.segment.bean.SegmentEmojiItemData;

public class SegmentEmojiItemView extends FrameLayout implements View.OnClickListener {

    private ViewGroup root;
    private ImageView iconView;
    private TextView countView;
    private TextView tipView;

    private SegmentActionCallback callback;//投票结果回调

    private SegmentEmojiItemData data;

    /**
     * Created once and reused. It is removed before every new post and on detach, so a late run
     * cannot overwrite a newer icon.
     */
    private Runnable animRunnable;//延时执行图片设置任务

    private ThemeApplier themeManager = CommonManager.getInstance().getDeviceManager();

    public SegmentEmojiItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SegmentEmojiItemView(@NonNull Context context) {
        this(context, null);
    }

    public SegmentEmojiItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        root = (ViewGroup) inflate(context, R.layout.je, this);
        iconView = (ImageView) root.findViewById(com.netease.vopen.R.id.action_image);
        countView = (TextView) root.findViewById(R.id.be);
        tipView = (TextView) root.findViewById(R.id.bo);
        applyNormalTheme();
        root.setOnClickListener(this);
        applyTypeface();
        setImageRes(false);
        // applyTextTheme runs last, so its colour replaces the normal-theme colour until the first
        // updateVoteInfo call.
        applyTextTheme();
    }

    private void applyTextTheme() {
        themeManager.setTextColor(countView,R.color.lv);
        themeManager.setTextColor(tipView,R.color.lv);
    }

    private void applyNormalTheme() {
        CommonManager.getInstance().getDeviceManager().setTextColor(countView, R.color.ly);
        CommonManager.getInstance().getDeviceManager().setTextColor(tipView, R.color.ly);
    }

    private void applyVotedTheme() {
        CommonManager.getInstance().getDeviceManager().setTextColor(countView, R.color.lz);
        CommonManager.getInstance().getDeviceManager().setTextColor(tipView, R.color.lz);
    }

    private void applyTypeface() {
        Typeface typeface = CommonManager.getInstance().getFontManager().getTypeface(getContext(), 0, "fonts/ArialRoundedMTBold-only-number.TTF");
        if (typeface != null) {
            countView.setTypeface(typeface);
        }
    }

    public void setSegmentActionCallback(SegmentActionCallback callback) {
        this.callback = callback;
    }

    public void setData(SegmentEmojiItemData data) {
        if (data == null) {
            return;
        }
        this.data = data;
        // Rebinding cancels a pending voted-icon swap so that it cannot land on the icon of the
        // new data.
        if (animRunnable != null) {
            iconView.removeCallbacks(animRunnable);
        }

        boolean isVoted = data.getVoteStatus() == 2;
        // The stored count does not include the user's own vote: a count of 10 is shown as 11 with
        // status 2 and as 10 with status 1.
        int voteCount = isVoted ? data.getVoteCount() + 1 : data.getVoteCount();
        updateVoteInfo(isVoted, voteCount);
        setImageRes(isVoted);
    }

    /**
     * 更新点击后状态
     */
    public void updateVoteInfo(boolean isVoted, int voteCount) {
        if (data == null) {
            return;
        }
        // Colours are switched before any text is set. The count is always written, but the label
        // is left unchanged when needText is false.
        if (isVoted) {
            applyVotedTheme();
        } else {
            applyNormalTheme();
        }

        String voteText = "";
        String voteNumText = NewsSegmentUtils.formatCount(getContext(), voteCount);
        countView.setText(voteNumText);

        if (!data.isNeedText()) {
            return;
        }

        // A type other than 1, 2 or 3 sets the label to the empty string.
        if (data.getType() == 1) {
            voteText = getContext().getString(R.string.vv);
        } else if (data.getType() == 2) {
            voteText = getContext().getString(R.string.vw);
        } else if (data.getType() == 3) {
            voteText = getContext().getString(R.string.vu);
        }
        tipView.setText(voteText);
    }


    /**
     * Does nothing until setData has supplied data.
     */
    public void setImageRes(boolean isVoted) {
        if (data != null) {
            themeManager.setImageDrawable(iconView, isVoted?data.getVotedRes():data.getNotVoteRes());
        }
    }

    @Override
    public void onClick(View v) {
        if (data != null) {
            // A status other than 1 or 2, which setVoteStatus allows, makes the click do nothing.
            if (1 == data.getVoteStatus()) {
                //未表态状态，点击后表态
                castVote();
            } else if (2 == data.getVoteStatus()) {
                //已表态状态，点击后取消表态
                retractVote();
            }
        }
    }

    /**
     * 表态
     */
    private void castVote() {
        // 先重置animator
        resetAnimation(false);

        // The animation is started before the status changes. The displayed count is the stored
        // count plus one, so a stored 10 shows as 11, the same as setData shows for a voted item.
        if (data != null) {
            data.setVoteStatus(2);
            if (callback != null) {
                callback.onSegmentAction(data.getType());
            }
            updateVoteInfo(true, data.getVoteCount() + 1);
            applyVotedTheme();
        }
    }

    /**
     * 取消表态
     */
    private void retractVote() {
        // 重置animator
        resetAnimation(true);

        if (data != null) {
            // The stored count never changes, so retracting shows it without the own vote, for
            // example 11 back to 10. resetAnimation(true) has already put back the not-voted icon.
            data.setVoteStatus(1);
            if (callback != null) {
                callback.onSegmentAction(data.getType());
            }
            updateVoteInfo(false, data.getVoteCount());
        }
    }

    /**
     * 重置动画，不需要重置图标时开启表态动画
     */
    private void resetAnimation(boolean isNeedReset) {
        if (data == null) {
            return;
        }
        // Stops the view animation, the pending swap and any running frame animation first, so a
        // quick second tap does not leave two swaps queued.
        iconView.clearAnimation();

        if (animRunnable != null) {
            iconView.removeCallbacks(animRunnable);
        }

        Drawable drawable = iconView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }

        if (isNeedReset) {
            setImageRes(false);
            return;
        }

        // The animation drawable is resolved through the theme. If it is not an AnimationDrawable
        // it simply stays on screen and no voted-icon swap is posted.
        Drawable drawableAnim = CommonManager.getInstance().getDeviceManager().getThemeDrawable(getContext(), data.getAnimRes());
        iconView.setImageDrawable(drawableAnim);

        // 重新开启帧动画
        if (drawableAnim instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) drawableAnim;
            ad.setOneShot(true);//动画只播放一遍
            ad.start();

            // 在播放完动画后显示新图
            int duration = totalDuration(ad);
            // The runnable is created lazily and reads data when it runs, so it always shows the
            // voted drawable of the current data.
            if (animRunnable == null) {
                animRunnable = new Runnable() {
                    @Override
                    public void run() {
                        setImageRes(true);
                    }
                };
            }
            // The delay is the sum of all frame durations; for example, 10 frames of 40 ms post
            // the swap after 400 ms.
            iconView.postDelayed(animRunnable, duration);
        }
    }

    /**
     * Adds up every frame's duration to get the length of one pass of the one-shot animation.
     */
    private int totalDuration(AnimationDrawable ad) {
        int duration = 0;
        for (int i = 0; i < ad.getNumberOfFrames(); i++) {
            duration += ad.getDuration(i);
        }
        return duration;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching clears the animation and the pending swap so the runnable does not run after
        // the view has left the window.
        iconView.clearAnimation();
        if (animRunnable != null) {
            iconView.removeCallbacks(animRunnable);
        }
        super.onDetachedFromWindow();
    }
}
