/*
 * Loads the detail of a recommended item and holds it for a reader detail view. Each load result
 * becomes a state code and a view call, and the loaded detail backs the menu, profile and report
 * actions. A submitted comment is not shown here but is posted on a cache channel keyed by docId.
 */
package com.netease.nr.biz.reader.detail.presenter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.sns.util.SnsUrlUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.util.DataUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.Support;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.BaseDataBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.fb.ReportFragment;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.reader.detail.ReaderMenuHelper;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentResponse.UserInfo;
import com.netease.nr.biz.reader.detail.beans.ReaderDetailBean;
import com.netease.nr.biz.reader.detail.utils.ReaderCommentUtils;
import com.netease.nr.biz.reader.detail.view.ReaderDetailView;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

public class ReaderDetailPresenter implements CommentSubmitListener {
    private ReaderDetailView view;
    protected String docId;
    protected String sourceId;
    protected String contentId;
    /**
     * Last code from dispatchDetail: 1 valid detail, 2 load error, 3 empty, 4 detail that failed
     * isDetailValid.
     */
    private int state = 0;
    private ReaderDetailBean detailBean;
    private boolean hideGroupInfo;
    /**
     * Set before a reply is submitted, so that onCommentSubmitted can quote the parent's author.
     */
    private ReaderCommentBean parentComment;

    public void attach(ReaderDetailView view) {
        this.view = view;
    }

    public void detach() {
        this.view = null;
    }

    public ReaderDetailPresenter setDocId(String recommendId) {
        this.docId = recommendId;
        return this;
    }

    public ReaderDetailPresenter setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    /**
     * The request is keyed by docId, sourceId and contentId; the parser yields the detail bean, or
     * null when the response or its data is missing.
     */
    public VolleyRequest loadDetail(boolean refresh) {
        Request2 request = RequestBuilder.buildRecommendVoteRequest(docId, sourceId, contentId);
        return new ConfigRequest<>(request, new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String response) {
                return parseDetail(response);
            }

            public ReaderDetailBean parseDetail(String response) {
                BaseDataBean<ReaderDetailBean> detail = DataUtils.fromJsonType(response, new TypeToken<BaseDataBean<ReaderDetailBean>>() {
                });
                return detail != null && detail.getData() != null ? detail.getData() : null;
            }
        });
    }

    public void openDetailPage(FragmentActivity context) {
        // Needs a loaded detail with a user; otherwise nothing happens.
        if (detailBean != null && detailBean.getUser() != null) {
            ReaderMenuHelper.showMenu(context, detailBean.getUser().getUserId(), detailBean, null);
        }
    }

    public void openUserProfile(Context context) {
        if (detailBean != null && detailBean.getUser() != null) {
            ProfileArgs args = new ProfileArgs()
                    .id(detailBean.getUser().getUserId())
                    .from("\u8bc4\u8bba\u533a");
            NewsJumper.openProfile(context, args);
        }
    }

    public void reportContent(Context context) {
        // Needs a loaded detail, because detailBean is read here without a null check.
        String feedBackUrl = SnsUrlUtils.buildDetailUrl(detailBean.getRecommendID());
        ReportFragment.launch(context, detailBean.getViewpoint(), "阅读家", feedBackUrl, detailBean.getRecommendID(), null, false, false);
    }

    public void setParentComment(ReaderCommentBean parentComment) {
        this.parentComment = parentComment;
    }

    /**
     * A null result gives state 3 and the empty view, and a detail that ReaderCommentUtils accepts
     * gives state 1. Any other detail gives state 4, which still shows the detail, with the flag
     * true.
     */
    public void onDetailLoaded(ReaderDetailBean data) {
        if (data == null) {
            dispatchDetail(null, 3);
        } else if (ReaderCommentUtils.isDetailValid(data)) {
            dispatchDetail(data, 1);
        } else {
            dispatchDetail(data, 4);
        }
    }

    public void onLoadError() {
        dispatchDetail(null, 2);
    }

    /**
     * Stores the bean even when it is null, so the menu, profile and report actions always follow
     * the latest result; hideGroupInfo is copied onto each non-null bean.
     */
    private void dispatchDetail(ReaderDetailBean data, int readerListStateLoadError) {
        detailBean = data;
        if (detailBean != null) {
            detailBean.setHideGroupInfo(hideGroupInfo);
        }
        state = readerListStateLoadError;
        if (state == 4) {
            if (view != null) {
                view.showDetail(detailBean, true);
            }
        } else if (state == 1) {
            if (view != null) {
                view.showDetail(detailBean, false);
            }
        } else if (state == 3) {
            if (view != null) {
                view.showEmpty(true);
            }
        } else if (state == 2) {
            if (view != null) {
                view.showLoadError(true);
            }
        }
    }

    @Override
    public void onCommentSubmitted(String recommendId, String extraId, String parentId, String content, String commentIds, CommentSingleBean.CommentExtBean extBean) {
        UserInfo quoteUser = null;
        // Here the parent's user is quoted when the submitted recommendId differs from extraId.
        if (CollectionUtils.isNotNull(parentComment) && !TextUtils.equals(recommendId, extraId)) {
            quoteUser = parentComment.getUser();
        }
        ReaderCommentBean fakeBean = ReaderCommentUtils.createCommentBean(docId, recommendId, extraId, parentId, quoteUser, content, commentIds, extBean);
        // Posting lets listeners for the same docId add the bean: docId d1 posts on
        // key_reader_comment_fake_d1.
        Support.getInstance().getCache().post("key_reader_comment_fake_" + docId, fakeBean);
    }

}
