/*
 * Shares a comment-column thread through the common share dialog. showShareDialog stores the item
 * and opens SnsSelectFragment; when the user picks a platform, the dialog calls provideArguments,
 * which builds a Bundle of wap and www thread URLs, a snapshot picture URL and platform-specific
 * title and text. The thread location comes from the document's board id and the post id of the
 * thread's last comment, split into two parts by CommentUtils. release clears the fragment, after
 * which both public methods do nothing.
 */
package com.netease.newsreader.newarch.news.list.comment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.sns.util.SnsShareHelper;
import com.netease.newsreader.common.utils.ShareUrlUtils;
import com.netease.newsreader.newarch.bean.NewCommentColumnCommentBean;
import com.netease.newsreader.newarch.bean.NewCommentColumnItemBean;
import com.netease.newsreader.newarch.bean.NewCommentColumnOriginDocBean;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.share.ShareHelper;
import com.netease.nr.biz.tie.comment.common.CommentUtils;

public class CommentShareHelper implements SnsSelectFragment.ShareArgsProvider {
    private Fragment fragment;
    /**
     * Set by showShareDialog and read later by provideArguments when the dialog asks for a
     * platform's arguments; release leaves it in place.
     */
    private NewCommentColumnItemBean commentItem;

    public CommentShareHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The host activity must be the app's FragmentActivity, or the cast when showing throws a
     * ClassCastException. The item is stored first, because the anonymous builder forwards to this
     * class's provideArguments, which reads it.
     */
    public void showShareDialog(@Nullable NewCommentColumnItemBean item) {
        if (item == null || fragment == null || fragment.getActivity() == null) {
            return;
        }
        commentItem = item;
        new SnsSelectFragment.ShareDialogBuilder() {

            @Override
            public Bundle provideArguments(DialogFragment dialogFragment, String platform) {
                return CommentShareHelper.this.provideArguments(dialogFragment, platform);
            }
        }.useDefaultTypes().setTitle(fragment.getActivity().getString(R.string.y5)).setTargetFragment(fragment).show((FragmentActivity) fragment.getActivity());
    }

    @Override
    public Bundle provideArguments(DialogFragment dialog, String type) {
        // Returns null when no item was stored or the fragment has been released or detached from
        // its context.
        if (commentItem == null || fragment == null || fragment.getContext() == null) {
            return null;
        }
        NewCommentColumnOriginDocBean docBean = commentItem.getDocBean();
        NewCommentColumnCommentBean commentBean = CommentColumnParser.getLastComment(commentItem);

        String boardId = docBean.getBoardId();
        // A thread with no comments gives an empty post id, which still goes through the URL
        // building below.
        String postId = commentBean == null ? "" : commentBean.getPostId();
        String firstPostId = CommentUtils.getFirstPart(postId);
        String secondPostId = CommentUtils.getSecondPart(postId);

        String title = docBean.getTitle();
        // The page URL has the form board/firstPart/secondPart.html, and the wap and www variants
        // are both derived from it.
        String source = String.format("http://comment.news.example/%s/%s/%s.html", boardId, firstPostId, secondPostId);
        String sourceUrlWap = ShareUrlUtils.buildShareUrlWithSource(source, "wap");
        String sourceUrlWww = ShareUrlUtils.buildShareUrlWithSource(source, "www");
        String picUrl = ShareUrlUtils.buildWebshotUrl(boardId, firstPostId, secondPostId);


        BaseApplication context = BaseApplication.getInstance();

        // The thread request is sent on every call, but ShareHelper.share runs only when a post id
        // exists.
        CommentUtils.sendThreadRequest(boardId, postId);

        if (!TextUtils.isEmpty(postId) && fragment != null) {
            ShareHelper.share("post", postId, type);
        }

        // The two share URLs and the picture URL are set for every platform; the branches below
        // add titles and text.
        Bundle extras = new Bundle();
        extras.putString("share_wap_url", sourceUrlWap);
        extras.putString("share_www_url", sourceUrlWww);
        extras.putString("share_pic", picUrl);

        // The text holds the literal tokens %%wap%% and %%www%% rather than the URLs built above.
        if ("sms".equals(type)) {
            StringBuilder msg = new StringBuilder();
            msg.append(context.getString(R.string.yu));
            StringUtils.appendQuoted(msg, title, "", "")
                    .append(context.getString(R.string.z7))
                    .append(":")
                    .append(context.getString(R.string.z5))
                    .append(" ")
                    .append("%%wap%%")
                    .append(" ")
                    .append(context.getString(R.string.z6))
                    .append(" ")
                    .append("%%www%%");
            extras.putString("share_content", msg.toString());
        } else if (SnsShareHelper.isWeixin(type) || SnsShareHelper.isYixin(type) || "dashen_friend".equals(type) || SnsShareHelper.isLianxin(type)) {
            extras.putString("share_title", context.getString(R.string.yy));
            extras.putString("share_content", title + context.getString(R.string.z1));
            extras.putBoolean("force_img", true);
        } else if (SnsShareHelper.isQq(type)) {
            extras.putInt("req_type", 5);
            extras.putString("imageUrl", picUrl);
            extras.putBoolean("force_img", true);
            if ("qzone".equals(type)) {
                extras.putString("title", context.getString(R.string.z0));
                extras.putString("targetUrl", picUrl);
            }
        } else if ("email".equals(type)) {
            StringBuilder msg = new StringBuilder();
            msg.append(context.getString(R.string.yu));
            msg.append("：<html><head></head><body style=\"margin:0px; padding:0px;\"><center>");
            msg.append("<div style=\"color:#464646;font-size:18px;font-weight:bold;\" >")
                    .append(title)
                    .append("</div><p>")
                    .append(context.getString(R.string.z3))
                    .append("<a href=\"%%www%%\">%%www%%</a>")
                    .append("</p><p>")
                    .append(context.getString(R.string.z2))
                    .append("<a href=\"%%img%%\">%%img%%</a>")
                    .append("</p></div></body></html>");
            extras.putString("share_title", context.getString(R.string.z0));
            extras.putString("share_content", msg.toString());
        } else if ("ydnote".equals(type)) {
            StringBuilder msg = new StringBuilder("");
            msg.append(context.getString(R.string.z0));
            StringUtils.appendQuoted(msg, title, "", "");
            extras.putString("share_title", msg.toString());
        } else if ("more".equals(type)) {
            extras.putBoolean("force_img", true);
        } else {
            StringBuilder stringBuilder = new StringBuilder("//").append(context.getString(R.string.z0));
            StringUtils.appendQuoted(stringBuilder, title, "", "");
            extras.putString("share_content", stringBuilder.toString());
        }
        // The skip type and id are added for every platform; the id is the second part of the post
        // id.
        extras.putString("share_action_skiptype", "comment");
        extras.putString("share_action_skipid", secondPostId);

        return extras;
    }

    /**
     * 销毁工具类资源
     */
    public void release() {
        // After this, showShareDialog returns at once and provideArguments returns null.
        fragment = null;
    }
}
