/*
 * Holds the topic special page state (column id, topic name, cover, collected flag and the first
 * news item) and moves it between the view and the share and collect use cases. applyArguments
 * must run after setNewsItem to take the title and cover from the item; the fragment does this on
 * the first non-empty load. share and collect are triggered from the top bar. collect requires a
 * logged-in account and flips the flag through the collect use case's callback. The topic name is
 * pushed as a page on apply and popped on destroy.
 */
package com.netease.newsreader.newarch.news.special.topic;

import android.os.Bundle;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.nr.base.db.cache.FavoriteHelper;
import com.netease.nr.biz.favorite.FavoriteContract;

public class TopicSpecialPresenter extends EmptyFragmentPresenter {

    private TopicSpecialView view;
    private String columnId;
    private String topicName;
    private String topicBackground;

    private boolean collected;

    private NewsItemBean newsItem;

    public TopicSpecialPresenter(TopicSpecialView view, InteractorProvider interactorProvider, ActivityHolder activityHolder) {
        super(view, interactorProvider, activityHolder);
        this.view = view;
        // Registers itself so the view's click listeners can call share and collect.
        view.setPresenter(this);
    }

    @Override
    public TopicSpecialView getView() {
        return view;
    }

    public void setNewsItem(NewsItemBean newsItem) {
        this.newsItem = newsItem;
    }

    public void applyArguments(Bundle arguments) {
        if (arguments != null) {
            columnId = arguments.getString("columnId");
        }

        // Name and cover are filled only while still empty, so later calls keep the first values.
        if (!DataUtils.isNotEmpty(topicName) && DataUtils.isNotNull(newsItem)) {
            topicName = newsItem.getTname();
        }

        if (!DataUtils.isNotEmpty(topicBackground) && DataUtils.isNotNull(newsItem)) {
            topicBackground = newsItem.getTopicBackground();
        }

        // Collected is true when a local favorite record exists for this column id with type
        // topicSpecial, reflecting the local store at this moment.
        collected = DataUtils.isNotNull(FavoriteHelper.findFavorite(columnId, "topicSpecial"));

        getView().setTitle(topicName);
        getView().setCover(topicBackground);
        getView().setCollected(collected);
        getView().hideShare();

        GalaxyManager.pushPage(topicName);
    }

    public void share() {
        Logger.log("TopicSpecialPresenter", "doShare()");
        TopicSpecialInteractor.ShareArgs shareArgs = new TopicSpecialInteractor.ShareArgs();
        // The cover is always empty here; the title stays null when no news item has been set.
        shareArgs.setTopicId(columnId);
        shareArgs.setShareName(topicName);
        shareArgs.setShareCover("");
        if (DataUtils.isNotNull(newsItem)) {
            shareArgs.setShareTitle(newsItem.getTitle());
        }
        ((InteractorProvider) getInteractor()).getShareInteractor().setRequestValues(shareArgs).execute();
    }

    public void collect() {
        Logger.log("TopicSpecialPresenter", "doCollect()");
        // When not logged in, opens the login flow and returns without toggling.
        if (!CommonManager.getInstance().getAccountManager().isLogin()) {
            AccountRouter.startLogin(getView().getContext(), new AccountLoginArgs().galaxyLoginPageFrom("\u4e13\u8f91\u7cbe\u9009"), LoginOptions.DEFAULT);
            return;
        }
        FavoriteContract.FavoriteParam favoriteParam = new FavoriteContract.FavoriteParam();
        // Passes the current state; the use case removes when true and adds when false.
        favoriteParam.setFavorited(collected);
        favoriteParam.setDocId(columnId);
        favoriteParam.setTitle(topicName);
        favoriteParam.setSkipId(columnId);
        favoriteParam.setSkipType("topicSpecial");
        ((InteractorProvider) getInteractor()).getCollectInteractor().setRequestValues(favoriteParam).setCallback(new UseCase.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean collected) {
                // The callback delivers the new state only on success, so on failure the flag and
                // the view stay as they were.
                TopicSpecialPresenter.this.collected = collected;
                getView().setCollected(collected);
            }

            @Override
            public void onComplete() {

            }
        }).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pops the same topic name pushed in applyArguments; it is null if arguments were never
        // applied.
        GalaxyManager.popPage(topicName);
    }
}
