/*
 * Shows the favorited-comments tab. buildRequest asks for a page of ten favorite comments, but
 * only when the user is logged in. The response text is turned into a map and parsed into
 * CommentBean objects, and convertComments wraps each one in a FavoriteBean with skipType
 * "comment". updateData goes through applyFavorites, which first lets the base class update the
 * parent's edit button. It then fills the adapter and saves non-empty pages through FavoriteHelper
 * on a background task.
 */
package com.netease.nr.biz.pc.favorit.newarch;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.ListAdapter2;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.utils.bundle.BundleUtils;
import com.netease.nr.base.db.cache.FavoriteHelper;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.tie.comment.common.CommentUtils;
import com.netease.nr.biz.tie.commentbean.CommentBean;
import com.netease.nr.biz.tie.commentbean.CommentNewsOrigBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏跟贴列表页
 */
public class FavoriteCommentListFragment extends FavoriteListFragment<List<FavoriteBean>> {

    @Override
    protected void updateData(ListAdapter2<FavoriteBean, Void> adapter, List<FavoriteBean> data, boolean append, boolean hasMore) {
        applyFavorites(adapter, data, append, hasMore);
    }

    @Override
    public List<FavoriteBean> getData2() {
        return getLocalData();
    }

    public List<FavoriteBean> getLocalData() {
        return null;
    }

    public static FavoriteCommentListFragment newInstance() {
        return new FavoriteCommentListFragment();
    }

    @Override
    protected boolean hasMoreData(List<FavoriteBean> data) {
        // Any non-empty page counts as more data, so paging goes on until a page comes back empty
        // or null.
        return hasItems(data);
    }

    @Override
    protected boolean hasNoData(List<FavoriteBean> data) {
        return !hasItems(data);
    }

    protected void applyFavorites(ListAdapter2<FavoriteBean, Void> adapter, final List<FavoriteBean> favorites, boolean append, boolean hasMore) {
        // Runs first so the parent's edit button reflects this page even when the adapter or data
        // is null below.
        super.updateData(adapter, favorites, append, hasMore);
        if (adapter == null) {
            return;
        }
        if (favorites == null) {
            return;
        }
        adapter.setData(favorites, append);
        if (!favorites.isEmpty()) {
            // The saveAll database write runs as a posted task; favorites is final so the Runnable
            // can capture it.
            CoreContext.getTaskExecutor().post(new Runnable() {
                @Override
                public void run() {
                    FavoriteHelper.saveAll(favorites);
                }
            }).start();
        }
    }

    protected boolean isLongList(List<FavoriteBean> response) {
        // True only above five items, e.g. 6 items gives true and 5 gives false.
        return response != null && response.size() > 5;
    }

    protected boolean hasItems(List<FavoriteBean> response) {
        return response != null && !response.isEmpty();
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    /**
     * Returns null for null input, so parseComments also yields null; otherwise it gives one
     * FavoriteBean per CommentBean, in the same order.
     */
    private List<FavoriteBean> convertComments(List<CommentBean> commentBeans) {
        if (commentBeans == null) {
            return null;
        }
        List<FavoriteBean> favorites = new ArrayList<>();
        for (CommentBean commentBean : commentBeans) {
            FavoriteBean bean = new FavoriteBean();
            bean.setSkipType("comment");
            bean.setCommentBean(commentBean);
            // skipId is the id of the last comment in the bean's list, which openFavorite passes
            // to the comment page; with an empty list skipId stays null.
            List<CommentSingleBean> comments = commentBean.getCommentList();
            if (comments != null && !comments.isEmpty()) {
                int size = comments.size();
                if (size > 0) {
                    CommentSingleBean comment = comments.get(size - 1);
                    if (comment != null) {
                        bean.setSkipId(comment.getCommentId());
                    }
                }
            }
            // Title and docId come from the original news item; without it both stay null.
            CommentNewsOrigBean commentNewsOrigBean = commentBean.getCommentNewsOrigBean();
            if (commentNewsOrigBean != null) {
                bean.setTitle(commentNewsOrigBean.getTitle());
                bean.setDocId(commentNewsOrigBean.getDocId());
            }
            favorites.add(bean);
        }
        return favorites;
    }

    @Override
    protected VolleyRequest<List<FavoriteBean>> buildRequest(boolean islistRefresh) {
        // Returning null when logged out means no request is built for this tab.
        if (!CommonManager.getInstance().getAccountManager().isLogin()) {
            return null;
        }
        // A refresh starts at offset 0, and later pages start at page index times 10, e.g. page 2
        // starts at offset 20; each request asks for 10 items.
        return new ConfigRequest<>(RequestBuilder.buildFavoriteCommentsRequest(islistRefresh ? 0 : getLoadPageIndex() * 10, 10), new ResponseParser() {

            @Override
            public Object parseNetworkResponse(String response) {
                return parseComments(response);
            }

            public List<FavoriteBean> parseComments(String response) {
                if (TextUtils.isEmpty(response)) {
                    return null;
                }
                List<CommentBean> commentBeans = CommentUtils.parseCommentsWithDocs(BundleUtils.toMap(response), null, "FavoriteCommentListFragment");
                return convertComments(commentBeans);
            }
        });
    }
}
