package com.netease.nr.biz.tie.comment.common;

import com.netease.nr.biz.tie.comment.view.BottomTriggersView;

/**
 * Splits the button taps of a page's comment bar into one callback per button: the comment
 * count (preview), favorite (detail), more (up) and share (send).
 */
public abstract class CommentBarCallback implements BottomTriggersView.ActionListener {

    @Override
    public void onTrigger(int which) {
        switch (which) {
            case COMMENT:
                onPreviewClick();
                break;
            case FAV:
                onDetailClick();
                break;
            case MORE:
                onUpClick();
                break;
            case SHARE:
                onSendClick();
                break;
            default:
                break;
        }
    }

    public abstract void onPreviewClick();

    public abstract void onDetailClick();

    public abstract void onUpClick();

    public abstract void onSendClick();
}
