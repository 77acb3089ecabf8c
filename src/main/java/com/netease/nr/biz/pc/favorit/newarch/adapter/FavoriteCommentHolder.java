/*
 * Fills a favorited comment row: the last comment of the bean's CommentBean with an author line,
 * plus the title of the news item it belongs to. setData returns early when either the
 * FavoriteBean or its CommentBean is null, and only the base checkbox binding has happened by
 * then. bindComment and bindNewsTitle each return early when their part of the data is missing,
 * which leaves those views with their previous content.
 */
package com.netease.nr.biz.pc.favorit.newarch.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.input.emoji.EmojiUtils;
import com.netease.nr.biz.pc.favorit.newarch.FavoriteBean;
import com.netease.nr.biz.tie.comment.common.CommentUtils;
import com.netease.nr.biz.tie.commentbean.CommentBean;
import com.netease.nr.biz.tie.commentbean.CommentNewsOrigBean;
import com.netease.nr.biz.tie.commentbean.CommentSingleBean;

/**
 * 跟贴收藏holder
 */

public class FavoriteCommentHolder extends FavoriteItemHolder {

    public FavoriteCommentHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent);
    }


    @Override
    public void setData(FavoriteBean favoriteBean) {
        super.setData(favoriteBean);
        if (favoriteBean == null) {
            return;
        }
        CommentBean commentBean = favoriteBean.getCommentBean();

        if (commentBean == null) {
            return;
        }
        // bindComment and bindNewsTitle are independent, so a missing comment does not stop the
        // news title from being bound, and the reverse also holds.
        bindComment(commentBean);
        bindNewsTitle(commentBean);
        CommonManager.getInstance().getDeviceManager().setViewBackground(findChildView(R.id.h0), R.color.tb);
    }


    private void bindComment(CommentBean commentBean) {
        // CommentUtils.getLastComment chooses the one comment shown. When it returns null, the
        // text and all the colors in this method are skipped.
        CommentSingleBean item = CommentUtils.getLastComment(commentBean);
        if (item == null) {
            return;
        }
        MyTextView contentView = (MyTextView) findChildView(R.id.mn);
        MyTextView userInfoTV = (MyTextView) findChildView(R.id.bq8);
        String content = item.getContent();
        // Empty content leaves the view's existing text. Non-empty content is run through
        // EmojiUtils.parseEmojiText before display.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(EmojiUtils.parseEmojiText((CharSequence) content));
        }


        // A missing user gives an empty nickname and location. The line is the nickname, or string
        // a0i when the nickname is empty, followed by the location in brackets when present. For
        // example, "abc" and "xyz" give "abc[xyz]", and with no user the line is a0i alone.
        String nicknameStr = item.getUser() == null ? "" : item.getUser().getNickname();
        String location = item.getUser() == null ? "" : item.getUser().getLocation();
        String userinfoStr = (TextUtils.isEmpty(nicknameStr) ? BaseApplication.getInstance().getString(R.string.a0i) : nicknameStr)
                + (TextUtils.isEmpty(location) ? "" : ("[" + location + "]"));
        userInfoTV.setText(userinfoStr);
        CommonManager.getInstance().getDeviceManager().setImageDrawable((ImageView) findChildView(R.id.d4), R.drawable.amn);
        CommonManager.getInstance().getDeviceManager().setTextColor(contentView, R.color.t1);
        CommonManager.getInstance().getDeviceManager().setTextColor(userInfoTV, R.color.t5);
    }


    private void bindNewsTitle(@NonNull CommentBean commentBean) {
        CommentNewsOrigBean commentNewsOrigBean = commentBean.getCommentNewsOrigBean();
        if (commentNewsOrigBean == null) {
            return;
        }
        String title = commentNewsOrigBean.getTitle();

        if (TextUtils.isEmpty(title)) {
            return;
        }
        TextView newTitleTV = (TextView) findChildView(R.id.ao1);
        if (newTitleTV == null) {
            return;
        }
        // The title is substituted into format string R.string.g_. An empty title, a missing orig
        // bean, or a missing view leaves this text untouched.
        newTitleTV.setText(String.format(getContext().getString(R.string.g_), title));
        CommonManager.getInstance().getDeviceManager().setTextColor(newTitleTV, R.color.t5);
    }


    @Override
    protected int getLayoutId() {
        // The base constructor inflates this layout into stub R.id.pq.
        return R.layout.xp;
    }
}
