/*
 * Request for a comment list: the response body goes to CommentColumnParser together with the
 * comment arguments given at construction, and the parsed result is passed to the response
 * processor. The docId is the base request's only string argument.
 */
package com.netease.newsreader.newarch.request;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.base.RequestResult;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.comment.CommentColumnParser;
import com.netease.newsreader.support.request.BaseRequest;
import com.netease.nr.biz.comment.beans.ParamsCommentsArgsBean;

import java.util.List;

public class CommentListRequest extends BaseRequest {

    private ParamsCommentsArgsBean commentArgs;

    /**
     * parseComments is protected, so a subclass can change parsing without touching this override.
     */
    @Override
    protected Object parseNetworkResponse(String jsonData) {
        return parseComments(jsonData);
    }

    public CommentListRequest(String docId,
                              VolleyRequest.ResponseProcessor<RequestResult<IListBean, List<NewsItemBean>>> responseProcessor,
                              ParamsCommentsArgsBean commentArgs) {
        super(docId);
        setPostProcessor(responseProcessor);
        this.commentArgs = commentArgs;
    }

    /**
     * Passes true as the second argument and the stored commentArgs, which is null if the caller
     * passed null.
     */
    protected RequestResult<IListBean, List<NewsItemBean>> parseComments(String jsonData) {
        return CommentColumnParser.parseCommentColumn(jsonData, true, commentArgs);
    }
}
