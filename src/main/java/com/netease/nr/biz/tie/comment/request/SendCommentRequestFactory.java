/*
 * Builds the standard send-comment request. It signs the comment fields, builds the HTTP request
 * with buildRequest, and parses a response wrapped in an NGBaseDataBean envelope into a
 * SendCommentResultBean that carries the envelope's code and message. Subclasses override
 * buildRequest to change individual request arguments.
 */
package com.netease.nr.biz.tie.comment.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.tie.comment.controller.CommentData;
import com.netease.nr.biz.tie.comment.common.CommentUtils;
import com.netease.nr.biz.tie.commentbean.SendCommentResultBean;
import com.netease.util.crypto.SystemUtils;

public class SendCommentRequestFactory extends CommentRequestFactory {

    public SendCommentRequestFactory(Context context) {
        super(context);
    }

    @Override
    public ConfigRequest createRequest(CommentData commentData) {
        // commentData must be non-null here, since its fields are read before any check.
        String addSig = CommentUtils.signReplyParams(commentData.getCommentId(), commentData.getContent(), commentData.getText());
        return new ConfigRequest<>(
                buildRequest(commentData, addSig),
                this::parseResult
        );
    }

    private SendCommentResultBean parseResult(String s) {
        NGBaseDataBean<SendCommentResultBean> bean = GsonUtils.fromJsonType(
                s,
                new TypeToken<NGBaseDataBean<SendCommentResultBean>>() {
                }
        );
        // An envelope that CollectionUtils rejects gives a null result.
        if (!CollectionUtils.isValid(bean)) {
            return null;
        }

        SendCommentResultBean data;
        // Without usable data an empty bean is created, so code and msg still reach the caller; an
        // error reply with only code and msg becomes a bean holding just those two.
        if (CollectionUtils.isValid(bean.getData())) {
            data = bean.getData();
        } else {
            data = new SendCommentResultBean();
        }

        data.setCode(bean.getCode());
        data.setMsg(bean.getMsg());
        return data;
    }

    /**
     * Sends an empty ext string. The channel flag is true only when the source tag equals the
     * comment channel code.
     */
    protected Request2 buildRequest(CommentData commentData, String addSig) {
        return RequestBuilder.buildPostCommentRequest(
                commentData.getCommentId(),
                commentData.getPostId(),
                commentData.getContent(),
                commentData.getText(),
                commentData.getUserId(),
                addSig,
                SystemUtils.getDeviceId(),
                CommonManager.getInstance().getAccountManager().getData().getToken(),
                "",
                commentData.getExtraInfo(),
                com.netease.nr.biz.comment.common.CommentUtils.getCommentChannelCode().equals(commentData.getSourceTag()),
                commentData.isMyDynamic(),
                commentData.ignoreBindPhoneGuide);
    }

    @Override
    public int getType() {
        return 0;
    }
}
