/*
 * Maps each BottomTriggersView trigger code to one of four abstract handlers, all of which a
 * subclass must implement.
 */
package com.netease.nr.biz.tie.comment.common;

import com.netease.nr.biz.tie.comment.view.BottomTriggersView;

/**
 * Splits the button taps of the comment bar into one callback per button.
 */
public abstract class CommentCallbackAdapter implements BottomTriggersView.ActionListener {

    @Override
    public void onTrigger(int which) {
        // KEYPOINT goes to the line-switch handler; any other unlisted code, COMMENT included,
        // falls to default and is ignored.
        switch (which) {
            case KEYPOINT:
                onSwitchLineClick();
                break;
            case FAV:
                onFavoriteClick();
                break;
            case SHARE:
                onShareClick();
                break;
            case MORE:
                onMoreClick();
                break;
            default:
                break;
        }
    }

    public abstract void onSwitchLineClick();

    public abstract void onFavoriteClick();

    public abstract void onShareClick();

    public abstract void onMoreClick();
}
