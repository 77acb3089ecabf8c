/*
 * Every method here is empty or returns null or 0. The class is Serializable, so an instance can
 * be stored wherever a serializable value is required.
 */
package com.netease.newsreader.newarch.video;

import android.view.ViewGroup;

import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.nr.biz.comment.base.CommentViewFactory;

import java.io.Serializable;

/**
 * VideoCommentPage that ignores every event; a page overrides only the events it handles.
 */
public class SimpleVideoCommentPage implements VideoCommentPage, Serializable {

    @Override
    public CommentViewFactory createExtraHolderBuilder(boolean supportRecommendPlaylist) {
        // Null means no extra holder builder is supplied.
        return null;
    }

    @Override
    public void doOnDialogShow(DialogFragment dialog) {
    }

    @Override
    public ViewGroup createReplyLayout() {
        // No reply layout; a subclass that shows a reply box overrides this.
        return null;
    }

    @Override
    public void doShare() {
    }

    @Override
    public void doFavorite() {
    }

    @Override
    public void popupMoreMenu() {
    }

    @Override
    public void doItemClicked(int action, int position, Object data) {
    }

    @Override
    public long getCurrentVideoPosition() {
        // Reports position 0, as if playback had not started.
        return 0;
    }

    @Override
    public void onBeginEdit() {
    }

    @Override
    public void onFinishEdit() {
    }

    @Override
    public void updateMeteor(String meteorId) {
    }
}
