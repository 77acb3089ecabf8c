package com.netease.newsreader.newarch.video;

import android.view.ViewGroup;

import com.netease.newsreader.common.base.dialog.base.DialogFragment;
import com.netease.nr.biz.comment.base.CommentViewFactory;

/**
 * The video page that hosts a video's comment list: the comment fragment hands it its share,
 * menu, edit, danmaku and item events, and asks it for the playback position and extra holders.
 */
public interface VideoCommentPage {

    CommentViewFactory createExtraHolderBuilder(boolean supportRecommendPlaylist);

    void doOnDialogShow(DialogFragment dialog);

    ViewGroup createReplyLayout();

    void doShare();

    void doFavorite();

    void popupMoreMenu();

    void doItemClicked(int action, int position, Object data);

    long getCurrentVideoPosition();

    void onBeginEdit();

    void onFinishEdit();

    void updateMeteor(String meteorId);
}
