/*
 * Declares the interfaces that connect a user profile page's presenter, view, router and
 * interactor. The view calls the presenter through ProfileActions. The presenter then gets work
 * done through the interactor's two use cases, navigates through the router, and pushes results
 * back into the view. ProfileView combines the info view with the recommend and follow views, so
 * one view object must implement all of them. The router and every view interface extend a context
 * or activity host.
 */
package com.netease.nr.biz.info.profile;

import android.content.Context;

import com.netease.newsreader.common.base.view.head.RecommendFollowListView;
import com.netease.newsreader.common.base.viper.interactor.Interactor;
import com.netease.newsreader.common.base.viper.c.ActivityHost;
import com.netease.newsreader.common.base.viper.d.ContextHost;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.nr.biz.info.base.presenter.Presenter;
import com.netease.nr.biz.info.base.view.InfoView;
import com.netease.nr.biz.info.profile.bean.SimpleProfileBean;
import com.netease.nr.biz.info.profile.interactor.ProfileDefriendUseCase;
import com.netease.nr.biz.info.profile.interactor.ProfileInfoUseCase;
import com.netease.nr.biz.info.profile.recommend.RecommendFollowPresenter;

import java.util.List;

public class ProfileContract {
    /**
     * Supplies the two use cases ProfilePresenter runs: one loads the profile for a user id, the
     * other sets or lifts a defriend for that user.
     */
    public interface ProfileInteractor extends Interactor {
        ProfileInfoUseCase getProfileUseCase();
        ProfileDefriendUseCase getDefriendUseCase();
    }

    /**
     * ProfilePresenter passes index 0 from onFollowsClick and 1 from onFollowersClick, each with
     * the loaded user's type.
     */
    public interface ProfileRouter extends ActivityHost {
        /**
         * index 为 0 打开关注列表，为 1 打开被关注列表
         */
        void openFollowList(int index, String userId, int userType);

        void showMoreMenu();

        void startLogin(String from);
    }

    /**
     * ProfilePresenter calls refreshRecommend on every resume, and loadRecommend with the nick and
     * ename when the view is destroyed.
     */
    public interface ProfileRecommendView extends ContextHost {
        void refreshRecommend();
        void loadRecommend(String nick, String ename);
    }

    /**
     * Adds nothing beyond the context host contract.
     */
    public interface ProfileEmptyView extends ContextHost {

    }

    /**
     * In updateFollowButton, isMyself is true when the page shows the logged-in user's own
     * profile.
     */
    public interface ProfileFollowView extends ContextHost {
        void refreshFollowInfo(String userId);

        void updateFollowButton(boolean follow, boolean isMyself);

        void releaseFollowView();
    }

    /**
     * In ProfilePresenter, most of these return early or do nothing until a profile has loaded.
     */
    public interface ProfileActions extends Presenter {
        void onFollowsClick();

        void onFollowersClick();

        /**
         * 打开勋章墙
         */
        void openMedalWall(Context context);

        void onMoreClick();

        /**
         * The header's action text on the user's own page: edit the profile.
         */
        void onEditClick(Context context);

        /**
         * In ProfilePresenter, true also unfollows the user on success, and the menu sends false
         * when CommentUtils.isFriend holds.
         */
        void defriend(boolean isDefriend);

        SimpleProfileBean getProfile();
        boolean isAnonymous();

        void onMenuItemClick(MenuItemBean menuItemBean);

        boolean canShowRecommend();

        /**刷新控件*/
        void refreshProfile();

        /**
         * 加载更多操作
         * */
        void loadMenuItems();

        /**
         * 获取项目Tab标示
         */
        String getTabType();

        void onRecommendVisibilityChanged(boolean isVisible);

        /**
         * ProfilePresenter keeps the returned presenter and forwards resume, pause, destroy and
         * visibility changes to it.
         */
        RecommendFollowPresenter createRecommendView(Context context, RecommendFollowListView latestRecommendListView);
    }

    public interface ProfileView extends InfoView<SimpleProfileBean, ProfileActions>,
            ProfileRecommendView, ProfileFollowView {
        void showMenuItems(List<MenuItemBean> menuItemBeanList);

        void showDefriendLimit();

        void showDefriendDialog();

        void onPauseView();

        void showToast(String msg);

        void showNoTabView();

        /**更新ui*/
        void updateProfile(SimpleProfileBean profileBean);

        void onResumeView();
        void onLoadFinished();
    }
}
