/*
 * Loads a document's TOWERS-kind comments page by page through the NewCommentPresenter loader
 * flow. The callback builds a list request from the tower paging and display thresholds in args.
 * It advances the tower offset only when a page actually arrived, and hands pages to the
 * presenter's three-argument onDataLoaded. Paging stops once offset plus limit reaches 50, and a
 * refresh with data also marks args.getShouldMarkId() as read.
 */
package com.netease.nr.biz.comment;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;
import com.netease.nr.biz.comment.common.CommentListBuilder;
import com.netease.nr.biz.comment.common.CommentUtils;
import com.netease.nr.biz.comment.common.CommentsConfigs.Kind;
import com.netease.nr.biz.comment.contract.CommentView;
import com.netease.nr.biz.comment.contract.PagedCommentSource;

import java.util.List;

/**
 * Loads the tower comments of a doc.
 */
public class TowerCommentLoader extends NewCommentPresenter {

    public TowerCommentLoader(CommentView view, ParamsCommentsArgsBean args) {
        super(view, args);
    }

    @Override
    protected Kind getKind() {
        return Kind.TOWERS;
    }

    @Override
    protected PagedCommentSource<NRBaseCommentBean> createLoader() {
        return new CommentLoaderCallback() {
            @Override
            public VolleyRequest createRequest(boolean pullToRefresh) {
                return requestTowers(pullToRefresh);
            }

            @Override
            public boolean hasMoreData(List<NRBaseCommentBean> list) {
                // Ignores the list and checks only the offset cap. With limit 10, offset 30 gives
                // 40 < 50 and paging continues; offset 40 gives 50 and paging stops.
                return args.getTowerOffset() + args.getTowerLimit() < 50;
            }

            @Override
            public void onDataLoaded(List<NRBaseCommentBean> comments, boolean isRefresh, boolean dataLoaded) {
                // Without data the offset is left alone, so the next load more asks for the same
                // page again.
                if (dataLoaded) {
                    if (isRefresh && !TextUtils.isEmpty(args.getShouldMarkId())) {
                        CommentUtils.markAsRead(args.getShouldMarkId());
                    }
                    if (isRefresh) {
                        args.setTowerOffset(0);
                    } else {
                        args.setTowerOffset(args.getTowerOffset() + args.getTowerLimit());
                    }
                    // The qualified this calls the presenter's onDataLoaded(list, kind, refresh),
                    // not this callback's own three-argument method.
                    TowerCommentLoader.this.onDataLoaded(comments, getKind(), isRefresh);
                }
            }
        };
    }

    /**
     * Request for towers
     *
     * @param isRefresh whether to refresh
     */
    private VolleyRequest requestTowers(final boolean isRefresh) {
        // The reset comes before the request is built, so a refresh always asks for offset 0 even
        // if a stale offset remains.
        if (isRefresh) {
            args.setTowerOffset(0);
        }
        // Load more asks for offset + limit, the same step that onDataLoaded later stores after a
        // successful page.
        Request2 request = RequestBuilder.buildCommentListRequest(args.getDocId(),
                isRefresh ? args.getTowerOffset() : args.getTowerOffset() + args.getTowerLimit(),
                args.getTowerLimit(), args.getTowerShowLevelThreshold(), args.getTowerHeadLimit(), args.getTowerTailLimit());
        return new ConfigRequest<>(request, new ResponseParser() {
            @Override
            public Object parseNetworkResponse(String response) {
                return parseResponse(response);
            }

            public List<NRBaseCommentBean> parseResponse(String response) {
                return CommentListBuilder.parseCommentsJsonWithFlag(response, getKind(), false, args, commentMap, userIdList, true);
            }
        }).setPriority(Request.Priority.HIGH).setDecodeEnabled(true);
    }

}
