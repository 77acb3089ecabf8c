/*
 * Defines the contract for the video detail content screen as four nested interfaces with no logic
 * of their own: a presenter, an interactor, a UI and a view. The presenter is a FragmentPresenter
 * parameterised on VideoDetailContentUi, so it is bound to that UI type, and it also takes ad
 * callbacks through AdProvider.Callback. The interactor hands out use-case objects. The UI merges
 * activity hosting, share selection, menu item clicks and comment display into one type.
 * VideoDetailContentView stands apart from the other three and extends VideoPlayerListener.
 */
package com.netease.newsreader.newarch.video.detail.content;

import com.netease.newsreader.common.biz.video.BaseVideoBean;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.viper.b.b.FragmentPresenter;
import com.netease.newsreader.common.base.viper.d.FragmentActivityHost;
import com.netease.newsreader.common.base.viper.interactor.Interactor;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.live.share.SnsSelectContract;
import com.netease.newsreader.newarch.news.detailpage.menu.ItemClickListener;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuFragment;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.newsreader.newarch.video.player.VideoPlayerListener;
import com.netease.newsreader.newarch.video.detail.content.info.VideoInfoSource;
import com.netease.newsreader.newarch.video.detail.content.interactor.MenuUseCase;
import com.netease.newsreader.newarch.video.detail.content.interactor.VideoDetailAdUseCase;
import com.netease.newsreader.newarch.video.detail.content.interactor.VideoDetailContentHolderDataUseCase;
import com.netease.newsreader.newarch.video.detail.content.interactor.VideoShareUseCase;
import com.netease.newsreader.newarch.video.detail.content.interactor.VideoUrlUseCase;
import com.netease.newsreader.newarch.video.detail.content.view.holder.VideoSubscriptionHolder;
import com.netease.nr.biz.comment.contract.CommentView;
import com.netease.nr.biz.comment.base.CommentViewFactory;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.params.CommentParams;
import com.netease.nr.biz.tie.comment.controller.CommentReplyController;

import java.util.List;

public interface VideoDetailContentContract {

    /**
     * Implementers must also provide the AdProvider.Callback methods, so ad results arrive on the
     * same object that handles list scrolling, comment actions and page show and hide events.
     */
    interface VideoDetailContentPresenter extends AdProvider.Callback, FragmentPresenter<VideoDetailContentUi> {
        void init();

        void handleArguments(Bundle bundle);

        void onRecyclerScroll(RecyclerView recyclerView, int dy);

        void onItemClick(BaseViewHolder holder, int index);

        /**
         * The holder is typed to NRBaseCommentBean, so this path serves comment rows only; args
         * and id are passed through untyped, and their meaning is left to the implementation.
         */
        void onCommentAction(BaseViewHolder<NRBaseCommentBean> holder, Object args, int id);

        void bindCommentListener(CommentParams params);

        void onPageShow();

        void onPageHide();

        void loadMore();

        void refreshData();

        void onDestroy3();

        void onBackPressed();

        SnsSelectFragment createSelectFragment(SnsSelectFragment.ShareDialogBuilder builder);

        void onResume3();

        CommentViewFactory createCommentFacade(boolean isListMode);
    }

    /**
     * Each getter is typed by its use-case class, which does not always match the getter name:
     * getCommentUseCase returns a VideoUrlUseCase and getRelatedUseCase returns a MenuUseCase.
     */
    interface VideoDetailContentInteractor extends Interactor {

        VideoShareUseCase getShareUseCase();

        VideoUrlUseCase getCommentUseCase();

        MenuUseCase getRelatedUseCase();

        VideoDetailContentHolderDataUseCase getHolderDataUseCase();

        VideoDetailAdUseCase getAdUseCase();
    }

    /**
     * Because it also extends ItemClickListener of MenuItemBean, an instance of this UI fits the
     * itemClickListener parameter of createMenuFragment.
     */
    interface VideoDetailContentUi extends FragmentActivityHost, SnsSelectContract.SnsSelectView, ItemClickListener<MenuItemBean>, CommentView<NRBaseCommentBean> {

        ListAdapter2<NRBaseCommentBean, Object> getCommentAdapter();

        void updateSkipArgs(Bundle bundle);

        void onViewClick(View view, int id);

        void setRequest(VolleyRequest request);

        void showMenu(MenuFragment menuFragment);

        void dismissMenu();

        void setCallback(VideoSubscriptionHolder holder);

        void setDanmuEnabled(boolean enabled);

        void showEmpty();

        void refreshReplies();

        void scrollToTopAndReset();

        CommentReplyController getTieCommentHelper();

        RecyclerView getRecyclerView();

        void refreshTieComment();

        VideoInfoSource getVideoInfoSource();

        void saveState(Bundle args) ;

        void setTopBarVisible(boolean expand);

        void setScrollPosition(int position);

        void loadMoreReplies();

        void onDestroy();
    }

    interface VideoDetailContentView extends VideoPlayerListener {

        /**
         * Takes both the share dialog builder and a Fragment named arguments, unlike the
         * presenter's createSelectFragment, which takes only the builder.
         */
        SnsSelectFragment createSelectFragment(SnsSelectFragment.ShareDialogBuilder builder, Fragment arguments);

        /**
         * The listener parameter is a raw ItemClickListener, so any listener type compiles here;
         * the UI interface above matches it through its ItemClickListener of MenuItemBean.
         */
        MenuFragment createMenuFragment(List<MenuItemBean> commonMenuBeanList, ItemClickListener itemClickListener, MenuFragment.ShareParams params) ;

        void showSelect(String from, SnsSelectFragment.ShareArgsProvider shareArgs);

        void showComments(BaseVideoBean video);
    }
}
