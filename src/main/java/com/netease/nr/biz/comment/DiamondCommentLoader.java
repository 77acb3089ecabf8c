/*
 * Loads a document's reward comments page by page, picking the diamond or gold request from
 * args.isDiamond(), and keeps the received pages per kind in commentsByKind. The callback from
 * createLoader builds requests through requestDiamond or requestGold and sends parsed pages to
 * storeRewardComments. storeRewardComments advances the matching args offset, merges the page into
 * the cache and pushes it to the list through updateList. A pull-to-refresh clears the cache
 * before its request is built. showCachedComments shows the cached list again without a request.
 * onCommentsUpdated puts a newly posted gift comment at the head of the cached list. After destroy
 * nulls the cache, storing and inserting do nothing.
 */
package com.netease.nr.biz.comment;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.comment.common.CommentListBuilder;
import com.netease.nr.biz.comment.common.CommentsConfigs;
import com.netease.nr.biz.comment.common.CommentsConfigs.Kind;
import com.netease.nr.biz.comment.common.FakeCommentCache;
import com.netease.nr.biz.comment.contract.CommentView;
import com.netease.nr.biz.comment.contract.PagedCommentSource;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean.CommentRewardExtBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the reward comments of a doc, diamond or gold depending on the args, and caches the list of each kind.
 */
public class DiamondCommentLoader extends CommentListPresenter {

    /**
     * Holds one list per reward kind. The first list stored for a kind is the parsed page object
     * itself, and later load-more pages are appended into that same object, so it grows across
     * pages until a refresh replaces it.
     */
    Map<CommentsConfigs.Kind, List<NRBaseCommentBean>> commentsByKind = new HashMap<CommentsConfigs.Kind, List<NRBaseCommentBean>>();

    public DiamondCommentLoader(CommentView view, ParamsCommentsArgsBean args) {
        super(view, args);
    }

    @Override
    protected Kind getKind() {
        return Kind.DIAMOND;
    }

    @Override
    protected PagedCommentSource<NRBaseCommentBean> createLoader() {
        return new CommentLoaderCallback() {
            @Override
            public VolleyRequest createRequest(boolean pullToRefresh) {
                // Clearing happens before the request goes out, so while a refresh is in flight
                // showCachedComments finds no entry and returns false.
                if (pullToRefresh) {
                    if (commentsByKind != null) {
                        commentsByKind.clear();
                    }
                }
                if (args.isDiamond()) {
                    return requestDiamond(pullToRefresh);
                } else {
                    return requestGold(pullToRefresh);
                }
            }

            @Override
            public void onDataLoaded(List<NRBaseCommentBean> comments, boolean isRefresh, boolean dataLoaded) {
                // The kind stored here is chosen from the same args.isDiamond() test as the
                // request in createRequest, so a page is filed under the kind it was fetched for
                // as long as the flag is unchanged.
                if (args.isDiamond()) {
                    storeRewardComments(comments, Kind.DIAMOND, isRefresh);
                } else {
                    storeRewardComments(comments, Kind.GOLD, isRefresh);
                }
            }
        };
    }

    /**
     * Request for diamond comments
     *
     * @param isRefresh whether to refresh
     */
    private VolleyRequest requestDiamond(final boolean isRefresh) {
        // The stored offset is the start of the last page received, so load more asks for the next
        // one. For example, with limit 20: a refresh requests 0, storeRewardComments keeps 0, and
        // load more then requests 0 + 20 = 20.
        int offset = isRefresh ? 0 : args.getRewardDimandOffset() + args.getRewardDiamondLimit();
        // The response is parsed off the list as DIAMOND beans with needDig false, and the request
        // is queued at high priority.
        return new ConfigRequest<>(RequestBuilder.buildCommentsCollapsedRequest(args.getDocId(), offset, args.getRewardDiamondLimit()), new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String response) {
                return parseResponse(response);
            }

            public List<NRBaseCommentBean> parseResponse(String response) {
                return parseComments(response, Kind.DIAMOND, false);
            }
        }).setPriority(Request.Priority.HIGH);
    }

    /**
     * Request for golden comments
     *
     * @param isRefresh whether to refresh
     */
    private VolleyRequest requestGold(final boolean isRefresh) {
        // Same paging rule as requestDiamond, using the gold offset and limit and the group
        // request.
        int offset = isRefresh ? 0 : args.getRewardGoldOffset() + args.getRewardGoldLimit();
        return new ConfigRequest<>(RequestBuilder.buildCommentsGroupRequest(args.getDocId(), offset, args.getRewardGoldLimit()),
                new ResponseParser() {
                    @Override
                    public Object parseNetworkResponse(String response) {
                        return parseResponse(response);
                    }

                    public List<NRBaseCommentBean> parseResponse(String response) {
                        return parseComments(response, Kind.GOLD, false);
                    }
                }).setPriority(Request.Priority.HIGH);
    }

    private List<NRBaseCommentBean> parseComments(String jsonString, CommentsConfigs.Kind kind, boolean needDig) {
        // Parsing also fills the presenter's shared commentMap and userIdList, so each parsed page
        // adds to that state as well as returning beans.
        return CommentListBuilder.parseCommentsJsonWithFlag(jsonString, kind, needDig, args, commentMap, userIdList, true);
    }

    /**
     * Store all the comments and update GUI
     *
     * @param comments comments to add
     * @param isRefresh whether to refresh
     */
    private void storeRewardComments(List<NRBaseCommentBean> comments, CommentsConfigs.Kind kind, boolean isRefresh) {
        // After destroy the cache is null, so late responses neither move offsets nor touch the
        // list.
        if (commentsByKind != null && args != null) {
            if (args.isDiamond()) {
                if (isRefresh) {
                    args.setRewardDimandOffset(0);
                } else {
                    // Mirrors the offset used in requestDiamond. With limit 10, successive loads
                    // leave the offset at 0, 10, 20, which matches the start of each page
                    // requested.
                    args.setRewardDimandOffset(args.getRewardDimandOffset() + args.getRewardDiamondLimit());
                }
            } else {
                if (isRefresh) {
                    args.setRewardGoldOffset(0);
                } else {
                    args.setRewardGoldOffset(args.getRewardGoldOffset() + args.getRewardGoldLimit());
                }
            }

            // A null or empty page caches an empty synchronized list for that kind on refresh or
            // when none is cached yet; loading more keeps the cached list.
            if (comments == null || comments.isEmpty()) {
                if (isRefresh || !commentsByKind.containsKey(kind)) {
                    commentsByKind.put(kind, Collections.synchronizedList(new ArrayList<NRBaseCommentBean>()));
                }
            } else {
                // A refresh replaces the cached list. Load more appends to the existing list, or
                // stores the page itself if this kind has no entry yet.
                if (isRefresh) {
                    commentsByKind.put(kind, comments);
                } else {
                    if (commentsByKind.containsKey(kind)) {
                        commentsByKind.get(kind).addAll(comments);
                    } else {
                        commentsByKind.put(kind, comments);
                    }
                }
            }

            // A refresh shows the whole cached list for the current kind with a true first flag,
            // while load more passes only the new page with false.
            if (isRefresh) {
                if (args.isDiamond() && kind == CommentsConfigs.Kind.DIAMOND) {
                    updateList(commentsByKind.get(Kind.DIAMOND), true, true);
                } else if (!args.isDiamond() && kind == CommentsConfigs.Kind.GOLD) {
                    updateList(commentsByKind.get(Kind.GOLD), true, true);
                }
            } else {
                updateList(comments, false, true);
            }
        }
    }

    /**
     * Shows the cached comments of the current reward kind; returns false if none are cached for it yet.
     */
    public boolean showCachedComments() {
        // With the cache or args gone it shows nothing but still returns true.
        if (commentsByKind != null && args != null) {
            if (args.isDiamond()) {
                if (commentsByKind.containsKey(Kind.DIAMOND)) {
                    updateList(commentsByKind.get(Kind.DIAMOND), true, true);
                    return true;
                } else {
                    return false;
                }
            } else {
                if (commentsByKind.containsKey(Kind.GOLD)) {
                    updateList(commentsByKind.get(Kind.GOLD), true, true);
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onCommentsUpdated(String docId, NRCommentBean commentBean, List<CommentSingleBean> comments) {
        // A comment counts for this list when its doc id equals the args doc id, or when args has
        // no doc id at all.
        boolean isDiamond = TextUtils.equals(docId, args.getDocId()) || TextUtils.isEmpty(args.getDocId());
        // getKind() is always DIAMOND here, so only the doc-id match decides whether the rest
        // runs.
        if (isDiamond && getKind() == Kind.DIAMOND) {

            // Orig and lock beans come from the posted bean when there is one, otherwise from
            // args.
            List<NRBaseCommentBean> commentList = CommentListBuilder.buildGroupComments(commentBean, comments, getKind(),
                    commentBean == null ? args.getOrigBean() : commentBean.getCommentOrigBean(),
                    commentBean == null ? args.getLockBean() : commentBean.getCommentLockBean(),
                    args, commentMap, userIdList);

            // Reads the last element of comments, so comments must be non-empty here.
            FakeCommentCache.saveFakeComment(docId, commentList, comments.get(comments.size() - 1));

            // 发布礼物评论后，直接把数据插入到第一位，不走网络请求
            if (commentsByKind != null && args != null && commentBean != null && commentBean.getCommentSingleBean() != null
                    && commentBean.getCommentSingleBean().getExt() != null
                    && TextUtils.equals(commentBean.getCommentSingleBean().getExt().getType(), "gift")
                    && commentBean.getCommentSingleBean().getExt().getValue() != null
                    && commentBean.getCommentSingleBean().getExt().getValue() instanceof CommentRewardExtBean) {
                CommentRewardExtBean commentRewardExtBean = (CommentRewardExtBean) commentBean.getCommentSingleBean().getExt().getValue();

                // A gift is inserted only when its id matches the current mode and that kind is
                // already cached; otherwise it reaches only FakeCommentCache.
                if (TextUtils.equals(commentRewardExtBean.getId(), "diamond") && args.isDiamond()) {
                    if (commentsByKind.containsKey(Kind.DIAMOND)) {
                        commentsByKind.get(Kind.DIAMOND).addAll(0, commentList);
                        // Unlike the load paths, the third updateList flag is false here.
                        updateList(commentsByKind.get(Kind.DIAMOND), true, false);
                    }
                } else if (TextUtils.equals(commentRewardExtBean.getId(), "gold") && !args.isDiamond()) {
                    if (commentsByKind.containsKey(Kind.GOLD)) {
                        commentsByKind.get(Kind.GOLD).addAll(0, commentList);
                        updateList(commentsByKind.get(Kind.GOLD), true, false);
                    }
                }
            }
        }
    }

    @Override
    public void destroy() {
        // The presenter is torn down first; nulling the cache then makes every later cache path
        // skip its work.
        super.destroy();
        if (commentsByKind != null) {
            commentsByKind.clear();
            commentsByKind = null;
        }
    }
}
