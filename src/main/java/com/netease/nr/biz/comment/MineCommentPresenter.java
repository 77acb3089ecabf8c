/*
 * Pages through one user's comments, using an offset and a limit kept in the shared args bean. The
 * loader from createLoader asks buildRequest for each page. On success it advances the offset and
 * hands the parsed list to the inherited onDataLoaded with kind MINE. buildRequest picks the
 * reply-list endpoint when the args user is the logged-in profile and the hot-reply endpoint
 * otherwise, and both responses go through parseMineComments. The list header shows only on the
 * logged-in user's own page, and each update replaces the host's items.
 */
package com.netease.nr.biz.comment;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.comment.common.CommentListBuilder;
import com.netease.nr.biz.comment.common.CommentUtils;
import com.netease.nr.biz.comment.common.CommentsConfigs;
import com.netease.nr.biz.comment.contract.CommentView;
import com.netease.nr.biz.comment.contract.PagedCommentSource;

import java.util.List;
import java.util.Map;

/**
 * 用户发布的评论
 */
public class MineCommentPresenter extends NewCommentPresenter {

    public MineCommentPresenter(CommentView host, ParamsCommentsArgsBean args) {
        super(host, args);
    }

    @Override
    protected CommentsConfigs.Kind getKind() {
        return CommentsConfigs.Kind.MINE;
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
                return buildRequest(refresh);
            }

            @Override
            public void onDataLoaded(List<NRBaseCommentBean> data, boolean refresh, boolean success) {
                if (success) {
                    // Marking as read happens only on a successful refresh with a non-empty mark
                    // id, so paging further never repeats it.
                    if (refresh && !TextUtils.isEmpty(args.getShouldMarkId())) {
                        CommentUtils.markAsRead(args.getShouldMarkId());
                    }
                    // The offset moves only after success, so a failed page is requested again at
                    // the same offset. With limit 10, a refresh leaves the offset at 0, the next
                    // page asks for 10 and then stores 10, and the one after asks for 20.
                    if (refresh) {
                        args.setMineOffset(0);
                    } else {
                        args.setMineOffset(args.getMineOffset() + args.getMineLimit());
                    }
                    MineCommentPresenter.this.onDataLoaded(data, getKind(), refresh);
                }
            }

        };
    }

    protected VolleyRequest buildRequest(final boolean refresh) {
        if (refresh) {
            args.setMineOffset(0);
        }
        Request2 request2 = null;
        // Compares the logged-in profile's user id with the args user id to choose between the
        // reply-list and hot-reply requests.
        if (CommonManager.getInstance().getProfileManager().getData().getUserId().equals(args.getUserId())) {
            // A refresh asks for offset 0, while a load-more asks for the stored offset plus one
            // limit, since the stored offset still marks the last loaded page.
            request2 = RequestBuilder.buildReplyListRequest(args.getUserId(), refresh ? args.getMineOffset() : args.getMineOffset() + args.getMineLimit(), args.getMineLimit());
        } else {
            request2 = RequestBuilder.buildReplyHotRequest(args.getUserId(), refresh ? args.getMineOffset() : args.getMineOffset() + args.getMineLimit(), args.getMineLimit());
        }

        return new ConfigRequest<>(request2, this::parseMineComments);
    }

    private List parseMineComments(String data) {
        NGBaseDataBean<Map<String, Object>> response = GsonUtils.fromJsonWithMapAdapter(data,
                new TypeToken<NGBaseDataBean<Map<String, Object>>>() {
                });
        if (response == null) {
            return null;
        }
        // Builds beans of kind MINE from the response's data map and also fills the inherited
        // commentMap and userIdList.
        return CommentListBuilder.parseThreadCommentsMap(response.getData(), getKind(), false, args, commentMap, userIdList);
    }


    @Override
    protected boolean isHeaderEnabled() {
        // The header appears only when args exist and their user id matches the logged-in
        // profile's.
        return args != null && TextUtils.equals(args.getUserId(), CommonManager.getInstance().getProfileManager().getData().getUserId());
    }

    @Override
    protected void onAfterUpdate() {
        // Replaces the host's items with the whole accumulated list, where NewCommentPresenter
        // appends them instead.
        host.updateItems(itemList);
    }

}
