package com.netease.nr.biz.reader.profile.comment;

import com.netease.nr.biz.comment.CommentsMineFragment;

/**
 * 评论: a reader user's comments, as the "comment" tab of the profile page. The list is the
 * mine-comment list of the user the tab's arguments name (profile_user_id_key); with
 * empty_page_support_nested_scrolling its empty page scrolls with the profile header.
 */
public class RUProfileCommentFragment extends CommentsMineFragment {

    @Override
    protected void setEmptyViewVisible(boolean visible) {
        if (getArguments() != null && getArguments().getBoolean("empty_page_support_nested_scrolling", false)
                && getEmptyView() != null) {
            getEmptyView().setFullScreen(false);
            getEmptyView().setNestedScrolling(true);
        }
        super.setEmptyViewVisible(visible);
    }
}
