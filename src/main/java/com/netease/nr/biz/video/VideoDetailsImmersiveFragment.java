/*
 * Shows a scrolling list made of one requested video followed by its recommended videos, and plays
 * them one at a time in a single shared player view that floats over the active item's cover. The
 * detail request fills playList and the adapter renders it. Scroll callbacks feed the visibility
 * calculator, which records the active item in listManager, and most methods act on that item. The
 * playing and playingPosition flags, together with the player's own state, decide whether to
 * start, pause, resume or hide playback. PlayerListener moves on to the next item when a video
 * ends, and sharing, commenting, collecting and statistics all use the active item.
 */
package com.netease.nr.biz.video;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.netease.newsreader.base.slide.PageSlideCallback;
import com.netease.newsreader.framework.event.EventBus;
import com.netease.newsreader.framework.net.request.RequestListener;
import com.netease.newsreader.framework.net.request.parser.EntityParser;
import com.netease.newsreader.framework.util.NetworkUtils;
import com.netease.newsreader.newarch.base.BaseFragment2;
import com.netease.newsreader.newarch.base.dialog.DialogFactory;
import com.netease.newsreader.newarch.base.dialog.standard.NRStandardDialog;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.newarch.constant.NewsConstants;
import com.netease.newsreader.newarch.galaxy.GalaxyClickLogger;
import com.netease.newsreader.newarch.live.LiveUtils;
import com.netease.newsreader.newarch.media.NTESVideoView;
import com.netease.newsreader.newarch.media.listener.SimplePlayerListener;
import com.netease.newsreader.newarch.media.source.MediaSource;
import com.netease.newsreader.newarch.media.stats.MediaStatsCollector;
import com.netease.newsreader.newarch.net.CommonRequest;
import com.netease.newsreader.newarch.news.list.base.NewsNavigator;
import com.netease.newsreader.newarch.news.list.video.VideoPlayStats;
import com.netease.newsreader.newarch.util.StringUtils;
import com.netease.newsreader.newarch.view.VideoPlayerFullScrnActionBar;
import com.netease.nr.base.activity.BaseActivity;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.config.explorerconfig.ExplorerConfig;
import com.netease.nr.base.config.serverconfig.ServerConfig;
import com.netease.nr.base.db.BaseContentProvider;
import com.netease.nr.base.request.RequestFactory;
import com.netease.nr.base.request.core.ApiRequest;
import com.netease.nr.base.util.ReadHistoryUtils;
import com.netease.nr.base.util.StringResManager;
import com.netease.nr.base.util.SystemBarHelper;
import com.netease.nr.base.view.MenuIconHelper;
import com.netease.nr.base.view.SubMenuActionProvider;
import com.netease.nr.base.view.ToastHelper;
import com.netease.nr.base.view.ViewVisibility;
import com.netease.nr.biz.collect.mvp.CollectContract;
import com.netease.nr.biz.collect.mvp.CollectPresenter;
import com.netease.nr.biz.fb.ReportFragment;
import com.netease.nr.biz.pc.account.AccountHelper;
import com.netease.nr.biz.reward.share.RewardManager;
import com.netease.nr.biz.score.manager.ReadScoreRecorder;
import com.netease.nr.biz.score.manager.ScoreTaskManager;
import com.netease.nr.biz.score.task.PushScoreTask;
import com.netease.nr.biz.sns.ui.select.SnsSelectFragment;
import com.netease.nr.biz.sns.util.ShareUtils;
import com.netease.nr.biz.sns.util.SnsManager;
import com.netease.nr.biz.sns.util.builder.common.ShareArgsBuilder;
import com.netease.nr.biz.subscribe.core.SubscribeGuide;
import com.netease.nr.biz.subscribe.core.media.SubscribeManager;
import com.netease.nr.biz.tie.comment.common.CommentDialogCommon;
import com.netease.nr.biz.tie.comment.common.CommentUrlBuilder;
import com.netease.nr.biz.video.detail.VideoDetailChecker;
import com.netease.nr.biz.video.detail.VideoDetailFragment;
import com.netease.nr.biz.video.list.mgr.ActiveItemHolder;
import com.netease.nr.biz.video.list.mgr.ItemsPositionGetter;
import com.netease.nr.biz.video.list.mgr.ListItemsVisibilityCalculator;
import com.netease.nr.biz.video.list.mgr.ListViewItemPositionGetter;
import com.netease.nr.biz.video.list.mgr.SingleListViewItemActiveCalculator;
import com.netease.striker2.StrikerException;
import com.netease.util.fragment.DialogFragment;
import com.netease.util.fragment.FragmentActivity;
import com.netease.util.net.WifiUtils;
import com.netease.util.theme.ThemeManager;
import com.netease.util.tint.StatusBarTintHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情Fragment--沉浸式样式
 */
public class VideoDetailsImmersiveFragment extends BaseFragment2 implements View.OnClickListener, PageSlideCallback, EventBus.IEventListener, BaseActivity.TouchEventProxy, CollectContract.CollectView, SnsSelectFragment.SnsArgsProvider, ShareUtils.ShareSuccessListener, CommentDialogCommon.CommentListener, FragmentActivity.OnFinishListener {

    private static final String TAG = VideoDetailsImmersiveFragment.class.getSimpleName();
    /**
     * Each item callback (play, comment, share, subscribe, reply) sets this before acting. The
     * comment page, the reply binding and the send hooks read it, so it follows the last item the
     * user acted on, which need not be the active item in listManager.
     */
    private VideoEntity currentEntity;  //当前切换到哪一个Entity
    /**
     * The parsed detail response. fillPlayList puts it at index 0 of playList, ahead of its
     * recommendations, and its relative videos are handed to the preloader on load.
     */
    private VideoEntity loadedEntity;  //刚刚加载到的Entity,Entity列表中的第一个
    /**
     * Read from the arguments. It keys the detail request, the page name, the read-score record
     * and the fallback vid for play statistics, and an empty value makes requestVideoDetail a
     * no-op.
     */
    private String videoId;
    /**
     * Starts as the offset passed in the arguments and becomes the root entity's last play
     * position. During playback it is updated only while the playing item's vid equals videoId,
     * and setResultProgress returns it to the caller.
     */
    private long progressMs;
    private ThemeManager themeManager;
    /**
     * Set in onPause only when a prepared source was visible, and consumed once in onResume to
     * restart the active item. It must be captured before hidePlayer runs, because hidePlayer
     * clears the playing flag.
     */
    private boolean resumeAfterPause = false;
    /**
     * Backing data for both the adapter and the visibility calculator, so an index here is also a
     * list position. It is only ever appended to, with the root video first.
     */
    private final List<VideoListItem> playList = new ArrayList<>();
    /**
     * Holds the active position and item view, as written by listMgrHelper after scrolling. Play,
     * share, collect, report and comment lookups all read the current item from here.
     */
    private final ActiveItemHolder listManager = new ActiveItemHolder();
    private final ListItemsVisibilityCalculator listMgrHelper = new SingleListViewItemActiveCalculator(listManager, playList);
    private ListView listView;
    private VideoListAdapter listAdapter;
    private ItemsPositionGetter scrollHelper;
    /**
     * Main-thread handler that owns the delayed play and hide-controls runnables and the
     * post-rotation relayout tasks. onDestroy clears all of its pending messages.
     */
    private final Handler uiHandler = new Handler();
    private Runnable showCurrentRunnable, hideControlsRunnable;
    private VideoPlayerFullScrnActionBar fullScreenActionBar;
    private ValueAnimator titleAnimator;
    private NTESVideoView videoPlayer;
    private CollectContract.Presenter collectPresenter;
    private boolean pausedOnStart = false;
    /**
     * True from the moment startPlayback builds a source until resetPlayingInfo runs. It means a
     * video has been prepared for playingPosition, not that frames are advancing; isPlaying and
     * isPaused ask the player for that.
     */
    private boolean playing = false;
    /**
     * Last value seen by onScrollStateChanged. onScroll passes it to the calculator so it can tell
     * a touch scroll from a fling.
     */
    private int scrollState;
    /**
     * List position the player was prepared for, or -1 when nothing is loaded. When it differs
     * from the active position after a scroll, the player is hidden and released.
     */
    private int playingPosition = -1;
    /**
     * Set when the user leaves for the comment page or starts a reply. onResume then resumes
     * playback, but only on Wi-Fi, and always clears the flag afterwards.
     */
    private boolean pendingAutoPlay = false;
    /**
     * Gate for onScroll: scroll events move the player and feed the calculator only while this is
     * true. Touches, fling, programmatic scrolls and a successful load set it; touch up, touch
     * cancel and starting a reply clear it.
     */
    private boolean scrolling = false;
    private Menu optionsMenu;//右上角菜单items容器
    private View contentView, loadingView;
    /**
     * Player x and y saved just before going landscape, where the player is pinned to 0,0. They
     * are restored on return to portrait, before the delayed relayout over the cover.
     */
    private final float[] savedTranslation = new float[2];
    private ImageView errorButton;
    private ViewGroup commentContainer;
    private NextVideoTipView nextVideoTip;
    /**
     * Read from the arguments. Together with slideDone it decides in onFinish whether the custom
     * exit transition is applied.
     */
    private boolean fromSlideIn = false;
    private boolean slideDone = false;
    private CommentDialogCommon commentHelper;
    private boolean danmuEnabled;
    private boolean touchProxyEnabled = false;
    /**
     * maxPlayRatio is the furthest fraction of the current video reached, reported and reset to 0
     * by reportPlayStats. firstPlayRatio copies it while position 0 plays and is reported when the
     * view is destroyed.
     */
    private float maxPlayRatio = 0, firstPlayRatio = 0;
    /**
     * prepareStartTime is the uptime when playCurrentItem starts loading; onPrepared turns it into
     * playDuration, the time taken to prepare. A value of -1 means there is no measurement, and
     * reportPlayStats reports nothing until playDuration is 0 or more.
     */
    private long prepareStartTime = -1, playDuration = -1;
    private VideoPlayStats playerStats = new VideoPlayStats();
    private MediaStatsCollector mediaStats = new MediaStatsCollector();
    private ActionBar actionBarRef;
    /**
     * Makes sure the read and play score tasks start only on the first ready state after each
     * prepare. onPrepared sets it back to false for the next video.
     */
    private boolean scoreReported = false;
    /**
     * Vid of the item last started by playCurrentItem. reportPlayStats falls back to videoId when
     * it is empty.
     */
    private String currentVid;
    private String currentM3u8Url;
    /**
     * One listener instance shared by every row view. Each callback receives the row and its
     * entity, and most store the entity in currentEntity before delegating to a fragment method.
     */
    private final ViewDetailsListItemView.OnEventListener itemEventListener = new ViewDetailsListItemView.OnEventListener() {

        @Override
        public void onCommentClick(ViewDetailsListItemView holder, VideoEntity videoEntity) {
            //切换到视频评论
            currentEntity = videoEntity;

            openComments();

            // Set after launching the comment page so that onResume, on return, resumes the video,
            // provided the device is on Wi-Fi.
            pendingAutoPlay = true;
        }

        @Override
        public void onCollectClick(ViewDetailsListItemView holder, VideoEntity videoEntity) {
            //收藏
            toggleCollect();
        }

        @Override
        public void onItemClick(ViewDetailsListItemView holder, VideoEntity videoEntity) {
            //点击非当前条目时，滚动切换到相邻条目
            int position = holder.getPosition();
            // Tapping a row other than the active one releases playback and scrolls exactly one
            // item toward it. A row two positions below therefore needs two taps, and tapping the
            // active row does nothing here.
            int pendingPosition = listManager.getActivePosition();
            if (position != pendingPosition) {
                hidePlayer(true);
                if (position > pendingPosition) {
                    scrollToNextItem(pendingPosition);
                } else if (position < pendingPosition) {
                    scrollToPreviousItem(pendingPosition);
                }
            }
        }

        @Override
        public void onScrollOffsetChanged(ViewDetailsListItemView mgr, int top) {
            //条目滚动中，透明度变化
            if (top == 0) {
                // A top offset of 0 means the active row sits flush with the list, so the title is
                // cleared. Otherwise the title is set and faded in only when it was empty, so the
                // fade runs once per reveal and not on every scroll step.
                if (getActionBar() != null)
                    getActionBar().setTitle("");
            } else {
                if (getActionBar() != null && TextUtils.isEmpty(getActionBar().getTitle())) {
                    getActionBar().setTitle(com.netease.news.lite.R.string.l6);
                    animateTitle();
                }
            }
            hideNextTip();
        }

        @Override
        public void onItemDetached(ViewDetailsListItemView view, int position) {
            // The player floats over the list rather than living inside a row, so when its row is
            // recycled away playback must be released or the player would stay over unrelated
            // content.
            if (playingPosition == position) {
                hidePlayer(true);
            }
            view.setLoading(false);
        }

        @Override
        public void onPlayClick(ViewDetailsListItemView view, View cover, int position, VideoEntity videoEntity) {
            currentEntity = videoEntity;
            // Playback restarts only when nothing is playing or a different row is playing;
            // tapping the row already playing does nothing. releasePlayback comes first because
            // playCurrentItem skips its work while the player reports it is playing.
            if (!playing || playingPosition != position) {
                if (view.isPlayable()) {
                    //立即播放
                    releasePlayback();
                    playCurrentItem();
                }
            }
        }

        @Override
        public void onShareClick(ViewDetailsListItemView holder, VideoEntity videoEntity) {
            //分享
            currentEntity = videoEntity;
            showShareDialog();
        }

        @Override
        public void onSubscribeClick(ViewDetailsListItemView holder, VideoEntity videoEntity) {
            //订阅
            currentEntity = videoEntity;
            // Returns early when offline, when there is no entity, or when the topic is already
            // subscribed, so duplicate taps send no second request.
            if (!NetworkUtils.isConnected(getContext()) || videoEntity == null || SubscribeManager.isSubscribed(videoEntity.getVideoTopic().getTid())) {
                return;
            }
            // Shows the row as not subscribed while the request is in flight; the callback in
            // subscribeTopic writes the final state.
            holder.setSubscribed(videoEntity.getVideoTopic().getTid(), false);
            subscribeTopic(videoEntity.getVideoTopic().getTid(), videoEntity.getVideoTopic().getEname(), holder);
            GalaxyClickLogger.trackSubscribe("视频", videoEntity.getVideoTopic().getTname(), true, "video", videoEntity.getVid());
        }

        @Override
        public void onReplyClick(ViewDetailsListItemView holder, VideoEntity videoEntity) {
            //评论
            currentEntity = videoEntity;
            showCommentInput();
        }

    };
    /**
     * Watches the subscription content URI so that the active row's subscribe button refreshes
     * whenever that data changes. It is registered in onCreate and unregistered in onDestroy.
     */
    private ContentObserver contentObserver = new ContentObserver(new Handler()) {
        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            ViewDetailsListItemView vh = listManager.getActiveItemView();
            if (vh != null) {
                vh.refreshSubscribeState();
            }
        }

    };
    private int statusBarHeight;//状态栏高度

    /**
     * Clears the base fragment's tracker so that the next buffer time, pause time and play time
     * are measured from a fresh start.
     */
    private void resetTracker() {
        this.getTracker().reset();
    }

    /**
     * 上传播放统计数据
     */
    private void reportPlayStats() {

        // Reports only when a prepare was timed and the tracker recorded some play time.
        // pauseOrStop, releasePlayback, the end state and errors all call this, and the reset at
        // the end stops the same playback being reported twice.
        if (playDuration >= 0 && getTracker().getPlayTime() > 0) {

            if (TextUtils.isEmpty(currentVid)) {
                currentVid = videoId;
            }

            String currentM3u8Url = videoPlayer != null && videoPlayer.getMedia() != null && videoPlayer.getMedia().getUri() != null ? videoPlayer.getMedia().getUri().toString() : "";
            // Buffer time is the wall-clock time since the tracker started, minus the time spent
            // paused, never below 0, and capped at the configured maximum. For example, started
            // 10,000 ms ago with 4,000 ms paused and a 5,000 ms cap: load is 6,000 and buff is
            // 5,000.
            long load = Math.max(0, System.currentTimeMillis() - getTracker().getStartTime() - getTracker().getPauseTime());
            long buff = load > ExplorerConfig.getMaxBufferTime() ? ExplorerConfig.getMaxBufferTime() : load;
            int score = ScoreTaskManager.getInstance().getScore(currentVid);
            int totalScore = ScoreTaskManager.getInstance().getTotalScore();

            GalaxyClickLogger.trackVideoPlay(currentVid, playDuration, currentM3u8Url, buff, this.clampRatio(maxPlayRatio), "沉浸页", score, totalScore);

            // Clears this video's pending score after reporting it and records the read against
            // videoId, so the score is counted only once.
            ScoreTaskManager.getInstance().clearScore(currentVid);
            ReadScoreRecorder.getInstance().record(videoId);

            playDuration = -1;
            maxPlayRatio = 0;

        }
    }

    @Override
    protected int getLayoutId() {
        return com.netease.news.lite.R.layout.mg;
    }

    /**
     * Clamps the ratio to the range 0 to 1, then rounds it to two decimals. For example 0.4567
     * becomes round(45.67) / 100 = 0.46, 1.3 becomes 1.0 and -0.2 becomes 0.0.
     */
    private float clampRatio(float ratio) {
        if (ratio < 0) {
            ratio = 0;
        } else if (ratio > 1) {
            ratio = 1;
        }
        return Math.round(ratio * 100) / 100f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareUtils.addShareListener(this);
        setHasOptionsMenu(true);
        themeManager = ThemeManager.getInstance();
        SystemBarHelper headerHelper = new SystemBarHelper(getActivity());
        statusBarHeight = headerHelper.getConfig().getStatusBarHeight();

        // Every starting value comes from the arguments. With no arguments, videoId stays null,
        // the detail request is skipped and the view ends in the error state.
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoId = bundle.getString("param_video_id");
            progressMs = bundle.getLong("param_video_progress");
            pausedOnStart = bundle.getBoolean("param_video_pause");
            fromSlideIn = bundle.getBoolean("param_is_bottom_slide", false);
            fromPush = bundle.getBoolean("from_push", false);
            fromRealPush = bundle.getBoolean("from_real_push", false);
            GalaxyClickLogger.trackVideoDetailOpen();
        }

        // The push score task runs only when both push flags are true. The end-of-video branch
        // later clears both flags.
        if (fromPush && fromRealPush) {
            new PushScoreTask(getActivity(), "push", videoId).execute(null);
        }

        // Both runnables are created here, before any view exists, because handler posts and
        // removals elsewhere assume they are non-null.
        showCurrentRunnable = new Runnable() {
            @Override
            public void run() {
                playCurrentItem();
            }
        };
        hideControlsRunnable = new Runnable() {
            @Override
            public void run() {
                ViewDetailsListItemView vh = listManager.getActiveItemView();
                // Controls are hidden only while a row is active, a source is prepared and the
                // player is actually playing, so a paused or buffering video keeps its controls
                // visible.
                if (vh != null && playing && isPlaying()) {
                    vh.hideInfo();
                    videoPlayer.getControlComp().setVisible(false);
                }
            }
        };

        // Both registrations are undone in onDestroy, so the pair must stay together.
        getActivity().getContentResolver().registerContentObserver(BaseContentProvider.getUri("media_subscribed"), true, contentObserver);
        EventBus.getInstance().register("key_connectivity_change", this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers for the host activity's finish callback so onFinish can pick the exit
        // transition; onDestroy clears it.
        if (context instanceof com.netease.util.fragment.FragmentActivity) {
            ((com.netease.util.fragment.FragmentActivity) context).setOnFinishListener(this);
        }
    }

    /**
     * On success an invalid response shows the empty state. Otherwise the list is filled,
     * scrolling is enabled so that layout-driven scroll callbacks can choose an active row, and
     * playback of that row is posted 200 ms later. The read history, black window background and
     * preload of relative videos follow.
     */
    private void requestVideoDetail() {
        if (!TextUtils.isEmpty(videoId)) {
            ApiRequest request = RequestFactory.createGetRequest(String.format(NewsConstants.VIDEO_DETAIL_URL, videoId));
            CommonRequest videoEntityRequest = new CommonRequest<>(request, new EntityParser(VideoEntity.class));
            videoEntityRequest.setRequestListener(new RequestListener<VideoEntity>() {
                @Override
                public void onSuccess(int reqId, VideoEntity response) {
                    if (VideoDetailChecker.isInvalid(response)) {
                        showEmptyState();
                    } else {
                        loadedEntity = response;
                        fillPlayList(loadedEntity);
                        listAdapter.notifyDataSetChanged();
                        refreshContentState();
                        scrolling = true;
                        listView.postDelayed(showCurrentRunnable, 200);
                        ReadHistoryUtils.addVideoRecord(videoId, loadedEntity.getTitle());
                        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

                        //视频预加载
                        VideoPreloadManager.getInstance().preloadList(loadedEntity.getRelativeBeanVideoList(null));
                    }
                }

                @Override
                public void onFailure(int reqId, VolleyError error) {
                    // A failed request leaves the error button visible and clickable, and tapping
                    // it repeats requestVideoDetail when connected.
                    showErrorState();
                    if (getActivity() != null) {
                        ToastHelper.show(getActivity(), com.netease.news.lite.R.string.ej);
                    }
                }
            });
            sendRequest(videoEntityRequest);
        }
    }


    /**
     * Shows the error state when there is no adapter or the list is empty, and the list state
     * otherwise.
     */
    private void refreshContentState() {
        if (listAdapter == null || listAdapter.isEmpty()) {
            showErrorState();
        } else {
            showListState();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Null-safe, so it can be called from onStop or the player callbacks before the player view
     * exists.
     */
    private void setOrientationLocked(boolean lock) {
        if (videoPlayer != null) {
            if (lock) {
                videoPlayer.getOrientationComp().lock();
            } else {
                videoPlayer.getOrientationComp().unlock();
            }
        }
    }

    /**
     * Unlocks rotation and stops score timing whenever the page is no longer visible; playback
     * itself is paused in onPause.
     */
    @Override
    public void onStop() {
        super.onStop();
        setOrientationLocked(false);
        ScoreTaskManager.getInstance().stopTimer();
        ScoreTaskManager.getInstance().cancelTask();
    }

    /**
     * Does nothing without currentEntity. The score timer is stopped first because the comment
     * page covers the video.
     */
    private void openComments() {

        if (currentEntity != null) {

            ScoreTaskManager.getInstance().stopTimer();
            ScoreTaskManager.getInstance().cancelTask();

            NewsNavigator.startCommentPage(getContext(), currentEntity.getReplyBoard(), currentEntity.getReplyId(), currentEntity.getTitle(), "video", currentEntity.getVid());
        }

    }

    /**
     * Fades the title in over 300 ms by rewrapping its text on each frame in a span of the theme
     * colour with alpha rising from 0 to 255. A new animator is not created while one is running,
     * and frames are skipped once the activity is gone or finishing.
     */
    private void animateTitle() {

        //标题透明度渐变
        if (titleAnimator == null || !titleAnimator.isRunning()) {
            titleAnimator = ValueAnimator.ofInt(0, 255);
            titleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    try {
                        if (getActivity() != null && themeManager != null && getActionBar() != null && getActionBar().getTitle() != null && !getActivity().isFinishing()) {
                            int alpha = (Integer) animation.getAnimatedValue();
                            int baseColor = themeManager.getColorStateList(getActivity(), com.netease.news.lite.R.color.w2).getDefaultColor();
                            int color = ColorUtils.setAlphaComponent(baseColor, alpha);
                            String str = getActionBar().getTitle().toString();
                            Spannable sp = new SpannableString(str);
                            sp.setSpan(new ForegroundColorSpan(color), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            getActionBar().setTitle(sp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

            titleAnimator.setDuration(300);
            titleAnimator.start();
        }
    }

    private boolean fromPush, fromRealPush;

    /**
     * Adds the root video at index 0 with progressMs as its resume point, then each recommendation
     * in order, skipping null entries and any that fail to convert. It appends to playList without
     * clearing it.
     */
    private void fillPlayList(VideoEntity rootBean) {
        if (rootBean != null) {
            rootBean.setLastPlayPosition((int) progressMs);
            playList.add(new VideoListItem(rootBean));
            List<VideoEntity.RelativeVideo> recommend = rootBean.getRecommend();
            if (recommend != null && !recommend.isEmpty()) {
                for (int i = 0, N = recommend.size(); i < N; ++i) {
                    VideoEntity.RelativeVideo relative = recommend.get(i);
                    if (relative != null) {
                        VideoEntity videoBean = relative.convert2videoEntity();
                        if (videoBean != null) {
                            VideoListItem entry = new VideoListItem(videoBean);
                            playList.add(entry);
                        }
                    }
                }
            }
        }
    }

    /**
     * While the active row is buffering this does nothing; otherwise it cancels the pending hide
     * and shows the row's info so a touch reveals the controls.
     */
    private void cancelHideControls() {
        ViewDetailsListItemView vh = listManager.getActiveItemView();//当前条目
        if (vh != null && !vh.isBuffering()) {//没在缓冲
            uiHandler.removeCallbacks(hideControlsRunnable);
            vh.showInfoOnTouch();
        }
    }

    /**
     * Being offline only shows a toast; the method still tries the active row. It does nothing
     * while the player is already playing, so callers release first when they need a restart.
     */
    private void playCurrentItem() {
        if (getActivity() != null && !NetworkUtils.isConnected(getActivity())) {
            ToastHelper.show(getActivity(), com.netease.news.lite.R.string.fp);
        }
        ViewDetailsListItemView vh = listManager.getActiveItemView();//当前条目
        if (vh != null) {
            VideoEntity videoEntity = vh.getVideoEntity();
            if (videoEntity != null && !isPlaying()) {
                // Any previous source is released before the new one is prepared, because one
                // player serves every row.
                hidePlayer(true);
                uiHandler.removeCallbacks(hideControlsRunnable);
                vh.setLoading(true);
                // The position and the start time must be set before startPlayback, since
                // onPrepared compares the position and uses the time to compute playDuration.
                playingPosition = vh.getPosition();
                prepareStartTime = SystemClock.uptimeMillis();
                startPlayback(videoEntity);
                layoutPlayerOnCover();
                currentVid = videoEntity.getVid();
                if (videoPlayer.getUIStateComp().isStateShowing(4)) {
                    videoPlayer.getControlComp().setVisible(false);
                }

                // The tracker is reset after the new source is prepared so statistics cover only
                // this video.
                resetTracker();

                //预加载下一条
                preloadNextVideo();
            }
        }
    }

    /**
     * Preloads the row after the one playing, if there is one. For example, with 5 items and
     * playingPosition 3, item 4 is preloaded; at position 4 (the last) or at -1 nothing happens.
     */
    private void preloadNextVideo() {
        if (playingPosition >= 0 && playingPosition < listAdapter.getCount()) {
            if (playingPosition != listAdapter.getCount() - 1) {
                int next = playingPosition + 1;
                if (listAdapter.getItem(next) instanceof VideoListItem) {
                    VideoEntity entity = ((VideoListItem) listAdapter.getItem(next)).getVideoEntity();
                    VideoPreloadManager.getInstance().preload(entity, null);
                }

            }
        }
    }

    @Override
    public void onListenerChange(String key, int type, int code, Object value) {
    }

    /**
     * The exit statistics use the rounded firstPlayRatio, so they reflect how far the first video
     * got, not the last one played.
     */
    @Override
    public void onDestroyView() {
        if (collectPresenter != null)
            collectPresenter.destroy();
        GalaxyClickLogger.trackVideoDetailExit(videoId, getTracker(), this.clampRatio(firstPlayRatio));
        if (titleAnimator != null && titleAnimator.isRunning()) {
            titleAnimator.cancel();
        }

        ScoreTaskManager.getInstance().onPageDestroyed(this, "video");
        super.onDestroyView();
    }

    /**
     * Releases playback, frees the player and stats, then removes every pending handler task so no
     * delayed runnable touches views after destruction.
     */
    @Override
    public void onDestroy() {
        releasePlayback();
        if (videoPlayer != null)
            videoPlayer.release();
        if (playerStats != null) {
            playerStats.release();
        }
        uiHandler.removeCallbacksAndMessages(null);
        // The observer is unregistered only while an activity is attached, and any exception there
        // is logged and ignored so the rest of the teardown still runs.
        try {
            Activity act = getActivity();
            if (act != null) {
                act.getContentResolver().unregisterContentObserver(contentObserver);
                contentObserver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getInstance().unregister("key_connectivity_change", this);
        if (getActivity() instanceof com.netease.util.fragment.FragmentActivity) {
            ((com.netease.util.fragment.FragmentActivity) getActivity()).setOnFinishListener(null);
        }

        ShareUtils.removeShareListener(this);

        super.onDestroy();
    }

    /**
     * Paints the action bar black and tints the status bar to match when the host is an
     * ActionBarActivity.
     */
    private void applyActionBarStyle() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            //沉浸式状态栏
            if (getActivity() instanceof ActionBarActivity) {
                StatusBarTintHelper tintManager = StatusBarTintHelper.from((ActionBarActivity) getActivity());
                if (tintManager != null) {
                    //设置状态栏颜色(与ActionBar颜色一致)
                    tintManager.setStatusBarTintColor(Color.BLACK);
                }
            }
        }
    }

    /**
     * The order matters here: the player components are set up before any source can be prepared,
     * and the adapter and scroll listener exist before the request can complete and post playback.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enableTouchProxy();
        contentView = view.findViewById(com.netease.news.lite.R.id.akd);

        fullScreenActionBar = (VideoPlayerFullScrnActionBar) getView().findViewById(com.netease.news.lite.R.id.al5);
        fullScreenActionBar.setOnBackClickListener(this);
        loadingView = getView().findViewById(com.netease.news.lite.R.id.kn);
        errorButton = (ImageView) getView().findViewById(android.R.id.empty);
        errorButton.setOnClickListener(this);
        themeManager.setImageDrawable((ImageView) view.findViewById(com.netease.news.lite.R.id.l1), com.netease.news.lite.R.drawable.np);
        listView = (ListView) getView().findViewById(android.R.id.list);
        commentContainer = (ViewGroup) view.findViewById(com.netease.news.lite.R.id.al3);
        nextVideoTip = (NextVideoTipView) getView().findViewById(com.netease.news.lite.R.id.al4);
        nextVideoTip.setOnClickListener(this);
        videoPlayer = (NTESVideoView) getView().findViewById(com.netease.news.lite.R.id.al2);
        setupPlayerComponents();
        listAdapter = new VideoListAdapter();
        listView.setAdapter(listAdapter);
        scrollHelper = new ListViewItemPositionGetter(listView);
        addScrollListener();
        applyActionBarStyle();
        // Offline at creation shows the error state without any request; the error button retries
        // later.
        if (NetworkUtils.isConnected(getActivity())) {
            showLoadingState();
            requestVideoDetail();
        } else {
            showErrorState();
        }
        applyTheme(true);

        initCollectPresenter();
    }

    /**
     * Stops playback without a user pause and reports statistics. resumeAfterPause is read before
     * hidePlayer, which releases the source and clears playing, so a visible video is restarted on
     * resume.
     */
    @Override
    public void onPause() {
        super.onPause();

        pauseOrStop(true, false);
        if (playing && isPlayerVisible()) {
            resumeAfterPause = true;
        }

        hidePlayer(true);
    }

    /**
     * There are three paths: restart after a pause (bailing out to portrait when offline),
     * auto-resume after leaving for comments (Wi-Fi only), or simply showing the controls.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (resumeAfterPause) {
            resumeAfterPause = false;
            if (getActivity() != null) {
                if (!NetworkUtils.isConnected(getActivity())) {
                    hidePlayer(true);
                    videoPlayer.getOrientationComp().setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return;
                }
                playCurrentItem();
                return;
            }
        }

        //是否满足自动播放条件
        if (pendingAutoPlay) {
            // Because onPause released the source, resumePlayback usually finds nothing prepared
            // and falls through to playCurrentItem.
            boolean videoEnabled = NetworkUtils.isConnected(getActivity()) && WifiUtils.isWifi(getActivity());
            if (videoEnabled) {
                resumePlayback(true);
            }
        } else {
            showControls();
        }

        pendingAutoPlay = false;

        // A comment input left open before the pause is shown again.
        if (isCommentShowing()) {
            showCommentInput();
        }

        // Offline on resume always hides the player and forces portrait, whichever path ran above.
        if (getActivity() != null && !NetworkUtils.isConnected(getActivity())) {
            hidePlayer(true);
            videoPlayer.getOrientationComp().setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        ScoreTaskManager.getInstance().onPageResumed(this);

    }

    /**
     * Controls hide 3 seconds after the last reason to show them.
     */
    private void scheduleHideControls() {
        postHideControls(3000);
    }

    /**
     * Removing the pending runnable first keeps at most one hide queued. A delay of 0 runs it
     * synchronously on the calling thread.
     */
    private void postHideControls(long delay) {
        uiHandler.removeCallbacks(hideControlsRunnable);
        if (delay == 0) {
            hideControlsRunnable.run();
        } else {
            uiHandler.postDelayed(hideControlsRunnable, delay);
        }
    }

    /**
     * Same contract as postPlayCurrent's hide counterpart: one pending play at most, and 0 means
     * run now.
     */
    private void postPlayCurrent(long delay) {
        uiHandler.removeCallbacks(showCurrentRunnable);
        if (delay == 0) {
            showCurrentRunnable.run();
        } else {
            uiHandler.postDelayed(showCurrentRunnable, delay);
        }
    }

    /**
     * Marks nothing as prepared; playCurrentItem, onPrepared and the scroll logic read these two
     * fields to decide what to show.
     */
    private void resetPlayingInfo() {
        playing = false;
        playingPosition = -1;
        Log.d(TAG, "****************   resetPlayingInfo  重制数据 *************");
    }

    /**
     * The score timer stops on every hide, even without release. The view is made INVISIBLE rather
     * than GONE, which is enough for isPlayerVisible to report false.
     */
    private void hidePlayer(boolean release) {

        ScoreTaskManager.getInstance().stopTimer();
        ScoreTaskManager.getInstance().cancelTask();

        if (release) {
            releasePlayback();
        }
        videoPlayer.setVisibility(View.INVISIBLE);
        hideNextTip();
    }

    private void showPlayer() {
        videoPlayer.setVisibility(View.VISIBLE);
    }

    /**
     * The builder forwards argument building to buildSnsArgs, which reads the active row at the
     * moment a target is picked. A prepared video is paused by the user path so it stays paused
     * behind the dialog.
     */
    private void showShareDialog() {
        new SnsSelectFragment.Builder() {
            @Override
            public Bundle buildSnsArgs(DialogFragment host, String targetSns) {

                return VideoDetailsImmersiveFragment.this.buildSnsArgs(host, targetSns);

            }
        }.prepare().setTitle(getActivity().getString(com.netease.news.lite.R.string.xe)).setListener(this).show((com.netease.util.fragment.FragmentActivity) getActivity());

        //分享时暂停播放
        if (playing) {
            pausePlayback(true);
        }
    }

    /**
     * The comment helper is created lazily on first use, and the current theme is applied once at
     * creation.
     */
    private void ensureCommentHelper() {
        if (commentHelper == null) {
            createCommentHelper();
            commentHelper.applyTheme(themeManager);
        }
    }

    /**
     * The action listener pauses the video when a reply starts and resumes it after sending, using
     * currentEntity for the reply target, so currentEntity must be set before the input opens.
     */
    private void createCommentHelper() {
        commentHelper = new CommentDialogCommon((com.netease.util.fragment.FragmentActivity) getActivity(), commentContainer, 1, 7, "视频");
        commentHelper.setCommentListener(this);
        commentHelper.setActionListener(new CommentDialogCommon.CommentActionListener() {

            @Override
            public void onReplyStart() {
                // Clearing scrolling stops scroll callbacks from moving the player while the
                // keyboard resizes the layout.
                scrolling = false;
                if (getView() != null) {
                    commentHelper.bindReply(currentEntity.getReplyBoard(), currentEntity.getReplyId());
                    if (videoPlayer != null) {
                        pendingAutoPlay = true;
                        pausePlayback(true);
                    }
                }
            }

            @Override
            public void onSendResult(boolean success, String comment) {
                // The input is closed after every send, successful or not; playback resumes only
                // in helper mode 1 with a source still prepared.
                if (getView() != null) {
                    hideCommentInput();
                    if (commentHelper != null && commentHelper.getMode() == 1 && playing) {
                        resumePlayback(true);
                    }
                }
            }

            @Override
            public void onSupport(boolean isSupport, CommentDialogCommon.CommentItemInfo commentItemInfo) {

            }

            @Override
            public boolean onBeforeSend() {
                // When danmaku is configured on and a row is active, mode 1 attaches the current
                // player position to the comment before delegating to the default check.
                if (getView() != null) {
                    //是否开启弹幕
                    if (listManager.getActiveItemView() != null) {
                        if (ConfigDefault.getVideoDanmaku(true)) {
                            if (commentHelper != null && commentHelper.getMode() == 1) {
                                commentHelper.addParam(CommentUrlBuilder.build("danmu", String.valueOf(videoPlayer.getCurrentPosition())));
                            }
                        }
                    }
                    return super.onBeforeSend();
                }
                return true;
            }
        });

        commentHelper.setDanmuEnabled(danmuEnabled);
        commentHelper.setShowing(false);
    }

    public void openCommentInput() {
        if (commentHelper != null) {
            commentHelper.openInput();
        }
    }

    /**
     * In landscape the player fills the screen from 0,0 with ratio 0. In portrait it takes the
     * active row's ratio, and its x follows the cover's screen x while its y follows the row's
     * position in the list.
     */
    private void layoutPlayerOnCover() {
        if (isLandscape2()) {
            videoPlayer.setX(0);
            videoPlayer.setY(0);
            videoPlayer.setRatio(0);
        } else {
            ViewDetailsListItemView vh = listManager.getActiveItemView();
            if (vh != null) {
                videoPlayer.setRatio(getPlayerRatio());
                int[] xy = vh.getVideoCoverPosOnscreen();
                int x = xy[0];
                int y = xy[1];
                if (videoPlayer.getX() != x) {
                    videoPlayer.setX(x);
                }
                if (videoPlayer.getY() != y) {
                    if (getActionBar() != null) {
                        int actionBarBottom=statusBarHeight+getActionBar().getHeight();
                    }
                    videoPlayer.setY(vh.getY());
                }
            }
        }
    }

    /**
     * Needs an entity and an attached activity. The chosen URL must be non-empty and not the
     * literal text null, or a toast is shown and nothing is prepared.
     */
    private void startPlayback(VideoEntity videoEntity) {
        if (videoEntity != null && getActivity() != null) {
            boolean highQuality = NetworkUtils.isConnected(getActivity()) && WifiUtils.isWifi(getActivity());
            String mp4Url = videoEntity.getMp4Url();
            String highQualityUrl = videoEntity.getMp4Url();
            String videoUrl = highQuality ? (TextUtils.isEmpty(highQualityUrl) || "null".equals(highQualityUrl)) ? mp4Url : highQualityUrl : mp4Url;
            boolean playPanoVideo = VideoUtils.isPanoVideo(videoEntity.getPanoM3u8Url(), videoEntity.getPanoMp4Url());
            if (!TextUtils.isEmpty(videoUrl) && !"null".equals(videoUrl)) {
                long sizeSd = videoEntity.getSizeSD();
                long sizeHd = videoEntity.getSizeHD();
                // The size hint is the SD size when the chosen URL is the mp4 URL, otherwise the
                // HD size; panorama videos always use the SD size.
                long length = videoUrl.equals(mp4Url) ? sizeSd : (videoUrl.equals(highQualityUrl) ? sizeHd : 0);
                length = playPanoVideo ? sizeSd : length;

                // Set before the source is built, so a prepared flag exists even while the player
                // is still loading.
                playing = true;
                boolean hls = ServerConfig.getInstance().isHlsEnabled();
                MediaSource source = null;

                if (playPanoVideo) {
                    boolean isHLS = LiveUtils.isHlsUrl(videoEntity.getPanoM3u8Url());
                    // With HLS enabled on the server and an HLS panorama URL, the m3u8 URL goes
                    // first and the mp4 URL second; otherwise the order is reversed. An empty URI
                    // is dropped, leaving a single-URI source.
                    String primaryUri = hls && isHLS ? videoEntity.getPanoM3u8Url() : videoEntity.getPanoMp4Url();
                    String secondaryUri = hls && isHLS ? videoEntity.getPanoMp4Url() : videoEntity.getPanoM3u8Url();
                    boolean validUris = !TextUtils.isEmpty(primaryUri) && !TextUtils.isEmpty(secondaryUri);
                    if (validUris) {
                        source = new MediaSource(Uri.parse(primaryUri), Uri.parse(secondaryUri));
                    } else if (TextUtils.isEmpty(primaryUri)) {
                        source = new MediaSource(Uri.parse(secondaryUri));
                    } else if (TextUtils.isEmpty(secondaryUri)) {
                        source = new MediaSource(Uri.parse(primaryUri));
                    }
                    source.setPanorama(true);
                } else {
                    boolean isHLS = LiveUtils.isHlsUrl(videoEntity.getM3u8_url());
                    String secondaryUri = videoUrl;
                    // Same ordering rule for normal videos. For example, with HLS enabled and an
                    // HLS m3u8 URL, the primary is that m3u8 URL and the secondary is the mp4 URL;
                    // with HLS disabled, the primary is the mp4 URL and the secondary is the m3u8
                    // URL.
                    currentM3u8Url = hls && isHLS ? videoEntity.getM3u8_url() : videoUrl;
                    secondaryUri = !hls || !isHLS ? videoEntity.getM3u8_url() : secondaryUri;
                    boolean validUris = !TextUtils.isEmpty(currentM3u8Url) && !TextUtils.isEmpty(secondaryUri);
                    if (validUris) {
                        source = new MediaSource(Uri.parse(currentM3u8Url), Uri.parse(secondaryUri));
                    } else if (TextUtils.isEmpty(currentM3u8Url)) {
                        source = new MediaSource(Uri.parse(secondaryUri));
                    } else if (TextUtils.isEmpty(secondaryUri)) {
                        source = new MediaSource(Uri.parse(currentM3u8Url));
                    }
                    source.setPanorama(false);
                }

                // The source autoplays when prepared. The player is laid out and shown at once;
                // onPrepared repeats the layout for the row that is still active.
                if (source != null) {
                    source.setAutoPlay(true);
                    source.setSize((int) length);
                    source.setCover(videoEntity.getCover());
                    source.setCoverScaleType(ImageView.ScaleType.CENTER_CROP);
                    videoPlayer.getUIStateComp().setVideoId(videoEntity.getVid());

                    videoPlayer.prepare(source);
                    layoutPlayerOnCover();
                    showPlayer();
                    playerStats.bindSource(this, source);
                    mediaStats.setVideoId(videoEntity.getVid());
                    // Rebuilds the control buttons for each video, since danmaku support differs
                    // between entries.
                    setDanmuEnabled(videoEntity.enableDanmu());
                }

            } else {
                ToastHelper.show(getActivity(), com.netease.news.lite.R.string.a29);
            }
        }
    }

    /**
     * Cancels any pending hide and shows the row info. The control component becomes visible
     * unless UI state 4 is showing on the player.
     */
    private void showControls() {
        ViewDetailsListItemView vh = listManager.getActiveItemView();
        if (vh != null) {
            uiHandler.removeCallbacks(hideControlsRunnable);
            vh.showInfo();

            if (!videoPlayer.getUIStateComp().isStateShowing(4)) {
                videoPlayer.getControlComp().setVisible(true);
            }
        }
    }

    /**
     * The user path: a prepared, visible video is paused in place.
     */
    private void pausePlayback(boolean showControls) {
        pauseOrStop(showControls, true);
    }

    /**
     * With a prepared, visible video, only the user path pauses it; the lifecycle path leaves it
     * for onPause to release. Without one, the player is released and the row's loading indicator
     * cleared. Statistics are reported either way, and exceptions are logged rather than thrown.
     */
    private void pauseOrStop(boolean showControls, boolean byUser) {
        try {
            ViewDetailsListItemView vh = listManager.getActiveItemView();//当前条目
            if (vh != null) {
                if (playing && isPlayerVisible()) {
                    if (byUser) {//手动暂停
                        videoPlayer.setPlayWhenReady(false);
                    }
                } else {
                    hidePlayer(true);
                    vh.setLoading(false);
                }
            }
            if (showControls) {
                showControls();
            }
            reportPlayStats();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A prepared source that is not playing is resumed and, if requested, its controls are
     * scheduled to hide; anything else starts the active row from scratch. The tracker is reset on
     * both paths.
     */
    private void resumePlayback(boolean autoHide) {
        try {
            ViewDetailsListItemView vh = listManager.getActiveItemView();//当前条目
            if (playing && vh != null && !isPlaying()) {
                videoPlayer.setPlayWhenReady(true);
                if (autoHide) {
                    scheduleHideControls();
                }
            } else {
                playCurrentItem();
            }
            resetTracker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the flags first so callbacks fired by stop see nothing prepared, then frees the
     * player, unlocks rotation and reports statistics.
     */
    private void releasePlayback() {
        resetPlayingInfo();
        videoPlayer.stop();
        videoPlayer.release();
        setOrientationLocked(false);
        reportPlayStats();
    }

    /**
     * A zero alpha counts as hidden, as does a missing player view.
     */
    private boolean isPlayerVisible() {
        return videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE && videoPlayer.getAlpha() != 0;
    }

    /**
     * One PlayerListener instance serves as player, orientation and control listener, so all of
     * those events update the same fragment state; the stats objects receive the player and
     * component events.
     */
    private void setupPlayerComponents() {
        PlayerListener listener = new PlayerListener();
        videoPlayer.addPlayerListener(listener);
        videoPlayer.addPlayerListener(playerStats);

        videoPlayer.setupComponents(1, 4, 3);
        videoPlayer.getOrientationComp().addListener(listener);
        videoPlayer.getControlComp().addListener(listener);
        videoPlayer.getControlComp().setStatsListener(mediaStats);
        videoPlayer.getUIStateComp().setIgnoredStates(new int[]{2});
        videoPlayer.getUIStateComp().setStatsListener(mediaStats);
        videoPlayer.getGestureComp().setStatsListener(mediaStats);
    }

    /**
     * Returns progressMs to the opener with the exit-immersive result code, or 0 when there was no
     * video id.
     */
    private void setResultProgress() {
        Bundle resultExtra = new Bundle();
        resultExtra.putLong("param_video_progress", TextUtils.isEmpty(videoId) ? 0 : progressMs);
        getActivity().setResult(VideoDetailFragment.RESULT_EXIT_IMMERSIVE, new Intent().putExtras(resultExtra));
    }

    @Override
    public boolean onEvent(int id, IEventData data) {
        // Event ids 1 and 5 both store the progress result before the base class handles the
        // event.
        switch (id) {
            case 1:
            case 5:
                setResultProgress();
                break;
        }
        return super.onEvent(id, data);
    }

    /**
     * Runs for every touch the activity dispatches while the proxy is on, and always returns false
     * so touches still reach the views. Any touch cancels the pending hide and enables scroll
     * handling.
     */
    @Override
    public boolean onDispatchTouchEvent(MotionEvent ev) {
        if (touchProxyEnabled) {
            uiHandler.removeCallbacks(hideControlsRunnable);
            scrolling = true;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Lifting a finger re-arms the 3 second hide only while a visible source is
                    // actually playing.
                    if (playing && isPlayerVisible() && isPlaying()) {
                        scheduleHideControls();
                    }
                    scrolling = false;
                    break;
                case MotionEvent.ACTION_DOWN:
                    // A touch on the comment input keeps it open; a touch anywhere else closes it
                    // first.
                    if (isCommentShowing()) {
                        if (ViewVisibility.isTouchInView(ev, commentHelper.getInputView())) {
                            scrolling = false;
                        } else {
                            hideCommentInput();
                        }
                    }
                    final boolean inListView = ViewVisibility.isTouchInView(ev, listView);
                    if (inListView) {

                    }
                    // Each touch down reveals the row info unless the row is buffering.
                    cancelHideControls();
                    break;
            }
        } else {
            int ma = ev.getAction() & MotionEvent.ACTION_MASK;
        }
        return false;
    }

    @Override
    public Bundle buildSnsArgs(DialogFragment host, String targetSns) {
        // Returns an empty bundle when there is no valid active row, so the share dialog gets no
        // content.
        Bundle snsArgs = new Bundle();
        int position = listManager.getActivePosition();
        if (position < 0 || playList.isEmpty() || playList.get(position) == null || playList.get(position).getVideoEntity() == null) {
            return snsArgs;
        }
        VideoEntity tmp = playList.get(position).getVideoEntity();
        String webUrl = tmp.getvUrl();
        String title = tmp.getTitle();
        String imageUrl = tmp.getCover();
        String videoId = tmp.getVid();

        if (!TextUtils.isEmpty(videoId)) {
            GalaxyClickLogger.trackShare("video", videoId, targetSns);
        }

        String content = getString(com.netease.news.lite.R.string.a2b, title);
        snsArgs.putString("share_pic", imageUrl);

        // Exactly one branch fills the target-specific fields: builder-based targets get a fully
        // built bundle, text and SMS targets get the message plus URL, and WeChat-type and
        // Yixin-type targets get title and content, with the video URL attached only for the
        // WeChat type.
        if (SnsManager.needArgsBuilder(targetSns)) {
            snsArgs = ShareArgsBuilder.build(getActivity(), targetSns, title, null, imageUrl, webUrl, snsArgs);
        } else if (SnsManager.isTextType(targetSns)) {
            snsArgs.putString("share_content", content + webUrl);
        } else if ("sms".equals(targetSns)) {
            snsArgs.putString("share_content", content + webUrl);
        } else if (SnsManager.isWeixinType(targetSns) || SnsManager.isYixinType(targetSns)) {
            snsArgs.putString("share_title", title);
            snsArgs.putString("share_content", content);
            Bundle otherParams = new Bundle();
            if (!SnsManager.isYixinType(targetSns)) {
                otherParams.putString("weixin_video_url", webUrl);
            }
            snsArgs.putBundle("share_other", otherParams);
        } else if ("email".equals(targetSns)) {
            String emailContent = getString(com.netease.news.lite.R.string.a2a, title);
            snsArgs.putString("share_title", content);
            snsArgs.putString("share_content", emailContent + webUrl);
        } else if ("ydnote".equals(targetSns)) {
            snsArgs.putString("share_title", content);
        } else if ("more".equals(targetSns)) {
            String commonContent = ShareUtils.getShareText(getContext(), com.netease.news.lite.R.string.xs, title);
            snsArgs.putString("share_content", commonContent);
        }

        // Link metadata is added for every target except text types, while the skip type and id
        // are set for all targets.
        if (!SnsManager.isTextType(targetSns)) {
            snsArgs.putString("share_url_source", "video");
            snsArgs.putString("share_url_id", videoId);
            snsArgs.putInt("share_content_type", 3);
            snsArgs.putString("share_content_key", videoId);
        }
        snsArgs.putString("share_action_skiptype", "video");
        snsArgs.putString("share_action_skipid", videoId);
        return snsArgs;
    }

    @Override
    public boolean onMenuItemClick(int menuId) {
        // Menu callbacks are handled only once the comment helper exists; the share id opens the
        // dialog, and one id is consumed with no action.
        if (commentHelper != null) {
            if (menuId == com.netease.news.lite.R.id.aiq) {
                return true;
            }
            if (menuId == com.netease.news.lite.R.id.ais) {
                showShareDialog();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The back button of the full-screen bar returns to portrait when in landscape, the error
        // button retries the request when connected, and the next-video tip releases playback and
        // scrolls one row down.
        switch (v.getId()) {
            case com.netease.news.lite.R.id.aja:
                if (isLandscape2())
                    videoPlayer.getOrientationComp().setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case android.R.id.empty:
                if (getActivity() != null && NetworkUtils.isConnected(getActivity())) {
                    showLoadingState();
                    requestVideoDetail();
                }
                break;
            case com.netease.news.lite.R.id.al4://播放下一个
                ViewDetailsListItemView vh = listManager.getActiveItemView();
                if (vh != null) {
                    hidePlayer(true);
                    scrollToNextItem(vh.getPosition());
                }
                hideNextTip();
                break;
        }
    }

    private void hideNextTip() {
        nextVideoTip.setVisibility(View.GONE);
    }

    /**
     * The tip is shown only for progress values from 1 to 9 and hidden otherwise. For example, 7
     * seconds left gives progress 3, drawn as 3 of 10. fadeIn animates alpha from 0 to 1 over 200
     * ms for the first appearance.
     */
    private void showNextTip(boolean fadeIn, int progress) {
        if (progress > 0 && progress < 10) {
            if (fadeIn) {
                nextVideoTip.setVisibility(View.VISIBLE);
                nextVideoTip.setAlpha(0);
                nextVideoTip.animate().alpha(1).setDuration(200).start();
            } else {
                nextVideoTip.setAlpha(1);
                nextVideoTip.setVisibility(View.VISIBLE);
            }
            nextVideoTip.setProgress(10, progress);
        } else {
            hideNextTip();
        }
    }

    @Override
    public void onFinish(com.netease.util.fragment.FragmentActivity activity) {
        // The custom exit transition is applied only when the page slid in from the bottom and
        // slideDone is still false.
        if (fromSlideIn && !slideDone) {
            activity.overridePendingTransition(com.netease.news.lite.R.anim.u, com.netease.news.lite.R.anim.n);
        }
    }

    @Override
    public boolean canPageSlide(MotionEvent ev) {
        // No page slide in landscape, and none for gestures that start on the player, so seeking
        // on the player is not mistaken for a swipe back.
        return !isLandscape2() && (videoPlayer == null || !ViewVisibility.isTouchInView(ev, videoPlayer));
    }

    @Override
    public boolean onLeftGestureFling() {
        return false;
    }

    @Override
    public void onPageSlide(int orientation, int offsetInPixels) {
    }

    /**
     * Scrolls so the row after the given position becomes active, and leaves part of the row after
     * that peeking in. If measuring fails, it falls back to smoothScrollToPosition.
     */
    private void scrollToNextItem(int position) {
        int targetPosition = position + 1;

        scrolling = true;

        try {
            View nextItem = listView.getChildAt(targetPosition - listView.getFirstVisiblePosition());

            int itemHeight = 0;
            int scrollToY = 0;
            // When the next row is not attached, it is measured off-screen with unspecified specs.
            // The distance is the current row's offset from the list top plus that height, bounded
            // by the list height.
            if (nextItem == null) {
                View currentItem = listView.getChildAt(position - listView.getFirstVisiblePosition());
                int currentTop = ViewVisibility.getWindowY(listView);
                int currentScrolledPixel = ViewVisibility.getWindowY(currentItem) - currentTop;

                View next = listView.getAdapter().getView(targetPosition, null, listView);
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                next.measure(widthSpec, widthSpec);
                scrollToY = currentScrolledPixel + next.getMeasuredHeight();
                int listHeight = listView.getMeasuredHeight();
                itemHeight = listHeight;
            } else {
                Rect visibleRect = new Rect();
                nextItem.getGlobalVisibleRect(visibleRect);
                // When it is attached, the distance is its hidden part. For example, a 600 px row
                // with 200 px visible gives 400, and the bound is its distance from the list top.
                scrollToY = nextItem.getMeasuredHeight() - (visibleRect.bottom - visibleRect.top);
                int windowTop = ViewVisibility.getScreenY(listView);
                itemHeight = ViewVisibility.getScreenY(nextItem) - windowTop;
            }
            // 后面还有条目时，多滚动一段让它提前露出
            if (targetPosition + 1 <= listAdapter.getCount() - 1) {
                View next = listView.getAdapter().getView(targetPosition + 1, null, listView);
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                next.measure(widthSpec, widthSpec);

                scrollToY = scrollToY + next.getMeasuredHeight() * 7 / 10 - 10;
            }
            // With a bound of 900, 740 is scrolled over 1,480 ms. A distance at or beyond the
            // bound scrolls bound - 10 instead, and a distance of 0 does not scroll at all.
            if (scrollToY != 0) {
                if (itemHeight > 0) {
                    if (scrollToY < itemHeight) {
                        listView.smoothScrollBy(scrollToY, computeScrollDuration(Math.abs(scrollToY)));
                    } else {
                        int bottomAreaToScroll = itemHeight - 10;
                        listView.smoothScrollBy(bottomAreaToScroll, computeScrollDuration(Math.abs(bottomAreaToScroll)));
                    }
                } else {
                    listView.smoothScrollBy(scrollToY, computeScrollDuration(Math.abs(scrollToY)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            listView.smoothScrollToPosition(targetPosition);
        }
        hideNextTip();
    }

    /**
     * Scrolls up by the hidden part of the previous row, or by its full measured height when it is
     * not attached. For example, 600 px with 150 visible scrolls -450 over 900 ms.
     */
    private void scrollToPreviousItem(int position) {
        int targetPosition = position - 1;
        scrolling = true;
        try {
            View previousItem = listView.getChildAt(targetPosition - listView.getFirstVisiblePosition());
            int scrollT = 0;
            if (previousItem == null) {
                View previous = listView.getAdapter().getView(targetPosition, null, listView);
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                previous.measure(widthSpec, widthSpec);
                scrollT = previous.getMeasuredHeight();
            } else {
                Rect visibleRect = new Rect();
                previousItem.getGlobalVisibleRect(visibleRect);
                scrollT = previousItem.getMeasuredHeight() - (visibleRect.bottom - visibleRect.top);
            }
            if (scrollT != 0) {
                listView.smoothScrollBy(-scrollT, computeScrollDuration(Math.abs(scrollT)));
            }

        } catch (Exception e) {
            e.printStackTrace();
            listView.smoothScrollToPosition(targetPosition);
        }
        hideNextTip();
    }

    /**
     * 2 ms per pixel, capped at 2,000 ms: 400 px takes 800 ms and 1,500 px takes 2,000 ms. A
     * distance of 0 or less also gets 2,000.
     */
    private int computeScrollDuration(int pixel) {
        return pixel > 0 ? Math.min((int) (pixel * 2f), 2000) : 2000;
    }

    /**
     * 切换全屏的时候
     */
    private void setFullscreenUi(boolean full) {
        // Full screen hides the action bar, turns off the touch proxy so touches go straight to
        // the player, and hides the tip and the list; leaving full screen restores the bar and the
        // proxy. Nothing happens once the view is gone.
        if (getView() != null) {
            if (full) {
                final ActionBar bar = getActionBar();
                if (bar != null) {// 全屏隐藏ActionBar
                    bar.hide();
                }
                disableTouchProxy();
                hideNextTip();
            } else {
                final ActionBar bar = getActionBar();
                if (bar != null) {
                    bar.show();
                }
                enableTouchProxy();
            }

            if (listView != null) {
                listView.setVisibility(full ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }

    /**
     * Any rotation closes the comment input and the share and standard dialogs. Landscape pins the
     * player to 0,0 and detaches the scroll listener so list layout changes cannot move it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean full = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        hideCommentInput();
        if (getActivity() != null) {
            SnsSelectFragment.dismiss(getActivity(), SnsSelectFragment.class);
            DialogFactory.dismissDialog(getActivity(), NRStandardDialog.class);
        }
        if (videoPlayer != null) {
            if (full) {
                saveTranslation();
                videoPlayer.setX(0);
                videoPlayer.setY(0);
                videoPlayer.setRatio(0);
                removeScrollListener();
            } else {
                // Back in portrait the saved position is restored at once, then the player is
                // realigned after 280 ms and the scroll listener returns after 400 ms, so the
                // realignment runs on the settled portrait layout before scroll events resume.
                restoreTranslation();
                videoPlayer.setRatio(getPlayerRatio());
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutPlayerOnCover();
                    }
                }, 280);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addScrollListener();
                    }
                }, 400);
            }
        }
        setFullscreenUi(full);
    }

    /**
     * The input view's visibility is used rather than a flag on the helper, so it is false until
     * the helper exists.
     */
    private boolean isCommentShowing() {
        return commentHelper != null && commentHelper.getInputView().getVisibility() == View.VISIBLE;
    }

    /**
     * The container stops taking clicks, so touches pass through to the list beneath it.
     */
    private void hideCommentInput() {
        if (commentHelper != null) {
            commentHelper.setShowing(false);
            commentHelper.hideKeyboard();
            commentHelper.collapse();
        }
        commentContainer.setClickable(false);
    }

    /**
     * Creates the helper if needed, opens the input with the emoji panel closed, and makes the
     * container clickable while it is shown.
     */
    private void showCommentInput() {
        ensureCommentHelper();
        ViewDetailsListItemView vh = listManager.getActiveItemView();
        if (vh != null) {
            if (vh.getVideoEntity() != null) {
                commentHelper.setInputType(0);
            }
        }
        commentHelper.setEmojiPanelVisible(false);
        commentHelper.openInput();
        commentHelper.setShowing(true);
        commentContainer.setClickable(true);
    }

    /**
     * The comment helper and its container are themed only if the helper has already been created;
     * ensureCommentHelper themes it on creation.
     */
    @Override
    protected void onApplyTheme(ThemeManager theme, View rootView) {
        super.onApplyTheme(theme, rootView);
        if (commentHelper != null && commentContainer != null) {
            commentHelper.applyTheme(theme);
            theme.setBackgroundColor(commentContainer, com.netease.news.lite.R.color.w1);
        }

        theme.setImageDrawable(errorButton, com.netease.news.lite.R.drawable.night_qr);
        getThemeManager().setImageDrawable((ImageView) rootView.findViewById(com.netease.news.lite.R.id.ake), com.netease.news.lite.R.drawable.a6q);
        getThemeManager().setTextColor((TextView) rootView.findViewById(com.netease.news.lite.R.id.akf), com.netease.news.lite.R.color.vg);

        if (getActionBar() != null) {
            getActionBar().setHomeAsUpIndicator(theme.getDrawable(getContext(), com.netease.news.lite.R.drawable.qg));
        }
    }

    /**
     * Returns false when the fragment is not added, so callers never read resources from a
     * detached fragment.
     */
    private boolean isLandscape2() {
        return isAdded() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void saveTranslation() {
        savedTranslation[0] = videoPlayer.getX();
        savedTranslation[1] = videoPlayer.getY();
    }

    private void restoreTranslation() {
        videoPlayer.setX(savedTranslation[0]);
        videoPlayer.setY(savedTranslation[1]);
    }

    /**
     * The cast requires the host to be a BaseActivity; the proxy then receives every dispatched
     * touch.
     */
    private void enableTouchProxy() {
        touchProxyEnabled = true;
        ((BaseActivity) getActivity()).setOnDispatchTouchEventProxy(this);
    }

    private void disableTouchProxy() {
        touchProxyEnabled = false;
        ((BaseActivity) getActivity()).setOnDispatchTouchEventProxy(null);
    }

    private void removeScrollListener() {
        listView.setOnScrollListener(null);
    }

    /**
     * Installed at view creation and after the portrait rotation delay; removed in landscape and
     * on full-screen changes.
     */
    private void addScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isLandscape2()) {
                    return;
                }
                VideoDetailsImmersiveFragment.this.scrollState = scrollState;
                // When the list settles, the calculator picks the active row. A row change hides
                // and releases the player.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !playList.isEmpty()) {
                    //告诉监听器滑动停止
                    listMgrHelper.onScrollStateIdle(scrollHelper);
                    //当前条目已不是播放中的条目时，隐藏播放器
                    if (playingPosition != listManager.getActivePosition()) {
                        hidePlayer(true);
                    }
                    // A video the user paused stays paused after a scroll. Otherwise, on Wi-Fi,
                    // the active row starts playing at once.
                    if (playing && isPaused())
                        return;
                    if (getContext() != null) {
                        boolean videoEnabled = WifiUtils.isWifi(getContext());
                        if (videoEnabled) {
                            //到达新位置立刻播放
                            postPlayCurrent(0);
                        }
                    }
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    //惯性滚动
                    scrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scroll events are ignored in landscape and when no touch or programmatic scroll
                // is under way. A prepared or visible player follows its cover, and any queued
                // delayed play is cancelled because the list is still moving.
                if (isLandscape2() || !scrolling) {
                    return;
                }
                if (!playList.isEmpty()) {
                    listMgrHelper.onScroll(scrollHelper, scrollState);
                }
                //若正在播放或暂停，让它跟着滚动
                if (playing || isPlayerVisible()) {
                    layoutPlayerOnCover();
                }
                uiHandler.removeCallbacks(showCurrentRunnable);
            }
        });
    }

    @Override
    protected boolean onBackPressed() {
        // Back closes an open comment input first, then leaves landscape; only in portrait with no
        // input does it reach the default handling.
        if (isCommentShowing()) {
            hideCommentInput();
        } else if (isLandscape2()) {
            videoPlayer.getOrientationComp().setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            return super.onBackPressed();
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(com.netease.news.lite.R.menu.b, menu);
        optionsMenu = menu;
    }

    /**
     * The more item gets a sub-menu provider whose items are prepared on demand, so the collect
     * entry reflects the active row each time it opens.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuIconHelper.setupMoreMenu(getActivity(), getThemeManager(), menu, com.netease.news.lite.R.id.ay6, com.netease.news.lite.R.drawable.zh);
        MenuItem item = menu.findItem(com.netease.news.lite.R.id.ay6);
        if (item != null && getActivity() != null) {
            SubMenuActionProvider actionProvider = new SubMenuActionProvider(getActivity(), item.getTitle(), com.netease.news.lite.R.menu.u) {
                @Override
                public void onPrepareItems(SubMenu subMenu) {
                    updateFavMenuItem(subMenu);
                }
            };
            MenuItemCompat.setActionProvider(item, actionProvider);
        }
    }


    /**
     * The title and icon switch between the collected and not-collected variants for the active
     * row's vid; with no valid active row the item is left as it was.
     */
    private void updateFavMenuItem(Menu menu) {
        MenuItem item = menu.findItem(com.netease.news.lite.R.id.ayv);
        if (item != null) {
            if (!playList.isEmpty()) {
                int position = listManager.getActivePosition();
                if (position >= 0 && playList.get(position) != null && playList.get(position).getVideoEntity() != null) {
                    VideoEntity tempItem = playList.get(position).getVideoEntity();
                    if (VideoUtils.isCollected(tempItem.getVid())) {
                        setMenuTitle(item, com.netease.news.lite.R.string.kt);
                        if (getThemeManager() != null)
                            item.setIcon(getThemeManager().getDrawable(getContext(), com.netease.news.lite.R.drawable.z0));
                    } else {
                        setMenuTitle(item, com.netease.news.lite.R.string.kw);
                        if (getThemeManager() != null)
                            item.setIcon(getThemeManager().getDrawable(getContext(), com.netease.news.lite.R.drawable.z1));
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opening the more menu invalidates the options menu so the provider and the collect
            // entry are rebuilt.
            case com.netease.news.lite.R.id.ay6:
                refreshOptionsMenu();
                break;
            case com.netease.news.lite.R.id.ayv:
                toggleCollect();
                break;
            case com.netease.news.lite.R.id.ayw:
                showShareDialog();
                break;
            case com.netease.news.lite.R.id.ayx:

                reportVideo();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The string manager is tried first, with plain resources as the fallback if it throws.
     */
    private void setMenuTitle(MenuItem item, int menuResId) {
        try {
            item.setTitle(StringResManager.getInstance().getString(getActivity(), menuResId));
        } catch (Exception e) {
            item.setTitle(getActivity().getResources().getString(menuResId));
        }
    }

    /**
     * Created once and started immediately; onDestroyView destroys it.
     */
    private void initCollectPresenter() {
        if (collectPresenter == null) {
            collectPresenter = new CollectPresenter(this);
            collectPresenter.start();
        }
    }

    @Override
    public void showFavToast(String msg) {
        if (StringUtils.isNotEmpty(msg))
            ToastHelper.showText(getContext(), msg);
    }

    /**
     * Invalidates the menu and rebinds the rows so every collect indicator shows the new state.
     */
    @Override
    public void updateFavStatus(boolean collected) {
        refreshOptionsMenu();
        if (listAdapter != null)
            listAdapter.notifyDataSetChanged();
    }

    @Override
    public void peformFavToLogin() {
        Bundle loginExtra = new Bundle();
        loginExtra.putString("param_login_hint_type", "param_login_hint_type_collect");
        AccountHelper.startLogin(getContext(), "视频收藏", loginExtra);
    }

    /**
     * Sends a video-type collect toggle for the active row's vid; without a valid active row or
     * presenter nothing happens.
     */
    private void toggleCollect() {
        int position = listManager.getActivePosition();
        if (position >= 0 && playList.get(position) != null && playList.get(position).getVideoEntity() != null) {
            String vid = playList.get(position).getVideoEntity().getVid();
            CollectContract.CollectBean collectBean = new CollectContract.CollectBean();
            collectBean.setType("video");
            collectBean.setId(vid);
            if (collectPresenter != null) {
                collectPresenter.toggleCollect(collectBean);
            }
        }
    }

    private void refreshOptionsMenu() {
        android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.supportInvalidateOptionsMenu();
        }
    }

    /**
     * The report link is the web URL, or the vid when there is none, or empty when both are
     * missing.
     */
    private void reportVideo() {
        int position = listManager.getActivePosition();
        if (position >= 0 && playList.get(position) != null && playList.get(position).getVideoEntity() != null) {
            VideoEntity tempVideo = playList.get(position).getVideoEntity();
            String url = "";
            if (!TextUtils.isEmpty(tempVideo.getvUrl()))
                url = tempVideo.getvUrl();
            else if (!TextUtils.isEmpty(tempVideo.getVid()))
                url = tempVideo.getVid();
            ReportFragment.open(getContext(), null, tempVideo.getTitle(), "视频", url, tempVideo.getVid(), null, false, false, false);
        }
    }

    /**
     * Always clears and rebuilds the function buttons, with the danmaku button set only when
     * enabled. The value is passed on to the comment helper if it exists, and createCommentHelper
     * copies it when the helper is made later.
     */
    private void setDanmuEnabled(boolean visible) {
        danmuEnabled = visible;

        if (danmuEnabled) {
            videoPlayer.getControlComp().clearFuncButtons();
            videoPlayer.getControlComp().setupFuncButtons(11, 10);
            if (commentHelper != null) {
                commentHelper.setDanmuEnabled(danmuEnabled);
            }
        } else {
            videoPlayer.getControlComp().clearFuncButtons();
            videoPlayer.getControlComp().setupFuncButtons(10);
            if (commentHelper != null) {
                commentHelper.setDanmuEnabled(danmuEnabled);
            }
        }
    }


    @Override
    public void onSnsSharedSuccess() {

        RewardManager.onShareSuccess(getActivity());
    }


    /**
     * Cached after the first lookup, with elevation removed then. It stays null when the host is
     * not the expected activity type, so callers check for null.
     */
    @Override
    public ActionBar getActionBar() {
        if (actionBarRef == null && getActivity() instanceof com.netease.util.fragment.FragmentActivity) {
            actionBarRef = ((com.netease.util.fragment.FragmentActivity) getActivity()).getSupportActionBar();
            actionBarRef.setElevation(0);
        }
        return actionBarRef;
    }

    /**
     * The four state methods each leave exactly one of loading, list, error button and empty
     * content visible; only the error state makes the button clickable.
     */
    private void showLoadingState() {
        errorButton.setClickable(false);
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        errorButton.setVisibility(View.GONE);
    }

    private void showListState() {
        errorButton.setClickable(false);
        contentView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorButton.setVisibility(View.GONE);
    }

    private void showErrorState() {
        errorButton.setClickable(true);
        contentView.setVisibility(View.GONE);
        errorButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    /**
     * The empty state also hides the more menu, since there is no valid video to collect, share or
     * report.
     */
    private void showEmptyState() {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorButton.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        setFavMenuVisible(false);
    }

    private void setFavMenuVisible(boolean visible) {
        if (optionsMenu != null) {
            MenuItem menuItem = optionsMenu.findItem(com.netease.news.lite.R.id.ay6);
            if (menuItem != null) {
                menuItem.setVisible(visible);
            }
        }
    }

    /**
     * 列表中的订阅
     **/
    private void subscribeTopic(final String topicId, final String topicName, final ViewDetailsListItemView itemView) {
        // Results that arrive after the activity has finished are dropped. On success the
        // subscribe guide is tried, and the toast appears only when no guide was shown.
        SubscribeManager.subscribe(topicId, topicName, true, new SubscribeManager.SubscribeCallback() {
            @Override
            public void onResult(boolean result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                itemView.setSubscribed(topicId, result);
                if (result && !SubscribeGuide.tryShowGuide(getActivity(), topicId)) {
                    ToastHelper.show(getActivity(), com.netease.news.lite.R.string.tv);
                }
            }

        });
    }


    @Override
    protected String getPageName() {
        // Uses the video id argument as the page name, or an empty string without arguments.
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getString("param_video_id");
        }
        return "";
    }


    /**
     * ui 播放状态
     **/

    private boolean isPlaying() {
        // Playing means state 3, which PlayerListener logs as ready, with play-when-ready set;
        // isPaused is the same state with it unset. Buffering and idle count as neither.
        return videoPlayer != null && videoPlayer.getPlaybackState() == 3 && videoPlayer.getPlayWhenReady();
    }

    private boolean isPaused() {
        return videoPlayer != null && videoPlayer.getPlaybackState() == 3 && !videoPlayer.getPlayWhenReady();
    }

    /**
     * A play size of 0 gives the normal ratio and any other size the portrait ratio; with no
     * active row the default is 1.78.
     */
    private float getPlayerRatio() {

        if (listManager != null) {
            ViewDetailsListItemView vh = listManager.getActiveItemView();
            if (vh != null) {
                VideoEntity currentItem = vh.getVideoEntity();
                if (currentItem != null) {
                    int playSize = currentItem.getPlaySize();
                    if (playSize == 0) {
                        return VideoUtils.getNormalRatio();
                    }
                    return VideoUtils.getPortraitRatio();
                }
            }
        }
        return 1.78f;
    }

    /**
     * Title of the active row for the full-screen bar, or an empty string.
     */
    private String getCurrentTitle() {
        if (listManager != null) {
            ViewDetailsListItemView vh = listManager.getActiveItemView();
            if (vh != null) {
                VideoEntity currentItem = vh.getVideoEntity();
                if (currentItem != null) {
                    return currentItem.getTitle();
                }
            }
        }
        return "";
    }


    /**
     * Turns player events into fragment state: the ready state starts score tasks and schedules
     * hiding, the end state advances the list, and progress drives rotation locking, the
     * next-video tip and the play ratios.
     */
    private final class PlayerListener extends SimplePlayerListener {
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, long timeout) {
            super.onPlayWhenReadyChanged(playWhenReady, timeout);
        }

        @Override
        public void onPlayerStateChanged(int playbackState) {
            switch (playbackState) {
                case 1:
                    Log.d(TAG, "****************   VideoListener onPlayerStateChanged  STATE_IDLE stop之后的状态 *************");
                    break;
                case 2:
                    Log.d(TAG, "****************   VideoListener onPlayerStateChanged  STATE_BUFFERING  正在缓冲 *************");
                    break;
                case 3:
                    // Both score tasks start once per prepare, for the vid at the active position.
                    if (!scoreReported) {
                        ScoreTaskManager.getInstance().startReadTask(VideoDetailsImmersiveFragment.this, playList.get(listManager.getActivePosition()).getVideoEntity().getVid(), "video", null);
                        ScoreTaskManager.getInstance().startPlayTask(VideoDetailsImmersiveFragment.this, playList.get(listManager.getActivePosition()).getVideoEntity().getVid(), null);
                        scoreReported = true;
                    }
                    // While playing, the controls hide after 3 seconds and play scoring continues;
                    // when paused, the controls stay and the score timer stops.
                    if (isPlaying()) {
                        scheduleHideControls();
                        ScoreTaskManager.getInstance().startPlayTask(VideoDetailsImmersiveFragment.this, playList.get(listManager.getActivePosition()).getVideoEntity().getVid(), null);
                        Log.d(TAG, "****************   VideoListener onPlayerStateChanged  STATE_READY  播放状态 *************");
                    }
                    if (isPaused()) {
                        showControls();
                        ScoreTaskManager.getInstance().stopTimer();
                        ScoreTaskManager.getInstance().cancelTask();
                        Log.d(TAG, "****************   VideoListener onPlayerStateChanged  STATE_READY  暂停状态 *************");
                    }
                    break;
                // At the end, the player is hidden without release, the flags are cleared,
                // statistics are reported and rotation unlocks. The row's resume point is set back
                // to 0 so a replay starts from the beginning.
                case 4:
                    fromRealPush = fromPush = false;
                    hidePlayer(false);
                    uiHandler.removeCallbacks(hideControlsRunnable);
                    resetPlayingInfo();
                    reportPlayStats();
                    setOrientationLocked(false);
                    final ViewDetailsListItemView curVH = listManager.getActiveItemView();
                    if (curVH != null) {
                        curVH.getVideoEntity().setLastPlayPosition(0);
                        // A row that is not last scrolls to the next one; in landscape it first
                        // returns to portrait and waits 600 ms so the scroll runs on the portrait
                        // layout. The last row shows the controls and a toast instead.
                        if (curVH.getPosition() != listAdapter.getCount() - 1) {
                            if (isLandscape2()) {
                                videoPlayer.getOrientationComp().setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollToNextItem(curVH.getPosition());
                                    }
                                }, 600);
                            } else {
                                scrollToNextItem(curVH.getPosition());
                            }
                        } else {
                            if (isLandscape2()) {
                                videoPlayer.getOrientationComp().setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                            showControls();
                            if (getContext() != null)
                                ToastHelper.make(getContext(), com.netease.news.lite.R.string.jr, Toast.LENGTH_SHORT).show();
                        }
                    }
                    Log.d(TAG, "****************   VideoListener onPlayerStateChanged  STATE_READY  播放完成 *************");
                    break;

            }
        }

        @Override
        public void onError(StrikerException exception, Uri content) {
            Log.d(TAG, "****************   VideoListener onError  *************");
            // On error the source is released, the flags cleared and statistics reported before
            // the failure toast.
            hidePlayer(true);
            resetPlayingInfo();
            reportPlayStats();
            if (getActivity() != null) {
                ToastHelper.showText(getActivity(), "播放失败");
            }
        }

        @Override
        public void onPrepared(long progress, long buf) {
            ViewDetailsListItemView vh = listManager.getActiveItemView();
            // The player is shown only if the active row is still the one that was prepared; if
            // the user scrolled away meanwhile, the new source is released.
            if (vh != null && playingPosition == vh.getPosition()) {
                layoutPlayerOnCover();
                showPlayer();
                vh.setLoading(false);
                scheduleHideControls();
                setOrientationLocked(true);
                // For example, a prepare started at uptime 5,000 and finished at 5,750 gives
                // playDuration 750; without a start time the result is -1.
                playDuration = prepareStartTime > 0 ? SystemClock.uptimeMillis() - prepareStartTime : -1;
                prepareStartTime = -1;
                scoreReported = false;
                Log.d(TAG, "****************   VideoListener onPrepared  视频显示*************");
            } else {
                hidePlayer(true);
                Log.d(TAG, "****************   VideoListener onPrepared 视频隐藏*************");
            }
        }

        @Override
        public void onProgressUpdate(long progress, long duration) {
            final ViewDetailsListItemView curVH = listManager.getActiveItemView();
            if (curVH != null && playingPosition == curVH.getPosition()) {
                long currentPosition = videoPlayer.getCurrentPosition();
                long playerDuration = videoPlayer.getDuration();
                // Whole seconds remaining. For example, a 60,000 ms video at 53,500 gives 6, so
                // the tip shows progress 10 - 6 = 4.
                int second = (int) (Math.abs(playerDuration - currentPosition) / 1000);
                //最后两秒内禁止横竖屏切换
                if (second <= 2 && isPlaying()) {
                    setOrientationLocked(false);
                } else {
                    setOrientationLocked(true);
                }
                // In the last 10 seconds the controls stay visible, and in portrait the next-video
                // tip counts down on every row except the last.
                if (second <= 10) {
                    cancelHideControls();
                    videoPlayer.getControlComp().setVisible(true);
                    if (isLandscape2()) {
                        hideNextTip();
                    } else if (curVH.getPosition() != listAdapter.getCount() - 1) {
                        int toNextTipProgress = 10 - second;
                        if (nextVideoTip.getVisibility() != View.VISIBLE) {
                            if (toNextTipProgress > 0)
                                showNextTip(true, toNextTipProgress);
                        } else {
                            if (toNextTipProgress > 0) {
                                showNextTip(false, toNextTipProgress);
                            } else {
                                hideNextTip();
                            }
                        }

                    } else {
                        hideNextTip();
                    }
                } else {
                    hideNextTip();
                }
                if (curVH != null && curVH.getVideoEntity() != null) {
                    // The resume point is saved on the entity, and progressMs follows it only for
                    // the originally requested video.
                    if (currentPosition > 0) {
                        curVH.getVideoEntity().setLastPlayPosition((int) currentPosition);
                        String vid = curVH.getVideoEntity().getVid();
                        if (!TextUtils.isEmpty(vid) && vid.equals(videoId)) {
                            progressMs = currentPosition;
                        }
                    }
                }

                //播放比例统计
                float playRatio = playerDuration > 0 ? currentPosition / (float) playerDuration : 0;
                if (playRatio > maxPlayRatio) {
                    maxPlayRatio = playRatio;
                }

                if (playingPosition == 0) {
                    firstPlayRatio = maxPlayRatio;
                }

            }
        }

        @Override
        public void onFullScreenChanged(boolean enterFullScreen) {
            // Entering full screen shows the bar with the current title only when the controls are
            // showing. The scroll listener is removed in both directions and is restored only by
            // the delayed task in onConfigurationChanged.
            if (enterFullScreen) {
                fullScreenActionBar.setTitle(getCurrentTitle());
                if (videoPlayer != null && videoPlayer.getControlComp() != null) {
                    fullScreenActionBar.setVisibility(videoPlayer.getControlComp().isShowing() ? View.VISIBLE : View.GONE);
                }
            } else {
                fullScreenActionBar.setVisibility(View.GONE);
            }
            removeScrollListener();
            setFullscreenUi(enterFullScreen);


            if (enterFullScreen) {
                ScoreTaskManager.getInstance().setTaskVisible(VideoDetailsImmersiveFragment.this, false);
            } else {
                ScoreTaskManager.getInstance().setTaskVisible(VideoDetailsImmersiveFragment.this, true);
            }

            ScoreTaskManager.getInstance().setFullScreen(VideoDetailsImmersiveFragment.this, enterFullScreen);

        }

        @Override
        public void onControlViewChanged(boolean show) {
            // The full-screen bar follows the controls in landscape and is always hidden in
            // portrait.
            if (isLandscape2()) {
                fullScreenActionBar.setTitle(getCurrentTitle());
                fullScreenActionBar.setVisibility(show ? View.VISIBLE : View.GONE);
            } else {
                fullScreenActionBar.setVisibility(View.GONE);
            }
            Log.d(TAG, "****************   VideoListener onControlViewChanged   *************");
        }
    }

    /**
     * Maps playList one-to-one to rows with position ids. Each call rebinds the reused row to its
     * position and attaches the shared event listener.
     */
    private class VideoListAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return playList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View reuseView = convertView;
            if (reuseView == null) {
                reuseView = new ViewDetailsListItemView(getContext());
            }
            if (reuseView instanceof ViewDetailsListItemView) {
                ViewDetailsListItemView convert = (ViewDetailsListItemView) reuseView;
                convert.bindData(position, playList.get(position));
                convert.setOnEventListener(itemEventListener);
            }
            return reuseView;
        }

        @Override
        public int getCount() {
            return playList.size();
        }

    }


}
