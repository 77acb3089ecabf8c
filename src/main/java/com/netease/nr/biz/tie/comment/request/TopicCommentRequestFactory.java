/*
 * Send-comment factory of type 3 for topic comments. It keeps the envelope parsing inherited from
 * SendCommentRequestFactory and its signing step. Unlike the parent, it sends the ext bean as
 * JSON, sets the channel flag to true and the my-dynamic flag to false. Its title is the server
 * reply hint when that is non-empty, otherwise a string resource.
 */
package com.netease.nr.biz.tie.comment.request;

import android.content.Context;
import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.tie.comment.controller.CommentData;
import com.netease.util.crypto.SystemUtils;

public class TopicCommentRequestFactory extends SendCommentRequestFactory {

    public TopicCommentRequestFactory(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        String hint = ServerConfigManager2.getInstance().getReaderReplyHint2();
        if (!TextUtils.isEmpty(hint)) {
            return hint;
        } else {
            return context.getString(R.string.a1h);
        }
    }

    @Override
    protected Request2 buildRequest(CommentData commentData, String addSig) {
        return RequestBuilder.buildPostCommentRequest(commentData.getCommentId(),
                commentData.getPostId(),
                commentData.getContent(),
                commentData.getText(),
                commentData.getUserId(),
                addSig,
                SystemUtils.getDeviceId(),
                CommonManager.getInstance().getAccountManager().getData().getToken(),
                GsonUtils.toJson(commentData.getExtBean()),
                commentData.getExtraInfo(),
                true,
                false,
                commentData.ignoreBindPhoneGuide);
    }

    @Override
    public int getType() {
        return 3;
    }

}
