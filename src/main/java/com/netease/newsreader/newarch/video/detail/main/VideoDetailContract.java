/*
 * Defines the contracts for the video detail screen: a view that also takes on click, activity,
 * danmaku, end-view and event-bus listener roles; a presenter bound to that view through
 * FragmentPresenter; a player callback; and a provider that hands out the four detail use cases.
 * None of these types holds state or code, so implementers supply all behaviour. Results flow from
 * the use cases to the presenter and on to the view's show and set methods.
 */
package com.netease.newsreader.newarch.video.detail.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.netease.meteor.Danmaku;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.viper.b.b.FragmentPresenter;
import com.netease.newsreader.common.base.viper.d.FragmentActivityHost;
import com.netease.newsreader.common.base.viper.interactor.Interactor;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.util.DurationTimer;
import com.netease.newsreader.common.player.SoleVideoView;
import com.netease.newsreader.newarch.live.share.DanmakuContract;
import com.netease.newsreader.newarch.video.player.VideoPlayerListener;
import com.netease.newsreader.newarch.video.detail.content.info.VideoInfoSource;
import com.netease.newsreader.newarch.video.detail.content.view.ViperVideoDetailContentFragment;
import com.netease.newsreader.newarch.video.detail.content.view.widget.VideoDetailEndView;
import com.netease.newsreader.newarch.video.detail.main.interactor.VideoDetailPlaybackUseCase;
import com.netease.newsreader.newarch.video.detail.main.interactor.VideoDetailPlayerButtonsUseCase;
import com.netease.newsreader.newarch.video.detail.main.interactor.VideoDetailResponseUseCase;
import com.netease.newsreader.newarch.video.detail.main.interactor.VideoDetailSwitchUseCase;
import com.netease.newsreader.support.eventbus.EventListener;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.nr.biz.tie.commentbean.CommentSummaryBean;

import java.util.List;

public interface VideoDetailContract {
    /**
     * Implementers take on every listener role in the extends list. One object therefore receives
     * clicks, activity callbacks, danmaku view calls, end-view events and event-bus events,
     * besides the screen methods below.
     */
    interface VideoDetailView extends
            View.OnClickListener,
            BaseActivity.ActivityListener,
            FragmentActivityHost,
            DanmakuContract.DanmakuView,
            VideoDetailEndView.EndViewListener,
            EventListener {

        void showTabIndex(int index);

        void showCoverBitmap(Bitmap bitmap, int bitmapState);

        void showVideoInfo(BaseVideoBean video);

        void showVideoSwitch(BaseVideoBean oldVideo, BaseVideoBean newVideo);

        void loadCommentSummary(ConfigRequest<CommentSummaryBean> request);

        void setCommentEnabled(boolean enable);

        /**
         * Takes a variable count of button ids, so an int[] can be passed as is. One example is
         * the array from VideoDetailPlayerButtonsUseCase, which always starts with id 10 and keeps
         * a fixed order.
         */
        void setButtons(int... buttons);

        void onVideoDetailShow();

        boolean isTabShowing();

        void hideCommentPanel();

        boolean isPlayerShowing();

        SoleVideoView getVideoPlayer();

        void resumeVideo();

        boolean isMeteorEnabled();

        void showDetailContent();

        boolean onTouchVideo(MotionEvent event);

        void setPlayerVisible(boolean show);

        boolean handleEvent(int event, IEventData data);

        void clearDanmu();

        void setDanmuVisible(boolean visible);

        void setBackVisible(boolean show);

        void setShareVisible(boolean show);

        boolean isCommentOpen();

        void setMeteorVisible(boolean show);

        ViperVideoDetailContentFragment getContentFragment();

        boolean loadNetData(boolean isRefresh);

        void refreshRecommend();

        void finishPlayer();

        long getVideoPosition();

        DurationTimer getGalaxyTracker();
    }

    /**
     * Adds two hooks on top of VideoPlayerListener: an end-of-playback hook, and a progress hook
     * that carries position, duration and whether the change came from the user.
     */
    interface PlayerCallback extends VideoPlayerListener {
        void onPlayEnd();

        void onProgressChanged(long position, long duration, boolean fromUser);
    }

    /**
     * Groups the four use cases the detail screen runs. VideoDetailInteractorProviderImpl creates
     * each one on first request and returns that same instance on every later call.
     */
    interface VideoDetailInteractorProvider extends Interactor {
        VideoDetailPlayerButtonsUseCase getPlayerButtonsUseCase();
        VideoDetailPlaybackUseCase getPlayUseCase();
        VideoDetailSwitchUseCase getSwitchUseCase();
        VideoDetailResponseUseCase getResponseUseCase();
    }

    /**
     * Bound to VideoDetailView through FragmentPresenter. Besides lifecycle, it answers state
     * queries from the view and handles playback, switching, meteor and end-view actions.
     */
    interface VideoDetailPresenter extends FragmentPresenter<VideoDetailView> {
        void onRefresh();

        void showMeteor(Danmaku danmaku);

        void showMeteorList(List<Danmaku> danmakuList, boolean resetHideMeteor);

        void onPlayStateChanged(boolean playing);

        void onVideoChanged(boolean isSwitch, BaseVideoBean bean);

        boolean onTouchEvent(MotionEvent event);

        void releasePlayer();

        @NonNull
        VideoInfoSource getContentProvider();

        void onPlayComplete();

        boolean isFullScreen();

        @NonNull
        ConfigRequest<BaseVideoBean> getRecommendRequest();

        @NonNull
        Bundle getIntentBundle();

        void onNetworkChanged();

        void reloadVideo();

        void pausePlayback();

        boolean hasNextVideo();

        void playNext();

        boolean isRelativeVideo();

        void showEndView();

        void hideEndView();

        void onRequestError();

        boolean isLandscape();

        boolean isMeteorOpen();

        BaseVideoBean getPlayingVideo();
    }
}
