/*
 * A two-sided vote panel: a title, two options with their counts and descriptions, two vote
 * buttons and a ReaderPkBarView. bind stores the PKInfoBean and any earlier choice, takes the
 * first two vote items and calls refreshUi, which picks styles and clickability from the vote's
 * time window and the choice. A button tap, when canVote allows it, sends a NewSpecialItemInfo
 * through VoteListener; calling onVoteChosen afterwards records the choice, restyles the panel and
 * animates the bar. voteChoice ties these steps together: 0 is left, 1 is right, and any other
 * value means no vote yet.
 */
package com.netease.newsreader.newarch.news.newspecial.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean.PKInfoBean;
import com.netease.newsreader.newarch.bean.NewsItemBean.VoteItemBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialItemInfo;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.biz.vote.ReaderPkBarView;

import java.util.List;

public class SpecialPKView extends FrameLayout implements View.OnClickListener {
    private int voteChoice = -1;

    private MyTextView titleView;
    private MyTextView leftVotes;
    private MyTextView rightVotes;

    private MyTextView leftDesc;
    private MyTextView rightDesc;

    private ImageView leftButton;
    private ImageView rightButton;

    private ReaderPkBarView voteBar;

    private PKInfoBean pkInfo;
    private VoteListener voteListener;

    private VoteItemBean leftItem;
    private VoteItemBean rightItem;

    private String voteId;
    private String leftItemId;
    private String rightItemId;

    /**
     * Inflates the content layout into this frame and caches the children; the shorter
     * constructors forward here.
     */
    public SpecialPKView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, getContentLayout(), this);
        initViews();
    }

    public SpecialPKView(@NonNull Context context) {
        this(context, null);
    }

    public SpecialPKView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(){
        titleView = (MyTextView) findViewById(R.id.asu);

        leftVotes = (MyTextView) findViewById(R.id.ask);
        rightVotes = (MyTextView) findViewById(R.id.ase);

        leftDesc = (MyTextView) findViewById(R.id.ast);
        rightDesc = (MyTextView) findViewById(R.id.asq);

        voteBar = (ReaderPkBarView) findViewById(R.id.bt9);
        voteBar.setDecreaseEnabled(true);

        leftButton = (ImageView) findViewById(R.id.asr);
        rightButton = (ImageView) findViewById(R.id.aso);
    }

    public void setVoteListener(VoteListener listener) {
        this.voteListener = listener;
    }

    /**
     * A null bean returns with nothing changed. voteChoice and pkInfo are stored before the size
     * check, so with fewer than two items the view is hidden but still keeps them. Any items after
     * the second are ignored.
     */
    public void bind(PKInfoBean pkInfo, int voteChoice) {
        if (!CollectionUtils.isNotNull(pkInfo)) {
            return;
        }

        this.voteChoice = voteChoice;
        this.pkInfo = pkInfo;

        voteId = this.pkInfo.getVoteid();

        List<VoteItemBean> votes = this.pkInfo.getVoteitem();
        if (!CollectionUtils.isNotEmpty(votes) || votes.size() < 2) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        leftItem = votes.get(0);
        rightItem = votes.get(1);

        refreshUi();
    }

    private void refreshUi(){
        if (!CollectionUtils.isNotNull(pkInfo)) {
            return;
        }

        // Every refresh starts with both buttons unclickable; only an active vote with no choice
        // yet attaches the listener and enables them again.
        leftButton.setClickable(false);
        rightButton.setClickable(false);

        leftItemId = leftItem.getId();
        rightItemId = rightItem.getId();

        ViewUtils.show(leftVotes);
        ViewUtils.show(rightVotes);

        // Status 0 means the vote has not started and shows the ended style, 1 means it is running
        // and puts the formatted total into the title, and 2 means it has ended. In cases 1 and 2
        // an earlier choice highlights its side.
        switch (getPkStatus(pkInfo)){
            case 0:
                // 未开始
                titleView.setText(getResources().getString(R.string.mi));
                setEndedStyle();
                break;
            case 1:
                // 进行中
                titleView.setText(getResources().getString(R.string.mj, StringUtils.formatCount(pkInfo.getSumnum())));
                if(voteChoice == 0){
                    setLeftChosenStyle();
                }else if(voteChoice == 1){
                    setRightChosenStyle();
                }else{
                    setVotableStyle();
                    leftButton.setOnClickListener(this);
                    rightButton.setOnClickListener(this);
                    leftButton.setClickable(true);
                    rightButton.setClickable(true);
                }
                break;
            case 2:
                // 已结束
                titleView.setText(getResources().getString(R.string.mh));
                if(voteChoice == 0){
                    setLeftChosenStyle();
                }else if(voteChoice == 1){
                    setRightChosenStyle();
                }else{
                    setEndedStyle();
                }
                break;
        }

        leftDesc.setText(leftItem.getVoteDesc());
        rightDesc.setText(rightItem.getVoteDesc());

        // The side counts are shown as raw numbers, while the title total goes through
        // formatCount.
        leftVotes.setText(String.valueOf(leftItem.getNum()));
        rightVotes.setText(String.valueOf(rightItem.getNum()));

        CommonManager.getInstance().getDeviceManager().setTextColor(leftVotes, R.color.sq);
        CommonManager.getInstance().getDeviceManager().setTextColor(rightVotes, R.color.sn);

        // The bar takes the two raw counts and the same two colours as the count texts, so each
        // bar side matches its number.
        voteBar.setValues(leftItem.getNum(), rightItem.getNum());
        voteBar.setColors(CommonManager.getInstance().getDeviceManager().getColorStateList(getContext(), R.color.sq).getDefaultColor(),
                CommonManager.getInstance().getDeviceManager().getColorStateList(getContext(), R.color.sn).getDefaultColor());

        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.t6);

        ImageView titlePart1 = (ImageView) findViewById(R.id.as9);
        CommonManager.getInstance().getDeviceManager().setImageDrawable(titlePart1, R.drawable.abj);
    }

    /**
     * Both times are parsed to millis; the result is 0 before the start, 2 after the end and 1
     * otherwise. Both bounds count as running: with start 1000, end 2000 and now 2000, the result
     * is 1.
     */
    private int getPkStatus(PKInfoBean pkInfo) {
        String startTime = pkInfo.getBeginTime();
        String endTime = pkInfo.getEndTime();

        long stMillis = NewsDateUtils.parseToMillis(startTime);
        long edMillis = NewsDateUtils.parseToMillis(endTime);
        long nowMillis = System.currentTimeMillis();
        if (nowMillis < stMillis) {
            return 0;
        }
        if (nowMillis > edMillis) {
            return 2;
        }

        return 1;
    }

    /**
     * The right button sends style 1 with the right item's id, the left button sends style 0 with
     * the left item's id, and both carry the vote id as title. These style numbers are the ones
     * onVoteChosen accepts.
     */
    @Override
    public void onClick(View v) {
        if (!canVote()) {
            return;
        }

        int id;
        switch (id = v.getId()) {
            case R.id.aso:
                if (voteListener != null) {
                    NewSpecialItemInfo info = new NewSpecialItemInfo.Builder()
                            .setDesc(rightItemId).setTitle(voteId).setStyle(1).setLevel(0).build();
                    voteListener.onVoteClick(info);
                }
                break;
            case R.id.asr:
                if (voteListener != null) {
                    NewSpecialItemInfo info = new NewSpecialItemInfo.Builder()
                            .setDesc(leftItemId).setTitle(voteId).setStyle(0).setLevel(0).build();
                    voteListener.onVoteClick(info);
                }
                break;
        }
    }

    /**
     * Votes are refused when any id or the bean is missing, or when a side has already been
     * chosen.
     */
    private boolean canVote() {

        if (TextUtils.isEmpty(voteId)
                || TextUtils.isEmpty(leftItemId)
                || TextUtils.isEmpty(rightItemId)
                || pkInfo == null) {
            return false;
        }

        if (voteChoice == 0 || voteChoice == 1) {
            return false;
        }

        return true;
    }

    /**
     * Storing the choice makes canVote refuse further taps. The chosen side's count is read again
     * from its item bean, so the number shown changes only if that bean's count has been updated.
     * Any style other than 0 or 1 leaves the side styles and the bar alone, but it still disables
     * both buttons.
     */
    public void onVoteChosen(int style) {
        if (voteBar == null || rightButton == null || rightButton == null) {
            return;
        }

        if (leftItem == null || rightItem == null) {
            return;
        }

        voteChoice = style;

        if (style == 0) {
            leftVotes.setText(String.valueOf(leftItem.getNum()));
            setLeftChosenStyle();
            setBarPositive(true);
        } else if (style == 1) {
            rightVotes.setText(String.valueOf(rightItem.getNum()));
            setRightChosenStyle();
            setBarPositive(false);
        }

        // Always uses the running-vote title with the bean's current total, whatever the time
        // status.
        titleView.setText(getResources().getString(R.string.mj, StringUtils.formatCount(pkInfo.getSumnum())));

        leftButton.setClickable(false);
        rightButton.setClickable(false);
    }

    /**
     * The chosen left side takes the left count colour; the right side takes the same drawable and
     * colour that setEndedStyle uses.
     */
    private void setLeftChosenStyle() {
        CommonManager.getInstance().getDeviceManager().setImageDrawable(leftButton, R.drawable.abn);
        CommonManager.getInstance().getDeviceManager().setTextColor(leftDesc, R.color.sq);
        CommonManager.getInstance().getDeviceManager().setImageDrawable(rightButton, R.drawable.abk);
        CommonManager.getInstance().getDeviceManager().setTextColor(rightDesc, R.color.t7);
    }

    /**
     * Both descriptions share one colour, and each button gets its own active drawable.
     */
    private void setVotableStyle() {
        CommonManager.getInstance().getDeviceManager().setImageDrawable(leftButton, R.drawable.abo);
        CommonManager.getInstance().getDeviceManager().setTextColor(leftDesc, R.color.sv);
        CommonManager.getInstance().getDeviceManager().setImageDrawable(rightButton, R.drawable.abm);
        CommonManager.getInstance().getDeviceManager().setTextColor(rightDesc, R.color.sv);
    }

    /**
     * Both buttons get one drawable and both descriptions one colour, and these are the same ones
     * the chosen styles give to the side that was not chosen.
     */
    private void setEndedStyle() {
        CommonManager.getInstance().getDeviceManager().setImageDrawable(leftButton, R.drawable.abk);
        CommonManager.getInstance().getDeviceManager().setTextColor(leftDesc, R.color.t7);
        CommonManager.getInstance().getDeviceManager().setImageDrawable(rightButton, R.drawable.abk);
        CommonManager.getInstance().getDeviceManager().setTextColor(rightDesc, R.color.t7);
    }

    /**
     * Mirrors setLeftChosenStyle: the right side takes the right count colour, and the left side
     * falls back to the ended look.
     */
    private void setRightChosenStyle() {
        CommonManager.getInstance().getDeviceManager().setImageDrawable(leftButton, R.drawable.abk);
        CommonManager.getInstance().getDeviceManager().setTextColor(leftDesc, R.color.t7);
        CommonManager.getInstance().getDeviceManager().setImageDrawable(rightButton, R.drawable.abl);
        CommonManager.getInstance().getDeviceManager().setTextColor(rightDesc, R.color.sn);
    }

    /**
     * true marks a left vote and false a right vote, as passed from onVoteChosen, before the bar
     * starts its animations.
     */
    private void setBarPositive(boolean positive) {
        voteBar.setClickPositive(positive);
        voteBar.playAnimations();
        voteBar.startDecrease();
    }

    // 布局地址
    private int getContentLayout(){
        // The only place the constructor reads its layout from.
        return R.layout.kf;
    }

    /**
     * Receives style 0 for left or 1 for right, the item id as desc and the vote id as title.
     */
    public interface VoteListener{
        void onVoteClick(NewSpecialItemInfo itemInfo);
    }
}
