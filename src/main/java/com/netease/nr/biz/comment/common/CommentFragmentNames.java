/*
 * Supplies the fully qualified class names of the five comment fragment classes. Each name is read
 * from the class object, so renaming or moving a fragment changes the returned string with no edit
 * here.
 */
package com.netease.nr.biz.comment.common;

import com.netease.nr.biz.comment.CommentsListFragment;
import com.netease.nr.biz.comment.CommentsMineFragment;
import com.netease.nr.biz.comment.CommentsReplyFragment;
import com.netease.nr.biz.comment.CommentsRewardFragment;
import com.netease.nr.biz.comment.CommentsTowerFragment;

/**
 * 评论列表Fragment类名
 */
public class CommentFragmentNames {

    public static String getListFragmentName() {
        return CommentsListFragment.class.getName();
    }

    public static String getTowerFragmentName() {
        return CommentsTowerFragment.class.getName();
    }

    public static String getMineFragmentName() {
        return CommentsMineFragment.class.getName();
    }

    public static String getReplyFragmentName() {
        return CommentsReplyFragment.class.getName();
    }

    public static String getRewardFragmentName() {
        return CommentsRewardFragment.class.getName();
    }
}
