/*
 * Configures the main comment list of a news comment page. It builds a NewCommentPresenter from
 * arguments that have replies shown in the footer, and it offers scrolling helpers that find list
 * positions through the presenter and update a CeilingView's group title. Inside a ViewPager,
 * becoming visible requests an update, while becoming hidden runs page-hidden handling. Both
 * hiding and pausing go through triggerHolderShow, which notifies at most one HotRankViewHolder
 * over the fragment's lifetime. The ceiling bar is reset through a top bar cell when a top bar
 * exists, and otherwise through the hosting NewsPageActivity.
 */
package com.netease.nr.biz.comment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.netease.newsreader.common.base.view.ceiling.CeilingView;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.CellConsumer;
import com.netease.newsreader.common.base.view.topbar.impl.cell.CeilingCellImpl;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.biz.comment.base.CommentViewFactory;
import com.netease.nr.biz.comment.base.CommentsAdapter;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.comment.presenter.CommentListView;
import com.netease.nr.biz.comment.common.CommentsConfigs;
import com.netease.nr.biz.news.detailpage.NewsPageActivity;

public class CommentsListFragment extends AbCommentsFragment {

    /**
     * 是否已经通知过列表中的HotRankViewHolder，只执行一次
     */
    private boolean viewHolderNotified = false;

    protected boolean initialScroll = true;


    @Override
    protected CommentViewFactory createDataProvider() {
        return null;
    }

    @Override
    protected CommentListView createCommentPresenter() {
        ParamsCommentsArgsBean argsBean = prepareArgs();
        return new NewCommentPresenter(this, argsBean);
    }

    @Override
    protected ParamsCommentsArgsBean prepareArgs() {
        // The shared args bean is changed in place and the same object is returned, so the
        // presenter and later getArgsBean calls both see the footer-reply flag.
        ParamsCommentsArgsBean args = getArgsBean();
        args.getParams().setIsShowReplyInFooter(true);
        return args;
    }

    @Override
    protected long getRefreshInterval() {
        String eventFrom = getArgsBean().getEventFrom();
        // Only an event source equal to the literal "图集" gets the fixed 1000L interval; any other
        // value, including null (TextUtils.equals is null-safe), falls back to the parent's
        // interval.
        return TextUtils.equals("图集", eventFrom)
                ? 1000L
                : super.getRefreshInterval();
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        ParamsCommentsArgsBean args = getArgsBean();
        // Only pages hosted in a ViewPager react here; null args skip both branches.
        if (args != null && args.isViewPager()) {
            if (isVisible) {
                requestUpdate();
            } else {
                onPageHidden();
                triggerHolderShow();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is null-checked and used before super.onDestroy runs the parent's
        // teardown.
        if (getCommentPresenter() != null) {
            getCommentPresenter().refresh();
        }
        super.onDestroy();
    }


    /**
     * 滚动到新评论
     *
     * @param newFirst 为true时才滚动
     */
    public void scrollToNewComments(boolean newFirst) {
        if (newFirst) {
            // indexOfKind gives -1 when no section of that kind exists, and then nothing scrolls;
            // the presenter is not null-checked here, so it must already exist.
            int index = getCommentPresenter().indexOfKind(CommentsConfigs.Kind.NEW);
            if (index != -1) {
                getRecyclerView().scrollToPosition(index);
            }
        }
    }

    /**
     * 滚动到指定评论ID
     *
     * @param commentId 评论ID
     */
    public void showCommentFloor(CeilingView ceilingView, String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        // A null or empty id returns early, and an id that is not found (-1) leaves both the list
        // and the ceiling title unchanged.
        int index = getCommentPresenter().indexOfId(commentId);
        if (index != -1) {
            scrollToPosition2(index);
            ceilingView.showGroupTitle(getCommentPresenter().titleAt(index));
        }
    }

    /**
     * 滚动到热门评论
     */
    public void showComments(CeilingView ceilingView) {
        int index = getCommentPresenter().indexOfKind(CommentsConfigs.Kind.HOT);
        if (index != -1) {
            scrollToPosition2(index);
            // Hot comments clear the ceiling's group title by passing an empty string.
            ceilingView.showGroupTitle("");
        }
    }

    /**
     * scrollToPosition alone only brings the item into view; the following
     * scrollToPositionWithOffset(position, 0) pins the item's top to the list's top edge. The cast
     * requires the layout manager to be a LinearLayoutManager.
     */
    private void scrollToPosition2(int position) {
        getRecyclerView().scrollToPosition(position);
        ((LinearLayoutManager) getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }


    @Override
    protected FragmentTopBar createTopBar() {
        return TopBarFactoryKt.createSimpleBar(this);
    }

    public void refreshTopBar() {
        if (topBarHolder != null) {
            topBarHolder.applyTheme();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        triggerHolderShow();
    }

    /**
     * 通知列表中第一个HotRankViewHolder，只执行一次
     */
    private void triggerHolderShow() {
        // The flag is set even when the list is null or holds no HotRankViewHolder, so the scan
        // runs at most once; for example, pausing with no hot-rank row attached means later pauses
        // send nothing.
        if (!viewHolderNotified) {
            RecyclerView listView = getRecyclerView();
            if (listView != null) {
                int childCount = listView.getChildCount();
                // Only currently attached children are scanned, and the loop stops at the first
                // match.
                for (int i = 0; i < childCount; ++i) {
                    View child = listView.getChildAt(i);
                    RecyclerView.ViewHolder holder = listView.getChildViewHolder(child);
                    if (holder instanceof CommentsAdapter.HotRankViewHolder) {
                        ((CommentsAdapter.HotRankViewHolder) holder).sendUpMoreShowEvent();
                        break;
                    }
                }
            }
            viewHolderNotified = true;
        }
    }

    @Override
    public void setupCeilingBar() {
        // Prefers the ceiling cell registered under "top_bar_comment_ceiling". If there is no top
        // bar and the host is not a NewsPageActivity, nothing is reset.
        if (getTopBarView() != null) {
            getTopBarView().applyToCell("top_bar_comment_ceiling", new CellConsumer<CeilingCellImpl>() {
                @Override
                public void accept(@NonNull CeilingCellImpl impl) {
                    resetCeiling(impl);
                }
            });
        } else if (getActivity() instanceof NewsPageActivity) {
            resetCeiling(((NewsPageActivity) getActivity()).getCeilingView());
        }
    }

    private void resetCeiling(CeilingView ceiling) {
        // Both group titles and categories are cleared so the ceiling starts empty for this list.
        ceiling.clearGroupTitles();
        ceiling.resetCategories();
    }

    @Override
    protected boolean hasParentFragment() {
        return true;
    }

}
