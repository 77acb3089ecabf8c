/*
 * Declares the contracts that tie one page's presenter, router, view and use-case source together,
 * and holds only interfaces with no behavior. The presenter takes user and lifecycle events,
 * fetches through the use cases a UseCaseProvider hands out, and drives a SpecialView, which is
 * typed as an InfoView over NewSpecialUIBean and the Presenter declared here. The Router, a
 * ViperHost, opens other pages from a Context. The remaining nested interfaces are empty and
 * extend either SpecialView or ContextHost.
 */
package com.netease.newsreader.newarch.news.newspecial.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.viper.c.ViperHost;
import com.netease.newsreader.common.base.viper.d.ContextHost;
import com.netease.newsreader.common.base.viper.interactor.Interactor;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialContentBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialDocBean;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialItemInfo;
import com.netease.newsreader.newarch.news.newspecial.bean.NewSpecialUIBean;
import com.netease.newsreader.newarch.news.newspecial.usecase.SpecialCommentSummaryUseCase;
import com.netease.newsreader.newarch.news.newspecial.usecase.SpecialDoPKVoteUseCase;
import com.netease.newsreader.newarch.news.newspecial.usecase.SpecialGalaxyRccUseCase;
import com.netease.newsreader.newarch.news.newspecial.usecase.SpecialLoadMoreUseCase;
import com.netease.newsreader.newarch.news.newspecial.usecase.SpecialLoadUseCase;
import com.netease.newsreader.newarch.news.newspecial.usecase.SpecialShareUseCase;
import com.netease.newsreader.newarch.news.newspecial.usecase.SpecialSubscribeUseCase;
import com.netease.nr.base.request.RequestScope;
import com.netease.nr.biz.favorite.FavoriteContract;
import com.netease.nr.biz.info.base.view.InfoView;
import com.netease.nr.biz.tie.commentbean.CommentSummaryBean;

import java.util.List;

public class SpecialContract {

    /**
     * Extends the base info presenter; loadDoc and loadMoreDocs take the BaseViewHolder of the row
     * involved along with the doc bean, and getSpecialId exposes the id of the page being shown.
     */
    public interface Presenter extends com.netease.nr.biz.info.base.presenter.Presenter {
        void onRetry();

        void onTabChanged(int index);

        void bindFragment(BaseFragment fragment);

        void onContentChanged(NewSpecialContentBean item);

        void loadDoc(NewSpecialDocBean item, int position, BaseViewHolder holder);

        void onItemAction(NewSpecialItemInfo info, int position);

        void onTopicSelected(String topicId);

        void loadMoreDocs(String topicId, NewSpecialDocBean item, BaseViewHolder holder);

        void loadMore();

        void onCommentClicked(String clickType);

        void refreshData();

        String getSpecialId();
    }

    /**
     * Every navigation call takes a Context as its first argument; openDocPage also carries, as a
     * string, the index of the topic the doc belongs to.
     */
    public interface Router extends ViperHost {
        void openSpecialPage(Context activity);

        void openDocPage(Context activity, NewSpecialDocBean docBean, String topicIndex);

        void openTopic(Context activity, String tname);

        void openTopicList(Context activity, String type);
        void openTopicWithType(Context activity, String type, String tname);
    }

    /**
     * Combines the favorite view contract with the generic info view, so an implementation must
     * satisfy both parents as well; refreshItemPayload passes an int payload alongside the
     * position, and the lifecycle calls let resume, pause and destroy be forwarded to the view.
     */
    public interface SpecialView extends FavoriteContract.FavoriteView, InfoView<NewSpecialUIBean, Presenter> {
        void onCommentSummaryLoaded(boolean success, CommentSummaryBean bean);

        RecyclerView getRecyclerView();

        void scrollToPosition(int position);

        void refreshItem(int index);

        void updateContent(List<NewSpecialContentBean> contentBean);

        boolean isTouchInScrollableView(MotionEvent ev);

        void refreshItemPayload(int position, int payload);

        void setContentVisible(boolean needShow);

        void onResume();

        void onPause();

        void onDestroy();

        ListAdapter2 getAdapter();
    }

    /**
     * Getters are picked by return type: getVoteUseCase returns the comment summary use case and
     * getDataUseCase returns the subscribe use case.
     */
    public interface UseCaseProvider extends Interactor {
        SpecialSubscribeUseCase getDataUseCase();

        SpecialCommentSummaryUseCase getVoteUseCase();

        RequestScope.RequestTag getRequestManager();

        SpecialShareUseCase getShareUseCase();

        SpecialDoPKVoteUseCase getDoPKVoteUseCase();

        SpecialGalaxyRccUseCase getGalaxyRccUseCase();

        SpecialLoadUseCase getDetailUseCase();

        SpecialLoadMoreUseCase getLoadMoreUseCase();
    }

    /**
     * Like SpecialLoader and SpecialEventHandler, adds nothing to ContextHost.
     */
    public interface SpecialAdapterCallback extends ContextHost {
    }

    /**
     * Declares nothing beyond SpecialView, so an implementation of it or of SpecialViewDelegate
     * must provide the full view contract.
     */
    public interface SpecialViewAdapter extends SpecialView {

    }

    public interface SpecialViewDelegate extends SpecialView {
    }

    public interface SpecialLoader extends ContextHost {
    }

    public interface SpecialEventHandler extends ContextHost {
    }
}
