/*
 * Hosts the reply box of a reader detail page and feeds it from the page's callbacks. The
 * constructor looks up a container in rootView and, if it exists, builds a RecommendCardController
 * whose result listener posts a cache event and forwards successful submits to the
 * CommentSubmitListener. The box starts disabled until onTagChanged supplies its ids. onCommentSet
 * stores the current comment and sets the post and hint. onCommentReply picks a reply target and
 * opens the keyboard. If the container is missing, commentView stays null and every callback
 * returns without doing anything.
 */
package com.netease.nr.biz.reader.detail;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.support.NRSupport;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.reader.detail.beans.ReaderCommentBean;
import com.netease.nr.biz.reader.detail.draft.convert.CommentBeanConverter;
import com.netease.nr.biz.reader.detail.presenter.CommentSubmitListener;
import com.netease.nr.biz.reader.detail.utils.ReaderCommentUtils;
import com.netease.nr.biz.tie.comment.common.CommentUtils;
import com.netease.nr.biz.tie.comment.controller.CommentData;
import com.netease.nr.biz.tie.comment.controller.CommentReplyController;
import com.netease.nr.biz.tie.comment.controller.EmptyCommentListener;
import com.netease.nr.biz.tie.comment.controller.RecommendCardController;

/**
 * 跟帖输入框管理
 */
public class ReaderCommentPresenter implements ReaderDetailCallback {

    /**
     * Used only while building the box in the constructor; onLoadMore clears it together with
     * listener.
     */
    private FragmentActivity activity;
    private View rootView;
    /**
     * May be null from the start or after onLoadMore; the submit handler checks it, so results
     * arriving later still post the cache event but reach no listener.
     */
    private CommentSubmitListener listener;

    public ReaderCommentPresenter(@NonNull FragmentActivity activity, @NonNull View rootView,
                                  CommentSubmitListener listener) {
        this.activity = activity;
        this.rootView = rootView;
        this.listener = listener;
        initCommentView();
    }

    /**
     * Last comment given to onCommentSet, stored even when the box was never built; onCommentReply
     * falls back to it and the submit handler posts its id.
     */
    private ReaderCommentBean comment;

    private ViewGroup container;

    private CommentReplyController commentView;

    private void initCommentView() {
        // Without this container nothing is created, and commentView stays null for the lifetime
        // of the presenter.
        container = (ViewGroup) rootView.findViewById(R.id.b16);
        if (container == null) {
            return;
        }


        commentView = new RecommendCardController(activity, container);
        commentView.setListener(new EmptyCommentListener() {
            @Override
            public void onResult(boolean success, CommentData data) {
                // A failed submit or null data ends here, so neither the cache event nor the
                // listener call happens.
                if (!success || !CollectionUtils.isNotNull(data)) {
                    return;
                }

                // Carries the id of the comment last set, or an empty string when onCommentSet has
                // not yet given one.
                NRSupport.getInstance().getCache().postWithData("key_reader_comment_success_",
                        comment == null ? "" : comment.getCommentId());
                if (listener != null) {
                    // Product and post ids are passed through CommentUtils.getSecondPart instead
                    // of being passed whole; the reply id and extra bean go through unchanged.
                    listener.onCommentSubmitted(CommentUtils.getSecondPart(data.getProductId()),
                            CommentUtils.getSecondPart(data.getPostId()),
                            data.getUpCommentId(),
                            data.getText(),
                            data.getReplyId(),
                            data.getExtBean());
                }

            }
        });

        commentView.getCommentLayout().setEnabledState(false);
    }

    @Override
    public void onTagChanged(String tag, String commentId) {
        if (commentView == null) {
            return;
        }
        commentView.getData().setContent(commentId);
        commentView.getData().setCommentId(tag);
        // the box, made disabled, opens once it knows what it replies to
        commentView.getCommentLayout().setEnabledState(true);
    }

    @Override
    public void onCommentSet(ReaderCommentBean comment) {
        this.comment = comment;
        // The comment is stored before this check, so a comment without a user still becomes the
        // reply fallback, but it sets no post bean and no hint.
        if (commentView == null || !CollectionUtils.isNotNull(comment) || !CollectionUtils.isNotNull(comment.getUser())) {
            return;
        }
        commentView.getData().setPostBean(CommentBeanConverter.convert(comment));
        // The hint is string a1x formatted with a display name built from the user id, the
        // anonymity flag and the nickname.
        commentView.setHint(BaseApplication.getInstance().getString(R.string.a1x,
                ReaderCommentUtils.buildDisplayName(comment.getUserId(), comment.isAnonymous()
                        , comment.getUser().getNickname())));
    }

    @Override
    public void onCommentReply(ReaderCommentBean comment) {
        // A null argument means reply to the comment from onCommentSet; if that is null too, the
        // existing target is left as it is, but the box still prepares and shows the keyboard.
        if (comment == null) {
            comment = this.comment;
        }
        if (commentView == null) {
            return;
        }
        if (comment != null) {
            commentView.getData().setTargetBean(CommentBeanConverter.convert(comment));
        }
        commentView.prepareTarget();
        commentView.getCommentLayout().setKeyboardShown(true);

    }

    @Override
    public void onCommentHide() {
        if (commentView != null) {
            commentView.getCommentLayout().setVisibilityState(View.GONE);
        }
    }

    @Override
    public void onCommentShow() {
        if (commentView != null) {
            commentView.getCommentLayout().setVisibilityState(View.VISIBLE);
        }
    }

    @Override
    public void onShareRequested(ThemeApplier themeApplier) {
        if (commentView != null) {
            commentView.getCommentLayout().applyTheme(themeApplier);
        }
    }

    @Override
    public void onLoadMore() {
        // Drops the listener and the activity; the box itself stays usable, and its submit results
        // still reach the cache.
        listener = null;
        activity = null;
    }

    @Override
    public void onPkInfoSelected(NewsItemBean.PKInfoBean pkInfo) {
        if (commentView != null) {
            commentView.getData().setPkInfo(pkInfo);
        }
    }

}
