/*
 * Drives a video detail screen: it requests a VideoEntity by id, plays it in an NTESVideoView, and
 * embeds a comment fragment whose leading rows (video info, topic strip, related videos, ads, a
 * load-more row) come from the inner CommentDataSource. Player callbacks in playerListener feed
 * the progress fields that ScoreTracker sessions, the play report in onDestroyView and the exit
 * result in finishWithResult read. Ads for four slots arrive through onAdUpdate and trigger a
 * rebuild of the row map. Clicking a related video dispatches event 40002, which onEvent turns
 * into an in-place switch: the new video plays, the id changes, comments are hidden and the detail
 * request is reloaded.
 */
package com.netease.nr.biz.video.detail;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.netease.core.base.log.CoreLog;
import com.netease.core.base.utils.DataUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.base.slide.PageSlideCallback;
import com.netease.newsreader.framework.event.EventCenter;
import com.netease.newsreader.framework.log.LogUtils;
import com.netease.newsreader.framework.net.request.NetRequest;
import com.netease.newsreader.framework.net.request.parser.JsonParser;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.framework.util.NetstateChecker;
import com.netease.newsreader.framework.util.text.StringUtils;
import com.netease.newsreader.newarch.ad.AdConfig;
import com.netease.newsreader.newarch.ad.AdLocations;
import com.netease.newsreader.newarch.ad.AdResult;
import com.netease.newsreader.newarch.ad.ImageCacheManager;
import com.netease.newsreader.newarch.base.BaseRequestFragment;
import com.netease.newsreader.newarch.base.ItemList;
import com.netease.newsreader.newarch.base.ad.presenter.LargeImageAdPresenter;
import com.netease.newsreader.newarch.base.ad.presenter.MultiImageAdPresenter;
import com.netease.newsreader.newarch.base.ad.presenter.SingleImageAdPresenter;
import com.netease.newsreader.newarch.base.dialog.DialogFactory;
import com.netease.newsreader.newarch.base.dialog.standard.NRStandardDialog;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.newarch.base.holder.BaseHolder;
import com.netease.newsreader.newarch.base.holder.ListHolder;
import com.netease.newsreader.newarch.base.list.ListItemData;
import com.netease.newsreader.newarch.bean.AdItemBean;
import com.netease.newsreader.newarch.constant.NewsConstants;
import com.netease.newsreader.newarch.galaxy.ExposureTracker;
import com.netease.newsreader.newarch.galaxy.GalaxyClickLogger;
import com.netease.newsreader.newarch.galaxy.GalaxyReporter;
import com.netease.newsreader.newarch.glide.NTESRequestManager;
import com.netease.newsreader.newarch.live.LiveUtils;
import com.netease.newsreader.newarch.live.OrientationUtils;
import com.netease.newsreader.newarch.live.share.ShareActions;
import com.netease.newsreader.newarch.live.share.ShareActionsImpl;
import com.netease.newsreader.newarch.media.NTESVideoView;
import com.netease.newsreader.newarch.media.binding.ComponentBinding;
import com.netease.newsreader.newarch.media.listener.PlayerListener;
import com.netease.newsreader.newarch.media.source.VideoMedia;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuFragment;
import com.netease.newsreader.newarch.news.list.base.AdBinder;
import com.netease.newsreader.newarch.news.list.base.ListAdHelper;
import com.netease.newsreader.newarch.news.list.base.ListInfoProvider;
import com.netease.newsreader.newarch.news.list.base.NewsNavigator;
import com.netease.newsreader.newarch.news.list.video.SupportInfoBuilder;
import com.netease.newsreader.newarch.news.list.video.VideoController;
import com.netease.newsreader.newarch.request.ArchRequest;
import com.netease.newsreader.newarch.util.DimenUtils;
import com.netease.newsreader.newarch.video.VideoCommentPage;
import com.netease.newsreader.newarch.video.ad.list.item.holder.contract.AdListener;
import com.netease.newsreader.newarch.video.ad.list.item.holder.contract.AdPresenter;
import com.netease.newsreader.newarch.video.list.main.view.widget.MilkVideoDetailSupportView;
import com.netease.newsreader.newarch.view.ItemViewFactory;
import com.netease.newsreader.newarch.view.MilkSupportView;
import com.netease.newsreader.newarch.view.NTESImageView2;
import com.netease.newsreader.newarch.view.actionbar.ActionMenu;
import com.netease.newsreader.newarch.view.actionbar.ActionMenuItemBean;
import com.netease.newsreader.newarch.view.actionbar.ActionMenuListener;
import com.netease.newsreader.newarch.view.actionbar.ActionMenuPopup;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.serverconfig.ServerConfigManager;
import com.netease.nr.base.db.tables.DbUris;
import com.netease.nr.base.record.ReadRecorder;
import com.netease.nr.base.request.RequestFactory;
import com.netease.nr.base.request.core.ApiRequest;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.nr.base.view.ToastUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.nr.biz.collect.favorite.CollectContract;
import com.netease.nr.biz.collect.favorite.CollectPresenter;
import com.netease.nr.biz.comment.CommentsVideoNewFragment;
import com.netease.nr.biz.comment.base.CommentExtraSource;
import com.netease.nr.biz.comment.base.CommentsDialog;
import com.netease.nr.biz.comment.beans.NRBaseCommentBean;
import com.netease.nr.biz.comment.beans.NRCommentOtherBean;
import com.netease.nr.biz.comment.common.CommentFragmentFactory;
import com.netease.nr.biz.fb.ReportFragment;
import com.netease.nr.biz.news.bean.SubscribeItemBean;
import com.netease.nr.biz.pc.account.AccountHelper;
import com.netease.nr.biz.reward.share.RewardShare;
import com.netease.nr.biz.score.task.PushTask;
import com.netease.nr.biz.score.tracker.ScoreRecorder;
import com.netease.nr.biz.score.tracker.ScoreTracker;
import com.netease.nr.biz.sns.ui.select.SnsSelectFragment;
import com.netease.nr.biz.sns.util.SetStack;
import com.netease.nr.biz.sns.util.SnsManager;
import com.netease.nr.biz.sns.util.SnsRegistry;
import com.netease.nr.biz.sns.util.share.bundle.SnsBundleBuilder;
import com.netease.nr.biz.tie.comment.MenuDialogFragment;
import com.netease.nr.biz.tie.comment.common.CommentDialogFragment;
import com.netease.nr.biz.tie.comment.common.DanmuUtils;
import com.netease.nr.biz.tie.comment.view.ThumbSupportable;
import com.netease.nr.biz.video.VideoEntity;
import com.netease.nr.biz.video.VideoHelper;
import com.netease.striker2.StrikerException;
import com.netease.util.fragment.DialogFragment;
import com.netease.util.fragment.FragmentActivity;
import com.netease.util.play.PlaySettings;
import com.netease.util.text.FormatUtils;
import com.netease.util.theme.ThemeManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One fragment plays several roles at once: request fragment, click listener, ad callback, share
 * host, comment page host, action-menu listener, favorite view and share callback. Nested holders
 * and the data source reach its fields directly, so those fields are shared state.
 */
public class VideoDetailFragment extends BaseRequestFragment<VideoEntity>
        implements View.OnClickListener, PageSlideCallback, AdResult.AdCallback, ShareActions.Listener, VideoCommentPage,
        ActionMenuListener<ActionMenuItemBean>, CollectContract.Listener, SnsSelectFragment.Callback, SnsRegistry.Listener {
    /**
     * Argument key for the id of the video to load; onCreate copies it into both videoId and
     * previousVideoId.
     */
    public static final String PARAM_VIDEO_ID = "param_video_id";
    public static final String PARAM_VIDEO_PAUSE = "param_video_pause";
    /**
     * Used both as an incoming argument (the start position read in onCreate) and as a key of the
     * result bundle built in finishWithResult.
     */
    public static final String PARAM_VIDEO_PROGRESS = "param_video_progress";
    public static final String PARAM_VIDEO_END = "param_video_end";
    public static final String PARAM_VIDEO_DURATION = "param_video_duration";
    public static final String PARAM_SCROLL_TO_COMMENT = "param_scroll_to_comment";

    private static final String TAG = VideoDetailFragment.class.getSimpleName();

    /**
     * Result code that finishWithResult hands to the activity, together with progress, duration
     * and an end flag.
     */
    public static final int RESULT_EXIT_IMMERSIVE = 101;

    /**
     * Assigned by VideoInfoHolder.bind when the info row is bound; dataObserver refreshes it when
     * the database changes, so it stays null until that row has been shown.
     */
    private SubscriptionContainer subscriptionContainer;

    /**
     * Created lazily by the first TopicSubscribeHolder; onResume, onPause and onDestroy only act
     * on it when it exists.
     */
    private ExposureTracker exposureTracker;

    private ShareActions.Controller shareManager;

    /**
     * Attached to each VideoMedia in playVideo and added as a player listener there; it is
     * released in onDestroy.
     */
    private VideoController videoController = new VideoController();

    /**
     * Id of the video the page currently shows; switchToVideo replaces it and the detail request
     * URL is formatted from it.
     */
    private String videoId;
    /**
     * Holds the id shown before the latest switch; click logs for related videos and ads pass it
     * as their reference id.
     */
    private String previousVideoId;
    /**
     * Vid of the media last handed to the player; onDataReady compares against it so that a reload
     * for the same video does not restart playback.
     */
    private String currentVid;
    /**
     * Last reported position, kept only while not switching videos and zeroed on playback state 4;
     * finishWithResult returns it.
     */
    private long playProgress;
    private long startProgress;
    /**
     * Duration sampled from the player on each progress tick while not switching; returned on
     * exit.
     */
    private long videoDuration;
    /**
     * Starts at -1 so the play report in onDestroyView can tell that no progress tick was ever
     * received.
     */
    private long lastPlayPosition = -1L;
    /**
     * Highest fraction of the duration reached so far; it only grows until a related-video click
     * resets it, and getPlayedRatio clamps and rounds it.
     */
    private float maxProgressRatio = 0.0F;
    private boolean playbackEnded = false;
    /**
     * Guards the one-time start and first progress report of a scoring session; cleared again on
     * onStop and in initFavPresenter.
     */
    private boolean playStatsSent = false;
    /**
     * Set only after valid data has been applied; the more button in the options menu ignores
     * clicks until it is true.
     */
    private boolean loaded;

    /**
     * Both push flags come from the arguments; only when both are true does onCreate run a
     * PushTask, and the scoring reports skip that same case.
     */
    private boolean fromPush;
    private boolean fromRealPush;

    private VideoEntity videoEntity;
    private CommentDataSource commentData = new CommentDataSource();

    private Fragment commentFragment;

    private boolean actionBarVisible;

    private View contentContainer;

    private View errorView;
    private NTESVideoView videoView;

    /**
     * Holds the first URI given to VideoMedia, which per the playVideo logic may be an m3u8 or mp4
     * address and is used for panoramic and ordinary videos alike.
     */
    private String panoUrl;
    private boolean fullscreen;
    /**
     * Captured in onPause so that onResume does not re-prepare media that was left in UI state 2.
     */
    private boolean wasFullscreenOnPause;
    /**
     * Set by showUnavailableState in day mode; onResume then skips re-preparing playback.
     */
    private boolean showingError;
    private boolean danmuEnabled;
    /**
     * Player position captured in onStop before playback stops.
     */
    private long stopPosition;

    private ActionMenuPopup actionMenuManager = new ActionMenuPopup<>(true);
    private ActionMenu actionMenuAdapter;
    private Menu optionsMenu;
    private CollectContract.CollectView favPresenter;
    /**
     * Gates the topic refresh in dataObserver; switchToVideo sets it to empty, and
     * TopicSubscribeHolder uses it as the feed id.
     */
    private String replyId;

    private SnsSelectFragment snsSelectFragment = null;
    private String shareText;

    /**
     * Set when a related video is selected; from then on progress, duration and the ended flag are
     * no longer updated by player callbacks, and onDataReady only starts playback again when the
     * player state is 1.
     */
    private boolean switchingVideo = false;

    /**
     * Ad slot 46, accepted by onAdUpdate only for normal style 11 or 3.
     */
    private AdItemBean adFirstItem;
    /**
     * Ad slot 47, placed after the first two related videos; accepted for styles 3 or 11.
     */
    private AdItemBean adFourthItem;
    /**
     * Ad slot 45, placed before the related videos; accepted for styles 11, 10 or 18.
     */
    private AdItemBean adPlayItem;
    /**
     * Ad slot 48, placed after the load-more row; accepted for styles 10, 11, 3 or 18.
     */
    private AdItemBean adMoreItem;

    /**
     * Registered on DbUris.CONTENT_URI in onCreate and removed in onDestroy; its Handler is built
     * on the thread that creates the fragment, so onChange runs there.
     */
    private ContentObserver dataObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // The subscription row is refreshed on every change, whether or not a topic strip
            // exists.
            if (subscriptionContainer != null) {
                subscriptionContainer.refreshView(true);
            }
            if(!TextUtils.isEmpty(replyId)){
                if (commentData != null) {
                    if (commentData.topicHolder != null) {
                        RecyclerView.Adapter adapter = commentData.topicHolder.getTopicAdapter();
                        if (adapter != null) {
                            // Rebinds every topic item in place with payload 1, so the strip is
                            // redrawn without resetting its scroll position.
                            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), 1);
                        }
                    }
                }
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the registry keeps a reference for the
        // whole fragment life.
        SnsRegistry.register(this);
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        if (args != null) {
            // Both ids start equal; they diverge only after switchToVideo.
            videoId = previousVideoId = args.getString(PARAM_VIDEO_ID);
            startProgress = args.getLong(PARAM_VIDEO_PROGRESS);
            fromPush = args.getBoolean("from_push", false);
            fromRealPush = args.getBoolean("from_real_push", false);
        }
        // The push task runs only when both flags are set, and in that same case reportPlayStart
        // and reportPlayProgress send nothing.
        if (fromPush && fromRealPush) {
            new PushTask(getActivity(), "push", videoId).execute(null);
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // The action bar is made transparent so that it overlays the player;
            // showUnavailableState replaces the background in day mode.
            actionBar.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        }
        // actionBarVisible starts false, so this call really shows the bar and records the state.
        setActionBarVisible(true);
        // The second argument also delivers changes for descendant URIs of CONTENT_URI.
        getContext().getContentResolver().registerContentObserver(DbUris.CONTENT_URI, true, dataObserver);

    }

    /**
     * Requests ads for the four slots with this fragment as callback and then asks for a refresh;
     * with no image cache manager nothing is loaded and onAdUpdate never fires.
     */
    private void registerAds() {
        ImageCacheManager imageCacheManager = BaseApplication.getInstance().getImageCacheManager();
        if (imageCacheManager != null) {
            imageCacheManager.loadAd(getAdCategory(), getAdLocation(), this, 0);
            refreshAds();
        }
    }

    private void unregisterAds() {
        ImageCacheManager imageCacheManager = BaseApplication.getInstance().getImageCacheManager();
        if (imageCacheManager != null) {
            imageCacheManager.removeAd(getAdCategory(), getAdLocation(), this);
        }
    }

    /**
     * Called again after each video switch so that the ad slots are refetched for the new page.
     */
    private void refreshAds() {
        ImageCacheManager imageCacheManager = BaseApplication.getInstance().getImageCacheManager();
        if (imageCacheManager != null) {
            imageCacheManager.refreshAd(getAdCategory(), getAdLocation(), 0);
        }
    }

    @NonNull
    public String getAdCategory() {
        return AdConfig.getCategory();
    }

    @NonNull
    public String getAdLocation() {
        // Joins the four slot ids that onAdUpdate later reads one by one: 46, 47, 45 and 48.
        return AdLocations.join("46", "47", "45", "48");
    }

    @Override
    protected int getLayoutId() {

        return R.layout.m8;
    }

    /**
     * Wires the error view for retry, sets up the player with a 16:9 ratio, binds its components
     * to the current videoId, then starts the favorite presenter, the share manager and the ad
     * request.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorView = view.findViewById(R.id.akg);
        errorView.setOnClickListener(this);
        contentContainer = view.findViewById(R.id.akd);
        videoView = (NTESVideoView) view.findViewById(R.id.sr);
        videoView.setupComponents(1, 4, 3);
        videoView.getControlComp().setupFuncButtons(10);
        videoView.setRatio(16f / 9f);
        videoView.getOrientationComp().setOrientation(1);
        bindPlayerComponents();

        initFavPresenter();
        initShareManager();
        registerAds();

    }

    /**
     * Formats the current videoId into the detail URL and parses the JSON reply into a
     * VideoEntity; switchToVideo changes videoId before calling loadNetData, so a reload fetches
     * the new video.
     */
    @Override
    protected NetRequest<VideoEntity> buildRequest(boolean isRefresh) {
        ApiRequest request = RequestFactory.createVideoDetail(String.format(NewsConstants.VIDEO_DETAIL_URL, videoId));
        return new ArchRequest<>(request, new JsonParser<>(VideoEntity.class));
    }

    /**
     * On failure, rotation tracking stops, the retry view appears and loaded is cleared, which
     * disables the more menu.
     */
    @Override
    public void onError(boolean isDataEmpty, VolleyError error) {
        super.onError(isDataEmpty, error);
        setOrientationListening(false);
        setErrorViewVisible(true);
        loaded = false;
    }

    /**
     * Only validated data is acted on; invalid content switches to the unavailable state,
     * otherwise the entity is stored, played if needed, passed to the comment rows, the comment
     * fragment is shown and the read record is written.
     */
    @Override
    protected void onDataReady(boolean validateData, boolean isDataEmpty, VideoEntity data) {
        if (validateData) {
            if (VideoDetailUtils.isInvalid(data)) {
                showUnavailableState();
            } else {
                applyVideoEntity(data);
                // Example: after a related-video click, switchToVideo has already played the new
                // video and set currentVid to its vid; when the reload returns that same vid, the
                // first test fails and playback is not restarted.
                if (!TextUtils.equals(currentVid, data.getVid()) && (!switchingVideo || videoView.getPlaybackState() == 1)) {
                    playVideo(data);
                }
                commentData.setVideoData(data);
                showCommentFragment();

                // videoEntity has just been set by applyVideoEntity, so the title comes from the
                // current response.
                ReadRecorder.record(videoId, videoEntity == null ? "" : videoEntity.getTitle());

                loaded = true;
            }
        }
    }

    /**
     * Shows the error state and hides the more menu in every theme; only in day mode does it also
     * change the action bar background, return to orientation 1, stop playback and set
     * showingError.
     */
    private void showUnavailableState() {
        setErrorVisible(true);
        if (contentContainer != null) {
            contentContainer.setVisibility(View.VISIBLE);
        }
        setMenuItemVisible(false);
        if (!getThemeHelper().isNightMode()) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.a6j));
            }
            if (videoView != null) {
                if (OrientationUtils.isLandscape(getContext())) {
                    videoView.getOrientationComp().setOrientation(1);
                }
                setOrientationListening(false);
                videoView.stopPlayback();
            }
            showingError = true;
        }
    }

    /**
     * Stores the entity and stamps related videos that have no refresh id with the current time in
     * milliseconds, so that all of them share one id in the click-statistics tags set by
     * bindCommentTag.
     */
    private void applyVideoEntity(VideoEntity videoEntity) {
        if (videoEntity != null) {
            videoEntity.setShowWriteDanmu(DanmuUtils.isEnabled());
            this.videoEntity = videoEntity;
            if (videoView != null) {
                // danmuEnabled is only updated once the player view exists.
                danmuEnabled = this.videoEntity.enableDanmu();
            }
            if (LiveUtils.isNotEmpty(videoEntity.getRecommend())) {
                String releatedRefreshID = String.valueOf(System.currentTimeMillis());
                for (VideoEntity.RelativeVideo v : videoEntity.getRecommend()) {
                    if (v != null && TextUtils.isEmpty(v.getRefreshId())) {
                        v.setRefreshId(releatedRefreshID);
                    }
                }
            }
        }
    }

    /**
     * Builds a VideoMedia from a primary and a fallback URI and starts preparing it, then records
     * the vid, attaches the controller and registers playerListener on the player and its
     * orientation, control and UI-state components.
     */
    private void playVideo(VideoEntity entity) {
        if (entity == null || getActivity() == null) {
            return;
        }

        boolean preferHd = NetstateChecker.isNetworkAvailable(getActivity()) && PlaySettings.isAutoPlayAllowed(getActivity());
        String mp4 = entity.getMp4Url();
        String hdMp4 = entity.getMp4Url();
        String url = preferHd ? (VideoDetailUtils.isEmptyUrl(hdMp4) ? mp4 : hdMp4) : mp4;
        boolean pano = VideoHelper.isPanoVideo(entity.getPanoM3u8Url(), entity.getPanoMp4Url());
        // With no usable URL only a toast appears and the player keeps its previous media.
        if (VideoDetailUtils.isEmptyUrl(url)) {
            ToastUtils.show(getActivity(), R.string.a29);
        } else {
            long size = entity.getSizeSD();
            long sizeHd = entity.getSizeHD();

            long videoSize = 0;
            if (url.equals(mp4)) {
                videoSize = size;
            } else if (url.equals(hdMp4)) {
                videoSize = sizeHd;
            }
            if (pano) {
                videoSize = size;
            }
            // Example for an ordinary video with an m3u8 address: with the server preference on,
            // the m3u8 becomes the first URI and the mp4 stays second; with it off, the mp4 goes
            // first and the m3u8 becomes second.
            boolean returnPanoM3u8 = ServerConfigManager.getInstance().isPanoPreferred();
            // the first uri is played, the second one is the fallback
            if (pano) {
                // For panoramic videos the preference decides the order the same way: m3u8 first
                // and mp4 second when preferred and present, otherwise mp4 first and m3u8 second.
                boolean hasM3u8 = LiveUtils.isNotEmpty(entity.getPanoM3u8Url());
                panoUrl = returnPanoM3u8 && hasM3u8 ? entity.getPanoM3u8Url() : entity.getPanoMp4Url();
                if (returnPanoM3u8 && hasM3u8) {
                    url = entity.getPanoMp4Url();
                } else {
                    url = entity.getPanoM3u8Url();
                }
            } else {
                boolean hasM3u8 = LiveUtils.isNotEmpty(entity.getM3u8_url());
                panoUrl = returnPanoM3u8 && hasM3u8 ? entity.getM3u8_url() : url;
                if (!returnPanoM3u8 || !hasM3u8) {
                    url = entity.getM3u8_url();
                }
            }
            // Null URLs become empty strings because Uri.parse does not accept null.
            panoUrl = panoUrl == null ? "" : panoUrl;
            String playUriString = url == null ? "" : url;

            // The size is cast to int, so sizes above Integer.MAX_VALUE do not survive the cast.
            VideoMedia videoMedia = new VideoMedia(Uri.parse(panoUrl), Uri.parse(playUriString))
                    .setSize((int) videoSize).setPanoramic(pano).setCover(entity.getCover());
            videoView.prepare2(videoMedia);
            currentVid = entity.getVid();
            videoController.attach(this, videoMedia);

            if (startProgress > 0) {

                startProgress = -1;
            }
            // The same listener object is added again on every call, including each related-video
            // switch.
            videoView.addPlayerListener(playerListener);
            videoView.getOrientationComp().addListener(playerListener);
            videoView.getControlComp().addListener(playerListener);
            videoView.getUIStateComp().addListener(playerListener);
            videoView.addPlayerListener(videoController);
            videoView.getUIStateComp().setVid(entity.getVid());
            getLoadingController().show();
        }
    }

    /**
     * Reuses the comment fragment found under the tag when it is added but hidden, showing it and
     * reloading it with the new arguments; otherwise it creates a fresh one through
     * CommentFragmentFactory and adds it to container a7w. Does nothing when no entity has been
     * loaded.
     */
    private void showCommentFragment() {
        if (videoEntity != null) {
            Bundle bundle = new Bundle();
            bundle.putString("boardid", videoEntity.getReplyBoard());
            bundle.putString("docid", videoEntity.getReplyId());
            bundle.putString("doctitle", videoEntity.getTitle());
            bundle.putBoolean("independent", true);
            bundle.putBoolean("more_enable", true);
            bundle.putSerializable("VideoEntity", videoEntity);
            bundle.putString("param_events_from", "视频");
            bundle.putString("replyType", "视频");
            // The reply count is formatted into a display string before being passed to the
            // comment page.
            bundle.putString("COMMENT_COUNT_STR", FormatUtils.formatCount(
                    getContext(), String.valueOf(videoEntity.getReplyCount())));
            bundle.putString("source_video_id", videoId);
            bundle.putString("skip_type", "video");
            bundle.putString("skip_id", videoId);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

            Fragment f = getFragmentManager().findFragmentByTag("biz_video_detail_fragment_tag");
            // The hidden-fragment branch is the path taken after switchToVideo, which hides the
            // fragment before reloading data.
            if (f != null && f.isAdded() && f.isHidden()) {
                ft.show(f).commitAllowingStateLoss();
                // Only CommentsVideoNewFragment takes the clear, update, reload and resume steps;
                // any other fragment type is merely shown.
                if (f instanceof CommentsVideoNewFragment) {
                    ((CommentsVideoNewFragment) commentFragment).clearList();
                    ((CommentsVideoNewFragment) f).updateArgs(bundle);
                    ((CommentsVideoNewFragment) f).reloadData(bundle);
                    ((CommentsVideoNewFragment) f).resumeLoad();
                    ((CommentsVideoNewFragment) f).onVisible();
                }
            } else {
                // The concrete class comes from the factory, so the branches below check which of
                // the two known types was created.
                String commentFragmentName = CommentFragmentFactory.getCommentFragmentName();
                commentFragment = Fragment.instantiate(getContext(), commentFragmentName, bundle);
                if (commentFragment instanceof NewarchVideoCommentFragment) {
                    ((NewarchVideoCommentFragment) commentFragment).setVideoCommentPage(this);
                } else if (commentFragment instanceof CommentsVideoNewFragment) {
                    ((CommentsVideoNewFragment) commentFragment).setVideoCommentPage(this);
                    ((CommentsVideoNewFragment) commentFragment).scrollToComment(getArguments() != null && getArguments().getBoolean(PARAM_SCROLL_TO_COMMENT, false));
                }
                // commitAllowingStateLoss lets the transaction go through even after the activity
                // state is saved, at the cost of losing it if the activity is restored.
                ft.add(R.id.a7w, commentFragment, "biz_video_detail_fragment_tag").commitAllowingStateLoss();
                // The comment list starts hidden; updateCommentVisibility only affects
                // CommentsVideoNewFragment.
                updateCommentVisibility(false);
            }
        }
    }

    /**
     * Hides the tagged fragment when it is visible; executePendingTransactions makes the hide take
     * effect before onHidden is sent.
     */
    private void hideCommentFragment(boolean animate) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (animate) {
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        Fragment f = getFragmentManager().findFragmentByTag("biz_video_detail_fragment_tag");
        if (f != null && f.isAdded() && !f.isHidden()) {
            ft.hide(f).commitAllowingStateLoss();
            getFragmentManager().executePendingTransactions();
            if (f instanceof CommentsVideoNewFragment) {
                ((CommentsVideoNewFragment) f).onHidden();
            }
        }
    }

    /**
     * Translates player events into fragment state: progress and end flags, action bar and menu
     * visibility, orientation tracking and ScoreTracker session calls.
     */
    private PlayerListener playerListener = new PlayerListener() {
        @Override
        public void onProgress(long progress, long duration) {
            // Updated on every tick, even while switching, so the play report sees the last
            // position of whatever is playing.
            lastPlayPosition = progress;
            if (!switchingVideo) {
                videoDuration = videoView.getDuration();
            }
            // Orientation tracking is turned on only once playback reports progress; errors, state
            // 4, pause and stop turn it off.
            setOrientationListening(true);
        }

        @Override
        public void onError(StrikerException e, Uri media) {
            super.onError(e, media);
            LogUtils.log(TAG, " ====== onError =======");
        }

        // In fullscreen the menu is hidden and the title shown, and the bar follows the autoplay
        // flag; inline, the menu is shown, the title cleared and the bar kept visible.
        @Override
        public void onPrepared(boolean autoplay) {
            super.onPrepared(autoplay);
            if (fullscreen) {
                setMenuItemVisible(false);
                if (videoEntity != null) {
                    setActionBarTitle(videoEntity.getTitle());
                }
            } else {
                setMenuItemVisible(true);
                setActionBarTitle("");
            }
            setActionBarVisible(fullscreen ? autoplay : true);
        }

        @Override
        public void onPlaybackStateChanged(int newState) {
            switch (newState) {
                case 3:
                    // On the first entry into state 3 a session is started and one progress update
                    // sent; playStatsSent keeps this from repeating until onStop or
                    // initFavPresenter clears it.
                    if (!playStatsSent) {
                        reportPlayStart();
                        reportPlayProgress();
                        playStatsSent = true;

                    }
                    if (isPlaying()) {
                        reportPlayProgress();
                    }
                    // A paused player closes the current scoring chunk by committing and resetting
                    // the tracker.
                    if (isPaused()) {
                        ScoreTracker.getInstance().commit();
                        ScoreTracker.getInstance().reset();
                    }
                    break;
                // State 4 clears progress, marks the end unless a switch is underway, restores
                // orientation 1 and closes the scoring chunk.
                case 4:
                    playProgress = 0;
                    if (!switchingVideo) {
                        playbackEnded = true;
                    }
                    if (OrientationUtils.isLandscape(getContext())) {
                        videoView.getOrientationComp().setOrientation(1);
                    }
                    setOrientationListening(false);
                    ScoreTracker.getInstance().commit();
                    ScoreTracker.getInstance().reset();

                    break;
            }
        }

        @Override
        public void onBufferingChanged(boolean buffering, long position) {
            super.onBufferingChanged(buffering, position);
            // Buffering start sends a progress update; buffering end commits and resets the
            // tracker.
            if (buffering) {
                reportPlayProgress();
            } else {
                ScoreTracker.getInstance().commit();
                ScoreTracker.getInstance().reset();
            }
        }

        @Override
        public void onSeekComplete(long position) {
            super.onSeekComplete(position);
            reportPlayProgress();
        }

        @Override
        public void onPositionChanged(long position, boolean autoplay) {
            if (!switchingVideo) {
                playProgress = position;
            }
            // Example: position 30000 of a 120000 duration gives 0.25; a zero duration gives 0 so
            // the ratio never divides by zero.
            float progress = videoView.getDuration() > 0 ? (float) position / videoView.getDuration() : 0;
            if (progress > maxProgressRatio) {
                maxProgressRatio = progress;
            }
        }

        // Fullscreen drops the fixed ratio (0) and shows the title, with the bar following the
        // controls; inline restores 16:9, keeps the bar and clears the title. The more menu is
        // shown only inline.
        @Override
        public void onFullscreenChanged(boolean fullscreen) {
            VideoDetailFragment.this.fullscreen = fullscreen;
            videoView.setRatio(fullscreen ? 0 : 16f / 9f);
            if (VideoDetailFragment.this.fullscreen) {
                if (videoEntity != null) {
                    setActionBarTitle(videoEntity.getTitle());
                }
                if (videoView != null && videoView.getControlComp() != null) {
                    setActionBarVisible(videoView.getControlComp().isShowing());
                }
                // The flag passed to setFullscreen is the opposite of the new fullscreen state,
                // while notifyFullscreen below gets the state itself.
                ScoreTracker.getInstance().setFullscreen(VideoDetailFragment.this, false);
            } else {
                setActionBarVisible(true);
                setActionBarTitle("");
                ScoreTracker.getInstance().setFullscreen(VideoDetailFragment.this, true);

            }
            setMenuItemVisible(!VideoDetailFragment.this.fullscreen);
            ScoreTracker.getInstance().notifyFullscreen(VideoDetailFragment.this, fullscreen);

        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.b, menu);
        // The menu is kept so that setMenuItemVisible can show or hide the more item later.
        this.optionsMenu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean childConsumed;
        switch (item.getItemId()) {
            // Home is consumed here, so it never reaches the base implementation.
            case android.R.id.home:
                childConsumed = true;
                break;
            case R.id.ay6:
                // Before valid data has loaded, the click is still consumed but no menu opens.
                if (loaded) {
                    showActionMenu(videoView);
                }
                childConsumed = true;
                break;
            default:
                childConsumed = super.onOptionsItemSelected(item);
                break;
        }
        return childConsumed;
    }

    /**
     * Entering landscape dismisses the action popup, the share picker, menu and standard dialogs,
     * and any comment input dialog, so none of them stay over the rotated player.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (actionMenuManager != null) {
                actionMenuManager.dismiss();
            }
            if (getActivity() != null) {
                SnsSelectFragment.dismissDialog(getActivity(), SnsSelectFragment.class);
                MenuFragment.dismissDialog(getActivity(), MenuFragment.class);
                DialogFactory.dismissDialog(getActivity(), NRStandardDialog.class);
                if (commentFragment != null) {
                    // Each comment fragment type has its own dialog class and release call, so the
                    // branch picks the matching pair.
                    if (commentFragment instanceof NewarchVideoCommentFragment) {
                        DialogFragment.dismissDialog(getActivity(), CommentDialogFragment.class);
                        ((NewarchVideoCommentFragment) commentFragment).releaseCommentPresenter();
                    } else if (commentFragment instanceof CommentsVideoNewFragment) {
                        DialogFragment.dismissDialog(getActivity(), CommentsDialog.class);
                        ((CommentsVideoNewFragment) commentFragment).hideDialog();
                    }
                    DialogFragment.dismissDialog(getActivity(), MenuDialogFragment.class);
                }
            }
        }
    }

    /**
     * Builds three entries whose ids onMenuItemClick dispatches on: 1 favorite, 0 share and 5
     * report. The favorite icon and label depend on whether videoId is already saved.
     */
    protected List<ActionMenuItemBean> buildActionMenuItems() {
        List<ActionMenuItemBean> menuItems = new ArrayList<>();
        ActionMenuItemBean fav = VideoHelper.isFavorite(videoId) ?
                new ActionMenuItemBean(1, R.drawable.z0, R.string.kt) :
                new ActionMenuItemBean(1, R.drawable.z1, R.string.kw);
        menuItems.add(fav);
        ActionMenuItemBean share = new ActionMenuItemBean(0, R.drawable.a1u, R.string.l4);
        menuItems.add(share);
        ActionMenuItemBean report = new ActionMenuItemBean(5, R.drawable.vb, R.string.kz);
        menuItems.add(report);

        return menuItems;
    }

    /**
     * The adapter is created and wired once, then refilled each time so the favorite entry
     * reflects the current state.
     */
    private void showActionMenu(View anchor) {
        List<ActionMenuItemBean> itemBeanList = buildActionMenuItems();
        if (!CollectionUtils.isEmpty(itemBeanList)) {
            if (actionMenuAdapter == null) {
                actionMenuAdapter = new ActionMenu();
                actionMenuManager.setAdapter(actionMenuAdapter);
                actionMenuManager.setListener(this);
            }
            actionMenuAdapter.setItems(itemBeanList);
            actionMenuAdapter.notifyDataSetChanged();
            actionMenuManager.show(getActivity(), anchor);
        }
    }

    @Override
    public void onMenuItemClick(ActionMenuItemBean itemBean) {
        actionMenuManager.dismiss();
        // A null item maps to -1, which matches no case and does nothing.
        int id = itemBean == null ? -1 : itemBean.getId();
        switch (id) {
            case 1:
                doFavorite();
                break;
            case 0:
                doShare("右上角更多");
                break;
            case 5:
                reportVideo();
                break;
        }
    }

    @Override
    public void updateMeteor(String currentMeteor) {

    }

    /**
     * Created once and stopped in onDestroy; VideoInfoHolder share buttons build their URLs
     * through it.
     */
    private void initShareManager() {
        if (shareManager == null) {
            shareManager = new ShareActionsImpl(this);
            shareManager.start();
        }
    }

    /**
     * Favorite toggling is delegated to the comment fragment; with neither known type present the
     * call does nothing.
     */
    @Override
    public void doFavorite() {
        if (commentFragment instanceof CommentsVideoNewFragment) {
            ((CommentsVideoNewFragment) commentFragment).toggleCollect("视频更多");
        } else if (commentFragment instanceof NewarchVideoCommentFragment) {
            ((NewarchVideoCommentFragment) commentFragment).toggleCollect("视频更多");
        }
    }

    /**
     * Checks the network first, stores the source label for buildSnsArgs, shows the share picker
     * that calls back into buildSnsArgs, and closes any open comment input.
     */
    @Override
    public void doShare(String source) {
        if (getActivity() != null) {
            if (!NetstateChecker.isNetworkAvailable(getContext())) {
                ToastUtils.show(getContext(), R.string.a4s);
                return;
            }

            shareText = source;
            GalaxyClickLogger.logClick("videodetail_share");
            new SnsSelectFragment.ShareBuilder() {
                @Override
                public Bundle buildSnsArgs(DialogFragment fragment, String sns) {
                    return VideoDetailFragment.this.buildSnsArgs(fragment, sns);
                }
            }.init().setTitle(getActivity().getString(R.string.xe))
                    .setCallback(this).show((FragmentActivity) getActivity());
            if (commentFragment != null) {
                if (commentFragment instanceof NewarchVideoCommentFragment) {
                    ((NewarchVideoCommentFragment) commentFragment).releaseCommentPresenter();
                } else if (commentFragment instanceof CommentsVideoNewFragment) {
                    ((CommentsVideoNewFragment) commentFragment).hideDialog();
                }
            }
        }
    }

    private ShareActions.ShareInfo buildDetailShareInfo() {
        return buildShareInfo("详情页");
    }

    /**
     * Reads the current videoEntity, which must be set before this is called.
     */
    private ShareActions.ShareInfo buildShareInfo(String source) {
        ShareActions.ShareInfo shareInfo = new ShareActions.ShareInfo(2);
        shareInfo.setUrl(videoEntity.getvUrl());
        shareInfo.setCover(videoEntity.getCover());
        shareInfo.setTitle(videoEntity.getTitle());
        shareInfo.setVid(videoEntity.getVid());
        shareInfo.setSource(source);
        return shareInfo;
    }

    @Override
    public void doItemClicked(int position, int clickpos, Object data) {

    }

    @Override
    public boolean doCommentReplyClicked(View v) {
        return false;
    }

    @Override
    public long getCurrentVideoPosition() {
        if (videoView != null) {
            return videoView.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void onBeginEdit() {

    }

    @Override
    public void onFinishEdit() {

    }

    @Override
    public ViewGroup createReplyLayout() {
        return null;
    }

    /**
     * Called by the comment page with the tab it shows: a non-hot tab requests all related videos
     * unless expandComments has locked the choice.
     */
    @Override
    public CommentExtraSource createExtraHolderBuilder(boolean hotTab) {
        commentData.setShowAll(!hotTab);
        return commentData;
    }

    /**
     * Runs once per fragment; the model carries the videoId as it was at view creation.
     */
    private void initFavPresenter() {
        if (favPresenter == null) {
            CollectContract.Model model = new CollectContract.Model();
            model.setType("video");
            model.setId(videoId);
            favPresenter = new CollectPresenter(this, model);
            favPresenter.start();

            playStatsSent = false;
        }
    }


    @Override
    public void showFavToast(String tip) {
        if (LiveUtils.isNotEmpty(tip)) {
            ToastUtils.show(getContext(), tip);
        }
    }

    @Override
    public void updateFavStatus(boolean isFavorite) {

    }

    @Override
    public void peformFavToLogin() {
        Bundle bundle = new Bundle();
        bundle.putString("param_login_hint_type", "param_login_hint_type_collect");
        AccountHelper.startLogin(getContext(), "视频收藏", bundle);
    }

    private void reportVideo() {
        if (!NetstateChecker.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), R.string.a4s);
            return;
        }

        if (videoEntity != null) {
            String reportUrl = "";
            if (!TextUtils.isEmpty(videoEntity.getvUrl())) {
                reportUrl = videoEntity.getvUrl();
            } else if (!TextUtils.isEmpty(videoEntity.getVid())) {
                reportUrl = videoEntity.getVid();
            }
            ReportFragment.showReport(getContext(), null, videoEntity.getTitle(), "视频", reportUrl, videoEntity.getVid(), null, false, false, false);
        }
    }

    /**
     * In fullscreen, event 5 only returns the player to orientation 1 and is consumed without
     * reaching the base class. Otherwise events 1 and 5 set the exit result, 13 flags a favorite
     * change, 40001 expands the related list and 40002 switches to the clicked related video, and
     * every event then goes to super.
     */
    @Override
    public boolean onEvent(int eventId, IEventData data) {
        if (fullscreen && eventId == 5) {
            if (videoView != null) {
                videoView.getOrientationComp().setOrientation(1);
            }
        } else {
            switch (eventId) {
                case 1:
                case 5:
                    finishWithResult();
                    break;
                case 13:
                    VideoHelper.markFavoriteChanged(true);
                    break;

                case 40001:
                    commentData.expandComments();
                    GalaxyClickLogger.logAction(BaseApplication.getInstance().getString(R.string.l6), "", videoId);
                    break;
                case 40002:
                    // Events 40002 come from RelatedVideoHolder, whose data is a RelativeVideo;
                    // the switch only happens with CommentsVideoNewFragment hosting the rows.
                    if (commentFragment instanceof CommentsVideoNewFragment) {
                        ScoreTracker.getInstance().commit();
                        ScoreTracker.getInstance().reset();
                        selectRelatedVideo(((VideoEntity.RelativeVideo) data).convert2videoEntity());
                    }
                    break;
            }
            return super.onEvent(eventId, data);
        }
        return true;
    }

    /**
     * Clearing the current recommendation list empties the old related rows before the reload
     * fills in the new ones.
     */
    private void selectRelatedVideo(VideoEntity v) {
        if (v != null) {
            videoEntity.getRecommend().clear();
            switchingVideo = true;
            switchToVideo(v);
        }
    }

    /**
     * Order matters: the video is played before videoId changes, and previousVideoId is taken from
     * the old id before it is replaced. The comment rows are then cleared and hidden, topics
     * dropped and the detail request and ads refreshed for the new id.
     */
    private void switchToVideo(@NonNull VideoEntity v) {
        playVideo(v);
        previousVideoId = videoId;
        videoId = v.getVid();
        ((CommentsVideoNewFragment) commentFragment).clearList();
        hideCommentFragment(false);
        commentData.clearTopics();
        replyId = "";
        loadNetData(true);
        refreshAds();
    }

    /**
     * When videoId is empty, progress and duration are reported as 0 while the end flag is still
     * passed through.
     */
    private void finishWithResult() {
        if (getActivity() != null && videoView != null) {
            Bundle bundle = new Bundle();
            bundle.putLong(PARAM_VIDEO_PROGRESS, TextUtils.isEmpty(videoId) ? 0 : playProgress);
            bundle.putLong(PARAM_VIDEO_DURATION, TextUtils.isEmpty(videoId) ? 0 : videoDuration);
            bundle.putBoolean(PARAM_VIDEO_END, playbackEnded);
            getActivity().setResult(RESULT_EXIT_IMMERSIVE, new Intent().putExtras(bundle));
        }
    }

    /**
     * Saves the position and stops playback; clearing playStatsSent lets the next state-3 entry
     * start a new scoring session.
     */
    @Override
    public void onStop() {
        setOrientationListening(false);
        if (videoView != null) {
            stopPosition = videoView.getCurrentPosition();
            videoView.stopPlayback();
            playStatsSent = false;
        }
        ScoreTracker.getInstance().commit();
        ScoreTracker.getInstance().reset();
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (videoView != null && videoView.getVideoMedia() != null) {
            videoView.prepareMedia(videoView.getVideoMedia(), false, false);
            if (stopPosition > 0) {
            }
        }
    }

    /**
     * Re-prepares the last media unless the page was fullscreen at pause or showing the
     * unavailable state; a missing data source is recreated.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!wasFullscreenOnPause && !showingError && videoView != null && videoView.getVideoMedia() != null) {
            videoView.prepare2(videoView.getVideoMedia());
        }
        if (commentData == null) {
            commentData = new CommentDataSource();
        }
        if (exposureTracker != null) {
            exposureTracker.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exposureTracker != null) {
            exposureTracker.pause();
        }
        setOrientationListening(false);
        if (videoView != null) {
            // UI state 2 is recorded before playback stops, since stopping may change the UI
            // state.
            wasFullscreenOnPause = videoView.getUIStateComp() != null && videoView.getUIStateComp().isStateActive(2);
            videoView.stopPlayback();
        }
        ScoreTracker.getInstance().commit();
        ScoreTracker.getInstance().reset();
    }

    /**
     * Before teardown, sends one play report with the last position, current URI, played ratio and
     * score, then ends the scoring session and clears the scores kept for this video.
     */
    @Override
    public void onDestroyView() {
        String curUrl = "";
        if (videoView != null && videoView.getMedia() != null && videoView.getMedia().getUri() != null) {
            curUrl = videoView.getMedia().getUri().toString();
        }
        if (favPresenter != null) {
            favPresenter.stop();
        }
        int score = ScoreTracker.getInstance().getScore(videoId);
        int sessionScore = ScoreTracker.getInstance().getTotalScore();
        GalaxyClickLogger.logPlayReport(videoId, lastPlayPosition, curUrl, getLoadingController(), getPlayedRatio(), "视频详情页", score, sessionScore);
        ScoreTracker.getInstance().stopSession(this, "video");
        ScoreTracker.getInstance().resetScore(videoId);
        ScoreRecorder.getInstance().clear(videoId);
        super.onDestroyView();

    }

    /**
     * Undoes what onCreate, onViewCreated and the holders set up: ad callback, database observer,
     * video controller, share manager, exposure tracker and the share registry.
     */
    @Override
    public void onDestroy() {

        unregisterAds();
        getContext().getContentResolver().unregisterContentObserver(dataObserver);
        if (videoView != null) {
            videoController.release();
            videoView.stopPlayback();
        }
        if (shareManager != null) {
            shareManager.stop();
        }
        if(exposureTracker != null) {
            exposureTracker.release();
        }
        SnsRegistry.unregister(this);
        super.onDestroy();
    }

    public NTESVideoView getViewPlayer() {
        return videoView;
    }

    @Override
    public ActionBar getActionBar() {
        // Only a FragmentActivity supplies an action bar; elsewhere callers get null and must
        // check for it.
        return getActivity() instanceof FragmentActivity ? ((FragmentActivity) getActivity()).getSupportActionBar() : null;
    }

    private void setMenuItemVisible(boolean visible) {
        if (optionsMenu != null) {
            MenuItem item = optionsMenu.findItem(R.id.ay6);
            if (item != null) {
                item.setVisible(visible);
            }
        }
    }

    /**
     * Acts only on a real change and records the state only when an action bar exists, so a call
     * made while the bar is missing is retried on the next call.
     */
    private void setActionBarVisible(boolean visible) {
        if (visible != actionBarVisible) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                if (visible) {
                    actionBar.show();
                } else {
                    actionBar.hide();
                }
                actionBarVisible = visible;
            }
        }
    }

    /**
     * Builds the arguments for the chosen network: the WeChat timeline uses SnsBundleBuilder,
     * text-only and sms get text plus URL, QQ and Qzone get title, text and a nested bundle, and
     * email, ydnote and more get their own keys. Without an entity the bundle stays empty.
     */
    @Override
    public Bundle buildSnsArgs(DialogFragment fragment, String sns) {
        Bundle bundle = new Bundle();
        if (videoEntity != null) {
            String expected_share_url = videoEntity.getvUrl();
            String title = videoEntity.getTitle();
            String image = videoEntity.getCover();
            String vid = videoEntity.getVid();
            if (!TextUtils.isEmpty(vid)) {
                // The log label joins a fixed prefix with shareText, the source stored by doShare.
                GalaxyClickLogger.logEvent("video", vid, sns, "详情分享-" + shareText);
            }
            String shareContent = getString(R.string.a2b, title);
            bundle.putString("share_pic", image);
            if (SnsManager.isWeixinTimeline(sns)) {
                // This branch replaces the bundle with the builder's result, which receives the
                // existing bundle as its last argument.
                bundle = SnsBundleBuilder.buildBundle(getActivity(), sns, title, null, image, expected_share_url, bundle);
            } else if (SnsManager.isTextOnly(sns)) {
                bundle.putString("share_content", shareContent + expected_share_url);
            } else if ("sms".equals(sns)) {
                bundle.putString("share_content", shareContent + expected_share_url);
            } else if (!SnsManager.isQQ(sns) && !SnsManager.isQzone(sns)) {
                if ("email".equals(sns)) {
                    String foot_note = getString(R.string.a2a, title);
                    bundle.putString("share_title", shareContent);
                    bundle.putString("share_content", foot_note + expected_share_url);
                } else if ("ydnote".equals(sns)) {
                    bundle.putString("share_title", shareContent);
                } else if ("more".equals(sns)) {
                    bundle.putString("share_content", SnsRegistry.getFormattedText(getContext(), R.string.xs, title));
                }
            } else {
                bundle.putString("share_title", title);
                bundle.putString("share_content", shareContent);
                Bundle sub_bundle = new Bundle();
                // Qzone gets an empty nested bundle; QQ gets the video URL in it.
                if (!SnsManager.isQzone(sns)) {
                    sub_bundle.putString("weixin_video_url", expected_share_url);
                }
                bundle.putBundle("share_other", sub_bundle);
            }
            // Text-only targets skip the source, id and content-type keys; every target gets the
            // action skip keys.
            if (!SnsManager.isTextOnly(sns)) {
                bundle.putString("share_url_source", "video");
                bundle.putString("share_url_id", vid);
                bundle.putInt("share_content_type", 3);
                bundle.putString("share_content_key", vid);
            }
            bundle.putString("share_action_skiptype", "video");
            bundle.putString("share_action_skipid", vid);
        }
        return bundle;
    }
    @Override
    public boolean onLeftGestureFling() {
        return false;
    }
    /**
     * In landscape, back returns the player to orientation 1 and is consumed; otherwise the base
     * class handles it.
     */
    @Override
    protected boolean handleBackPressed() {
        if (OrientationUtils.isLandscape(getResources().getConfiguration())) {
            if (videoView != null) {
                videoView.getOrientationComp().setOrientation(1);
            }
            return true;
        }
        return super.handleBackPressed();
    }

    /**
     * Returning null means no cached entity is shown before the network reply.
     */
    @Override
    public VideoEntity loadLocal() {
        return null;
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeManager theme, View root) {
        super.onApplyTheme(theme, root);
        getThemeHelper().setImageTheme((ImageView) root.findViewById(R.id.akh), R.drawable.qr);
        getThemeHelper().setBackgroundTheme(errorView, R.color.aq);
        getThemeHelper().setBackgroundTheme(root.findViewById(R.id.akd), R.color.aq);
        getThemeHelper().setImageTheme((ImageView) root.findViewById(R.id.ake), R.drawable.a6k);
        getThemeHelper().setTextColorTheme((TextView) root.findViewById(R.id.akf), R.color.va);
        // getActionBar can return null outside a FragmentActivity, so this line needs that host.
        getActionBar().setHomeAsUpIndicator(theme.getDrawable(getContext(), R.drawable.qg));
    }

    /**
     * In fullscreen any click only hides the action bar; otherwise a click on the error view hides
     * it and retries the request.
     */
    @Override
    public void onClick(View v) {

        if (fullscreen) {
            setActionBarVisible(false);
        } else {
            switch (v.getId()) {
                case R.id.akg:
                    setErrorViewVisible(false);
                    if (getEmptyViewController() != null) {
                        getEmptyViewController().retry();
                    }
                    break;
            }
        }
    }

    private void setOrientationListening(boolean listening) {
        if (videoView != null) {
            if (listening) {
                videoView.getOrientationComp().enable();
            } else {
                videoView.getOrientationComp().disable();
            }
        }
    }

    private void setErrorViewVisible(boolean visible) {
        if (errorView != null) {
            errorView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Clamps to 0..1 and rounds to two decimals; example: 0.4567 becomes round(45.67) = 46, which
     * is 0.46, and 1.2 becomes 1.0.
     */
    private float getPlayedRatio() {
        float p = maxProgressRatio < 0 ? 0.0f : (maxProgressRatio > 1 ? 1.0f : maxProgressRatio);
        return Math.round(p * 100) / 100f;
    }

    /**
     * Skipped when both push flags are set; the vid falls back to an empty string before data
     * arrives.
     */
    private void reportPlayStart() {
        if (!fromPush || !fromRealPush) {
            ScoreTracker.getInstance().startSession(this, videoEntity != null ? videoEntity.getVid() : "", "video", null);
        }
    }

    private void reportPlayProgress() {
        if (!fromPush || !fromRealPush) {
            ScoreTracker.getInstance().updateSession(this, videoEntity != null ? videoEntity.getVid() : "");
        }
    }

    /**
     * isPlaying and isPaused both require state 3 and differ only in playWhenReady, so at most one
     * of them is true.
     */
    private boolean isPlaying() {
        return videoView != null && videoView.getPlaybackState() == 3 && videoView.getPlayWhenReady();
    }

    private boolean isPaused() {
        return videoView != null && videoView.getPlaybackState() == 3 && !videoView.getPlayWhenReady();
    }


    private void updateCommentVisibility(boolean visible) {
        if (commentFragment instanceof CommentsVideoNewFragment) {
            ((CommentsVideoNewFragment) commentFragment).setCommentVisible(visible);
        }
    }

    /**
     * Binds one ComponentBinding holding the videoId at view creation to the control, UI-state and
     * gesture components that exist.
     */
    private void bindPlayerComponents() {
        ComponentBinding binding = new ComponentBinding();
        binding.setVideoId(videoId);
        if (videoView.getControlComp() != null) {
            videoView.getControlComp().bind(binding);
        }
        if (videoView.getUIStateComp() != null) {
            videoView.getUIStateComp().bind(binding);
        }
        if (videoView.getGestureComp() != null) {
            videoView.getGestureComp().bind(binding);
        }
    }

    @Override
    public boolean canPageSlide(MotionEvent e) {
        return false;
    }

    @Override
    public void onPageSlide(int count, int index) {

    }

    @Override
    public void onSnsSharedSuccess() {
        RewardShare.showReward(getActivity());
    }

    /**
     * Keeps the picker in snsSelectFragment, unlike doShare, which shows its picker without
     * storing it.
     */
    @Override
    public void showShareWindow(SnsSelectFragment.ShareBuilder builder) {
        snsSelectFragment = builder.init().setTitle(getActivity().getString(R.string.xe))
                .setCallback(this).show((FragmentActivity) getActivity());
    }

    @Override
    public void showToast(String toast) {

    }

    @Override
    public void controlSoftKeyBoard(boolean show) {

    }

    /**
     * Each slot keeps its ad only for the styles its rows can render, else the field is cleared
     * and a log line written; the rows are then rebuilt and the list notified.
     */
    @Override
    public void onAdUpdate(AdResult adResult) {
        if (adResult != null) {
            AdItemBean a46 = adResult.getAd("46");
            if (a46 != null &&
                    (a46.getNormalStyle() == 11
                            || a46.getNormalStyle() == 3)) {
                adFirstItem = a46;
            } else {
                adFirstItem = null;
                CoreLog.log("biz_video_detail_fragment_tag", "AD: mAdFirstItemBean is null");
            }
            AdItemBean a47 = adResult.getAd("47");
            if (a47 != null &&
                    (a47.getNormalStyle() == 3
                            || a47.getNormalStyle() == 11)) {
                adFourthItem = a47;
            } else {
                adFourthItem = null;
                CoreLog.log("biz_video_detail_fragment_tag", "AD: mAdFourItemBean is null");
            }
            AdItemBean a45 = adResult.getAd("45");
            if (a45 != null &&
                    (a45.getNormalStyle() == 11
                            || a45.getNormalStyle() == 10
                            || a45.getNormalStyle() == 18)) {
                adPlayItem = a45;
            } else {
                adPlayItem = null;
                CoreLog.log("biz_video_detail_fragment_tag", "AD: mAdPlayItemBean is null");
            }
            AdItemBean a48 = adResult.getAd("48");
            if (a48 != null &&
                    (a48.getNormalStyle() == 10
                            || a48.getNormalStyle() == 11
                            || a48.getNormalStyle() == 3
                            || a48.getNormalStyle() == 18)) {
                adMoreItem = a48;
            } else {
                adMoreItem = null;
                CoreLog.log("biz_video_detail_fragment_tag", "AD: mAdMoreItemBean is null");
            }
            // Rebuilding with true also asks the comment fragment to redraw, so new ads appear at
            // once.
            if (DataUtils.isValid(commentData)) {
                commentData.rebuildItems(true);
            }
        }
    }

    // Tags the holder's view with the item data used by the click statistics.
    private void bindCommentTag(BaseHolder holder) {
        // Tags the row view with a ListItemData (refresh id, item id, kind and position) that the
        // click handlers of related-video and ad rows read back for their click logs; rows that
        // are neither kind get no tag.
        if (holder != null && commentFragment != null && commentFragment instanceof CommentsVideoNewFragment) {
            ItemList<NRBaseCommentBean, Object> adapter = ((CommentsVideoNewFragment) commentFragment).getAdapter();
            if (adapter != null) {
                int position = adapter.getPosition(holder);
                // The position is range-checked because a holder not in the adapter can yield a
                // negative or stale index.
                if (holder.getItemView() != null && position >= 0 && position < adapter.getCount()
                        && adapter.getItem(position) instanceof NRCommentOtherBean) {
                    Object other = ((NRCommentOtherBean) adapter.getItem(position)).getOther();
                    if (other instanceof VideoEntity.RelativeVideo) {
                        VideoEntity.RelativeVideo video = (VideoEntity.RelativeVideo) other;
                        holder.getItemView().setTag(R.id.ei,
                                new ListItemData(video.getRefreshId(), video.getVid(), "video", position));
                    } else if (other instanceof AdItemBean) {
                        AdItemBean adItem = (AdItemBean) other;
                        holder.getItemView().setTag(R.id.ei,
                                new ListItemData(adItem.getRefreshId(), adItem.getAdId(), "ad", position));
                    }
                }
            }
        }
    }

    /**
     * Row 309, the video info block: subscription, title, play count, share buttons and the like
     * control.
     */
    private class VideoInfoHolder extends BaseHolder<NRCommentOtherBean<VideoEntity>> {

        private String timelineSourceTag;
        private String weixinSourceTag;

        public VideoInfoHolder(NTESRequestManager requestManager, ViewGroup parent, @LayoutRes int itemLayoutId) {
            super(requestManager, parent, itemLayoutId);
        }

        @Override
        public void bind(NRCommentOtherBean<VideoEntity> data) {
            super.bind(data);
            if (data != null && data.getOther() != null && data.getOther() instanceof VideoEntity) {
                VideoEntity video = data.getOther();
                // Stored in the outer field so dataObserver can refresh the subscription state
                // later.
                subscriptionContainer = (SubscriptionContainer) findView(R.id.aks);
                TextView titleView = (TextView) findView(R.id.akr);
                View divider = findView(R.id.auz);
                if (video != null) {
                    bindSubscription(video, subscriptionContainer, divider);
                    titleView.setText(video.getTitle());
                    bindPlayCount(video);
                    bindShareButtons();
                    bindSupportView(video);
                }
                ThemeManager theme = ThemeManager.getInstance();
                theme.setTextColorTheme(titleView, R.color.vf);
                theme.setBackgroundTheme(divider, R.drawable.jt);
                theme.setBackgroundTheme(getItemView(), R.color.yy);
            }
        }

        /**
         * Hidden when the count parses to zero or less or when the formatted text is empty;
         * otherwise shown with the localized format.
         */
        private void bindPlayCount(VideoEntity video) {
            TextView playCountView = (TextView) findView(R.id.akt);
            if (playCountView != null) {
                long playCount = LiveUtils.parseLong(video.getPlayCount());
                if (playCount <= 0) {
                    ViewUtils.hide(playCountView);
                } else {
                    String formattedCount = VideoHelper.formatPlayCount(video.getPlayCount());
                    if (TextUtils.isEmpty(formattedCount)) {
                        ViewUtils.hide(playCountView);
                    } else {
                        playCountView.setText(getContext().getString(R.string.a23, formattedCount));
                        ViewUtils.show(playCountView);
                    }
                }
            }
        }

        /**
         * The support action posts a change event first and then returns the result of
         * VideoHelper.supportVideo.
         */
        private void bindSupportView(VideoEntity video) {
            MilkVideoDetailSupportView behindView = (MilkVideoDetailSupportView) findView(R.id.akv);
            if (behindView != null) {
                behindView.setVisibility(View.VISIBLE);
                behindView.setSupportInfo(new SupportInfoBuilder().setEntity(video).setLabel("赞"));
                behindView.setSupportAction(new MilkSupportView.SupportActionListener() {
                    @Override
                    public boolean onSupport(MilkSupportView view, ThumbSupportable item) {
                        EventCenter.getInstance().post("key_support_change", (Object) null);
                        return VideoHelper.supportVideo(item, "详情页");
                    }
                });
            }
        }

        /**
         * Each button's icon comes from its source tag, and a click logs the event and starts a
         * share with a URL built from the current entity.
         */
        private void bindShareButtons() {
            loadShareSources();

            LinearLayout timelineShareBtn = (LinearLayout) findView(R.id.akw);
            NTESImageView2 iconTimeline = (NTESImageView2) findView(R.id.akx);
            iconTimeline.setNightType(1);
            iconTimeline.setImageUrl(SnsRegistry.getIconUrl(timelineSourceTag));
            timelineShareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GalaxyClickLogger.logEvent("video", videoEntity.getVid(), "weixin_timeline", "详情分享-播放器下方");
                    SnsManager.startShare(getActivity(), timelineSourceTag, "播放器下方",
                            null, shareManager.buildShareUrl(buildDetailShareInfo()), null);
                }
            });

            LinearLayout weixinShareBtn = (LinearLayout) findView(R.id.akz);
            NTESImageView2 iconWeixin = (NTESImageView2) findView(R.id.al0);
            iconWeixin.setNightType(1);
            iconWeixin.setImageUrl(SnsRegistry.getIconUrl(weixinSourceTag));
            weixinShareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GalaxyClickLogger.logEvent("video", videoEntity.getVid(), "weixin", "详情分享-播放器下方");
                    SnsManager.startShare(getActivity(), weixinSourceTag, "播放器下方",
                            null, shareManager.buildShareUrl(buildDetailShareInfo()), null);
                }
            });
        }

        /**
         * Defaults to the two WeChat targets; with two or more entries in the history stack, the
         * values from peek() and elementAt(size - 2) replace them unless empty.
         */
        private void loadShareSources() {
            timelineSourceTag = "weixin_timeline";
            weixinSourceTag = "weixin";

            SetStack<String> sharedSources = VideoHelper.getHistoryStack();
            int stackSize = sharedSources.size();
            if (stackSize >= 2) {
                String lastTimeShared = sharedSources.peek();
                String lastWeixinShared = sharedSources.elementAt(stackSize - 2);
                timelineSourceTag = TextUtils.isEmpty(lastTimeShared) ? timelineSourceTag : lastTimeShared;
                weixinSourceTag = TextUtils.isEmpty(lastWeixinShared) ? weixinSourceTag : lastWeixinShared;
            }
        }

        /**
         * Shows the subscription block and divider only when the topic has a tid; a missing topic
         * hides both.
         */
        private void bindSubscription(VideoEntity videoEntity, SubscriptionContainer subscriptionContainer, View divider) {
            if (videoEntity != null && videoEntity.getVideoTopic() != null) {
                String tid = videoEntity.getVideoTopic().getTid();
                String name = videoEntity.getVideoTopic().getEname();
                String icon = videoEntity.getVideoTopic().getTopic_icons();
                String source = videoEntity.getSubscriptionName();
                if (TextUtils.isEmpty(tid)) {
                    subscriptionContainer.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                } else {
                    subscriptionContainer.setVisibility(View.VISIBLE);
                    subscriptionContainer.setDataAndUpdateSubsInfo(new SubsItemBean(tid, source, icon, name));
                    divider.setVisibility(View.VISIBLE);
                }
                videoEntity.setShowWriteDanmu(DanmuUtils.isEnabled());
                if (videoEntity.enableDanmu() && videoEntity.getShowWriteDanmu()) {
                }
                if (commentFragment instanceof CommentsVideoNewFragment) {
                    ((CommentsVideoNewFragment) commentFragment).refreshHeader(false);
                }
            } else {
                subscriptionContainer.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row 321 for one related video; the click turns it into event 40002 for onEvent.
     */
    public class RelatedVideoHolder extends ListHolder<NRCommentOtherBean<VideoEntity.RelativeVideo>> implements View.OnClickListener {
        RelatedVideoHolder(NTESRequestManager requestManager, ViewGroup parent, @LayoutRes int itemLayoutId, ItemViewFactory viewFactory) {
            super(requestManager, parent, itemLayoutId, viewFactory);
        }

        @Override
        public void bind(NRCommentOtherBean<VideoEntity.RelativeVideo> data) {
            super.bind(data);
            if (data != null && data.getOther() != null && data.getOther() instanceof VideoEntity.RelativeVideo &&
                    data.getOther() != null) {
                ThemeManager.getInstance().setBackgroundTheme(itemView, R.drawable.b4);
                AdBinder.bindTitle((TextView) findView(R.id.cp), data, getConfig());
                AdBinder.bindSource((TextView) findView(R.id.f5), data, getConfig());
                AdBinder.bindTime((TextView) findView(R.id.gq), data, getConfig());
                AdBinder.bindImage(getGlide(), (NTESImageView2) findView(R.id.cl), data, getConfig());
                AdBinder.bindIcon(findView(R.id.h2), data, getConfig());
                // The divider flag was set by rebuildItems, so the last visible related row has
                // none.
                if (data.getOther().isHasDivider()) {
                    findView(R.id.ei).setVisibility(View.VISIBLE);
                    AdBinder.bindDivider(findView(R.id.ei));
                } else {
                    findView(R.id.ei).setVisibility(View.GONE);
                }
                getItemView().setOnClickListener(this);
                // The tag must be set during bind because onClick reads it for the click log.
                bindCommentTag(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == getItemView()) {
                VideoDetailFragment.this.dispatchEvent(40002, (IEventData) ((NRCommentOtherBean) getData()).getOther());
                GalaxyClickLogger.logItemEvent((ListItemData) getItemView().getTag(R.id.ei), "", "详情页", previousVideoId);
                // Resets the played ratio so the next video's report starts from zero.
                maxProgressRatio = 0.0f;

            }
        }
    }

    /**
     * Rows 324 to 326; the presenter passed in decides the layout and binds the ad.
     */
    public class AdViewHolder extends ListHolder<NRCommentOtherBean<AdItemBean>> implements AdListener {
        private final AdPresenter adHelper;
        private String clickSource = "";

        public AdViewHolder(NTESRequestManager glide, ViewGroup parent, AdPresenter helper) {
            super(glide, parent, helper.getLayoutId());
            this.adHelper = helper;
            adHelper.attach(this);
        }

        @Override
        public void bind(NRCommentOtherBean<AdItemBean> data) {
            super.bind(data);
            if (data != null && data.getOther() != null && data.getOther() instanceof AdItemBean) {
                final AdItemBean adItem = data.getOther();
                this.adHelper.bindAd(adItem);

                bindCommentTag(this);
                getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsNavigator.openAd(v.getContext(), adItem);
                        // The click source label depends on the slot: 46 and 47 share one label,
                        // 45 and 48 each have their own; any other location leaves the previous
                        // label.
                        if (adItem.getLocation().equals("46") || adItem.getLocation().equals("47")) {
                            clickSource = "详情页";
                        } else if (adItem.getLocation().equals("45")) {
                            clickSource = "详情页-相关视频-顶部";
                        } else if (adItem.getLocation().equals("48")) {
                            clickSource = "详情页-相关视频-底部";
                        }
                        GalaxyClickLogger.logItemEvent((ListItemData) getItemView().getTag(R.id.ei), "", clickSource, previousVideoId);
                    }
                });
            }
        }

        /**
         * Payload binds go straight to the presenter, so it can update parts of the ad without a
         * full rebind.
         */
        @Override
        public void bind(NRCommentOtherBean<AdItemBean> data, @NonNull List<Object> payloads) {
            super.bind(data, payloads);
            this.adHelper.bindAd(data.getOther(), payloads);
        }

    }

    /**
     * Row 323, a horizontal strip of subscription topics that also serves as an exposable item for
     * the shared ExposureTracker.
     */
    private class TopicSubscribeHolder extends ListHolder<NRCommentOtherBean<List<SubscribeItemBean>>> implements ExposureTracker.Exposable {
        private TopicAdapter topicAdapter;
        private RecyclerView topicList;
        private LinearLayoutManager layoutManager;
        private NRCommentOtherBean<List<SubscribeItemBean>> lastTopicBean;

        public TopicSubscribeHolder(NTESRequestManager requestManager, ViewGroup parent, @LayoutRes int itemLayoutId) {
            super(requestManager, parent, itemLayoutId);
            // Only the first instance creates the tracker; it is fed the comment fragment's
            // exposable items when that fragment is a CommentsVideoNewFragment.
            if (exposureTracker == null) {
                exposureTracker = new ExposureTracker(new ExposureTracker.PageNameProvider() {
                    @Override
                    public String getPageName() {
                        return GalaxyReporter.getPageName();
                    }
                });
                if (commentFragment instanceof CommentsVideoNewFragment) {
                    exposureTracker.setItems(((CommentsVideoNewFragment) commentFragment).getExposableItems());
                }
            }
            topicList = (RecyclerView) findView(R.id.av5);
        }

        @Override
        public void bind(NRCommentOtherBean<List<SubscribeItemBean>> data) {
            super.bind(data);
            if (data != null && data.getOther() != null && data.getOther() instanceof List) {
                ThemeManager theme = ThemeManager.getInstance();
                theme.setBackgroundColorTheme(findView(R.id.av5), R.color.yy);
                theme.setBackgroundTheme(findView(R.id.en), R.drawable.jt);

                if (layoutManager == null) {
                    layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                    topicList.setLayoutManager(layoutManager);
                }

                if (topicAdapter == null) {
                    topicAdapter = new TopicAdapter();
                    topicList.setAdapter(topicAdapter);
                }

                // Topics are replaced and the strip scrolled to its start only for a new data
                // object; rebinding the same object just redraws.
                if (data != lastTopicBean) {
                    lastTopicBean = data;
                    topicList.scrollToPosition(0);
                    topicAdapter.setTopics(data.getOther());
                }
                topicAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public boolean isExposable() {
            return itemView != null;
        }

        @Override
        public RecyclerView getRecyclerView() {
            return topicList;
        }

        @Override
        public String getSourceName() {
            return "详情页网易号";
        }

        @Override
        public String getTopicId() {
            return videoEntity.getVideoTopic() == null ? "" : videoEntity.getVideoTopic().getTid();
        }

        @Override
        public String getFeedId() {
            return StringUtils.isEmpty(replyId) ? "" : replyId;
        }

        /**
         * One topic cell showing a round icon and name through TopicInfoProvider.
         */
        private class TopicHolder extends ListHolder<SubscribeItemBean> {
            private NTESImageView2 iconView;
            private MyTextView nameView;
            private ThemeManager themeHelper;

            public TopicHolder(NTESRequestManager glide, ViewGroup parent, @LayoutRes int itemLayoutId, ItemViewFactory infoProviderFactory) {
                super(glide, parent, itemLayoutId, infoProviderFactory);
                if (itemView != null) {
                    themeHelper = ThemeManager.getInstance();
                    iconView = (NTESImageView2) itemView.findViewById(R.id.av2);
                    iconView.setRoundAsCircle(true);
                    nameView = (MyTextView) itemView.findViewById(R.id.av3);
                }
            }

            @Override
            public void bind(SubscribeItemBean data) {
                super.bind(data);
                AdBinder.bindTopicIcon(getGlide(), iconView, data, getConfig());
                AdBinder.bindName(nameView, data, getConfig());
                themeHelper.setBackgroundTheme(itemView, R.drawable.b4);
                themeHelper.setTextColorTheme(nameView, R.color.yz);
            }

            @Override
            public void bind(SubscribeItemBean data, @NonNull List<Object> payloads) {
                super.bind(data, payloads);
                // With a payload, the cell keeps its content; without one, it falls back to a full
                // bind.
                if (payloads != null && payloads.size() != 0) {
                    ((Integer) payloads.get(0)).intValue();
                } else {
                    bind(data);
                }
            }
        }

        public TopicAdapter getTopicAdapter() {
            return topicAdapter;
        }

        /**
         * Holds a private copy of the topics; setTopics ignores a null list and leaves the old
         * items.
         */
        private class TopicAdapter extends RecyclerView.Adapter {
            private List<SubscribeItemBean> topicItems = new ArrayList<>();


            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindHolder((TopicHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createHolder(parent, viewType);
            }

            public TopicHolder createHolder(ViewGroup parent, int viewType) {
                return new TopicHolder(TopicSubscribeHolder.this.getGlide(), parent, R.layout.qd, new TopicInfoProvider());
            }

            /**
             * Out-of-range positions are ignored; each bound cell opens its topic when a tid
             * exists, logs an exposure on click and gets a position tag.
             */
            public void bindHolder(final TopicHolder holder, int position) {
                if (holder != null && position >= 0 && position < topicItems.size()) {
                    final SubscribeItemBean item = topicItems.get(position);
                    holder.bind(item);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item != null && !StringUtils.isEmpty(item.getTid())) {
                                NewsNavigator.openTopic(TopicSubscribeHolder.this.getContext(), item.getTid());
                            }
                            reportTopicExposure(holder);
                        }
                    });
                    setTopicTag(holder, item, position);
                }

            }

            @Override
            public int getItemCount() {
                return topicItems.size();
            }

            public void setTopics(List<SubscribeItemBean> items) {
                if (topicItems != null && items != null) {
                    topicItems.clear();
                    topicItems.addAll(items);
                }
            }

            private void setTopicTag(RecyclerView.ViewHolder holder, SubscribeItemBean item, int position) {
                if (holder != null && holder.itemView != null && item != null) {
                    // Positions in the tag are one-based, so the first topic is logged as 1.
                    holder.itemView.setTag(R.id.ei, new ListItemData(
                            replyId, item.getTid(), "", position + 1));
                }
            }

            /**
             * Logging is skipped when the cell has no ListItemData tag.
             */
            private void reportTopicExposure(RecyclerView.ViewHolder holder) {
                Object tag = holder.itemView.getTag(R.id.ei);
                if (tag != null && tag instanceof ListItemData) {
                    ListItemData data = (ListItemData) tag;
                    GalaxyClickLogger.logItemExposure(GalaxyReporter.getPageName(), getSourceName(), getTopicId(), data);

                }
            }

            private class TopicInfoProvider extends ListInfoProvider {
                @Override
                public String getIconUrl(Object obj) {
                    return getTopicIcon((SubscribeItemBean) obj);
                }

                @Override
                public String getName(Object obj) {
                    return getTopicName((SubscribeItemBean) obj);
                }

                public String getTopicIcon(SubscribeItemBean data) {
                    return data != null ? data.getTopic_icons() : null;
                }

                public String getTopicName(SubscribeItemBean data) {
                    return data != null ? data.getTname() : null;
                }
            }

            TopicAdapter() {
            }
        }
    }

    /**
     * Supplies the related-video row fields to ListInfoProvider from the wrapped RelativeVideo.
     */
    private class RelatedVideoInfoProvider extends ListInfoProvider {
        @Override
        public int getCommentCount(Object obj) {
            return getReplyCount2((NRCommentOtherBean) obj);
        }

        @Override
        public String getLengthText(Object obj) {
            return getDuration((NRCommentOtherBean) obj);
        }

        @Override
        public String getSourceName(Object obj) {
            return getTopicName((NRCommentOtherBean) obj);
        }

        @Override
        public String getCoverUrl(Object obj) {
            return getCover2((NRCommentOtherBean) obj);
        }

        @Override
        public String getItemTitle(Object obj) {
            return getTitle2((NRCommentOtherBean) obj);
        }

        public String getTitle2(NRCommentOtherBean<VideoEntity.RelativeVideo> data) {
            return data.getOther().getTitle();
        }

        public String getTopicName(NRCommentOtherBean<VideoEntity.RelativeVideo> data) {
            VideoEntity.VideoTopic topic = data.getOther().getVideoTopic();
            return topic != null ? topic.getTname() : "";
        }

        /**
         * A non-numeric or null reply count makes Integer.parseInt throw NumberFormatException,
         * which is mapped to 0.
         */
        public int getReplyCount2(NRCommentOtherBean<VideoEntity.RelativeVideo> data) {
            int replyCount;
            try {
                replyCount = Integer.parseInt(data.getOther().getReplyCount());
            } catch (NumberFormatException e) {
                replyCount = 0;
            }
            return replyCount;
        }

        public String getCover2(NRCommentOtherBean<VideoEntity.RelativeVideo> data) {
            return data.getOther().getCover();
        }

        public String getDuration(NRCommentOtherBean<VideoEntity.RelativeVideo> data) {
            return VideoHelper.formatLength(data.getOther().getLength());
        }

    }

    /**
     * Builds the map from row position to a one-item list that the comment fragment shows above
     * its comments, and creates the holder for each row type.
     */
    private class CommentDataSource implements CommentExtraSource {
        private boolean showAll = false;
        /**
         * Once expandComments runs, later setShowAll calls from tab changes are ignored.
         */
        private boolean showAllLocked = false;
        private VideoEntity videoEntity;
        private List<VideoEntity.RelativeVideo> relatedVideos = new ArrayList<>();
        private List<SubscribeItemBean> topicItems = new ArrayList<>();
        private TopicSubscribeHolder topicHolder;
        private ListAdHelper.Config listHelper;

        /**
         * The comparator orders keys ascending; positions are small non-negative counters, so the
         * subtraction cannot overflow.
         */
        private Map<Integer, List<NRBaseCommentBean>> itemMap = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer lhs, Integer rhs) {
                return lhs - rhs;
            }
        });

        protected CommentDataSource() {
        }

        public void expandComments() {
            showAll = true;
            showAllLocked = true;
            rebuildItems(true);
        }

        public void setShowAll(boolean recommend) {
            if (!showAllLocked) {
                showAll = recommend;
                rebuildItems(false);
            }
        }

        /**
         * Copies the recommendations and drops null entries, then rebuilds without asking the
         * fragment to redraw.
         */
        public void setVideoData(VideoEntity videoData) {
            if (videoData != null) {
                videoEntity = videoData;
                relatedVideos.clear();
                if (LiveUtils.isNotEmpty(videoData.getRecommend())) {
                    relatedVideos.addAll(videoData.getRecommend());
                    Iterator<VideoEntity.RelativeVideo> iter = relatedVideos.iterator();
                    while (iter.hasNext()) {
                        if (iter.next() == null) {
                            iter.remove();
                        }
                    }
                }
                rebuildItems(false);
            }
        }

        public void clearTopics() {
            if (topicItems != null) {
                topicItems.clear();
            }
        }

        /**
         * Returns -1 for a position with no row.
         */
        @Override
        public int getItemType(int position) {
            if (LiveUtils.isNotEmpty(itemMap)) {
                List<NRBaseCommentBean> items = itemMap.get(position);
                if (LiveUtils.isNotEmpty(items)) {
                    return items.get(0).getItemType();
                }
            }
            return -1;
        }

        /**
         * Maps row types to holders; any other type returns null. The topic holder is also kept so
         * dataObserver can reach its adapter.
         */
        @Override
        public BaseHolder createHolder(NTESRequestManager glide, ViewGroup parent, int viewType) {
            BaseHolder holder = null;
            if (viewType == 309) {
                holder = new VideoInfoHolder(glide, parent, R.layout.mf);
            } else if (viewType == 324) {
                holder = new AdViewHolder(glide, parent, singleImagePresenter(glide, parent));
            } else if (viewType == 325) {
                holder = new AdViewHolder(glide, parent, multiImagePresenter(glide, parent));
            } else if (viewType == 326) {
                holder = new AdViewHolder(glide, parent, largeImagePresenter(glide, parent));
            } else if (viewType == 321) {
                holder = new RelatedVideoHolder(glide, parent, R.layout.q4, new RelatedVideoInfoProvider());
            } else if (viewType == 322) {
                holder = new LoadMoreHolder(glide, parent, R.layout.qc);
            } else if (viewType == 323) {
                topicHolder = new TopicSubscribeHolder(glide, parent, R.layout.qe);
                holder = topicHolder;
            }
            return holder;
        }

        /**
         * The three ad presenters share one lazily created config.
         */
        @NonNull
        private AdPresenter singleImagePresenter(NTESRequestManager glide, ViewGroup parent) {
            if (listHelper == null) {
                listHelper = new ListAdHelper.Config();
            }
            return new SingleImageAdPresenter(glide, parent, listHelper);
        }

        @NonNull
        private AdPresenter multiImagePresenter(NTESRequestManager glide, ViewGroup parent) {
            if (listHelper == null) {
                listHelper = new ListAdHelper.Config();
            }
            return new MultiImageAdPresenter(glide, parent, listHelper);
        }

        @NonNull
        private AdPresenter largeImagePresenter(NTESRequestManager glide, ViewGroup parent) {
            if (listHelper == null) {
                listHelper = new ListAdHelper.Config();
            }
            return new LargeImageAdPresenter(glide, parent, listHelper);
        }

        @Override
        public Map<Integer, List<NRBaseCommentBean>> getItemMap() {
            return itemMap;
        }

        /**
         * Example: entity present, no topics, ads 45 style 11, 46 style 3, 47 style 11, 48 absent
         * and ten related videos with showAll false give info at 0, ads at 1 and 2, related 0 and
         * 1 at 3 and 4, ad 47 at 5, related 2 to 7 at 6 to 11 and the load-more row at 12, for 13
         * rows.
         */
        private void rebuildItems(boolean append) {
            itemMap.clear();
            int itemCount = 0;
            if (videoEntity != null) {
                itemMap.put(itemCount++, wrapInCommentBean(videoEntity, 309));
            }
            if (LiveUtils.isNotEmpty(topicItems)) {
                itemMap.put(itemCount++, wrapInCommentBean(topicItems, 323));
            }
            // Ads 45 and 46 are only placed when related videos exist.
            if (DataUtils.isValid(adPlayItem) && LiveUtils.isNotEmpty(relatedVideos)) {
                int normalStyle = adPlayItem.getNormalStyle();
                if (normalStyle == 11) {
                    itemMap.put(itemCount++, wrapInCommentBean(adPlayItem, 326));
                } else if (normalStyle == 10 || normalStyle == 18) {
                    itemMap.put(itemCount++, wrapInCommentBean(adPlayItem, 325));
                }
            }
            if (DataUtils.isValid(adFirstItem) && LiveUtils.isNotEmpty(relatedVideos)) {
                int normalStyle = adFirstItem.getNormalStyle();
                if (normalStyle == 11) {
                    itemMap.put(itemCount++, wrapInCommentBean(adFirstItem, 326));
                } else if (normalStyle == 3) {
                    itemMap.put(itemCount++, wrapInCommentBean(adFirstItem, 324));
                }
            }
            if (LiveUtils.isNotEmpty(relatedVideos)) {
                // The limit caps the related index, so at most 8 related rows are shown, or 20
                // after expanding.
                int lmt = showAll ? 20 : 8;
                for (int i = 0; i < LiveUtils.sizeOf(relatedVideos) && i < 2; i++) {
                    VideoEntity.RelativeVideo relativeVideoBean = relatedVideos.get(i);
                    if (relativeVideoBean != null) {
                        // A row gets a divider unless it is the last related video.
                        relativeVideoBean.setHasDivider(i < LiveUtils.sizeOf(relatedVideos) - 1);
                        itemMap.put(itemCount++, wrapInCommentBean(relativeVideoBean, 321));
                    }
                }
                if (DataUtils.isValid(adFourthItem)) {
                    int normalStyle = adFourthItem.getNormalStyle();
                    if (normalStyle == 11) {
                        itemMap.put(itemCount++, wrapInCommentBean(adFourthItem, 326));
                    } else if (normalStyle == 3) {
                        itemMap.put(itemCount++, wrapInCommentBean(adFourthItem, 324));
                    }
                }
                for (int i = 2; i < LiveUtils.sizeOf(relatedVideos) && i < lmt; i++) {
                    VideoEntity.RelativeVideo relativeVideoBean = relatedVideos.get(i);
                    if (relativeVideoBean != null) {
                        // A row also loses its divider when it is the last one allowed by the
                        // limit.
                        relativeVideoBean.setHasDivider(i < LiveUtils.sizeOf(relatedVideos) - 1 && i < lmt - 1);
                        itemMap.put(itemCount++, wrapInCommentBean(relativeVideoBean, 321));
                    }
                }
            }
            if (LiveUtils.isNotEmpty(relatedVideos)) {
                // The load-more row carries true, showing its text, only when not expanded and
                // more than 8 related videos exist.
                itemMap.put(itemCount++, wrapInCommentBean(!(showAll || LiveUtils.sizeOf(relatedVideos) <= 8), 322));
            }
            if (DataUtils.isValid(adMoreItem) && LiveUtils.isNotEmpty(relatedVideos)) {
                int normalStyle = adMoreItem.getNormalStyle();
                if (normalStyle == 11) {
                    itemMap.put(itemCount++, wrapInCommentBean(adMoreItem, 326));
                } else if (normalStyle == 10 || normalStyle == 18) {
                    itemMap.put(itemCount++, wrapInCommentBean(adMoreItem, 325));
                } else if (normalStyle == 3) {
                    itemMap.put(itemCount++, wrapInCommentBean(adMoreItem, 324));
                }
            }
            // The fragment learns the row count on every rebuild, but redraws only when append is
            // true.
            if (commentFragment instanceof CommentsVideoNewFragment) {
                ((CommentsVideoNewFragment) commentFragment).updateItemCount(itemCount);
            }
            if (append) {
                if (commentFragment instanceof CommentsVideoNewFragment) {
                    ((CommentsVideoNewFragment) commentFragment).notifyDataChanged();
                }

            }
        }

        private <T> List<NRBaseCommentBean> wrapInCommentBean(T data, int itemType) {
            NRCommentOtherBean<T> commentBean = new NRCommentOtherBean<>();
            commentBean.setOther(data);
            commentBean.setItemType(itemType);
            List<NRBaseCommentBean> items = new ArrayList<>();
            items.add(commentBean);
            return items;
        }
    }

    /**
     * Row 322; its flag shows or hides the load-more text, and a click on view av0 dispatches
     * event 40001, which expands the list to 20 rows.
     */
    private class LoadMoreHolder extends BaseHolder<NRCommentOtherBean<Boolean>> implements View.OnClickListener {

        LoadMoreHolder(NTESRequestManager requestManager, ViewGroup parent, int itemLayoutId) {
            super(requestManager, parent, itemLayoutId);
        }

        @Override
        public void bind(NRCommentOtherBean<Boolean> data) {
            super.bind(data);
            if (data != null && data.getOther() != null && data.getOther() instanceof Boolean) {
                TextView loadMore = (TextView) findView(R.id.av1);
                View divier = findView(R.id.av0);
                loadMore.setVisibility(((Boolean) ((NRCommentOtherBean) getData()).getOther()) ? View.VISIBLE : View.GONE);
                divier.setOnClickListener(this);
                ThemeManager.getInstance().setBackgroundTheme(divier, R.drawable.b4);
                ThemeManager.getInstance().setTextColorTheme(loadMore, R.color.yr);
                ThemeManager.getInstance().setCompoundDrawableTheme(loadMore, (int) DimenUtils.dp2px(9.0F), 0, 0, R.drawable.a9v, 0);
                ThemeManager.getInstance().setBackgroundTheme(findView(R.id.auz), R.drawable.jt);

            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.av0:
                    VideoDetailFragment.this.dispatchEvent(40001);
                    break;
            }
        }
    }
}
