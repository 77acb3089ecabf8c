/*
 * Bridges a web page's comment actions to a native comment reply bar. The two-argument constructor
 * builds a CommentReplyController inside the given container and sends each finished comment's
 * text back to the fragment. The WebActionHandler callbacks then load targets into the
 * controller's data and call prepareTarget. onUrlChanged stores draft content and an id, onShare
 * either records a vote first or goes straight to the bar, and applySkin restyles the bar. Every
 * method first checks that the controller exists, so an instance from the no-argument constructor
 * or a null container does nothing.
 */
package com.netease.nr.base.comment;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.web.WebActionHandler;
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

/**
 * 评论 由js控制
 *
 */
public class CommentWebHelper implements WebActionHandler {
    /**
     * Stays null when no container was given; each method treats null as "no comment bar" and
     * returns.
     */
    private CommentReplyController commentBar;

    public CommentWebHelper() {

    }

    public CommentWebHelper(final BaseWebFragmentH5 fragment, ViewGroup container) {
        // Without a container there is nowhere to attach the bar, so the instance is left inert.
        if (container == null) {
            return;
        }
        commentBar = new CommentReplyController((FragmentActivity) fragment.getActivity(),
                container, 12, "文章");
        commentBar.setListener(new EmptyCommentListener() {
            @Override
            public void onResult(boolean isPublish, CommentData commentData) {
                if (fragment != null) {
                    fragment.sendCommentDone(commentData.getText());
                }
            }
        });
    }

    @Override
    public void onShare(String commentId, String title, String url, String voteF,
            String voteL, boolean equal) {
        // Both the comment id and the title must be non-empty, otherwise the share request is
        // ignored.
        if(TextUtils.isEmpty(commentId) || TextUtils.isEmpty(title)){
            return;
        }
        // A vote is recorded only when both vote strings are present; otherwise url is passed
        // straight to submitComment as the comment target.
        if(DataUtils.isNotEmpty(voteF)&&DataUtils.isNotEmpty(voteL)){
            showVoteResult(url,voteF,voteL,equal);
        }else{
            submitComment(url);
        }
    }

    private void showVoteResult(String commentId,String url, String title, boolean equal){
        if(commentBar==null||commentBar.getContext()==null){
            return;
        }
        // The vote is recorded first, then the PK info and post id are attached to the controller
        // data before submitComment runs.
        VoteUtils.vote(commentBar.getContext() ,title ,url ,null);
        NewsItemBean.PKInfoBean info = ReaderPkHelper.createPkInfo(url, title, equal);
        commentBar.switchType(2);
        commentBar.getData().setPkInfo(info);
        commentBar.setPostId("抬杠榜");
        submitComment(commentId);
    }


    private void submitComment(final String commentId){
        if(commentBar == null){
            return;
        }
        // An empty id skips building the reply target, but sync is still turned off and
        // prepareTarget is still called below.
        if(!TextUtils.isEmpty(commentId)){
            // The id is wrapped as a one-element comment list at level 1 and stored as the
            // controller's comment bean.
            CommentBean bean = new CommentBean();
            CommentSingleBean singleBean = new CommentSingleBean();
            singleBean.setCommentId(commentId);
            List<CommentSingleBean> beanList = new ArrayList<>();
            beanList.add(singleBean);
            bean.setCommentList(beanList);
            bean.setLevelNum(1);
            if(!TextUtils.isEmpty(singleBean.getPostId())) {
                commentBar.getData().setPostId(singleBean.getPostId());
                commentBar.getData().setCommentBean(bean);
            } else if(!TextUtils.isEmpty(singleBean.getCommentId())) {
                commentBar.getData().setPostId(singleBean.getPostId());
                commentBar.getData().setCommentBean(bean);
            }
        }
        // Sync is turned off on every call, then prepareTarget is called with whatever data was
        // set above.
        commentBar.getData().setNeedSync(false);
        commentBar.prepareTarget();
    }

    @Override
    public void onUrlChanged(String commentId, String content) {
        // Content and id are stored together only when both are non-empty, so a partial update
        // never overwrites one without the other.
        if(!TextUtils.isEmpty(commentId)&&!TextUtils.isEmpty(content)
                &&commentBar!=null){
            commentBar.getData().setContent(content);
            commentBar.getData().setCommentId(commentId);
        }
    }

    @Override
    public void applySkin(ThemeApplier themeApplier) {
        if (commentBar != null) {
            commentBar.getCommentLayout().applyTheme(themeApplier);
        }
    }
}
