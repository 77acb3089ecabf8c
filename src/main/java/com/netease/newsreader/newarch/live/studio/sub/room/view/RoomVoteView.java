/*
 * Shows a two-sided vote bar for a live room and animates it between an expanded card and a
 * compact strip. setVoteData stores the data and binds only when the list has exactly two votes,
 * looking up child views, counts, colours and the side already chosen via VoteUtils. Tapping a
 * side icon raises that side's count locally and sends the vote; tapping the card calls expand.
 * expand brings names and icons back and schedules collapse after 10 seconds through
 * autoCollapseHandler. collapse slides the card up by two thirds of its height and moves the
 * counts beside the bar. Neither starts while the shared animatorSet is running.
 */
package com.netease.newsreader.newarch.live.studio.sub.room.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.live.studio.data.bean.LiveRoomData;
import com.netease.newsreader.newarch.live.studio.sub.room.RoomVoteData;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.vote.ReaderPkBarView;
import com.netease.nr.biz.vote.VoteUtils;

import java.util.List;

public class RoomVoteView extends FrameLayout implements View.OnClickListener {

    private View rootView;

    private View voteContainer;
    private TextView leftItemName, rightItemName, leftVoteCount, rightVoteCount;
    private ImageView leftIcon, rightIcon, vsIcon;
    private ReaderPkBarView pkBar;

    private RoomVoteData voteData;

    /**
     * Set to true by expand and to false by collapse, in both cases before the animation starts,
     * so a repeated call during the animation returns early.
     */
    private boolean expanded;

    /**
     * collapse returns early while expanded is false, so nothing has been translated before the
     * first expand. That first expand therefore plays the view animation aq instead of animating
     * back from offsets.
     */
    private boolean firstShow = true;
    /**
     * Shared by expand and collapse. Keeping it lets a running set block the other direction and
     * lets onDetachedFromWindow cancel it.
     */
    private AnimatorSet animatorSet;

    /**
     * Message 0 is the auto-collapse timer posted by expand, and it only collapses if the view is
     * still expanded when it fires. Returning false lets the Handler's own handleMessage run as
     * well.
     */
    private Handler autoCollapseHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0 && expanded == true) {
                collapse();
            }
            return false;
        }
    });

    public RoomVoteView(@NonNull Context context) {
        super(context);
        inflateView(context);
    }

    public RoomVoteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    private void inflateView(Context context) {
        // View.inflate with this as the parent attaches the layout and returns the parent, so
        // rootView is this FrameLayout itself, holding the inflated children.
        rootView = inflate(context, R.layout.sk, this);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Null data is ignored and the previous voteData is kept. Non-null data is stored even when
     * its vote list is empty, in which case the views are left as they were. A list of exactly two
     * entries is shown; any other size hides the whole view.
     */
    public void setVoteData(RoomVoteData data) {
        if (DataUtils.isNotNull(data) == false) {
            return;
        }
        voteData = data;
        List<LiveRoomData.Vote> voteList = data.getVotes();
        if (DataUtils.isNotEmpty(voteList) == false) {
            return;
        }
        if (voteList.size() == 2) { // 投票
            this.rootView.setVisibility(VISIBLE);
            bindVotes(DataUtils.getItem(voteList, 0), DataUtils.getItem(voteList, 1));
        } else {
            this.rootView.setVisibility(GONE);
        }
    }

    private View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Child views are looked up on every bind. This sets voteContainer, which expand checks, so
     * expand does nothing before the first successful bind. The vote id comes from the first vote
     * only.
     */
    private void bindVotes(LiveRoomData.Vote firstVote, LiveRoomData.Vote secondVote) {
        if (DataUtils.areNotNull(firstVote, secondVote) == false) {
            return;
        }

        String voteId = firstVote.getVoteId();
        voteContainer = findView(R.id.bt4);
        voteContainer.setVisibility(VISIBLE);

        leftItemName = (TextView) findView(R.id.asl);
        rightItemName = (TextView) findView(R.id.as2);

        leftIcon = (ImageView) findView(R.id.asy);
        rightIcon = (ImageView) findView(R.id.asx);
        vsIcon = (ImageView) findView(R.id.asz);

        pkBar = (ReaderPkBarView) findView(R.id.bt9);
        pkBar.setDecreaseEnabled(true);

        leftVoteCount = (TextView) findView(R.id.asm);
        rightVoteCount = (TextView) findView(R.id.as3);

        ViewUtils.setStringIfChanged(leftItemName, firstVote.getItemName());
        ViewUtils.setStringIfChanged(rightItemName, secondVote.getItemName());
        ViewUtils.setStringIfChanged(leftVoteCount, StringUtils.formatCountString(getContext(), String.valueOf(firstVote.getVoteNum())) + "票");
        ViewUtils.setStringIfChanged(rightVoteCount, StringUtils.formatCountString(getContext(), String.valueOf(secondVote.getVoteNum())) + "票");

        String left = String.valueOf(firstVote.getItemId());
        String right = String.valueOf(secondVote.getItemId());
        String selected = VoteUtils.getVoteOption(voteId);

        pkBar.setValues(firstVote.getVoteNum(), secondVote.getVoteNum());

        ThemeApplier CM = CommonManager.getInstance().getDeviceManager();
        CM.setViewBackground(findView(R.id.bt4), R.drawable.a45);
        CM.setTextColor(leftItemName, R.color.i1);
        CM.setTextColor(rightItemName, R.color.i0);
        // The bar's two colours are the default colours of the same i1 and i0 colour lists used
        // for the left and right text, so each bar segment matches its side's labels.
        pkBar.setColors(CM.getColorStateList3(pkBar.getContext(), R.color.i1).getDefaultColor(), CM.getColorStateList3(pkBar.getContext(), R.color.i0).getDefaultColor());
        CM.setTextColor(leftVoteCount, R.color.i1);
        CM.setTextColor(rightVoteCount, R.color.i0);

        // The stored option for the vote id is compared as a string with each item's id. A left
        // match gives a_i/a_k, a right match gives a_k/a_j, and anything else gives the neutral
        // pair a_g/a_h.
        if (DataUtils.isEqual(left, selected)) {
            CM.setViewBackground(leftIcon, R.drawable.a_i);
            CM.setViewBackground(rightIcon, R.drawable.a_k);
        } else if (DataUtils.isEqual(right, selected)) {
            CM.setViewBackground(leftIcon, R.drawable.a_k);
            CM.setViewBackground(rightIcon, R.drawable.a_j);
        } else {
            CM.setViewBackground(leftIcon, R.drawable.a_g);
            CM.setViewBackground(rightIcon, R.drawable.a_h);
        }

        // Listeners are attached only here, so taps before the first two-item bind do nothing.
        findView(R.id.bt4).setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
    }

    /**
     * Called right after castVote raises the chosen item's count. Only the chosen side's count
     * text is refreshed, read back from voteData at index 0 or 1.
     */
    private void updateSelectedState(boolean leftSelected) {
        if (leftSelected) {
            CommonManager.getInstance().getDeviceManager().setViewBackground(leftIcon, R.drawable.a_i);
            CommonManager.getInstance().getDeviceManager().setViewBackground(rightIcon, R.drawable.a_k);
            ViewUtils.setStringIfChanged(leftVoteCount, StringUtils.formatCountString(getContext(), String.valueOf(DataUtils.getItem(voteData.getVotes(), 0).getVoteNum())) + "票");
        } else {
            CommonManager.getInstance().getDeviceManager().setViewBackground(leftIcon, R.drawable.a_k);
            CommonManager.getInstance().getDeviceManager().setViewBackground(rightIcon, R.drawable.a_j);
            ViewUtils.setStringIfChanged(rightVoteCount, StringUtils.formatCountString(getContext(), String.valueOf(DataUtils.getItem(voteData.getVotes(), 1).getVoteNum())) + "票");
        }
    }

    @Override
    public void onClick(View v) {
        // asy is the left icon (vote index 0), asx the right icon (index 1), and bt4 the card
        // container, whose tap expands the view.
        switch (v.getId()) {
            case R.id.asy:
                castVote(0);
                break;
            case R.id.asx:
                castVote(1);
                break;
            case R.id.bt4:
                expand();
                break;
            default:break;
        }
    }

    /**
     * Returns without any change unless there is stored data, a non-empty list, an index inside
     * the list, and no vote status recorded yet for the item's vote id.
     */
    private void castVote(int index) {
        if (DataUtils.isNotNull(voteData) == false) {
            return;
        }
        List<LiveRoomData.Vote> list = voteData.getVotes();
        if (DataUtils.isNotEmpty(list) == false) {
            return;
        }
        LiveRoomData.Vote item = index < list.size() ? DataUtils.getItem(list, index) : null;
        if (DataUtils.isNotNull(item) == false) {
            return;
        }
        if (VoteUtils.hasVoteStatus(item.getVoteId())) {
            return;
        }

        String voteId = item.getVoteId();
        String cast = String.valueOf(item.getItemId());

        // The count is raised in the local data before the request is sent, so updateSelectedState
        // shows the new total at once.
        item.setVoteNum(item.getVoteNum() + 1);
        updateSelectedState(index == 0);
        pkBar.setClickPositive(index == 0);
        pkBar.playAnimations();
        pkBar.startDecrease();

        VoteUtils.vote(BaseApplication.getInstance(), cast, voteId, null);
    }

    /**
     * Returns early when already collapsed or while animatorSet is running. The first expand's XML
     * animation is not part of animatorSet and does not block this.
     */
    public void collapse() {
        if (expanded == false) {
            return;
        }
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        expanded = false;

        animatorSet = new AnimatorSet();

        int containerHeight = voteContainer.getHeight();

        // Each count slides outward by the icon width plus 20dp, while the icons fade out.
        float offset = leftIcon.getWidth() + DisplayUtils.dpToPx(getResources(), 20);
        // pbt is one sixth of the container height. For example, a 120px container moves up 80px
        // (two thirds) while the bar moves down 20px.
        float pbt = containerHeight / 6.0f;
        // Vertical shift for the counts is pbt minus 2dp minus half the count height and half the
        // bar height, with both halves using integer division. With pbt 20, 2dp = 4px, a 31px
        // count and a 10px bar, this gives 20 - 4 - 15 - 5 = -4, so the counts rise 4px.
        float offsetX = pbt - DisplayUtils.dpToPx(getResources(), 2) - leftVoteCount.getHeight()/ 2 - pkBar.getHeight() / 2;

        ObjectAnimator translationY = ObjectAnimator.ofFloat(voteContainer, "translationY", 0, -containerHeight * 2 / 3.0f);

        ObjectAnimator translationXLeft = ObjectAnimator.ofFloat(leftVoteCount, "translationX", 0, -offset);
        ObjectAnimator translationXRight = ObjectAnimator.ofFloat(rightVoteCount, "translationX", 0, offset);
        ObjectAnimator translationYPkBar = ObjectAnimator.ofFloat(pkBar, "translationY", 0, pbt);
        ObjectAnimator scaleXPkBar = ObjectAnimator.ofFloat(pkBar, "scaleX", 1f, 1.2f);
        ObjectAnimator scaleXLeft = ObjectAnimator.ofFloat(leftVoteCount, "scaleX", 1f, 1.1f);
        ObjectAnimator scaleXRight = ObjectAnimator.ofFloat(rightVoteCount, "scaleX", 1f, 1.1f);
        ObjectAnimator translationYLeft = ObjectAnimator.ofFloat(leftVoteCount, "translationY", 0, offsetX);
        ObjectAnimator translationYRight = ObjectAnimator.ofFloat(rightVoteCount, "translationY", 0, offsetX);
        ObjectAnimator alphaLeftName = ObjectAnimator.ofFloat(leftItemName, "alpha", 1f, 0f);
        ObjectAnimator alphaRightName = ObjectAnimator.ofFloat(rightItemName, "alpha", 1f, 0f);
        ObjectAnimator alphaLeftIcon = ObjectAnimator.ofFloat(leftIcon, "alpha", 1f, 0f);
        ObjectAnimator alphaRightIcon = ObjectAnimator.ofFloat(rightIcon, "alpha", 1f, 0f);
        ObjectAnimator alphaVs = ObjectAnimator.ofFloat(vsIcon, "alpha", 1f, 0f);

        // All fourteen animators run together over the 300ms set below.
        animatorSet.playTogether(translationY, translationXLeft, translationXRight, scaleXPkBar, scaleXLeft, scaleXRight, translationYLeft, translationYRight, translationYPkBar, alphaLeftName, alphaRightName, alphaLeftIcon, alphaRightIcon, alphaVs);

        animatorSet.setDuration(300);
        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the set and removing any pending message 0 keeps collapse from firing after
        // the view has left the window.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (autoCollapseHandler != null) {
            autoCollapseHandler.removeMessages(0);
        }
        super.onDetachedFromWindow();
    }

    public void expand() {
        // voteContainer is assigned only in bindVotes, so expand does nothing before a two-vote
        // bind.
        if (voteContainer == null) {
            return;
        }
        if (expanded) {
            return;
        }
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        expanded = true;

        if (firstShow) {
            voteContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.aq));
            firstShow = false;
        } else {
            // Each translation and scale animates from its current value back to its base value,
            // so expand reverses from wherever collapse left the views; the alphas are driven from
            // 0 to 1.
            animatorSet = new AnimatorSet();
            ObjectAnimator translationY = ObjectAnimator.ofFloat(voteContainer, "translationY", voteContainer.getTranslationY(), 0);

            ObjectAnimator translationXLeft = ObjectAnimator.ofFloat(leftVoteCount, "translationX", leftVoteCount.getTranslationX(), 0);
            ObjectAnimator translationXRight = ObjectAnimator.ofFloat(rightVoteCount, "translationX", rightVoteCount.getTranslationX(), 0);
            ObjectAnimator translationYPkBar = ObjectAnimator.ofFloat(pkBar, "translationY", pkBar.getTranslationY(), 0);
            ObjectAnimator scaleXPkBar = ObjectAnimator.ofFloat(pkBar, "scaleX", pkBar.getScaleX(), 1f);
            ObjectAnimator scaleXLeft = ObjectAnimator.ofFloat(leftVoteCount, "scaleX", leftVoteCount.getScaleX(), 1f);
            ObjectAnimator scaleXRight = ObjectAnimator.ofFloat(rightVoteCount, "scaleX", rightVoteCount.getScaleX(), 1f);
            ObjectAnimator translationYLeft = ObjectAnimator.ofFloat(leftVoteCount, "translationY", leftVoteCount.getTranslationY(), 0);
            ObjectAnimator translationYRight = ObjectAnimator.ofFloat(rightVoteCount, "translationY", rightVoteCount.getTranslationY(), 0);
            ObjectAnimator alphaLeftName = ObjectAnimator.ofFloat(leftItemName, "alpha", 0f, 1f);
            ObjectAnimator alphaRightName = ObjectAnimator.ofFloat(rightItemName, "alpha", 0f, 1f);
            ObjectAnimator alphaLeftIcon = ObjectAnimator.ofFloat(leftIcon, "alpha", 0f, 1f);
            ObjectAnimator alphaRightIcon = ObjectAnimator.ofFloat(rightIcon, "alpha", 0f, 1f);
            ObjectAnimator alphaVs = ObjectAnimator.ofFloat(vsIcon, "alpha", 0f, 1f);

            animatorSet.playTogether(translationY, translationXLeft, translationXRight, scaleXPkBar, translationYPkBar, scaleXLeft, scaleXRight, translationYLeft, translationYRight, alphaLeftName, alphaRightName, alphaLeftIcon, alphaRightIcon, alphaVs);

            animatorSet.setDuration(300);
            animatorSet.start();
        }

        // Restarts the 10000ms auto-collapse timer. Removing first leaves only one pending
        // message, so repeated expands push the collapse back.
        autoCollapseHandler.removeMessages(0);
        autoCollapseHandler.sendEmptyMessageDelayed(0, 10000);
    }
}
