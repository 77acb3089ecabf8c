/*
 * Builds a post-comment request that carries the extension bean as JSON, and parses the response
 * body directly into one SendCommentResultBean. Subclasses supply only the type and, if needed, a
 * title.
 */
package com.netease.nr.biz.tie.comment.request;

import android.content.Context;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.ConfigTextRequest;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.tie.comment.controller.CommentData;
import com.netease.nr.biz.tie.comment.common.CommentUtils;
import com.netease.nr.biz.tie.commentbean.SendCommentResultBean;
import com.netease.util.crypto.SystemUtils;

public abstract class ParsedCommentRequestFactory extends CommentRequestFactory {

    public ParsedCommentRequestFactory(Context context) {
        super(context);
    }

    @Override
    public ConfigRequest createRequest(CommentData commentData) {
        // Returns null when the data or its ext bean is missing, because the bean is serialized
        // into the request; callers must handle a null request.
        if (commentData == null || commentData.getExtBean() == null) {
            return null;
        }
        // The signature covers comment id, content and text and is computed before the request is
        // built.
        String addSig = CommentUtils.signReplyParams(commentData.getCommentId(), commentData.getContent(), commentData.getText());
        // Sends the device id, the account token and the ext bean JSON; the channel flag is always
        // false here.
        Request2 request = RequestBuilder.buildPostCommentRequest(commentData.getCommentId(), commentData.getPostId(),
                commentData.getContent(), commentData.getText(), commentData.getUserId(), addSig, SystemUtils.getDeviceId(),
                CommonManager.getInstance().getAccountManager().getData().getToken(), GsonUtils.toJson(commentData.getExtBean()),
                commentData.getExtraInfo(), false, commentData.isMyDynamic(), commentData.isIgnoreBindPhoneGuide());
        // A null from the builder is passed on as null rather than wrapped.
        if (request == null) {
            return null;
        }
        // Reads the body as one bean object with no outer data envelope, unlike
        // SendCommentRequestFactory.
        return new ConfigTextRequest<>(request, new ResponseParser<SendCommentResultBean>() {
            @Override
            public SendCommentResultBean parseNetworkResponse(String response) {
                return parseResponse(response);
            }

            public SendCommentResultBean parseResponse(String s) {
                return GsonUtils.fromJson2(s, SendCommentResultBean.class);
            }
        });
    }
}
