/*
 * Loads one comment's reply thread for a reader detail page. The response itself becomes the
 * header, and its sub-comments are paged 10 at a time after lastCommentId, using recommendId and
 * userId. The caller runs the request from loadComments and passes the parsed list to
 * onListLoaded, or calls onLoadError instead; onListLoaded shows the header and the list on the
 * attached view. As a CommentSubmitListener, it also builds a local bean for a newly submitted
 * comment and shows it at once.
 */
package com.netease.nr.biz.reader.detail.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.util.DataUtils;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentResponse;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentResponse.UserInfo;
import com.netease.nr.biz.reader.detail.beans.ReaderHeaderBean;
import com.netease.nr.biz.reader.detail.beans.ReaderOtherItemBean;
import com.netease.nr.biz.reader.detail.utils.ReaderCommentUtils;
import com.netease.nr.biz.reader.detail.view.ReaderDetailViewListener;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

import java.util.ArrayList;
import java.util.List;

public class ReaderCommentPresenter implements CommentSubmitListener {

    private ReaderDetailViewListener view;
    private String recommendId;
    private String userId;
    private String lastCommentId;
    /**
     * Starts true and is recomputed from the cursor after every load; any error sets it to false.
     */
    private boolean hasMore = true;
    private int loadState = 0;
    private ReaderCommentBean parentComment;
    /**
     * Captured from a successful refresh and kept until the next one, so a later failed refresh
     * still shows it.
     */
    private ReaderHeaderBean header;

    public boolean isHasMore() {
        return hasMore;
    }

    public void attach(ReaderDetailViewListener view) {
        this.view = view;
    }

    public void detach() {
        this.view = null;
    }

    public ReaderCommentPresenter setRecommendId(String recommendId) {
        this.recommendId = recommendId;
        return this;
    }

    public ReaderCommentPresenter setUserId(String authorId) {
        this.userId = authorId;
        return this;
    }

    public VolleyRequest loadComments(final boolean refresh) {
        loadState = 0;
        // A refresh clears the cursor so that replies restart from the first page.
        if (refresh) {
            lastCommentId = null;
        }
        Request2 request = RequestBuilder.buildReaderDetailPageRequest(recommendId, userId, lastCommentId, 10);
        return new ConfigRequest<>(request, new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String response) {
                return parseCommentList(response);
            }

            public List<IListBean> parseCommentList(String response) {
                NGBaseDataBean<ReaderCommentResponse> data = DataUtils.fromJsonType(response, new TypeToken<NGBaseDataBean<ReaderCommentResponse>>() {
                });
                String code = "-1";
                ReaderCommentResponse comments = null;
                if (data != null) {
                    comments = data.getData();
                    code = data.getCode();
                }
                // Success needs data, a users map and an empty or 0 code. Only a refresh stores
                // the header, with its user looked up by the response's own userId.
                if (CollectionUtils.isNotNull(data) && CollectionUtils.isNotNull(comments) && CollectionUtils.isNotNull(comments.getUsers()) && (TextUtils.isEmpty(code) || TextUtils.equals("0", code))) {
                    if (refresh) {
                        comments.setUser(comments.getUsers().get(comments.getUserId()));
                        comments.setRecommendId(recommendId);
                        header = comments;
                    }
                    if (CollectionUtils.isValid(comments.getSubComments())) {
                        // Replies get the thread's commentId as upCommentId and this recommendId.
                        // Their author and quoted user come from the users map, with each user's
                        // id stamped back onto it.
                        String upCommentId = comments.getCommentId();
                        for (ReaderCommentBean comment : comments.getSubComments()) {
                            comment.setRecommendId(recommendId);
                            comment.setUpCommentId(upCommentId);
                            UserInfo user = comments.getUsers().get(comment.getUserId());
                            if (CollectionUtils.isNotNull(user)) {
                                user.setUserId(comment.getUserId());
                                comment.setUser(user);
                            }
                            UserInfo quoteUser = comments.getUsers().get(comment.getQuoteUserId());
                            if (CollectionUtils.isNotNull(quoteUser)) {
                                quoteUser.setUserId(comment.getQuoteUserId());
                                comment.setQuoteUser(quoteUser);
                            }
                        }
                    }
                    // A success without replies yields an empty list rather than null, which
                    // onListLoaded turns into EMPTY on a refresh.
                    return comments.getSubComments() == null ? new ArrayList<IListBean>() : new ArrayList<IListBean>(comments.getSubComments());
                } else {
                    // On failure a refresh returns a single ERROR item so the view has something
                    // to show; a load-more returns null.
                    loadState = 4;
                    if (refresh) {
                        ReaderOtherItemBean errorBean = new ReaderOtherItemBean();
                        errorBean.setType("ERROR");
                        List<IListBean> result2 = new ArrayList<IListBean>();
                        result2.add(errorBean);
                        return result2;
                    }
                }
                return null;
            }
        });
    }

    public void onListLoaded(List<IListBean> data, boolean refresh) {
        // The cursor comes from the last item only if it is a comment, so an ERROR placeholder
        // clears it and ends paging.
        if (data == null || data.size() == 0 || !(data.get(data.size() - 1) instanceof ReaderCommentBean)) {
            lastCommentId = null;
        } else {
            lastCommentId = ((ReaderCommentBean) data.get(data.size() - 1)).getCommentId();
        }
        // A refresh with no items is replaced by one EMPTY item. Otherwise paging continues while
        // a cursor exists, and a state already set by the parser, such as 4, is kept.
        if (refresh && (data == null || data.size() == 0)) {
            hasMore = false;
            ReaderOtherItemBean emptyBean = new ReaderOtherItemBean();
            emptyBean.setType("EMPTY");
            List<IListBean> temp = new ArrayList<>();
            temp.add(emptyBean);
            if (loadState == 0) {
                loadState = 3;
            }
            data = temp;
        } else {
            hasMore = !TextUtils.isEmpty(lastCommentId);
            if (loadState == 0) {
                loadState = 1;
            }
        }
        if (view != null) {
            // The header is shown before the list, and only on a refresh.
            if (refresh && header != null) {
                view.showHeader(header);
            }
            view.showList(data, refresh, false);
        }
    }

    /**
     * Paging stops on any error. Only a refresh failure reaches the view, as a one-item ERROR list
     * run through onListLoaded.
     */
    public void onLoadError(boolean refresh) {
        hasMore = false;
        loadState = 4;
        if (refresh) {
            ReaderOtherItemBean errorBean = new ReaderOtherItemBean();
            errorBean.setType("ERROR");
            List<IListBean> temp = new ArrayList<>();
            temp.add(errorBean);
            onListLoaded(temp, refresh);
        }
    }

    public void setParentComment(ReaderCommentBean parentComment) {
        this.parentComment = parentComment;
    }

    @Override
    public void onCommentSubmitted(String recommendId, String extraId, String parentId, String content, String commentIds, CommentSingleBean.CommentExtBean extBean) {
        UserInfo quoteUser = null;
        // The parent's user is quoted only when a parent is set and extraId differs from the
        // userId given to setUserId.
        if (CollectionUtils.isNotNull(parentComment) && !TextUtils.equals(userId, extraId)) {
            quoteUser = parentComment.getUser();
        }
        if (view != null) {
            // Both the field recommendId and the parameter of the same name are passed on; nothing
            // is shown while no view is attached.
            ReaderCommentBean fakeBean = ReaderCommentUtils.createCommentBean(this.recommendId, recommendId, extraId, parentId, quoteUser, content, commentIds, extBean);
            view.showNewComment(fakeBean);
        }
    }

}
