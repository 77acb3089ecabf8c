/*
 * Binds a profile page header: bindView looks up the child views, routes four of them to onClick
 * and builds the recommendation view and the follow-push controller, and bindData then fills
 * everything from a SimpleProfileBean. For the viewer's own profile, the counts, VIP state and
 * medals come from the profile manager's observed BeanProfile rather than the bean, so they update
 * live. Every other method reads fields set in bindView, so bindView must run first. After each
 * bind, a posted task records the scroll container's on-screen top and height for the page's
 * scroll logic. Theme changes go through refresh, and scroll progress shrinks the avatar through
 * scaleHeadOnScroll.
 */
package com.netease.nr.biz.info.profile.view;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.NTESLottieView;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.head.AuthView;
import com.netease.newsreader.common.base.view.head.NameView;
import com.netease.newsreader.common.base.view.head.SubsTagView;
import com.netease.newsreader.common.base.view.head.VipHeadView;
import com.netease.newsreader.common.newsconfig.ConfigMyNotify;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.nr.biz.info.base.view.InfoSubView;
import com.netease.nr.biz.info.profile.ProfileContract;
import com.netease.nr.biz.info.profile.bean.SimpleProfileBean;
import com.netease.nr.biz.info.profile.recommend.RecommendFollowPresenter;
import com.netease.nr.biz.reader.detail.widgets.FoldTextView;
import com.netease.nr.biz.reader.follow.push.FollowPushController;
import com.netease.nr.biz.reader.follow.push.FollowPushView;
import com.netease.nr.biz.reader.follow.push.IFollowPushProvider;
import com.netease.nr.biz.reader.profile.view.NRReadUnionFunView;

/**
 * Acts as the header sub-view of the profile contract, so the presenter can push follow-count
 * changes and release the follow view through it.
 */
public class ProfileHeaderHolder implements View.OnClickListener, InfoSubView<SimpleProfileBean>
        ,ProfileContract.ProfileFollowView {
    private VipHeadView vipHead;
    private FollowView followView;
    private MyTextView actionTextView, myOnlyTextView;
    private NRReadUnionFunView followCountView, followerCountView;
    private View contentView, dividerView;
    private NameView nameView;
    private AuthView authView;
    private FoldTextView descriptionView;
    private SubsTagView subsTagView;

    private RecommendFollowPresenter recommendPresenter;
    private FollowPushView followPushHelper;
    private View rootView;
    private ViewGroup scrollContainer;
    private ViewStub pushStub;
    private LinearLayout medalContainer;
    private ProfileContract.ProfileActions presenter;
    private LifecycleOwner lifecycleOwner;
    /**
     * Stays 0 until the runnable posted by bindData has run after layout; read through
     * getVisibleTop.
     */
    private int visibleTop;
    private NTESLottieView lottieView;
    private int visibleHeight;

    /**
     * Only stores collaborators; no view exists until bindView is called.
     */
    ProfileHeaderHolder(ProfileContract.ProfileActions presenter, LifecycleOwner lifecycleOwner) {
        this.presenter = presenter;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public void bindView(View view) {
        rootView = view;
        vipHead = ViewUtils.findView(view,R.id.f1);
        followView = ViewUtils.findView(view,R.id.a07);
        actionTextView = ViewUtils.findView(view,R.id.uz);
        contentView = ViewUtils.findView(view,R.id.a1a);
        followCountView = ViewUtils.findView(view,R.id.a1b);
        followerCountView = ViewUtils.findView(view,R.id.a1c);
        dividerView = ViewUtils.findView(view,R.id.a2x);
        nameView = ViewUtils.findView(view,R.id.bkz);
        authView = ViewUtils.findView(view,R.id.es);
        subsTagView = ViewUtils.findView(view,R.id.bq7);
        lottieView = ViewUtils.findView(view,R.id.a_8);
        descriptionView = ViewUtils.findView(view,R.id.bo7);
        scrollContainer = ViewUtils.findView(view,R.id.auz);
        pushStub = ViewUtils.findView(view, R.id.awi);
        // Kept local because only its click listener is needed; its medal children are filled
        // through medalContainer.
        LinearLayout headerMedalInfoContainer = ViewUtils.findView(view, R.id.age);
        medalContainer = ViewUtils.findView(view, R.id.agh);
        myOnlyTextView = ViewUtils.findView(view,R.id.a1u);

        followCountView.setOnClickListener(this);
        followerCountView.setOnClickListener(this);
        actionTextView.setOnClickListener(this);
        headerMedalInfoContainer.setOnClickListener(this);

        // The presenter builds the recommendation view inside the given container; refresh checks
        // the result for null before using it.
        recommendPresenter = presenter.createRecommendView(getContext(), ViewUtils.findView(view, R.id.azu));

        followPushHelper = new FollowPushController.FollowPushControllerBuilder().setGuideStub(pushStub).
                setFollowView(followView).
                setLottieView(lottieView).
                setType(IFollowPushProvider.Type.SUBS).
                setPayload(new FollowPushView.PayloadHolder() {
                    @Override
                    public Object getValue() {
                        return getProfile();
                    }

                    @Override
                    public boolean hasValue() {
                        return presenter.canShowRecommend();
                    }

                    public SimpleProfileBean getProfile() {
                        return presenter.getProfile();
                    }
                }).build();
    }

    @Override
    public void bindData(SimpleProfileBean bean) {
        ProfileViewBinder.setFollowedText(myOnlyTextView,bean.isMyself());

        ProfileViewBinder.updateEditVisibility(actionTextView,bean);

        vipHead.setOthersData(lifecycleOwner, bean.getUserId(), bean.getHead());
        ProfileViewBinder.bindName(lifecycleOwner,nameView,bean.getNick(),bean.getUserId());
        ProfileViewBinder.bindAuth(lifecycleOwner,authView,bean.getIncentiveInfoList(),bean.getTitle(),bean.isSubs(),bean.getNick());
        ProfileViewBinder.setSubsTagVisible(subsTagView,bean.isSubs());

        ProfileViewBinder.bindFoldText(descriptionView,bean.isSubs(),bean.getAlias());

        ProfileViewBinder.bindFollowView(followPushHelper,bean,presenter,followView);

        // For the own profile the observer is registered with lifecycleOwner, and each change
        // rewrites VIP state, both counts and medals from the latest BeanProfile.
        if(bean.isMyself()){
            CommonManager.getInstance().getProfileManager().bindAndObserve(lifecycleOwner, new Observer() {
                @Override
                public void onChanged(@NonNull Object o) {
                    // The raw Observer gets an Object; the cast assumes the profile manager only
                    // delivers BeanProfile.
                    accept((BeanProfile) o);
                }
                public void accept(@NonNull BeanProfile beanProfile) {
                    ProfileViewBinder.setVipState(beanProfile.getVip(), vipHead);
                    ProfileViewBinder.setFunNum(followCountView, beanProfile.getFollowCount());
                    ProfileViewBinder.setFunNumAndClickable(followerCountView, beanProfile.getFollowerCount(), beanProfile.isSubs());
                    ProfileViewBinder.bindMedals(medalContainer,beanProfile.getMedalDetail());
                }
            });
        }else{
            ProfileViewBinder.setVipState(bean.getVip(), vipHead);
            ProfileViewBinder.setFunNum(followCountView, bean.getFollowCount());
            ProfileViewBinder.setFunNumAndClickable(followerCountView, bean.getFollowerCount(), bean.isSubs());
            ProfileViewBinder.bindMedals(medalContainer,bean.getMedalDetail());
        }

        // Only a personal (non-subscription) own profile stores its new-follower count, and
        // refreshFollowInfo then reads that stored count back to toggle the red dot.
        if (bean.isMyself() && !bean.isSubs()) {
            ConfigMyNotify.setNewFollowerNumberMyNotify(bean.getUserId(),bean.getNewFollowerCount());
            refreshFollowInfo(bean.getUserId());
        }

        // record the container's on-screen position once it has been laid out
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers the read until after the pending layout pass, when global
                // coordinates are valid.
                Rect rect = new Rect();
                scrollContainer.getGlobalVisibleRect(rect);
                visibleTop = rect.top;
                // Example: a visible rect from top 200 to bottom 800 gives visibleTop 200 and
                // visibleHeight 600.
                visibleHeight = rect.bottom - rect.top;
            }
        });
    }

    @Override
    public void refresh() {
        followPushHelper.playSwitchAnimation();
        followCountView.applyTheme2();
        followerCountView.applyTheme2();
        CommonManager.getInstance().getDeviceManager().setBackground(dividerView,R.color.tc);
        CommonManager.getInstance().getDeviceManager().setTextColor(actionTextView,R.color.ob);
        CommonManager.getInstance().getDeviceManager().setBackground((View)actionTextView,R.drawable.nu);
        CommonManager.getInstance().getDeviceManager().setTextColor(descriptionView,R.color.t5);
        descriptionView.setFoldTextColor(CommonManager.getInstance().getDeviceManager().getColor(getContext(),R.color.sn));
        CommonManager.getInstance().getDeviceManager().setTextColor(myOnlyTextView, R.color.t5);
        CommonManager.getInstance().getDeviceManager().setCompoundDrawables(myOnlyTextView,0, 0, R.drawable.adx, 0);

        if (recommendPresenter != null) {
            recommendPresenter.onThemeChanged();
        }

        nameView.applyTheme2();
        authView.applyTheme2();
        subsTagView.applyTheme2();
    }

    /**
     * Puts the header into a placeholder state: the follow view, content and action texts are
     * hidden, a default avatar drawable is shown, the name is anonymous and auth is empty.
     */
    public void reset(){
        followPushHelper.setFollowViewVisible(false);
        ViewUtils.gone(contentView);
        ViewUtils.gone(actionTextView);
        ViewUtils.gone(myOnlyTextView);
        vipHead.loadImageByResId(R.drawable.afl);
        NameView.NameState state = new NameView.NameState();
        state.isAnonymous = true;
        nameView.bind(lifecycleOwner,state);
        subsTagView.setVisibility(View.GONE);
        authView.bind(lifecycleOwner,AuthView.AuthState.EMPTY);
    }

    @Override
    public void updateFollowButton(boolean followed, boolean isFollow) {
        if(isFollow){
            ProfileViewBinder.adjustFunNum(followCountView,followed);
        }else{
            ProfileViewBinder.adjustFunNum(followerCountView,followed);
        }
    }

    /**
     * scale = 1 - y / (maxY - minY) * 0.5, floored at 0.5 but not capped above. Example: range
     * 400, y 200 gives 0.75, and y 600 gives 0.25, which is raised to 0.5. A negative y gives a
     * scale above 1.
     */
    public void scaleHeadOnScroll(int y, int minY, int maxY, int startY, int endY) {
        float scale = 1 - y / ((float) (maxY - minY)) * 0.5f;

        if (Float.compare(scale, 0.5f) < 0) {
            scale = 0.5f;
        }

        vipHead.setScaleX(scale);
        vipHead.setScaleY(scale);
    }

    public int getVisibleHeight() {
        return visibleHeight;
    }

    public int getVisibleTop() {
        return visibleTop;
    }

    @Override
    public void refreshFollowInfo(String userId) {
        int num = ConfigMyNotify.getNewFollowerNumberMyNotify(userId);
        followerCountView.setRedIconVisiable(num > 0);
    }

    @Override
    public Context getContext() {
        return rootView.getContext();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.a1b) {
            presenter.onFollowsClick();
        } else if (id == R.id.a1c) {
            presenter.onFollowersClick();
        } else if (id == R.id.uz) {
            presenter.onEditClick(getContext());
        } else if (id == R.id.age) {
            presenter.openMedalWall(getContext());
        }
    }

    /**
     * Returns 0 before bindView and also before the avatar has been measured.
     */
    public int getHeadHeight() {
        return vipHead != null ? vipHead.getHeight() : 0;
    }

    @Override
    public void releaseFollowView() {
        followPushHelper.release();
    }
}
