/*
 * Marks a video as uninteresting. dislike queues removal of the video from the video cache,
 * notifies the listener, shows a toast, uploads any unlike reasons and sends an analytics event.
 * onShow and onHide create and dismiss an UninterestController, so the controller exists only
 * between those two calls.
 */
package com.netease.newsreader.newarch.news.list.video.uninterest;

import com.netease.cm.core.CoreContext;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.db.cache.VideoCache;
import com.netease.nr.biz.sync.SyncRequestHelper;
import com.netease.nr.biz.taste.uninterest.UninterestController;

import java.util.List;

public class UninterestPresenterImpl implements UninterestContract.Presenter {

    private UninterestController uninterestManager;

    private UninterestContract.UninterestListener listener;

    /**
     * The listener must be non-null, since dislike calls it without a check.
     */
    public UninterestPresenterImpl(UninterestContract.UninterestListener listener) {
        this.listener = listener;
    }

    public void dislike(final BaseVideoBean video) {
        // The cache delete is handed to CoreContext's executor, so it is not known to be done when
        // the listener runs.
        reportUninterest(video);
        // The listener is called even when video is null.
        listener.onUninterested(video);
        ToastHelper.showText(BaseApplication.getInstance().getBaseContext(), BaseApplication.getInstance().getString(R.string.rg));

        // The instanceof test also rules out null reasons. The list is then uploaded with the
        // video id.
        if (video != null && video.getUnlikeReason() instanceof List) {
            SyncRequestHelper.uploadList((List) video.getUnlikeReason(), video.getVid(), false);
        }

        if (video != null) {
            GalaxyEventSender.sendUninterestEvent("不感兴趣", "", video.getVid(), video.getSkipType());
        }
    }

    private void reportUninterest(final BaseVideoBean video) {

        CoreContext.executor().task(new Runnable() {
            @Override
            public void run() {
                // The null check sits inside the task, so a null video queues a task that does
                // nothing.
                if (video == null) return;
                VideoCache.deleteVideo(video.getColumn(), video.getVid());
            }
        }).execute();

    }

    @Override
    public void onShow() {
        // Repeated onShow calls reuse the existing controller.
        if (null == uninterestManager) {
            uninterestManager = new UninterestController();
        }
    }

    @Override
    public void onHide() {
        if (null != uninterestManager) {
            // The controller is dismissed and cleared, so the next onShow builds a new one.
            uninterestManager.dismiss();
            uninterestManager = null;
        }
    }
}
