/*
 * Reply controller for the recommendation-card detail page. It reuses CommentReplyController's
 * input handling, but its callback always shows the checkbox, turns off voting and PK, and builds
 * its hint from three sources in order.
 */
package com.netease.nr.biz.tie.comment.controller;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.nr.biz.tie.comment.common.CommentInputLayout;

import org.jetbrains.annotations.NotNull;

public class RecommendCardController extends CommentReplyController {

    public RecommendCardController(FragmentActivity activity, ViewGroup container) {
        super(activity, container, 0, 3, "推荐卡片详情");
    }

    @Override
    @NotNull
    protected CommentInputLayout.CommentInputCallback createInputCallback() {
        return new RecommendCardCallback();
    }

    private class RecommendCardCallback extends ReplyInputHandler {

        @Override
        protected void updateCheckBox() {
            commentLayout.setCheckBoxVisible(true);
        }

        @Override
        protected boolean isVoteAllowed() {
            return false;
        }

        @Override
        protected boolean isPkEnabled() {
            return false;
        }

        @Override
        public String getHint() {
            // Fetched from server config even when the controller's own hint will be used.
            String hint = ServerConfigManager2.getInstance().getReaderReplyHint2();
            // Priority: the controller's hint field, then the server reply hint, then a string
            // resource. With no controller hint and an empty server value, the resource text is
            // returned.
            if (!TextUtils.isEmpty(RecommendCardController.this.hint)) {
                return RecommendCardController.this.hint;
            }
            if (!TextUtils.isEmpty(hint)) {
                return hint;
            } else {
                return activity.getString(R.string.a1h);
            }
        }
    }

}
