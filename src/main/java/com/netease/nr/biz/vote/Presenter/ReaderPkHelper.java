/*
 * Drives a two-option PK vote block inside a list or detail item. bind reads PK info from the
 * holder's field provider and hides the block unless it has a vote ID and exactly two items.
 * Otherwise it looks up the views, picks a ReaderPkState from the stored vote and the begin and
 * end times, and fills in the texts. A vote click raises the shown counts at once, sends the vote
 * through VoteUtils with this helper as callback, and plays a Lottie animation whose end starts a
 * slide-and-fade sequence ending in the VOTE state; animState tracks these phases. Cache events
 * keyed by vote ID keep other helpers showing the same PK in step, and release undoes the
 * registrations made in bind.
 */
package com.netease.nr.biz.vote.Presenter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.ThemeManager;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.vote.ReaderPkBarView;
import com.netease.nr.biz.vote.VoteCallback;
import com.netease.nr.biz.vote.VoteCountManager;
import com.netease.nr.biz.vote.VoteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pk绑定、解析类
 * 在列表与详情页中复用Pk逻辑
 */

@SuppressWarnings("Duplicates")
public class ReaderPkHelper implements View.OnClickListener, ThemeManager.ThemeListener, EventListener,IBasePkHelper,VoteCallback {
    /**
     * Creates a helper; countLocalVote decides whether onVoteFinished adds the vote to pkInfo's
     * counts itself and broadcasts the success event to other helpers.
     */
    public static ReaderPkHelper newInstance(boolean countLocalVote){
        return new ReaderPkHelper(countLocalVote);
    }

   private ReaderPkHelper(boolean countLocalVote){
       this.countLocalVote = countLocalVote;
   }

   /**
    * Set once at construction and read only in onVoteFinished.
    */
   private boolean countLocalVote;//是否自行统计投票结果

    /**
     * A holder lacking a field provider or data is ignored, and any earlier binding is kept. Views
     * must be looked up before refreshPk because refreshPk writes to them. The theme manager is
     * stored before this helper registers as a theme listener, since applyTheme uses it.
     */
    @Override
    public void bind(ListItemHolder holder){
        if(holder==null||holder.getFieldProvider()==null||holder.getData3()==null){
            return;
        }

        this.holder = holder;
        adapter = holder.getFieldProvider();
        pkInfo = adapter.getPkInfo(holder.getData3());
        // Invalid info hides the whole block (aym) and skips all listener registration.
        if(!isValidPkInfo(pkInfo)){
            this.holder.findChildView(R.id.aym).setVisibility(View.GONE);
            return;
        }

        this.holder.findChildView(R.id.aym).setVisibility(View.VISIBLE);

        initViews();
        refreshPk(true);
        themeManager = CommonManager.getInstance().getDeviceManager();
        CommonManager.getInstance().getDeviceManager().addThemeListener(this);

        //监听投票成功与pk信息更新，如果其中投票成功则该pk立即会显示结果
        NRSupport.getInstance().getCache().register("key_reader_detail_pk_success",this);
        NRSupport.getInstance().getCache().register("key_reader_detail_update_pkinfo",this);
    }

    /**
     * Shared by bind (init true) and the update-pkinfo event (init false); the flag is only passed
     * on to VoteCountManager.addVote, which is keyed by vote ID.
     */
    private void refreshPk(boolean init){
        updateState();
        bindTexts();

        VoteCountManager.getInstance().addVote(pkInfo.getVoteid(),pkInfo,init);
    }

    /**
     * A locally recorded vote for this vote ID wins over any time window. Otherwise the begin and
     * end times are compared with the current time through isAtLeastDaysApart with a zero-day gap,
     * giving NOT_START, START or CLOSED. VOTE is never chosen here; only the end of the slide
     * animation sets it.
     */
    private void updateState() {
        //根据PK状态更新UI
        if(VoteUtils.hasVoteStatus(pkInfo.getVoteid())){
            //之前投过票
            updateViewsState(ReaderPkState.VOTED);
        }else if(NewsDateUtils.isAtLeastDaysApart(NewsDateUtils.parseToMillis(pkInfo.getBeginTime()),NewsDateUtils.parseToMillis(NewsDateUtils.getCurrentDateTime()),0)){
            //pk尚未开始
            updateViewsState(ReaderPkState.NOT_START);
        }else if(!NewsDateUtils.isAtLeastDaysApart(NewsDateUtils.parseToMillis(pkInfo.getBeginTime()),NewsDateUtils.parseToMillis(NewsDateUtils.getCurrentDateTime()),0)
                &&NewsDateUtils.isAtLeastDaysApart(NewsDateUtils.parseToMillis(pkInfo.getEndTime()),NewsDateUtils.parseToMillis(NewsDateUtils.getCurrentDateTime()),0)){
            //pk已开始，未投票
            updateViewsState(ReaderPkState.START);
        }else{
            //pk已关闭
            updateViewsState(ReaderPkState.CLOSED);
        }
    }

    /**
     * Runs on every successful bind, so it resets per-binding state: submitted is cleared so the
     * rebound block accepts one new vote, and animState goes back to idle.
     */
    private void initViews() {

        if(holder==null){
            return;
        }

        submitted = false;

        leftTextRect = new Rect();
        leftNameRect = new Rect();
        rightTextRect = new Rect();
        rightNameRect = new Rect();

        animState = stateIdle;

        leftCover = holder.findChildView(R.id.az1);
        lottieView = (NTESLottieView) holder.findChildView(R.id.az0);
        leftVoteButton = holder.findChildView(R.id.ayy);
        rightVoteButton = holder.findChildView(R.id.az2);
        resultContainer = holder.findChildView(R.id.ayo);
        leftOptionName = (MyTextView) holder.findChildView(R.id.ayq);
        leftOptionCopy = (MyTextView) holder.findChildView(R.id.ayz);
        rightOptionName = (MyTextView) holder.findChildView(R.id.ayt);
        rightOptionCopy = (MyTextView) holder.findChildView(R.id.az3);
        barView = (ReaderPkBarView) holder.findChildView(R.id.ayn);
        statusText = (MyTextView)holder.findChildView(R.id.ayv);

        leftVoteButton.setOnClickListener(this);
        rightVoteButton.setOnClickListener(this);
        holder.findChildView(R.id.aym).setOnClickListener(this);

        // Created once per helper and reused across binds; it works through the current fields
        // rather than captured views.
        if(voteAnimListener==null){
            voteAnimListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animState = stateAnimating;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The Lottie animation can outlive release, which nulls holder; the sequence stops
                // here in that case.
                if(holder==null){
                    return;
                }
                // Theme is reapplied before the move; applyTheme ignores its night-mode argument
                // and takes colors from the theme manager.
                applyTheme(false);
                animState = stateAnimated;
                playMoveAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
            };
        }
        // Removing before adding keeps this listener from being registered twice when bind runs
        // again on the same views.
        lottieView.removeAnimatorListener(voteAnimListener);
        lottieView.addAnimatorListener(voteAnimListener);
    }

    /**
     * Relies on isValidPkInfo having guaranteed two items: index 0 is the left option, index 1 the
     * right. Each name goes into both the name view and the copy view shown while voting is open;
     * playMoveAnimation later slides the copies onto the names.
     */
    private void bindTexts(){

        NewsItemBean.VoteItemBean leftItem = pkInfo.getVoteitem().get(0);
        NewsItemBean.VoteItemBean rightItem = pkInfo.getVoteitem().get(1);

        ViewUtils.setStringWithVisibility((TextView)holder.findChildView(R.id.az4),pkInfo.getQuestion(),true);
        ViewUtils.setStringIfChanged(leftOptionName,leftItem.getName());

        ViewUtils.setStringIfChanged(leftOptionCopy,leftItem.getName());
        ViewUtils.setStringIfChanged(rightOptionName,rightItem.getName());

        ViewUtils.setStringIfChanged(rightOptionCopy,rightItem.getName());
        // The participant count is hidden when the sum is below 1, e.g. 0; otherwise it is
        // formatted by StringUtils.formatCount and followed by the participants label.
        if(pkInfo.getSumnum()<1){
            holder.findChildView(R.id.ayu).setVisibility(View.GONE);
        }else{
            ViewUtils.setStringIfChanged((TextView)holder.findChildView(R.id.ayu),StringUtils.formatCount(pkInfo.getSumnum())+"人参与");
        }

        // The suffix sits on the inner side of each count: the left side gives e.g. "120 · 我已支持",
        // the right side "我已支持 · 85", and either side is a bare count when it is not the stored
        // vote option.
        ViewUtils.setStringIfChanged((TextView)holder.findChildView(R.id.ayp),String.valueOf(leftItem.getNum())+buildSuffix(pkInfo.getVoteid(),leftItem.getId(),true,false));
        ViewUtils.setStringIfChanged((TextView)holder.findChildView(R.id.ays),buildSuffix(pkInfo.getVoteid(),rightItem.getId(),false,false)+String.valueOf(rightItem.getNum()));
    }

    /**
     * Reads state for the vote button backgrounds; refreshPk has set it before the theme listener
     * is registered. Left texts use color sq and right texts sn, the same two colors handed to the
     * bar.
     */
    @Override
    public void applyTheme(boolean isNightMode) {
        themeManager.setTextColor(leftOptionName,R.color.sq);
        themeManager.setTextColor(leftOptionCopy,R.color.sq);
        themeManager.setTextColor(rightOptionName,R.color.sn);
        themeManager.setTextColor(rightOptionCopy,R.color.sn);
        themeManager.setViewBackground(holder.findChildView(R.id.aym),R.drawable.f2);
        themeManager.setViewBackground(leftVoteButton,state==ReaderPkState.NOT_START?R.drawable.f7:R.drawable.fc);
        themeManager.setViewBackground(rightVoteButton,state==ReaderPkState.NOT_START?R.drawable.f4:R.drawable.f_);


        themeManager.setTextColor((TextView)holder.findChildView(R.id.az4),R.color.t1);
        themeManager.setTextColor((TextView)holder.findChildView(R.id.ayu),R.color.t5);
        themeManager.setTextColor((TextView)holder.findChildView(R.id.ayp),R.color.sq);
        themeManager.setTextColor((TextView)holder.findChildView(R.id.ays),R.color.sn);
        themeManager.setTextColor(statusText,R.color.t5);

        if(barView!=null){
            barView.setColors(themeManager.getColorStateList(getContext(),R.color.sq).getDefaultColor(),themeManager.getColorStateList(holder.getContext2(),R.color.sn).getDefaultColor());
        }
    }

    /**
     * Nulls the holder so pending animation end callbacks return early, removes this vote ID from
     * VoteCountManager and drops the theme and cache listeners registered in bind; pkInfo itself
     * is kept.
     */
    @Override
    public void release() {
        if(holder!=null){
            holder = null;
            adapter = null;
        }
        if (listener!=null){
            listener = null;
        }
        // Skipped when no PK info was ever read.
        if(pkInfo!=null){
            VoteCountManager.getInstance().removeVote(pkInfo.getVoteid());
        }
        CommonManager.getInstance().getDeviceManager().removeThemeListener(this);
        NRSupport.getInstance().getCache().unregister("key_reader_detail_pk_success",this);
        NRSupport.getInstance().getCache().unregister("key_reader_detail_update_pkinfo",this);
    }

    /**
     * Records state for applyTheme and onVoteClicked, then switches views through applyStateViews:
     * its first argument is true for VOTED, CLOSED and VOTE, which show results, and false for
     * NOT_START and START, which show the vote buttons.
     */
    private void updateViewsState(ReaderPkState ps) {
        if(ps==null||pkInfo==null){
            return;
        }

        state = ps;
        Logger.d(logTag, "updatePkViewsState():" + ps.name());
        switch (ps) {
            // Counts are rewritten here because this state is also reached from the success event,
            // after pkInfo may have been incremented; suffixes come from the stored vote option.
            case VOTED://之前有过投票
                applyStateViews(true,ReaderPkState.VOTED);
                //刷新数据
                ViewUtils.setStringIfChanged((TextView)holder.findChildView(R.id.ayp),String.valueOf(pkInfo.getVoteitem().get(0).getNum())+buildSuffix(pkInfo.getVoteid(),pkInfo.getVoteitem().get(0).getId(),true,false));
                ViewUtils.setStringIfChanged((TextView)holder.findChildView(R.id.ays),buildSuffix(pkInfo.getVoteid(),pkInfo.getVoteitem().get(1).getId(),false,false)+String.valueOf(pkInfo.getVoteitem().get(1).getNum()));
                statusText.setText(NewsDateUtils.formatDateMinute(NewsDateUtils.parseToMillis(pkInfo.getEndTime()))+"结束");
                break;
            case CLOSED://pk已结束
                applyStateViews(true,ReaderPkState.CLOSED);
                statusText.setText(R.string.st);
                break;
            case VOTE://pk未结束
                applyStateViews(true,ReaderPkState.VOTE);
                statusText.setText(NewsDateUtils.formatDateMinute(NewsDateUtils.parseToMillis(pkInfo.getEndTime()))+"结束");

                break;
            // Before the start the cover is shown and the Lottie view hidden; clicks then only
            // produce a toast.
            case NOT_START://pk未开始
                applyStateViews(false,ReaderPkState.NOT_START);
                statusText.setText(NewsDateUtils.formatDateMinute(NewsDateUtils.parseToMillis(pkInfo.getBeginTime()))+"开始");
                leftCover.setVisibility(View.VISIBLE);
                lottieView.setVisibility(View.INVISIBLE);
                break;
            // Resetting progress and alpha readies the Lottie view for a fresh play after an
            // earlier fade to 0.
            case START://允许投票
                applyStateViews(false,ReaderPkState.START);
                statusText.setText(NewsDateUtils.formatDateMinute(NewsDateUtils.parseToMillis(pkInfo.getEndTime()))+"结束");
                leftCover.setVisibility(View.INVISIBLE);
                lottieView.setProgress(0);
                lottieView.setAlpha(1f);
                lottieView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Null until the first updateViewsState.
     */
    private ReaderPkHelper.ReaderPkState state;

    private NTESLottieView lottieView;
    private ItemFieldProvider adapter;
    private MyTextView leftOptionCopy,leftOptionName,rightOptionCopy,rightOptionName,statusText;
    private View leftVoteButton,rightVoteButton,leftCover,resultContainer;
    private ReaderPkBarView barView;

    /**
     * Phase of the vote animation, one of the static state values; onEvent reads it to avoid
     * interrupting a running sequence.
     */
    private int animState;
    private Rect leftTextRect,rightTextRect,leftNameRect,rightNameRect;
    /**
     * Phases run idle, animating (Lottie started), animated (Lottie ended), sliding (move
     * started), done (move ended). animDuration, 300 ms, is shared by both slides and the fade.
     */
    private static int stateIdle = 0,stateAnimating = 1,stateAnimated = 2,stateSliding = 3,stateDone = 4,animDuration = 300;
    /**
     * The red animation plays for the left option and the blue one for the right; supportedLabel
     * is the text buildSuffix attaches to the chosen side.
     */
    private static String redLottiePath = "lottie/news_reader_pk_vote_red.json",blueLottiePath = "lottie/news_reader_pk_vote_blue.json",logTag = "ReaderPkHelper",supportedLabel = "我已支持";

    /**
     * The two vote buttons route to onVoteClicked with their side; a click elsewhere on the block
     * opens the item.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ayy:
                //左侧Button点击，调用投票逻辑
                onVoteClicked(v,true);
                break;
            case R.id.az2:
                //右侧Button点击，调用投票逻辑
                onVoteClicked(v,false);
                break;
            // Only NewsItemBean data is opened and reported; any other data type makes the click
            // do nothing.
            case R.id.aym:
                //Pk部分点击跳转，并上报Galaxy
                if(holder.getData3() instanceof NewsItemBean){
                    NewsJumper.openNews(getContext(),(NewsItemBean) holder.getData3());
                    reportItemClick();
                }
                break;
        }
    }

    /**
     * Tags the click as a PK click: "|pk" is appended to the skip type and "|" plus the vote ID to
     * the skip ID, each only when non-empty. For example, skip type T and ID S with vote V become
     * "T|pk" and "S|V".
     */
    private void reportItemClick() {
        if(holder==null||holder.getData3()==null||!(holder.getData3() instanceof NewsItemBean)){
            return;
        }

        NewsItemBean bean = (NewsItemBean) holder.getData3();
        String type = bean.getSkipType();
        if(!TextUtils.isEmpty(type)){
            type+="|pk";
        }
        String itemId = bean.getSkipID();
        if(!TextUtils.isEmpty(itemId)){
            itemId+="|"+pkInfo.getVoteid();
        }
        GalaxyEventSender.sendListItemClick(new ListItemEventCell(bean.getRefreshId(),itemId,type,holder.getPosition()));
    }

    /**
     * Slides each copy label onto its name label while the cover, buttons and Lottie view fade
     * out. Offsets come from global visible bounds: rightTextRect receives rightOptionName's
     * bounds and rightNameRect receives rightOptionCopy's, so tx2 and ty2 are the offset from the
     * right copy to the right name, as tx1 and ty1 are on the left.
     */
    private void playMoveAnimation() {

        //获取位置坐标
        leftOptionName.getGlobalVisibleRect(leftNameRect);
        leftOptionCopy.getGlobalVisibleRect(leftTextRect);
        rightOptionName.getGlobalVisibleRect(rightTextRect);
        rightOptionCopy.getGlobalVisibleRect(rightNameRect);

        // Example: name left 40, copy left 100 and copy left padding 10 give tx1 = 40 - 100 - 10 =
        // -70, a 70-pixel move to the left.
        int tx1 = leftNameRect.left - leftTextRect.left - leftOptionCopy.getPaddingLeft();
        int ty1 = leftNameRect.top - leftTextRect.top;
        // On the right the right edges are matched and the padding is added, e.g. name right 300,
        // copy right 250 and padding 10 give tx2 = 60.
        int tx2 = rightTextRect.right - rightNameRect.right + rightOptionCopy.getPaddingRight();
        int ty2 = rightTextRect.top - rightNameRect.top;

        TranslateAnimation animation1 = new TranslateAnimation(0, tx1, 0, ty1);
        animation1.setDuration(animDuration);
        TranslateAnimation animation2 = new TranslateAnimation(0, tx2, 0, ty2);
        animation2.setDuration(animDuration);

        // Only the right slide's listener finishes the sequence; both slides have the same
        // duration.
        animation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animState = stateSliding;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Stops if release has nulled the holder.
                if(holder==null||pkInfo==null){
                    return;
                }

                //动画完成
                animState = stateDone;
                lottieView.setVisibility(View.INVISIBLE);
                leftOptionName.setVisibility(View.VISIBLE);
                rightOptionName.setVisibility(View.VISIBLE);
                // Confirmation is sent here when the slide ends; onVoteFinished also sends it if
                // its callback arrives after animState has become done.
                if(listener!=null){
                    listener.onVoteConfirmed(pkInfo.getVoteid());
                }
                // The bar values were raised in onVoteClicked and increase was enabled by the
                // START state, so the bar animates to the new split before VOTE swaps the buttons
                // for the result area.
                barView.playAnimations();
                barView.startIncrease();
                updateViewsState(ReaderPkState.VOTE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // One animator drives the alpha of all four views together, from fully visible to
        // transparent.
        ValueAnimator animator = ValueAnimator.ofFloat(1,0);
        animator.setDuration(animDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leftCover.setAlpha((Float)animation.getAnimatedValue());
                leftVoteButton.setAlpha((Float)animation.getAnimatedValue());
                rightVoteButton.setAlpha((Float)animation.getAnimatedValue());
                lottieView.setAlpha((Float)animation.getAnimatedValue());
            }
        });

        // The slides and the fade all start together and last animDuration.
        leftOptionCopy.startAnimation(animation1);
        rightOptionCopy.startAnimation(animation2);
        animator.start();
    }

    /**
     * isVoted switches between the voting layout (buttons, copies, Lottie view) and the result
     * container. Only CLOSED and VOTED push the final counts into the bar with increase disabled;
     * the other states enable increase and leave the bar values as they are.
     */
    private void applyStateViews(boolean isVoted,ReaderPkState state) {
        leftVoteButton.setVisibility(isVoted?View.INVISIBLE:View.VISIBLE);
        rightVoteButton.setVisibility(isVoted?View.INVISIBLE:View.VISIBLE);
        leftOptionCopy.setVisibility(isVoted?View.INVISIBLE:View.VISIBLE);
        rightOptionCopy.setVisibility(isVoted?View.INVISIBLE:View.VISIBLE);
        resultContainer.setVisibility(isVoted?View.VISIBLE:View.INVISIBLE);
        lottieView.setVisibility(isVoted?View.INVISIBLE:View.VISIBLE);
        leftCover.setAlpha(isVoted?0:1f);
        leftVoteButton.setAlpha(isVoted?0:1f);
        rightVoteButton.setAlpha(isVoted?0:1f);
        lottieView.setAlpha(isVoted?0:1);

        if(state==ReaderPkState.CLOSED||state==ReaderPkState.VOTED){
            leftOptionName.setVisibility(View.VISIBLE);
            rightOptionName.setVisibility(View.VISIBLE);
            barView.setIncreaseEnabled(false);
            barView.setValues(pkInfo.getVoteitem().get(0).getNum(),pkInfo.getVoteitem().get(1).getNum());
        }else{
            barView.setIncreaseEnabled(true);
        }
    }

    /**
     * Set by setPkListener and cleared by release; each use checks it for null.
     */
    private PkEventListener listener;
    private Animator.AnimatorListener voteAnimListener;
    /**
     * ID of the option chosen in the last click; onVoteFinished uses it to decide which count to
     * raise.
     */
    private String supportId;
    /**
     * Blocks a second vote within one binding; only initViews clears it.
     */
    private boolean submitted;

    /**
     * NOT_START is checked before submitted, so early clicks always show the toast and never count
     * as a submission.
     */
    private void onVoteClicked(View v, boolean left) {
        if(state==ReaderPkState.NOT_START){
            //pk尚未开始
            ToastHelper.showTextRes(v.getContext(),R.string.su);
            return;
        }

        if(submitted||pkInfo==null){
            return;
        }

        // The chosen side's count is shown one higher before the vote completes, and cache true
        // forces the supported label without waiting for the stored option. For example, 10
        // against 5 with a left click shows the bar at 11 to 5 and the text "11 · 我已支持"; pkInfo
        // itself is not changed here.
        if(left){
            barView.setValues(pkInfo.getVoteitem().get(0).getNum()+1,pkInfo.getVoteitem().get(1).getNum());
            ViewUtils.setStringIfChanged((TextView)holder.findChildView(R.id.ayp),String.valueOf(pkInfo.getVoteitem().get(0).getNum()+1)+buildSuffix(pkInfo.getVoteid(),pkInfo.getVoteitem().get(0).getId(),true,true));
        }else{
            barView.setValues(pkInfo.getVoteitem().get(0).getNum(),pkInfo.getVoteitem().get(1).getNum()+1);
            ViewUtils.setStringIfChanged((TextView)holder.findChildView(R.id.ays),buildSuffix(pkInfo.getVoteid(),pkInfo.getVoteitem().get(1).getId(),false,true)+String.valueOf(pkInfo.getVoteitem().get(1).getNum()+1));
        }

        // Set before the request, so taps during the animation are ignored.
        submitted = true;

        // When this animation ends, voteAnimListener starts playMoveAnimation.
        lottieView.setAnimation(left?redLottiePath:blueLottiePath);
        lottieView.playAnimation();

        supportId = left?pkInfo.getVoteitem().get(0).getId():pkInfo.getVoteitem().get(1).getId();

        // This helper is the callback, so completion arrives in onVoteFinished.
        VoteUtils.vote(v.getContext(),supportId,pkInfo.getVoteid(),this);

        // The vote click is reported with source "列表" and the docid for NewsItemBean data, "详情页"
        // and the recommend ID for ReaderDetailBean data, and not at all for other types.
        Object data = holder.getData3();
        if(data!=null){
            if(data instanceof NewsItemBean){
                GalaxyEventSender.sendPkClick("列表",((NewsItemBean) holder.getData3()).getDocid(),left?pkInfo.getVoteitem().get(0).getId():pkInfo.getVoteitem().get(1).getId());
            }else if(data instanceof ReaderDetailBean){
                GalaxyEventSender.sendPkClick("详情页",((ReaderDetailBean) holder.getData3()).getRecommendID(),left?pkInfo.getVoteitem().get(0).getId():pkInfo.getVoteitem().get(1).getId());
            }
        }

        Logger.d(logTag, "onclick():supportItemID: " + supportId +" isLeft:"+left);
    }

    /**
     * Callback from VoteUtils.vote. A set listener receives pkInfo before the local increment
     * below, so under countLocalVote it does not yet hold the new vote.
     */
    @Override
    public void onVoteFinished() {
        if(listener!=null){
            listener.onPkInfoUpdated(pkInfo);
            if(animState==stateDone){
                listener.onVoteConfirmed(pkInfo.getVoteid());
            }
        }

        // supportId was set in onVoteClicked; a match with the left ID raises the left count, any
        // other value the right one, e.g. left 10 becomes 11. Then the success event is posted
        // with the vote ID, so helpers registered for it, this one included, can switch to VOTED
        // with the new numbers.
        if(countLocalVote&&pkInfo!=null){
            //在投票回调中本地执行投票数+1，同时通知其他面板
            if(supportId.equals(pkInfo.getVoteitem().get(0).getId())){
                pkInfo.getVoteitem().get(0).setNum(pkInfo.getVoteitem().get(0).getNum()+1);
            }else{
                pkInfo.getVoteitem().get(1).setNum(pkInfo.getVoteitem().get(1).getNum()+1);
            }
            NRSupport.getInstance().getCache().post("key_reader_detail_pk_success",pkInfo.getVoteid());
        }
    }

    private NewsItemBean.PKInfoBean pkInfo;

    /**
     * Null once release has cleared the holder.
     */
    public Context getContext(){
        return holder!=null?holder.getContext2():null;
    }

    private ListItemHolder holder;
    private ThemeApplier themeManager;

    @Override
    public void setPkListener(PkEventListener pkListener) {
        listener = pkListener;
    }

    /**
     * A success event for this vote ID shows the voted layout only when no vote animation is
     * running (idle or done); a helper in mid-animation ends in VOTE instead. An update event with
     * valid info for the same vote ID replaces pkInfo and refreshes state and texts without
     * rerunning initViews.
     */
    @Override
    public void onEvent(String key, int event, int event1, Object o) {
        if("key_reader_detail_pk_success".equals(key)&&pkInfo!=null&&pkInfo.getVoteid().equals(o)){
            if(animState==stateIdle||animState==stateDone){
                //动画尚未开始或者已结束才能即时生效
                updateViewsState(ReaderPkState.VOTED);
            }
        }

        if("key_reader_detail_update_pkinfo".equals(key)&&o!=null&&o instanceof NewsItemBean.PKInfoBean){
            NewsItemBean.PKInfoBean bean = (NewsItemBean.PKInfoBean) o;
            if(isValidPkInfo(bean)&&pkInfo!=null&&pkInfo.getVoteid().equals(bean.getVoteid())){
                pkInfo = (NewsItemBean.PKInfoBean)o;
                refreshPk(false);
            }
        }
    }

    /**
     * Returns the supported label for the inner side of a count, with " · " before it on the left
     * and after it on the right. cache true forces the label for the click-time text; otherwise it
     * appears only when VoteUtils reports itemID as the stored option for voteID. Empty IDs give
     * an empty suffix.
     */
    private String buildSuffix(String voteID, String itemID, boolean left, boolean cache) {
        if(DataUtils.isNotEmpty(voteID)&&DataUtils.isNotEmpty(itemID)){
            if(cache){
                return left?" · "+supportedLabel:supportedLabel+" · ";
            }else if(itemID.equals(VoteUtils.getVoteOption(voteID))){
                return left?" · "+supportedLabel:supportedLabel+" · ";
            }
        }
        return "";
    }

    /**
     * Builds a minimal PK info with the vote ID and two blank items, putting itemID on the left or
     * right item; names and counts stay unset. The result passes isValidPkInfo; empty IDs return
     * null.
     */
    public static NewsItemBean.PKInfoBean createPkInfo(String voteID, String itemID, boolean left) {
        if(DataUtils.isNotEmpty(voteID)&&DataUtils.isNotEmpty(itemID)){
            NewsItemBean.PKInfoBean bean = new NewsItemBean.PKInfoBean();
            bean.setVoteid(voteID);
            List<NewsItemBean.VoteItemBean> items = new ArrayList<>();
            NewsItemBean.VoteItemBean leftItem = new NewsItemBean.VoteItemBean();
            NewsItemBean.VoteItemBean rightItem = new NewsItemBean.VoteItemBean();
            items.add(leftItem);
            items.add(rightItem);
            if(left){
                leftItem.setId(itemID);
            }else{
                rightItem.setId(itemID);
            }
            bean.setVoteitem(items);
            return bean;
        }else{
            return null;
        }
    }

    /**
     * Exactly two items are required because the helper indexes items 0 and 1 as left and right
     * throughout.
     */
    public static boolean isValidPkInfo(NewsItemBean.PKInfoBean bean) {
        return  bean!=null&&DataUtils.isNotEmpty(bean.getVoteid())&&bean.getVoteitem()!=null&&bean.getVoteitem().size()==2;
    }
}
