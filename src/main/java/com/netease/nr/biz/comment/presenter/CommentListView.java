/*
 * Contract a comment list offers to the presenter layer: finding positions by id or kind, creating
 * holders, exposing its paged source, building menus, attaching to a fragment, loading comments by
 * id, and handling taps, menu clicks and ad feedback. It also covers refresh, clearing, tab
 * switches and scrolling to the top. T is the selected-item type, and it also types the
 * PagedCommentSource returned by getAdapter.
 */
package com.netease.nr.biz.comment.presenter;

import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.cm.ui.recyclerview.BaseListAdapter;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.newarch.ad.AdCardCallbacks;
import com.netease.newsreader.newarch.news.list.comment.CommentPopItem;
import com.netease.nr.biz.comment.base.CommentViewFactory;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.comment.common.CommentsConfigs;
import com.netease.nr.biz.comment.contract.PagedCommentSource;
import com.netease.nr.biz.comment.ui.menu.MenuItem2;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

import java.util.List;

public interface CommentListView<T> extends Destroyable {

    int indexOfId(String id);

    int indexOfKind(CommentsConfigs.Kind kind);

    BaseListAdapter createHolder(CommentViewFactory factory);

    /**
     * CommentListPresenter calls restoreState on this result to expand hidden floors without a
     * null check, so it must not be null there.
     */
    PagedCommentSource<T> getAdapter();

    String titleAt(int position);

    List<MenuItem2> buildMenu(NRCommentBean selected, boolean hasThread);

    void attachTo(Fragment fragment, View listView, CommentPopItem popItem);

    List<CommentSingleBean> loadComments(List<String> commentIds);

    void onItemTap(BaseViewHolder vh, NRBaseCommentBean bean);

    void setListener(AdCardCallbacks.AdFeedbackListener l);

    /**
     * 显示loading
     */
    void regroupByFriends();

    /**
     * 添加跟帖
     *
     */
    void addComment(NRCommentBean comment);

    void setParams(ParamsCommentsArgsBean params);

    void onMenuItemClick(MenuItem2 item);

    void refresh();

    T getSelectedItem();

    void clearList();

    void onSwitchTab();

    void onScrollTop();
}
