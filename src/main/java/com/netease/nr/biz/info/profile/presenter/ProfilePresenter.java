/*
 * Presenter for a user profile page. start() runs the profile use case for the user id from the
 * bundle, stores the result in profileBean, syncs the user's own profile and pushes the bean to
 * the view. View actions such as follow lists, medal wall, editing, the menu and defriend mostly
 * return early until that bean exists. Between onViewCreated and onDestroyView it listens for
 * follow status changes on the "key_follow_status_changed" cache key. A recommend presenter made
 * in createRecommendView receives the lifecycle and visibility calls. Event type 60004 re-runs
 * start().
 */
package com.netease.nr.biz.info.profile.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.view.head.RecommendFollowListView;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.galaxy.GalaxyStats;
import com.netease.newsreader.common.galaxy.util.DurationTimer;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.subsfeed.RecentlyViewedFollowManager;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.request.RequestScope;
import com.netease.nr.biz.comment.common.CommentUtils;
import com.netease.nr.biz.info.base.presenter.BasePresenter;
import com.netease.nr.biz.info.profile.ProfileContract;
import com.netease.nr.biz.info.profile.ProfileHelper;
import com.netease.nr.biz.info.profile.bean.SimpleProfileBean;
import com.netease.nr.biz.info.profile.interactor.ProfileDefriendUseCase;
import com.netease.nr.biz.info.profile.recommend.RecommendFollowPresenter;
import com.netease.nr.biz.info.profile.view.ProfilePagePresenter;
import com.netease.nr.biz.pc.defriend.DefriendManager;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.reader.follow.beans.FollowResultBean;
import com.netease.nr.biz.subscribe.util.SubscribeHelper;

import java.util.ArrayList;
import java.util.List;

public class ProfilePresenter extends BasePresenter<ProfileContract.ProfileView, ProfileContract.ProfileInteractor,
        ProfileContract.ProfileRouter> implements EventListener, ProfileContract.ProfileActions {
    /**
     * Starts empty, but a supplied bundle overwrites it, with null if the key is absent, because
     * Bundle.getString returns null then.
     */
    private String userId = "";
    private boolean anonymous;
    private String tabType;

    private RequestScope.RequestTag requestToken;
    private DurationTimer pageStats;
    /**
     * Null until the first successful load, and every null guard below depends on this field.
     */
    private SimpleProfileBean profileBean;
    /**
     * Set only by createRecommendView, so each lifecycle forward checks it for null.
     */
    private RecommendFollowPresenter recommendPresenter;

    /**
     * With a null bundle the defaults stay: userId is empty, anonymous is false and tabType is
     * null.
     */
    public ProfilePresenter(ProfilePagePresenter view, ProfileContract.ProfileInteractor interactor,
                            ProfileContract.ProfileRouter router, Bundle bundle, DurationTimer pageStats,
                            RequestScope.RequestTag requestToken) {
        super(view, interactor, router);

        if (bundle != null) {
            this.userId = bundle.getString("profile_user_id_key");
            this.anonymous = bundle.getBoolean("profile_anonymous_key", false);
            this.tabType = bundle.getString("tab_type");
        }

        this.pageStats = pageStats;
        this.requestToken = requestToken;
    }

    @Override
    public void start() {
        // Anonymous pages never request a profile, so profileBean stays null and the guarded
        // actions do nothing.
        if (isAnonymous()) {
            return;
        }

        getInteractor()
                .getProfileUseCase()
                .setRequestValues(userId)
                .setCallback(new UseCase.Callback<SimpleProfileBean>() {
                    @Override
                    public void onSuccess(@NonNull SimpleProfileBean bean) {
                        // The bean is stored first so the sync, the view update and the
                        // recently-viewed entry all work on the loaded profile.
                        profileBean = bean;
                        ProfileHelper.syncMyProfile(bean);

                        getView().updateProfile(bean);
                        RecentlyViewedFollowManager.getInstance().addFollowUser(profileBean);

                        // A null or empty tab list switches the view to its no-tab state after the
                        // profile is shown.
                        if (!DataUtils.isNotEmpty(bean.getTabList())) {
                            getView().showNoTabView();
                        }
                    }

                    @Override
                    public void onComplete() {
                        getView().onLoadFinished();
                    }
                })
                .executeAsync();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (profileBean != null) {
            // Only the user's own page that is not a subscription account refreshes follow info,
            // and it does so on every resume.
            if (profileBean.isMyself() && !profileBean.isSubs()) {
                getView().refreshFollowInfo(profileBean.getUserId());
            }

        }

        getView().onResumeView();
        // Runs on every resume, even before a profile has loaded.
        getView().refreshRecommend();
        if (null != recommendPresenter) {
            recommendPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        getView().onPauseView();
        if (null != recommendPresenter) {
            recommendPresenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != recommendPresenter) {
            recommendPresenter.onDestroy();
        }

        // Follow view resources are released after the recommend presenter is destroyed.
        getView().releaseFollowView();
    }

    private boolean isMyself() {
        return profileBean != null && profileBean.isMyself();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers the follow-status listener, which onDestroyView must unregister so no events
        // reach a torn-down view.
        NRSupport.getInstance().getCache().register("key_follow_status_changed", this);
    }

    @Override
    public void onDestroyView() {
        NRSupport.getInstance().getCache().unregister("key_follow_status_changed", this);
        // Page duration is recorded under the bundle's userId, not the loaded bean's id.
        GalaxyStats.recordProfileDuration(userId, pageStats);

        if (profileBean != null) {
            // Recommendations are requested with the nick and ename only when a profile was
            // loaded.
            getView().loadRecommend(profileBean.getNick(), profileBean.getEname());
        }

        RequestScope.executeRequest(requestToken);
        super.onDestroyView();
    }

    @Override
    public boolean isAnonymous() {
        return anonymous;
    }

    @Override
    public void defriend(final boolean isDefriend) {
        // Does nothing before the profile loads, because the request needs the loaded user id.
        if (profileBean == null) {
            return;
        }

        getInteractor()
                .getDefriendUseCase()
                .setRequestValues(new ProfileDefriendUseCase.RequestValues(profileBean.getUserId(), isDefriend))
                .setCallback(new UseCase.Callback<ProfileDefriendUseCase.ResponseValues>() {
                    @Override
                    public void onSuccess(ProfileDefriendUseCase.ResponseValues responseValues) {
                        // The limit and success results are checked separately, so one response
                        // can both show the limit and apply the change.
                        if (responseValues.isLimit()) {
                            getView().showDefriendLimit();
                        }

                        if (responseValues.isSuccess()) {
                            // On success the local defriend list is updated first, then any server
                            // message is shown, and defriending also unfollows the user.
                            DefriendManager.updateDefriendList(isDefriend, DefriendManager.toDefriendUser(profileBean));
                            if (!TextUtils.isEmpty(responseValues.getMsg())) {
                                getView().showToast(responseValues.getMsg());
                            }

                            if (isDefriend) {
                                FollowModel.unfollow(profileBean.getUserId());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                })
                .executeAsync();
    }

    @Override
    public boolean handleEvent(int type, IEventData itemBean) {
        // Any other event type goes to the base presenter.
        if (type == 60004) {
            start();
            return true;
        }

        return super.handleEvent(type, itemBean);
    }

    //订阅状态改变时的事件回调
    @Override
    public void onEvent(String sKey, int iType, int iObjId, Object oEvent) {
        if (!"key_follow_status_changed".equals(sKey)) {
            return;
        }

        if (oEvent instanceof FollowResultBean) {
            FollowResultBean followState = (FollowResultBean) oEvent;
            // On the user's own page every follow change updates the button with isMyself true. On
            // someone else's page only changes for that user's id update it.
            if (isMyself()) {
                getView().updateFollowButton(followState.isToFollow(), true);
            } else if (profileBean != null && TextUtils.equals(profileBean.getUserId(),
                    followState.getFollowUserId())) {
                getView().updateFollowButton(followState.isToFollow(), false);
            }
        }
    }

    @Override
    public void onMenuItemClick(MenuItemBean tobManagerBean) {
        // Only item id 10, the single item loadMenuItems builds, is handled. A logged-out user is
        // sent to login, a user for whom isFriend is false gets the confirm dialog, and otherwise
        // defriend(false) runs.
        if (tobManagerBean.getId() == 10) {
            if (profileBean == null) {
                return;
            }

            if (!CommonManager.getInstance().getAccountManager().isLogin()) {
                getRouter().startLogin("跟贴屏蔽");
            } else if (!CommentUtils.isFriend(profileBean.getUserId())) {
                getView().showDefriendDialog();
            } else {
                defriend(false);
            }
        }
    }

    @Override
    public void onFollowsClick() {
        if (profileBean == null) {
            return;
        }

        // Falls back to the bundle's userId when the loaded bean has no user id.
        String userId = DataUtils.isNotEmpty(profileBean.getUserId()) ? profileBean.getUserId() : this.userId;
        getRouter().openFollowList(0, userId, profileBean.getUserType());

        if (!isMyself()) {
            GalaxyStats.recordEvent("他的关注");
        }
    }

    @Override
    public void onFollowersClick() {
        if (profileBean == null) {
            return;
        }

        // Subscription accounts show a toast instead of opening the follower list.
        if (profileBean.isSubs()) {
            getView().showToast(BaseApplication.getInstance().getString(R.string.a0f));
        } else {
            String userId = DataUtils.isNotEmpty(profileBean.getUserId()) ? profileBean.getUserId() : this.userId;
            getRouter().openFollowList(1, userId, profileBean.getUserType());
            if (!isMyself()) {
                GalaxyStats.recordEvent("他的被关注");
            }
        }
    }

    @Override
    public void onEditClick(Context context) {
        // Only the user's own page offers editing.
        if (profileBean != null && isMyself()) {
            NewsJumper.openMilkGuideModify(context, "个人主页");
        }
    }

    @Override
    public void openMedalWall(Context context) {
        if (profileBean == null) {
            return;
        }
        BeanProfile.MedalInfo medalInfo = profileBean.getMedalDetail();
        // Without medal info an empty URL is passed to openUrl.
        NewsJumper.openUrl(context, medalInfo != null ? medalInfo.getMedalWallUrl() : "");
        GalaxyStats.recordEvent(isMyself() ? "查看我的奖牌墙" : "查看他的奖牌墙");
    }

    @Override
    public void onMoreClick() {
        getRouter().showMoreMenu();
    }

    @Override
    public void refreshProfile() {
        // Passes null to the view if no profile has loaded.
        getView().updateProfile(profileBean);
    }

    @Override
    public boolean canShowRecommend() {
        // True only with a loaded bean that FollowModel reports as followed, using ename for
        // subscription accounts and userId otherwise, and that SubscribeHelper also reports as
        // followed by ename.
        return profileBean != null && FollowModel.isFollowed(profileBean.isSubs()
                ? profileBean.getEname() : profileBean.getUserId()) && SubscribeHelper.isFollowed(profileBean.getEname());
    }

    @Override
    public void loadMenuItems() {
        if (profileBean == null) {
            return;
        }

        List<MenuItemBean> tobManagerMenuItems = new ArrayList<>();
        // The label depends on CommentUtils.isFriend for the loaded user's id.
        tobManagerMenuItems.add(new MenuItemBean(10, R.drawable.am8,
                CommentUtils.isFriend(profileBean.getUserId()) ? R.string.fb : R.string.es));

        if (DataUtils.isNotEmpty(tobManagerMenuItems)) {
            getView().showMenuItems(tobManagerMenuItems);
        }
    }

    @Override
    public String getTabType() {
        return tabType;
    }

    @Override
    public void onRecommendVisibilityChanged(boolean visible) {
        // Visible starts a load with the dy user tid and encoded passport, hidden stops it, and
        // both do nothing without a recommend presenter.
        if (visible && null != recommendPresenter) {
            recommendPresenter.load(getDyUserTid(), getEncPassport());
        } else if (!visible && null != recommendPresenter) {
            recommendPresenter.stop();
        }
    }

    /**
     * Dereferences profileBean, so the profile must be loaded first. It returns an empty string
     * when there is no dy user info.
     */
    public String getDyUserTid() {
        return profileBean.getDyUserInfo() != null ? profileBean.getDyUserInfo().getTid() : "";
    }

    public String getEncPassport() {
        return profileBean.getEncPassport();
    }

    @Override
    public RecommendFollowPresenter createRecommendView(Context context, RecommendFollowListView contentView) {
        // Each call replaces the presenter held before, and only the newest one receives the
        // lifecycle and visibility calls.
        recommendPresenter = new RecommendFollowPresenter();
        recommendPresenter.attachView(context, contentView);
        return recommendPresenter;
    }

    @Override
    public SimpleProfileBean getProfile() {
        return profileBean;
    }
}
