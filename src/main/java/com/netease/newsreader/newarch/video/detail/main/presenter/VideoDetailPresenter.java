/*
 * Drives a video detail page: it reads the launch arguments into the activity-wide
 * VideoDetailVarScope, plays videos through the interactor's play use case, and reacts to player
 * events through one shared listener. A loaded video flows from onVideoChanged into onVideoLoaded,
 * which stores the entity and refreshes recommend and danmaku state, then into
 * switchVideoIfNeeded, and from there into playVideo, whose success callback binds the listeners.
 * Previous, next and related switches go through getSwitchUseCase, whose callback calls
 * switchToRelated to move the ids in the var scope and play the new video. onPause releases the
 * player and onResume may replay currentVideo. The comment presenter is created only in onRefresh,
 * so onRefresh must run before onVideoChanged.
 */
package com.netease.newsreader.newarch.video.detail.main.presenter;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.module.player.MediaSource2;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.gotg.v2.GotG2;
import com.netease.meteor.Danmaku;
import com.netease.newsreader.url.UrlBuilder;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.player.ImmersiveModeHelper;
import com.netease.newsreader.common.player.PlayerListenerAdapter;
import com.netease.newsreader.common.player.SoleVideoView;
import com.netease.newsreader.common.player.components.external.DanmakuComp;
import com.netease.newsreader.common.player.components.external.ExternalVideoComp;
import com.netease.newsreader.common.player.components.external.FloatAdCallback;
import com.netease.newsreader.common.player.components.external.FuncButtonComp;
import com.netease.newsreader.common.player.components.external.decoration.DoubleTapController;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.player.components.internal.PatchAdComponent;
import com.netease.newsreader.common.player.components.internal.ScreenModeComponent;
import com.netease.newsreader.common.player.components.internal.SurfaceComponent;
import com.netease.newsreader.common.player.settings.PlayerSettings;
import com.netease.newsreader.common.player.model.PlayFlow;
import com.netease.newsreader.common.player.patch.BaseSource;
import com.netease.newsreader.common.player.patch.VideoSource;
import com.netease.newsreader.common.player.playback.MediaInfoCache;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.app.WindowUtils;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.base.prefetch.Prefetcher;
import com.netease.newsreader.newarch.base.cache.VariableProviderManager;
import com.netease.newsreader.newarch.live.share.DanmakuPresenterImpl;
import com.netease.newsreader.newarch.media.VideoFloatAdManager;
import com.netease.newsreader.newarch.video.router.ActivityPresenter;
import com.netease.newsreader.newarch.video.detail.VideoDetailUrls;
import com.netease.newsreader.newarch.video.detail.VideoDetailVarScope;
import com.netease.newsreader.newarch.video.detail.content.info.VideoInfoSource;
import com.netease.newsreader.newarch.video.detail.content.view.ViperVideoDetailContentFragment;
import com.netease.newsreader.newarch.video.detail.main.VideoDetailContract;
import com.netease.newsreader.newarch.video.detail.main.interactor.VideoDetailPlayerButtonsUseCase;
import com.netease.newsreader.newarch.video.detail.main.interactor.VideoDetailResponseUseCase;
import com.netease.newsreader.newarch.video.detail.main.interactor.VideoDetailSwitchUseCase;
import com.netease.newsreader.newarch.video.detail.main.router.VideoDetailBundleBuilder;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.misc.ReadHistoryManager;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.tie.commentbean.CommentSummaryBean;
import com.netease.nr.biz.video.VideoUtils;
import com.netease.util.crypto.FragmentArgsConverter;

import java.util.List;
import java.util.Stack;

public class VideoDetailPresenter extends EmptyFragmentPresenter<VideoDetailContract.VideoDetailView, VideoDetailContract.VideoDetailInteractorProvider, VideoDetailContract.PlayerCallback>
        implements VideoDetailContract.VideoDetailPresenter {
    /**
     * Set only by onFullScreenChanged. While true, isRelativeVideo and hasNextVideo force screen
     * mode 1 and return true instead of their usual work, and isPlayBlocked reports false.
     */
    private boolean isLandscape;
    /**
     * Set in onPause and cleared in onResume. playVideo's success callback still records
     * currentVideo while this is true, but it does not touch the player.
     */
    private boolean isPaused;
    private boolean isStarted;
    /**
     * Captured in onPause from the control component's view 2. canAutoResume needs it false and
     * canResumeOnReturn needs it true, so at most one of the two resume paths in onResume can
     * fire.
     */
    private boolean wasPlaying;
    /**
     * Set only when state 4 arrives outside a related video; reloadVideo hands it to the router.
     */
    private boolean isCompleted = false;
    /**
     * Comes from the switch use case response. While true, progress is not saved into
     * playPosition, prepareContent leaves duration alone, state 4 does not set isCompleted, and
     * shouldSwitchTo switches only when the player state is 1.
     */
    private boolean inRelativeVideo = false;
    /**
     * Cleared by every manual switch (loadVideo, previous and next clicks) and set from the
     * argument of onPlayStateChanged. updateVideoInfo passes it to the external component, and
     * prepareContent hides the double-tap guide when it is true.
     */
    private boolean autoPlay;
    /**
     * Armed by restoreOrPlay just before playVideo. The next successful play then reuses the
     * current surface instead of releasing the player, and clears the flag, so it applies to one
     * play only.
     */
    private boolean useCaptureFrame;
    /**
     * Set by showBlockedState; once true, canAutoResume stays false for the rest of the
     * presenter's life.
     */
    private boolean isBlocked;
    /**
     * Starts from the launch arguments and is replaced by each related video. It selects from-page
     * 8 or 2 in playVideo and the URL built in updateVideoInfo.
     */
    private boolean isSegment;
    private long duration;
    /**
     * Holds the main video's last position only. Together with duration it is what reloadVideo
     * reports to the router.
     */
    private long playPosition;
    /**
     * updateRecommend sets it when the entity has a first recommended video. It gates the state-4
     * handling and canResumeOnReturn.
     */
    private boolean hasRecommend;
    /**
     * Taken from the entity in updateDanmuVisibility. showMeteor drops incoming items while it is
     * false.
     */
    private boolean danmuEnabled;
    /**
     * Records whether the danmaku component was last shown or hidden. loadPlayerButtons sends it
     * to the buttons use case.
     */
    private boolean danmuVisible;

    /**
     * The bean from the launch arguments. restoreOrPlay replays it when the captured list frame
     * can be reused.
     */
    private BaseVideoBean initialVideo;
    /**
     * Starts as the launch bean and afterwards changes only in playVideo's success callback, so it
     * trails the requested video until the play use case answers.
     */
    private BaseVideoBean currentVideo;
    /**
     * The launch id. It is kept even after switching, so isCurrentVideo and the duration report in
     * onDestroy always refer to the first video.
     */
    private String videoId;

    /**
     * One adapter serves the player and its screen mode, func button, patch ad and double-tap
     * components. bindPlayerListeners registers it after every successful play.
     */
    private PlayerListenerAdapter playerListener = new PlayerListenerAdapter() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // Only state 4 is handled here; every other state is ignored.
            switch (playbackState) {
                case 4: {
                    AdHelper.exposePlayEnd(currentVideo.getSoftAdInfo());
                    if (!inRelativeVideo) {
                        isCompleted = true;
                    }
                    // When a recommended video exists, either the countdown tab is shown and the
                    // cached play-next key dropped, or the comment panel is hidden. Meteor
                    // visibility is then set to the inverse of Wi-Fi, so on mobile data
                    // setMeteorVisible(true) is called.
                    if (hasRecommend) {
                        if (canAutoPlayNext()) {
                            getView2().showTabIndex(getAutoPlayDelay());
                            NRSupport.getInstance().getCache().remove("key_play_next_video");
                        } else {
                            getView2().hideCommentPanel();
                        }
                        getView2().setMeteorVisible(!NetworkUtils2.isWifi(getView2().getContext()));
                    }
                    break;
                }
            }
        }

        @Override
        public void onPlayFlowReady(PlayFlow flow) {
            if (getPlayerView() != null) {
                // The play-start exposure is sent only when the media info cache has no entry for
                // this media or records a zero duration for it.
                MediaInfoCache.CacheEntry entry = MediaInfoCache.getInstance().getEntry((MediaSource2) getPlayerView().getMedia());
                if (entry == null || entry.getDuration() == 0L) {
                    AdHelper.exposePlayStart(currentVideo.getSoftAdInfo());
                }
            }
            // prepareContent runs on every ready flow, whether or not the exposure was sent.
            VideoDetailPresenter.this.prepareContent();
        }

        @Override
        public void onProgressChanged(long position) {
            // Related-video positions are not kept, so reloadVideo keeps reporting the main
            // video's position.
            if (inRelativeVideo) {
                return;
            }
            playPosition = position;
        }

        @Override
        public void onProgress(long position, long duration) {
            // Both guide updates run on every progress tick.
            showCoCopyWrite();
            showRecommendGuide(position, duration);
        }

        private void showCoCopyWrite() {
            BaseVideoBean videoEntity = varScope.getVideoEntity();
            if (videoEntity == null) {
                return;
            }
            // Only co display type 1 shows the co copy text as the double-tap guide.
            if (1 != videoEntity.getCoDisplayType()) {
                return;
            }
            getPlayerView().getComponent(DoubleTapController.class).setGuideText(videoEntity.getCoCopyWrite());
        }

        // Shows the next recommended video five seconds before the end when there is no auto-play countdown
        private void showRecommendGuide(long position, long duration) {
            if (getAutoPlayDelay() > 0) {
                return;
            }
            // The remaining time is rounded up to whole seconds. With duration 60000 and position
            // 55200, 4800 / 1000 gives 4.8, which rounds up to 5 and shows the guide. Position
            // 54000 gives 6 and returns. Every tick that falls inside that second sets the text
            // again.
            long leftSeconds = (long) Math.ceil((duration - position) / 1000.0F);
            if (5L != leftSeconds) {
                return;
            }

            // No guide in portrait while the comment panel or meteor is open.
            if (isPlayBlocked()) {
                return;
            }

            BaseVideoBean firstRecommendVideo = null;
            if (varScope.getVideoEntity() != null) {
                firstRecommendVideo = varScope.getVideoEntity().getFirstRecommendVideo();
            }
            if (firstRecommendVideo != null) {
                getPlayerView().getComponent(DoubleTapController.class).setGuideText(firstRecommendVideo.getTitle(), firstRecommendVideo.getSizeSD());
            }
        }

        @Override
        public void onFullScreenChanged(boolean landscape) {
            isLandscape = landscape;
            getView2().setBackVisible(false);
            // Ratio 0 in landscape and 16:9 (1.7777778) in portrait.
            getPlayerView().setRatio(landscape ? 0.0F : 1.7777778F);
            getView2().setShareVisible(!isLandscape);
        }

        @Override
        public void onScreenModeChanged(boolean fullscreen, long position) {
            // Full-screen window flags are applied with true whatever the arguments are.
            WindowUtils.setFullScreen(getView2().getContext(), true);
        }

        @Override
        public void onDanmakuToggled(boolean enabled, long position) {
            // Skipped when the view has no context or no content fragment yet.
            if (getView2().getContext() == null || getView2().getContentFragment() == null) {
                return;
            }
            getView2().getContentFragment().setDanmuEnabled(enabled);
        }

        @Override
        public void onPreviousClick(long position) {
            // Manual navigation clears autoPlay, so prepareContent keeps the double-tap guide and
            // updateVideoInfo sends false.
            autoPlay = false;
            getSwitchUseCase().switchToPrevious();
        }

        @Override
        public void onNextClick(long position) {
            autoPlay = false;
            getSwitchUseCase().switchToNext();
            // The cached play-next key is dropped here too, as the state-4 countdown path does.
            NRSupport.getInstance().getCache().remove("key_play_next_video");
        }

        @Override
        public void onGuideDismissed() {
            // Dismissing the guide opens the full-video schema through openFullVideo.
            openFullVideo();
        }

        @Override
        public void onDismiss() {
            if (getView2().getContentFragment() != null) {
                getView2().getContentFragment().releaseContent();
            }
        }

        @Override
        public void onPause3() {
            // Routed through onPlayStateChanged(false), which switches to the next video with
            // autoPlay off.
            VideoDetailPresenter.this.onPlayStateChanged(false);
        }
    };

    private boolean scrollToComment;
    private int animStartY;
    private Stack<BaseVideoBean> relatedStack;
    private VideoDetailVarScope varScope;
    private ImmersiveModeHelper playerManager;
    private DanmakuPresenterImpl commentPresenter;

    public VideoDetailPresenter(Bundle bundle, VideoDetailContract.VideoDetailView view, VideoDetailContract.VideoDetailInteractorProvider interactor, VideoDetailContract.PlayerCallback router) {
        super(view, interactor, router);
        // The var scope must be fetched before initFromBundle, which writes the ids into it.
        varScope = VariableProviderManager.getForActivity(view.getActivity()).getProvider(VideoDetailVarScope.class);
        // The view is cast to Fragment here, so the view implementation must be a Fragment.
        playerManager = new ImmersiveModeHelper((Fragment) getView2());
        initFromBundle(bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WindowUtils.setFullScreen(getView2().getContext(), true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Until this runs, isRelativeVideo answers true without touching the player.
        isStarted = true;
    }

    @Override
    public boolean isLandscape() {
        // Reports the inverse of canShowCaptureFrame, not the isLandscape field; isFullScreen is
        // what returns the field.
        return !canShowCaptureFrame();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getPlayerView() != null) {
            getPlayerView().setActive(true);
        }

        // Only a resume that follows onPause is considered, and playback restarts only when
        // canAutoResume allows it.
        if (isPaused) {
            isPaused = false;
            if (canAutoResume()) {
                playVideo(currentVideo);
            }
        }

        // This runs independently of the branch above. It shows the countdown tab again when
        // playback was running at pause time on Wi-Fi with a recommendation.
        if (canResumeOnReturn()) {
            getView2().showTabIndex(getAutoPlayDelay());
        }
    }

    @Override
    public void onPause() {
        if (getView2().isTabShowing()) {
            getView2().hideCommentPanel();
        }
        getView2().setDanmuVisible(false);

        if (getPlayerView() != null) {
            // wasPlaying is read before release so it reflects the player as it was before
            // pausing.
            wasPlaying = getPlayerView().getComponent(ControlComponent.class) != null && getPlayerView().getComponent(ControlComponent.class).isViewVisible(2);
            getPlayerView().release();
            getPlayerView().setActive(false);
        }

        // Set after the release, so a play result that arrives later is kept out of the player.
        isPaused = true;

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (commentPresenter != null) {
            commentPresenter.onDetach();
        }
        if (getView2() != null) {
            // The content duration is reported under the launch id, not the id currently playing.
            GalaxyEventSender.sendVideoDetailContentDuration(videoId, getView2().getGalaxyTracker());
        }
        // Cancels prefetches tagged with this presenter, the same tag loadRelatedVideos uses.
        Prefetcher.cancelByTag(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only a switch into landscape resumes the video.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        getView2().resumeVideo();
    }

    @Override
    public void playNext() {
        // The view gets event 5 first; the router hears onPlayEnd only when the view does not
        // consume it.
        if (getView2().handleEvent(5, null)) {
            return;
        }

        getRouter().onPlayEnd();
    }

    @Override
    public boolean isRelativeVideo() {
        if (!isStarted) {
            return true;
        }

        // In landscape the player is forced into screen mode 1 and the call answers true.
        if (getPlayerView() != null && isLandscape) {
            getPlayerView().getComponent(ScreenModeComponent.class).setScreenMode(1);
            return true;
        }

        return false;
    }

    @Override
    public void releasePlayer() {
        // Only sets the activity flag through VideoUtils; the player itself is not touched here.
        VideoUtils.setActivityFlag(true);
    }

    @Override
    public boolean hasNextVideo() {
        // In landscape this only changes the screen mode and answers true. Otherwise it reports
        // progress through reloadVideo and answers false.
        if (isLandscape && getPlayerView() != null) {
            getPlayerView().getComponent(ScreenModeComponent.class).setScreenMode(1);
            return true;
        }

        reloadVideo();

        return false;
    }

    @Override
    public void reloadVideo() {
        if (getPlayerView() == null) {
            return;
        }

        // With no video id in the var scope the router gets 0 and 0. Otherwise it gets the saved
        // main-video position and duration, for example 30000 of 90000, along with isCompleted.
        long pos = TextUtils.isEmpty(varScope.getVideoId()) ? 0 : this.playPosition;
        long dur = TextUtils.isEmpty(varScope.getVideoId()) ? 0 : duration;
        getRouter().onProgressChanged(pos, dur, isCompleted);
    }

    @Override
    public void pausePlayback() {
        if (getView2() == null) {
            return;
        }
        // On mobile data an open comment panel is closed.
        if (!NetworkUtils2.isWifi(getView2().getContext()) && getView2().isTabShowing()) {
            getView2().hideCommentPanel();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is examined, and the method always returns false, so the event is never
        // consumed here.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (getView2().onTouchVideo(event)) {
            if (getView2().isTabShowing()) {
                getView2().hideCommentPanel();
            }
            getPlayerView().getComponent(DoubleTapController.class).showDoubleTapGuide();
        }

        return false;
    }

    @Override
    public void onDetach() {
        getView2().setPlayerVisible(false);
        // Detaching hides the player and reloads the page data.
        getView2().loadNetData(true);
    }

    @Override
    public void onVideoChanged(boolean complete, BaseVideoBean data) {
        // Partial updates are ignored; only a complete bean is handled.
        if (!complete) {
            return;
        }

        // A null bean or an empty vid moves the page into the blocked state and stops here.
        if (isInvalidVideo(data)) {
            showBlockedState();
            return;
        }

        // The page-request tag is committed only for the launch video.
        if (isCurrentVideo(data.getVid())) {
            GotG2.getFactory().forContext(getView2().getContext()).withTags(new String[]{"PageRequest"}).withTag(new GotG2.TagInfo(GotG2.Type.NETWORK));
            GotG2.getFactory().forContext(getView2().getContext()).commit();
        }
        // The order matters: onVideoLoaded stores the entity that playVideo, loadPlayerButtons and
        // reportVideoView read afterwards. commentPresenter is only created in onRefresh.
        onVideoLoaded(data);
        switchVideoIfNeeded(data);
        notifyVideoChanged(data);
        getView2().showDetailContent();
        reportVideoView();
        commentPresenter.loadComments(data.getReplyid(), 0);
        loadPlayerButtons();
        loadRelatedVideos(data);
        requestCommentSummary(data.getReplyid());
    }

    @Override
    public void onPlayStateChanged(boolean autoPlay) {
        // Stores the flag, then asks the switch use case for the next video; its callback plays
        // the next video through switchToRelated.
        this.autoPlay = autoPlay;
        this.getSwitchUseCase().switchToNext();
    }

    @Override
    public void hideEndView() {
        getView2().setDanmuVisible(false);
        getView2().setPlayerVisible(true);
    }

    @Override
    public boolean isFullScreen() {
        return isLandscape;
    }

    public static String getContentFragmentName() {
        return ViperVideoDetailContentFragment.class.getName();
    }

    @Override
    @NonNull
    public VideoInfoSource getContentProvider() {
        // A new adapter on each call. Binding a video is a manual switch through loadVideo, the
        // position is read from the view, and a new id is passed on to the comment presenter.
        return new VideoInfoSource() {
            @Override
            public void bindVideo(BaseVideoBean data) {
                loadVideo(data);
            }

            @Override
            public long getPlayPosition() {
                return getView2().getVideoPosition();
            }

            @Override
            public void setVideoId(String videoId) {
                loadComments(videoId);
            }
        };
    }

    public VideoDetailPresenter initFromBundle(Bundle bundle) {
        // A null bundle returns null and leaves every field unset.
        if (bundle == null) {
            return null;
        }
        // The values come from the view fragment's own arguments through FragmentArgsConverter,
        // not from the bundle parameter.
        VideoDetailBundleBuilder builder = FragmentArgsConverter.fillBuilder((Fragment) getView2(), new VideoDetailBundleBuilder());
        videoId = builder.getVid();
        isSegment = builder.getIsSegment();
        initialVideo = builder.getData();
        animStartY = builder.getAnimStartY();
        scrollToComment = builder.getScrollToComment();

        // The source id and the video id both start as the launch id; switchToRelated later moves
        // them apart.
        varScope.setSourceId(videoId);
        varScope.setVideoId(videoId);
        varScope.setRecommendId(builder.getRecommendId());
        // currentVideo and initialVideo start as the same launch bean.
        currentVideo = builder.getData();

        return this;
    }

    @Override
    public boolean isMeteorOpen() {
        return scrollToComment;
    }

    @NonNull
    @Override
    public Bundle getIntentBundle() {
        // Fixed flags and labels come first; ids and entity fields are added only when they are
        // available.
        Bundle bundle = new Bundle();
        bundle.putBoolean("independent", true);
        bundle.putBoolean("more_enable", true);
        bundle.putString("param_events_from", "视频");
        bundle.putString("replyType", "视频");
        bundle.putString("skip_type", "video");
        if (varScope != null) {
            bundle.putString("source_video_id", varScope.getVideoId());
            bundle.putString("skip_id", varScope.getVideoId());
        }
        if (varScope.getVideoEntity() != null) {
            bundle.putString("boardid", varScope.getVideoEntity().getReplyBoard());
            bundle.putString("docid", varScope.getVideoEntity().getReplyid());
            bundle.putString("doctitle", varScope.getVideoEntity().getTitle());
            bundle.putSerializable("VideoEntity", varScope.getVideoEntity());
            String commentCount = varScope.getVideoEntity().getReplyCount();
            // The reply count falls back to 0 when parsing fails, including for null. For example
            // "12" gives 12 and "abc" gives 0.
            int count = 0;
            try {
                count = Integer.parseInt(commentCount);
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
            bundle.putInt("COMMENT_COUNT", count);
        }
        return bundle;
    }

    @Override
    public BaseVideoBean getPlayingVideo() {
        return currentVideo;
    }

    @Override
    @NonNull
    public ConfigRequest<BaseVideoBean> getRecommendRequest() {
        // Requests the page URL for the var scope's current id. The parser returns the bean only
        // when Gson yields a result whose code is "0", and null otherwise.
        return new ConfigRequest<BaseVideoBean>(
                RequestBuilder.buildSkipRequest(buildVideoUrl(), "video"),
                new ResponseParser() {
                    @Override
                    public Object parseNetworkResponse(String s) {
                        return parseVideoBean(s);
                    }

                    public BaseVideoBean parseVideoBean(String data) {
                        NGBaseDataBean<BaseVideoBean> cmsListDataBean = GsonUtils.fromJsonType(data, new TypeToken<NGBaseDataBean<BaseVideoBean>>() {
                        });
                        if (cmsListDataBean != null && "0".equals(cmsListDataBean.getCode())) {
                            return cmsListDataBean.getData();
                        }
                        return null;
                    }
                });
    }

    private String buildVideoUrl() {
        // The id is read at call time, so after switchToRelated the URL points at the related
        // video.
        return UrlBuilder.PageUrls.getUrl(varScope.getVideoId());
    }

    private boolean shouldSwitchTo(BaseVideoBean data) {
        // A bean with the same vid as currentVideo never restarts playback.
        if (currentVideo != null && TextUtils.equals(currentVideo.getVid(), data.getVid())) {
            return false;
        }
        // Outside a related video any new vid switches. Inside one, it switches only while the
        // player state is 1; for example, state 3 keeps the related video playing.
        return !inRelativeVideo || getPlayerView().getPlaybackState() == 1;
    }

    private boolean isInvalidVideo(BaseVideoBean data) {
        return isEmptyVideo(data);
    }

    private int getAutoPlayDelay() {
        // A value of 0 or less means no countdown. canAutoPlayNext then falls back to double-tap
        // support, and showRecommendGuide is allowed to run.
        return ServerConfigManager2.getInstance().getVideoAutoPlayCountdown();
    }

    public void loadVideo(BaseVideoBean video) {
        // Manual selection clears autoPlay before switching.
        autoPlay = false;
        getSwitchUseCase().switchTo(video);
    }

    private SoleVideoView getPlayerView() {
        // Can be null. Callers that run outside a successful play check for null first.
        return getView2().getVideoPlayer();
    }

    private void onVideoLoaded(BaseVideoBean data) {
        if (data == null) {
            return;
        }
        // For the same vid, the soft ad info already on currentVideo replaces the new bean's, so
        // the start and end exposures use one ad object.
        if (currentVideo != null && TextUtils.equals(currentVideo.getVid(), data.getVid()) && currentVideo.getSoftAdInfo() != null) {
            data.setSoftAdInfo(currentVideo.getSoftAdInfo());
        }
        // Stored first because the response use case, updateDanmuVisibility and later steps read
        // it from the var scope.
        varScope.setVideoEntity(data);
        getInteractor().getResponseUseCase().setRequestValues(new VideoDetailResponseUseCase.RequestValues(data, isSegment)
        ).execute();

        updateRecommend(data);
        updateDanmuVisibility();
    }

    private void updateDanmuVisibility() {
        if (getPlayerView() == null) {
            return;
        }
        // Reads the var scope entity, so it must run after setVideoEntity.
        danmuEnabled = varScope.getVideoEntity().enableDanmu();
        getPlayerView().getComponent(DanmakuComp.class).setVisible(danmuEnabled);
    }

    private void switchVideoIfNeeded(BaseVideoBean data) {
        if (!shouldSwitchTo(data)) {
            return;
        }

        playVideo(data);
    }

    private void loadPlayerButtons() {
        // The buttons depend on the entity, on whether the related stack is empty and on
        // danmuVisible. The resulting ids go straight to the view.
        getInteractor().getPlayerButtonsUseCase().setRequestValues(
                new VideoDetailPlayerButtonsUseCase.RequestValues(varScope.getVideoEntity(), getRelatedStack().empty(), danmuVisible)
        ).setCallback(new VideoDetailPlayerButtonsUseCase.ButtonsResponseCallback() {
            @Override
            public void onSuccess(int[] ids) {
                getView2().setButtons(ids);
            }
        }).execute();
    }

    private void showBlockedState() {
        getView2().refreshRecommend();
        if (getPlayerView() != null) {
            // In landscape the screen mode is forced to 1 before the player is released.
            if (WindowUtils.isLandscape(getView2().getContext())) {
                getPlayerView().getComponent(ScreenModeComponent.class).setScreenMode(1);
            }
            getView2().setDanmuVisible(false);
            getPlayerView().release();
        }

        // From now on canAutoResume refuses to replay on resume.
        isBlocked = true;
    }

    private void openFullVideo() {
        BaseVideoBean videoEntity = varScope.getVideoEntity();
        if (videoEntity == null) {
            return;
        }
        // Opens the entity's co schema, passing its H5 URL as well, and logs the entry click.
        ActivityPresenter.openSchema(getView2().getContext(), videoEntity.getCoSchema(), videoEntity.getCoH5Url());
        GalaxyEventSender.sendEntryClick("查看完整视频", videoEntity.getVid(), "");
    }

    private static boolean isEmptyVideo(BaseVideoBean data) {
        return data == null || TextUtils.isEmpty(data.getVid());
    }

    private void reportVideoView() {
        // The title falls back to an empty string when no entity is loaded.
        ReadHistoryManager.saveVideo(varScope.getVideoId(), varScope.getVideoEntity() == null ? "" : varScope.getVideoEntity().getTitle());
    }

    private boolean isCurrentVideo(String videoId) {
        return this.videoId != null && this.videoId.equals(videoId);
    }

    private boolean canAutoPlayNext() {
        // With a countdown, auto-play needs Wi-Fi and nothing blocking. Without one, it follows
        // double-tap support, which every successful playVideo switches on.
        boolean isWifi = NetworkUtils2.isWifi(getView2().getContext());
        if (getAutoPlayDelay() > 0) {
            return isWifi && !isPlayBlocked();
        } else {
            return getPlayerView().getComponent(DoubleTapController.class).isDoubleTapSupportEnable();
        }
    }

    private boolean isPlayBlocked() {
        // Landscape is never blocked. In portrait an open comment panel or meteor blocks.
        if (isLandscape) {
            return false;
        }
        return getView2().isCommentOpen() || getView2().isMeteorEnabled();
    }

    private void bindPlayerListeners(BaseVideoBean data) {
        getPlayerView().addListener(playerListener);
        getPlayerView().getComponent(ScreenModeComponent.class).addListener(playerListener);
        getPlayerView().getComponent(ScreenModeComponent.class).addListener(playerManager);
        // The orientation delay is set each time the listeners are bound.
        getPlayerView().getComponent(ScreenModeComponent.class).setOrientationDelay(500);
        getPlayerView().getComponent(FuncButtonComp.class).setGuideListener(playerListener);
        getPlayerView().getComponent(PatchAdComponent.class).addListener(playerListener);
        getPlayerView().getComponent(DoubleTapController.class).setGuideListener(playerListener);
        updateVideoInfo(data);
    }

    private void updateVideoInfo(BaseVideoBean data) {
        // Without an external video component nothing is set.
        if (getPlayerView().getComponent(ExternalVideoComp.class) == null) {
            return;
        }

        // The info carries the URL for the current segment flag, the vid, the current autoPlay
        // value and the recommend id from the var scope.
        getPlayerView().getComponent(ExternalVideoComp.class).setGuideListener(
                new ExternalVideoComp.VideoInfo(VideoDetailUrls.buildUrl(isSegment), data.getVid())
                        .setCoverUrl(varScope.getSourceId())
                        .setAutoPlay(autoPlay)
                        .setTag(varScope.getRecommendId()));
    }

    private void updateRecommend(BaseVideoBean data) {
        BaseVideoBean firstRecommendVideo = data.getFirstRecommendVideo();
        getView2().showVideoSwitch(varScope.getVideoEntity(), firstRecommendVideo);
        // This flag is what the state-4 handling and canResumeOnReturn test.
        hasRecommend = firstRecommendVideo != null;
    }

    private VideoDetailSwitchUseCase getSwitchUseCase() {
        // The shared switch use case is armed again on every call with the current entity, the
        // related stack and a fresh callback. The caller then runs switchTo, switchToNext or
        // switchToPrevious on the returned instance.
        getInteractor().getSwitchUseCase().setRequestValues(
                new VideoDetailSwitchUseCase.RequestValues(varScope.getVideoEntity(), getRelatedStack())
        ).setCallback(new UseCase.Callback<VideoDetailSwitchUseCase.ResponseValues>() {
            @Override
            public void onSuccess(VideoDetailSwitchUseCase.ResponseValues response) {
                // The response decides whether the new video counts as related before it plays.
                inRelativeVideo = response.isInRelativeVideo();
                switchToRelated(response.getVideoEntity());
            }

            @Override
            public void onComplete() {
            }
        });
        return getInteractor().getSwitchUseCase();
    }

    private void switchToRelated(@NonNull BaseVideoBean relative) {
        // The previous id becomes the source id. For example, switching from A to B leaves source
        // A and video B.
        varScope.setSourceId(varScope.getVideoId());
        varScope.setVideoId(relative.getVid());
        isSegment = relative.isSegment();
        // Playback is requested first, then the content is reset, the page data reloaded for the
        // new id and the buttons refreshed.
        playVideo(relative);
        resetPlayer();
        getView2().loadNetData(true);
        loadPlayerButtons();
        NRSupport.getInstance().getCache().remove("key_switch_video");
    }

    private void resetPlayer() {
        if (getView2().getContentFragment() == null) {
            return;
        }
        getView2().getContentFragment().scrollToTop();
        // A failure while clearing danmaku is printed and ignored, so resumeContent still runs.
        try {
            getView2().clearDanmu();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        getView2().getContentFragment().resumeContent();
    }

    @Override
    public void showMeteor(Danmaku data) {
        // Items are dropped when there is no player or the entity disallows danmaku.
        if (getPlayerView() == null || !danmuEnabled) {
            return;
        }

        getPlayerView().getComponent(DanmakuComp.class).insert(data);
    }

    private void showMeteorDanmakuOn() {
        if (getPlayerView() == null) {
            return;
        }
        getPlayerView().getComponent(DanmakuComp.class).setVisible(true);
        danmuVisible = true;
        // The buttons are reloaded so they reflect the new danmuVisible value.
        loadPlayerButtons();
    }

    private void hideDanmu() {
        if (getPlayerView() == null) {
            return;
        }
        getPlayerView().getComponent(DanmakuComp.class).setVisible(false);
        danmuVisible = false;
        loadPlayerButtons();
    }

    @Override
    public void showMeteorList(List<Danmaku> list, boolean enabled) {
        if (varScope.getVideoEntity() != null) {
            // The entity's danmaku flag follows the list result: 1 when enabled, 0 otherwise.
            varScope.getVideoEntity().setDanmu(enabled ? 1 : 0);
        }
        // The content fragment enables danmaku only when the entity allows it, the list is enabled
        // and the user's danmaku setting is on.
        boolean danmuOn = danmuEnabled && enabled && PlayerSettings.isVideoDanmakuSwitch();
        if (getView2().getContext() != null && getView2().getContentFragment() != null) {
            getView2().getContentFragment().setDanmuEnabled(danmuOn);
        }
        // The player component is prepared and shown when the entity and the list allow it.
        // Otherwise hideDanmu hides it and reloads the buttons.
        if (getPlayerView() != null && danmuEnabled && enabled) {
            showMeteorDanmakuOn();
            getPlayerView().getComponent(DanmakuComp.class).prepare(list);
            getView2().setDanmuVisible(true);
        } else {
            hideDanmu();
        }
    }

    public void loadComments(String videoId) {
        // Skipped when there is no comment presenter yet or the id is empty.
        if (commentPresenter == null || !CollectionUtils.isNotEmpty(videoId)) {
            return;
        }
        commentPresenter.sendMessage(videoId);
    }

    private void requestCommentSummary(String docId) {
        // Only builds the summary request; the view runs it.
        ConfigRequest<CommentSummaryBean> request = new ConfigRequest<CommentSummaryBean>(
                RequestBuilder.buildNewsListRequest(docId),
                new ClassResponseParser(CommentSummaryBean.class));
        getView2().loadCommentSummary(request);
    }

    // Whether the frame captured from the list player can be reused for the entry animation
    private boolean canShowCaptureFrame() {
        // Wi-Fi is required to reuse the list frame.
        if (!NetworkUtils2.isWifi(getView2().getContext())) {
            return false;
        }

        if (getPlayerView() == null) {
            return false;
        }

        int state = getPlayerView().getPlaybackState();
        // Playback states 2 and 3 pass, and so does any player that reports it has started.
        if (state != 2 && state != 3 && !getPlayerView().isStarted()) {
            return false;
        }

        if (!CollectionUtils.isNotEmpty(initialVideo)) {
            return false;
        }

        // The cover animation starts at animStartY, so a start of 0 or less rules it out.
        if (animStartY <= 0) {
            return false;
        }

        Bitmap frame = getPlayerView().getComponent(SurfaceComponent.class).getCaptureFrame();

        // The frame must exist and must not be recycled.
        return frame != null && !frame.isRecycled();
    }

    private void playVideo(BaseVideoBean data) {
        if (data == null) {
            return;
        }
        getView2().showVideoInfo(data);
        // Segments are marked from page 8, everything else from page 2.
        data.setFromPage(isSegment ? 8 : 2);
        getInteractor().getPlayUseCase().setRequestValues(data).setCallback(new UseCase.Callback<VideoSource>() {
            @Override
            public void onSuccess(VideoSource result) {
                // If the activity is gone, the result is dropped and currentVideo stays unchanged.
                if (getView2().getActivity() == null) {
                    return;
                }
                // currentVideo is updated before the pause check, so a replay in onResume uses the
                // latest video.
                currentVideo = data;

                if (isPaused) {
                    return;
                }

                // Capture-frame path: the media is set on the surface already showing and its
                // components are started without a release. The player is unmuted, the screen is
                // kept on and the flag is cleared.
                if (useCaptureFrame) {
                    getPlayerView().setMedia(result);
                    VideoFloatAdManager.getInstance().setPlayer(result.asType(VideoSource.class));
                    getPlayerView().getComponent(SurfaceComponent.class).start();
                    getPlayerView().getComponent(DanmakuComp.class).start2();
                    getPlayerView().getComponent(ExternalVideoComp.class).reset();
                    getPlayerView().setMute(false);
                    useCaptureFrame = false;
                    if (getView2() != null) {
                        WindowUtils.setKeepScreenOn(getView2().getContext(), true);
                    }
                } else {
                    // Normal path: release first, then set the new media and play.
                    getPlayerView().release();
                    getPlayerView().setMedia(result);
                    getPlayerView().play();
                }
                // The double-tap guide is configured on every successful play with the title,
                // duration 17, a 30dp offset and double-tap support on.
                getPlayerView().getComponent(DoubleTapController.class).setGuideImage(data.getTitle());
                getPlayerView().getComponent(DoubleTapController.class).setGuideDuration(17);
                getPlayerView().getComponent(DoubleTapController.class).setGuideOffset((int) DisplayUtils.dpToPx(30.0F));
                getPlayerView().getComponent(DoubleTapController.class).setDoubleTapSupportEnable(true);
                // The listeners are bound with this video's data for updateVideoInfo.
                bindPlayerListeners(data);
            }

            @Override
            public void onComplete() {
                // Completion of the play use case closes the player view.
                getView2().finishPlayer();
            }
        }).execute();
    }

    private boolean canResumeOnReturn() {
        // All five conditions must hold, Wi-Fi included.
        return wasPlaying && getPlayerView() != null && hasRecommend && getView2().isPlayerShowing() && NetworkUtils2.isWifi(getView2().getContext());
    }

    private boolean canAutoResume() {
        // Needs no playback at pause time, no blocked state, a current video and a player.
        return !wasPlaying && !isBlocked && currentVideo != null && getPlayerView() != null;
    }

    private void notifyVideoChanged(BaseVideoBean data) {
        if (getView2().getContentFragment() == null) {
            return;
        }
        // The content fragment pauses whenever a new complete bean arrives.
        getView2().getContentFragment().pauseContent();
    }

    @NonNull
    private Stack<BaseVideoBean> getRelatedStack() {
        // Created lazily, so callers always get a non-null stack that is shared with the switch
        // use case.
        if (relatedStack == null) {
            relatedStack = new Stack<>();
        }
        return relatedStack;
    }

    private void prepareContent() {
        if (!inRelativeVideo) {
            // Duration is taken only for the main video, matching playPosition.
            duration = getPlayerView().getDuration();
        }
        if (autoPlay) {
            getPlayerView().getComponent(DoubleTapController.class).hideDoubleTapGuide();
        }
        getView2().setDanmuVisible(true);
    }

    private void loadRelatedVideos(BaseVideoBean data) {
        // Cancels prefetches tagged with this presenter and with the first related video bean.
        Prefetcher.cancelByTag(this);
        Prefetcher.cancelByTag(CollectionUtils.getItem(data.getRelativeBeanVideoList(null), 0));
    }

    @Override
    public void onNetworkChanged() {
        // The list-removal cache key is set to null, playback is resumed when ready, and the
        // content and data are refreshed for the new network.
        NRSupport.getInstance().getCache().put("key_list_video_remove", (Object) null);
        getPlayerView().setPlayWhenReady(true);
        prepareContent();
        getView2().loadNetData(true);
        // The float ad manager is pointed at this player's float ad component.
        VideoFloatAdManager.getInstance().setViewCallback2(getPlayerView().getComponent(FloatAdCallback.class));
    }

    @Override
    public void showEndView() {
        getView2().onVideoDetailShow();
    }

    /**
     * The state view's button: play the page's video again.
     */
    @Override
    public void onPlayComplete() {
        restoreOrPlay();
    }

    /**
     * The page's request failed: the player is released and the page shows its blocked state.
     */
    @Override
    public void onRequestError() {
        showBlockedState();
    }

    private void restoreOrPlay() {
        // The launch bean is replayed over its captured frame, and the view animates that bitmap
        // from animStartY.
        if (canShowCaptureFrame()) {
            useCaptureFrame = true;
            playVideo(initialVideo);
            Bitmap bitmap = getPlayerView().getComponent(SurfaceComponent.class).getCaptureFrame();
            getView2().showCoverBitmap(bitmap, animStartY);
        } else {
            // Otherwise currentVideo is replayed, if there is one, and the list-removal cache key
            // is reset to null.
            if (currentVideo != null) {
                playVideo(currentVideo);
            }
            NRSupport.getInstance().getCache().put("key_list_video_remove", (Object) null);
        }
    }

    @Override
    public void onRefresh() {
        loadPlayerButtons();
        if (commentPresenter != null) {
            commentPresenter.onDetach();
        }
        commentPresenter = new DanmakuPresenterImpl(getView2());

        restoreOrPlay();
    }
}
