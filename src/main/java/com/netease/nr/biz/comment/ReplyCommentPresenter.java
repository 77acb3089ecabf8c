/*
 * Pages through the latest replies to one user, reusing MineCommentPresenter's handling with kind
 * REPLY and its own reply offset and limit in args. The loader asks buildReplyRequest for each
 * page. On success it advances the reply offset before passing the list to onDataLoaded. Responses
 * are parsed straight from JSON text. The comment menu is switched for comments whose origin
 * matches the comment channel, and no header is shown.
 */
package com.netease.nr.biz.comment;

import android.text.TextUtils;

import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.comment.common.CommentListBuilder;
import com.netease.nr.biz.comment.common.CommentUtils;
import com.netease.nr.biz.comment.common.CommentsConfigs;
import com.netease.nr.biz.comment.contract.CommentView;
import com.netease.nr.biz.comment.contract.PagedCommentSource;
import com.netease.nr.biz.comment.ui.menu.CommentMenuFactory;
import com.netease.nr.biz.comment.ui.menu.MenuItem2;
import com.netease.nr.biz.tie.commentbean.CommentNewsOrigBean;

import java.util.List;

/**
 * 最新回复评论
 */
public class ReplyCommentPresenter extends MineCommentPresenter {


    public ReplyCommentPresenter(CommentView host, ParamsCommentsArgsBean args) {
        super(host, args);
    }

    @Override
    protected CommentsConfigs.Kind getKind() {
        return CommentsConfigs.Kind.REPLY;
    }


    /**
     * 请求加载评论数据。
     */
    @SuppressWarnings({"unchecked"})
    @Override
    protected PagedCommentSource<NRBaseCommentBean> createLoader() {
        return new CommentLoaderCallback() {
            @Override
            public VolleyRequest createRequest(boolean refresh) {
                return buildReplyRequest(refresh);
            }

            @Override
            public void onDataLoaded(List<NRBaseCommentBean> data, boolean refresh, boolean success) {
                if (success) {
                    if (refresh && !TextUtils.isEmpty(args.getShouldMarkId())) {
                        CommentUtils.markAsRead(args.getShouldMarkId());
                    }
                    // The reply offset moves only after success. With limit 20, pages are asked
                    // for at 0, 20 and 40, and a failed page is asked for again at the same
                    // offset.
                    if (refresh) {
                        args.setReplyOffset(0);
                    } else {
                        args.setReplyOffset(args.getReplyOffset() + args.getReplyLimit());
                    }
                    ReplyCommentPresenter.this.onDataLoaded(data, getKind(), refresh);
                }
            }

        };
    }

    private VolleyRequest buildReplyRequest(final boolean refresh) {
        if (refresh) {
            args.setReplyOffset(0);
        }
        // A load-more asks for the stored offset plus one limit, since the stored offset still
        // marks the last loaded page; a refresh asks for 0.
        Request2 request2 = RequestBuilder.buildReplyLatestRequest(args.getUserId(), refresh ? args.getReplyOffset() : args.getReplyOffset() + args.getReplyLimit(), args.getReplyLimit());
        return new ConfigRequest<>(request2, new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String data) {
                return parseComments(data);
            }

            public List<NRBaseCommentBean> parseComments(String result) {
                // Builds beans of kind REPLY from the raw JSON text and fills the inherited
                // commentMap and userIdList.
                return CommentListBuilder.parseThreadCommentsJson(result, getKind(), false, args, commentMap, userIdList);
            }
        });
    }


    /**
     * 评论菜单
     */
    @Override
    public List<MenuItem2> buildMenu(NRCommentBean click, boolean isOwner) {

        // When the clicked comment's origin product id equals the comment channel code, the menu
        // comes from CommentMenuFactory. Otherwise, or when there is no origin bean, the parent's
        // menu is used.
        final CommentNewsOrigBean commentOrigBean = click.getCommentOrigBean();
        if (DataUtils.isNotNull(commentOrigBean)) {
            String commentProductId = commentOrigBean.getProductId();
            if (CommentUtils.getCommentChannelCode().equals(commentProductId)) {
                return CommentMenuFactory.fromComment(click);
            }
        }
        return super.buildMenu(click, isOwner);
    }

    @Override
    protected boolean isHeaderEnabled() {
        // The header is never shown for replies, whichever user the page belongs to.
        return false;
    }
}
