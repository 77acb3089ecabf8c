/*
 * Connects a web page to a native comment reply bar. A share request prepares the bar to reply to
 * a given comment or, when topic data is present, to a PK vote. A posted reply reports its comment
 * id back to the page. The bar exists only when the two-argument constructor gets a non-null
 * container, and each method checks for it, so an instance without a bar ignores every call. Page
 * URL and title changes are stored in the bar's data.
 */
package com.netease.nr.base.web.comment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.web.BaseWebFragment2;
import com.netease.newsreader.common.base.fragment.web.WebActionHandler;
import com.netease.newsreader.common.base.fragment.web.WebViewUtils;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.nr.biz.tie.comment.controller.CommentData;
import com.netease.nr.biz.tie.comment.controller.CommentReplyController;
import com.netease.nr.biz.tie.comment.controller.EmptyCommentListener;
import com.netease.nr.biz.tie.commentbean.CommentBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;
import com.netease.nr.biz.vote.Presenter.ReaderPkHelper;
import com.netease.nr.biz.vote.VoteUtils;

import java.util.ArrayList;
import java.util.List;

public class WebCommentBridge implements WebActionHandler {
    private CommentReplyController commentBar;

    public WebCommentBridge() {
    }

    public WebCommentBridge(final Fragment fragment, ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }

        // The cast requires the host activity to be the app's own FragmentActivity type, or a
        // ClassCastException is thrown.
        commentBar = new CommentReplyController((FragmentActivity) fragment.getActivity(), viewGroup, 12, "文章");
        commentBar.setListener(new EmptyCommentListener() {
            @Override
            public void onResult(boolean success, CommentData data) {
                if (data == null) {
                    return;
                }

                // The text carried by the result is what gets sent to the page as the comment id.
                String commentId = data.getText();
                //给H5回调跟帖结果
                if (fragment instanceof BaseWebFragment2) {
                    // The older web fragment gets the id injected as a JavaScript call inside
                    // single quotes, escaped so quotes or line breaks cannot end the literal. The
                    // H5 fragment gets it through its own method.
                    WebViewUtils.loadUrlSafely(((BaseWebFragment2) fragment).getWebView(),
                            "javascript:__newsapp_comment_done('" + escapeJs(commentId) + "')");

                } else if (fragment instanceof BaseWebFragmentH5) {
                    ((BaseWebFragmentH5) fragment).sendCommentDone(commentId);
                }
            }
        });
    }

    // 转义后放入JS单引号字符串
    private static String escapeJs(String value) {
        // Backslashes are escaped first so that those added for quotes and line breaks are not
        // doubled again; it's becomes it\'s.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void onShare(final String docID, final String pkID, final String commentID, final String topic,
                        final String nopic, final boolean canTopicVote) {

        // Nothing happens unless both a document id and a PK id are present.
        if (TextUtils.isEmpty(docID) || TextUtils.isEmpty(pkID)) {
            return;
        }

        // Only when both topic and nopic are non-empty does the bar switch to PK vote mode;
        // otherwise it becomes a plain reply to commentID.
        if (DataUtils.isNotEmpty(topic) && DataUtils.isNotEmpty(nopic)) {
            showPkVote(commentID, topic, nopic, canTopicVote);

        } else {
            showComment(commentID);
        }
    }

    private void showPkVote(String commentID, String topic, String nopic, boolean canTopicVote) {
        if (commentBar == null || commentBar.getContext() == null) {
            return;
        }

        // Casts the vote first, then switches the bar to type 2 with the PK info and source label
        // before opening it as for a plain comment.
        VoteUtils.vote(commentBar.getContext(), nopic, topic, null);

        NewsItemBean.PKInfoBean pkInfoBean = ReaderPkHelper.createPkInfo(topic, nopic, canTopicVote);

        commentBar.switchType(2);
        commentBar.getData().setPkInfo(pkInfoBean);
        commentBar.setSource("抬杠榜");

        showComment(commentID);
    }

    private void showComment(String commentID) {
        if (commentBar == null) {
            return;
        }

        // With an id, the bar's target becomes a one-element, level-one comment list holding that
        // id, and the post id is read back from the new bean. Without an id, the earlier target
        // data stays as it was.
        if (!TextUtils.isEmpty(commentID)) {
            CommentBean commentBean = new CommentBean();
            CommentSingleBean singleBean = new CommentSingleBean();
            singleBean.setCommentId(commentID);
            List<CommentSingleBean> list = new ArrayList<>();
            list.add(singleBean);
            commentBean.setCommentList(list);
            commentBean.setLevelNum(1);
            if (!TextUtils.isEmpty(singleBean.getPostId())) {
                commentBar.getData().setPostId(singleBean.getPostId());
                commentBar.getData().setCommentBean(commentBean);
            } else if (!TextUtils.isEmpty(singleBean.getCommentId())) {
                commentBar.getData().setPostId(singleBean.getPostId());
                commentBar.getData().setCommentBean(commentBean);
            }
        }
        commentBar.getData().setNeedSync(false);
        commentBar.prepareTarget();
    }

    @Override
    public void onUrlChanged(String currentUrl, String title) {
        // Both the URL and the title must be non-empty. The title becomes the bar's content and
        // the URL its comment id.
        if (TextUtils.isEmpty(currentUrl)) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (commentBar != null) {
            commentBar.getData().setContent(title);
            commentBar.getData().setCommentId(currentUrl);
        }
    }


    @Override
    public void applySkin(ThemeApplier themeApplier) {
        if (commentBar != null) {
            commentBar.getCommentLayout().applyTheme(themeApplier);
        }
    }
}
