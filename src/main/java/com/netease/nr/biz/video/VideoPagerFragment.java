/*
 * Shows a vertically paged list of short videos, one per screen, and plays whichever single item
 * comes to rest in view. Videos start in a ShortVideoList built from the arguments or a per-column
 * cache; a network refresh keyed by shortVideoId either replaces that list or inserts one video
 * after the current item, and load-more requests go through the same ShortVideoList. refreshList
 * merges flow ads into the videos and applies the change through DiffUtil. When scrolling goes
 * idle, handleVisibleRange and tryAutoPlay pick currentHolder, and most later actions (pager
 * events, next-item scrolling, removal) are anchored on it. When a video finishes,
 * AutoPlayRunnable or onPlayFinished scroll one item forward, and the flags loading and refreshing
 * gate which results are applied.
 */
package com.netease.nr.biz.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.url.UrlBuilder;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.adapter.HeaderFooterRecyclerAdapter;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.holder.ItemClickListener;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.stragety.list.ListStrategyImpl;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.player.NTESVideoView;
import com.netease.newsreader.common.player.components.external.ExternalVideoComp;
import com.netease.newsreader.common.player.components.internal.ControlComponent;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.sns.ui.select.SnsSelectFragment;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.volley.CancelListener;
import com.netease.newsreader.framework.volley.DefaultResponseListener;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.newarch.ad.ChannelIdUtils;
import com.netease.newsreader.newarch.base.exposure.RecyclerExposureListener;
import com.netease.newsreader.newarch.bean.DataListBean;
import com.netease.newsreader.newarch.live.share.SharePresenter;
import com.netease.newsreader.newarch.live.share.SnsSelectContract;
import com.netease.newsreader.newarch.live.share.SnsSelectContract.SnsSelectParams;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuFragment;
import com.netease.newsreader.newarch.news.detailpage.menu.MenuItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.news.list.base.NewsListAdModel;
import com.netease.newsreader.newarch.news.list.video.VideoMenuFactory;
import com.netease.newsreader.newarch.news.list.video.ad.VideoTopAdModel;
import com.netease.newsreader.newarch.news.list.video.shortvideo.ShortVideoCache;
import com.netease.newsreader.newarch.news.list.video.shortvideo.ShortVideoList;
import com.netease.newsreader.newarch.news.list.video.uninterest.UninterestContract;
import com.netease.newsreader.newarch.news.list.video.uninterest.UninterestPresenterImpl;
import com.netease.newsreader.newarch.scroll.ScrollVideoController;
import com.netease.newsreader.newarch.scroll.ScrollItem;
import com.netease.newsreader.newarch.video.list.main.entity.VideoHeaderData;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.request.ConfigRequest;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.cache.FavoriteHelper;
import com.netease.nr.base.request.RequestBuilder;
import com.netease.nr.biz.favorite.FavoriteContract;
import com.netease.nr.biz.favorite.FavoritePresenterImpl;
import com.netease.nr.biz.comment.PopupCommentsFragment;
import com.netease.nr.biz.fb.ReportFragment;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.video.holder.AdVideoHolder;
import com.netease.nr.biz.video.holder.BaseVideoHolder;
import com.netease.nr.biz.video.holder.VideoHolder;
import com.netease.nr.biz.video.snap.PagerLinearLayoutManager;
import com.netease.nr.biz.video.snap.PagerRecyclerView;
import com.netease.nr.biz.video.snap.PagerSnapHelper2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 小视频播放页面
 */

public class VideoPagerFragment extends BaseRequestFragment implements RecyclerView.OnChildAttachStateChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener
                                    , SnsSelectContract.SnsSelectView, NewsListAdModel.AdCallback, UninterestContract.UninterestListener, ScrollVideoController.ScrollListener, FavoriteContract.FavoriteView {
    /**
     * Set in onViewReady, so it is null before the view exists; detach and state callbacks read it
     * directly.
     */
    private PagerRecyclerView recyclerView;
    private VideoListAdapter adapter;

    private SnsSelectFragment snsSelectFragment;
    private MenuFragment menuFragment;
    private PopupCommentsFragment commentsFragment;

    private ImageView backButton;
    private ImageView moreButton;
    private MyTextView tipView;
    private CheckBox autoPlayCheckBox;


    /**
     * Created in onCreate and destroyed and nulled in onDestroy; adPosition counts the ad requests
     * made so far and goes back to 0 on release.
     */
    private VideoTopAdModel adModel;
    /**
     * The latest flow ads from onFlowAdsChanged; refreshList merges them in when non-empty, and
     * updateCurrentPosition and onUninterested use them to map adapter positions back to video
     * indexes.
     */
    private List<AdItemBean> adItems = new ArrayList<>();
    private int adPosition = 0;

    /**
     * Created in onViewReady and reused by every refreshList call, which gives it a fresh pair of
     * list snapshots each time.
     */
    private ListDiffCallback diffCallback;
    /**
     * Holds the video list itself; adapter items are derived from it, with ads mixed in when there
     * are any.
     */
    private ShortVideoList dataSource;
    private PagerLinearLayoutManager layoutManager;
    private PagerSnapHelper2 snapHelper;
    private ScrollVideoController scrollHelper;
    /**
     * The last BaseVideoHolder handed to tryAutoPlay, kept even if playback then fails; cleared in
     * onDestroy.
     */
    private BaseVideoHolder currentHolder;
    /**
     * Starts at the data source's current index and is later replaced by the first visible adapter
     * position in updateCurrentPosition; resetListData jumps back to it after a load-more.
     */
    private int savedPosition;
    /**
     * Set by refreshForVideo and not cleared anywhere in this class, so every later refresh result
     * is inserted after the current item instead of replacing the list.
     */
    private boolean locateById = false;
    /**
     * True from the moment buildRequest returns a request until onDataLoaded finishes or the
     * request is cancelled; onDataLoaded applies refresh results only while it is true.
     */
    private boolean loading = false;
    /**
     * True while a load-more through dataSource is in flight; it stops autoLoadMore from starting
     * a second one.
     */
    private boolean refreshing = false;
    /**
     * Defaults to false when arguments exist but lack the key, and stays true only when there are
     * no arguments at all.
     */
    private boolean loadMoreEnabled = true;
    private String shortVideoId;
    /**
     * Runs on the main thread and carries autoPlayRunnable and the tip-hiding runnable; onDestroy
     * drops everything still queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable autoPlayRunnable = new AutoPlayRunnable();
    /**
     * Set by onPlayFinished just before it scrolls forward; the next successful tryAutoPlay on a
     * VideoHolder with data passes it to the player's guide info and clears it.
     */
    private boolean pendingAutoPlay = false;

    /**
     * Detached in onPause and reattached in onResume, so exposure is tracked only while the page
     * is visible.
     */
    private RecyclerExposureListener pageTracker = new RecyclerExposureListener(new RecyclerExposureListener.DefaultExposureSource() {
        @Override
        public String getPageId() {
            return "小视频播放页";
        }
    });

    /**
     * The three presenters take this fragment as their view; registerPresenters and
     * unregisterPresenters pair their show/attach and hide/detach calls.
     */
    private SharePresenter eventPresenter = new SharePresenter(this);
    private UninterestPresenterImpl videoPresenter = new UninterestPresenterImpl(this);
    private FavoritePresenterImpl collectPresenter = new FavoritePresenterImpl(this);

    /**
     * Last vertical delta from onScrolled, reset to 0 when scrolling goes idle; a positive value
     * means the list is moving toward the next item.
     */
    private int scrollDy = 0;

    /**
     * The data is expected to be the list built by parseBody; null or an empty list both count as
     * empty.
     */
    @Override
    protected boolean isEmptyData(@Nullable Object data) {
        return isListEmpty((List<BaseVideoBean>) data);
    }

    /**
     * The first flag arrives in onDataLoaded as isRefresh and the second as hasMore, which
     * onDataLoaded does not read.
     */
    @Override
    protected void handleLoadResult(boolean dataLoaded, boolean noMore, @Nullable Object data) {
        List<BaseVideoBean> list = (List<BaseVideoBean>) data;
        onDataLoaded(dataLoaded, noMore, list);
    }

    /**
     * Returns the data source's list directly, not a copy made here.
     */
    @Override
    public Object getData2() {
        return getVideoList();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.lw;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return null;
    }

    @Override
    protected ListStrategy createCacheStrategy(String tag) {
        return new ListStrategyImpl(tag, null);
    }

    /**
     * Clearing loading on cancel keeps a cancelled refresh from leaving the flag set, which would
     * make a later result look like an answer to it.
     */
    @Override
    public CancelListener createRequestListener(boolean isRefresh) {
        return new CancelListener() {
            @Override
            public void onCancel(int code) {
                loading = false;
            }
        };
    }

    /**
     * With no short video id, the url is empty and no request is built. Otherwise loading is
     * raised before the request is returned, so onDataLoaded will accept its result.
     */
    @Override
    protected VolleyRequest<List<BaseVideoBean>> buildRequest(boolean isRefresh) {
        String url = buildRequestUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        loading = true;
        return new ConfigRequest<>(RequestBuilder.buildSkipRequest(url, "shortvideo"),
                new ResponseParser() {
            @Override
                    public Object parseNetworkResponse(String body) {
                        return parseBody(body);
            }

                    // Only a response with code "0" and non-null data yields items. The
                    // recommended videos come first, and the main video is put at index 0 only
                    // when its vid equals shortVideoId. For example, with id "a" and a response of
                    // vid "a" recommending b and c, the list is [a, b, c]; with vid "x" it is [b,
                    // c]. Any other response gives an empty list, which onDataLoaded treats as
                    // empty.
                    public List<BaseVideoBean> parseBody(String body) {
                NGBaseDataBean<BaseVideoBean> dataBean = GsonUtils.fromJsonType(body, new TypeToken<NGBaseDataBean<BaseVideoBean>>() {
                });
                if (dataBean != null && "0".equals(dataBean.getCode()) && dataBean.getData() != null) {
                    BaseVideoBean data = dataBean.getData();
                    ArrayList<BaseVideoBean> list = new ArrayList<>();
                    list.addAll(data.getRecommend());
                    if (!TextUtils.isEmpty(data.getVid()) && data.getVid().equals(shortVideoId)) {
                        list.add(0, data);
                    }
                    return list;
                }
                return Collections.emptyList();
            }
        });
    }

    /**
     * The empty string is what makes buildRequest return null instead of a request.
     */
    private String buildRequestUrl() {
        if (TextUtils.isEmpty(shortVideoId)) {
            return "";
        }
        return UrlBuilder.PageUrls.getUrl(shortVideoId);
    }

    /**
     * The adapter and data source are built before the arguments are read here, because
     * createShortVideoData reads its own arguments. The cache listener registered at the end is
     * removed in onDestroy under the same key.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onCreate(savedInstanceState);

        adapter = createAdapter();
        dataSource = createShortVideoData();
        // The data source has already applied the initial position argument, so this starts equal
        // to that index.
        savedPosition = dataSource.getCurrentIndex();
        if (getArguments() != null) {
            // A missing key gives false, so load-more and snap-to-end stay off unless the caller
            // turns them on.
            loadMoreEnabled = getArguments().getBoolean("KEY_SUPPORT_LOAD_MORE", false);
            shortVideoId = getArguments().getString("KEY_SHORT_VIDEO_ID");
        }

        adModel = new VideoTopAdModel(this, ChannelIdUtils.getCurrentChannelId());

        registerPresenters();
        NRSupport.getInstance().getCache().registerListener("key_short_video_cellular_network_click_resume", this);
    }

    /**
     * Binds the top controls and builds the paged list; snapping to the end follows
     * loadMoreEnabled so the footer can be reached only when more items can load.
     */
    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);

        view.findViewById(R.id.av7).setBackgroundColor(getResources().getColor(R.color.night_sx));

        backButton = (ImageView) view.findViewById(R.id.a_l);
        moreButton = (ImageView) view.findViewById(R.id.a_m);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        tipView = (MyTextView) view.findViewById(R.id.a9f);

        autoPlayCheckBox = (CheckBox) view.findViewById(R.id.a_k);
        // The checked state is set before the listener is attached, so the initial value does not
        // fire onCheckedChanged, which would flip the stored setting and show a toast.
        autoPlayCheckBox.setChecked(isAutoPlayNext());
        autoPlayCheckBox.setOnCheckedChangeListener(this);

        recyclerView = (PagerRecyclerView) view.findViewById(R.id.ab5);
        layoutManager = new PagerLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(getAdapter());
        pageTracker.attach(recyclerView);

        snapHelper = new PagerSnapHelper2();
        snapHelper.setSnapToEnd(loadMoreEnabled);
        snapHelper.attachToRecyclerView(recyclerView);

        // Created last; refreshList must not run before this point, since it uses the callback
        // directly.
        diffCallback = new ListDiffCallback();
    }

    /**
     * The attach and scroll listeners are added here rather than in onViewReady, so attach-driven
     * autoplay starts only once initial loading has begun.
     */
    @Override
    protected void loadInitialData() {
        super.loadInitialData();
        if (recyclerView != null) {
            recyclerView.addOnChildAttachStateChangeListener(this);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Idle means a snap has finished, so the item left on screen is checked for
                    // autoplay; any drag or settle instead cancels a pending auto-advance
                    // countdown so it cannot scroll under the user.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollDy = 0;
                        handleVisibleRange(getFirstVisiblePosition(), getLastVisiblePosition());
                    } else if (handler != null && autoPlayRunnable != null) {
                        handler.removeCallbacks(autoPlayRunnable);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    scrollDy = dy;
                }
            });
        }
    }

    /**
     * Only children attached while the list is idle, such as after new data or a jump, are
     * autoplayed here; items attached mid-scroll wait for the idle callback. The post lets layout
     * finish first, and the attach check inside it skips a view that was detached again before the
     * post ran.
     */
    @Override
    public void onChildViewAttachedToWindow(final View view) {
        if (recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            if (holder instanceof ScrollItem
                    && ((ScrollItem) holder).isPlayable()) {
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ViewCompat.isAttachedToWindow(holder.itemView)) {
                            tryAutoPlay((ScrollItem) holder);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reports a pager event only when the holder leaving the window is the one being played and a
     * scroll is under way; the sign of scrollDy chooses the direction label, and the player
     * position is read before the next item starts.
     */
    @Override
    public void onChildViewDetachedFromWindow(View view) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (holder != null && holder == currentHolder && scrollDy != 0 && currentHolder.getData() != null && currentHolder.getData() instanceof BaseVideoBean && getVideoPlayer() != null) {
            GalaxyEventSender.sendShortVideoPager(scrollDy > 0 ? "下一个" : "上一个", getVideoPlayer().getCurrentPosition(), ((BaseVideoBean) currentHolder.getData()).getVid());
        }
    }

    /**
     * Built lazily and cached; before the view and activity exist it returns null, and every
     * caller has to handle that.
     */
    protected ScrollVideoController getScrollController() {
        if (scrollHelper == null) {
            if (getView() == null || getActivity() == null) {
                return null;
            }
            scrollHelper = createScrollHelper();
        }
        return scrollHelper;
    }

    /**
     * The controller gets the page root container and the recycler view, and reports play events
     * such as onPlayFinished back to this fragment.
     */
    protected ScrollVideoController createScrollHelper() {
        if (getView() == null || getActivity() == null) {
            return null;
        }
        return new ScrollVideoController((ViewGroup) getView().findViewById(R.id.e9), getView().findViewById(R.id.ab5), this)
                .setListener(this);
    }

    /**
     * 自动播放策略：当页面只有一项可见的时候，尝试自动播放
     */
    private void handleVisibleRange(final int firstVisibleItem, final int lastVisibleItem) {
        // -1 comes from the visible-position getters when there is no layout manager or nothing is
        // laid out.
        if (firstVisibleItem == -1 || lastVisibleItem == -1) {
            return;
        }
        //如果只有某一项可见，则尝试播放
        if (firstVisibleItem == lastVisibleItem) {
            // Paged snapping normally leaves exactly one item when idle; the holder can still be
            // null if layout has not caught up yet.
            BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(firstVisibleItem);
            if (holder == null) {
                return;
            }

            if (holder instanceof ScrollItem) {
                tryAutoPlay((ScrollItem) holder);
            }
            // Each time an ad settles alone on screen its exposure is reported. Style 10 schedules
            // the auto-advance after the ad's show time in milliseconds, style 18 tells the holder
            // it is visible, and the other styles do nothing more.
            if (holder instanceof AdVideoHolder) {
                AdVideoHolder adHolder = (AdVideoHolder) holder;
                IListBean listBean = adHolder.getData();
                if (listBean instanceof AdItemBean) {
                    AdItemBean adItemBean = (AdItemBean) listBean;
                    AdHelper.exposeShow(adItemBean);
                    switch (adItemBean.getNormalStyle()) {
                        case 10:
                            if (handler != null && autoPlayRunnable != null) {
                                handler.postDelayed(autoPlayRunnable, adItemBean.getShowTime());
                            }
                            break;
                        case 13:
                            break;
                        case 18:
                            adHolder.onAdVisible();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Returns false without side effects when there is no controller or the item is not a
     * BaseVideoHolder. Otherwise it records the holder as current before trying to play, may start
     * a load-more, and sets the more button's visibility. Playing uses the holder's adapter
     * position, and only a successful play consumes pendingAutoPlay.
     */
    protected boolean tryAutoPlay(ScrollItem holder) {
        ScrollVideoController sc = getScrollController();
        if (sc == null) {
            return false;
        }

        //不可播放
        if (!BaseVideoHolder.class.isInstance(holder)) {
            return false;
        }
        currentHolder = (BaseVideoHolder) holder;

        //自动加载更多
        if (loadMoreEnabled && adapter.getDataCount() - adapter.toDataPosition(currentHolder.getAdapterPosition()) <= 3) {
            autoLoadMore();
        }

        //只有视频形式并且展示的时候会展示更多图标
        ViewUtils.setVisibility(moreButton, holder instanceof VideoHolder ? View.VISIBLE : View.GONE);
        int adapterPosition = currentHolder.getAdapterPosition();
        //自动播放规则要进行位置判定
        if (sc.tryPlay(holder, adapterPosition, false)) {
            if (getVideoPlayer() != null && getVideoPlayer().getComponent(ExternalVideoComp.class) != null) {
                if (holder instanceof VideoHolder) {
                    if (((VideoHolder) holder).getData() != null) {
                        getVideoPlayer().getComponent(ExternalVideoComp.class).setGuideListener(new ExternalVideoComp
                                .VideoInfo("小视频播放页", ((BaseVideoBean) ((VideoHolder) holder).getData()).getVid()).setType("shortvideo").setAutoPlay(pendingAutoPlay));
                        pendingAutoPlay = false;
                    }
                }
            }
           return true;
        } else {
            return false;
        }
    }

    /**
     * findFirstVisibleItemPosition also returns -1 (NO_POSITION) when nothing is laid out, so
     * callers check a single value.
     */
    protected int getFirstVisiblePosition() {
        if (layoutManager != null) {
            return layoutManager.findFirstVisibleItemPosition();
        }
        return -1;
    }

    protected int getLastVisiblePosition() {
        if (layoutManager != null) {
            return layoutManager.findLastVisibleItemPosition();
        }
        return -1;
    }

    /**
     * Returns the data source's list itself; getData2 passes it on to the base fragment.
     */
    public List<BaseVideoBean> getVideoList() {
        return dataSource.getVideos();
    }

    /**
     * An empty id is ignored. Otherwise the result of this refresh is inserted right after the
     * current item instead of replacing the list.
     */
    public void refreshForVideo(String shortVideoId) {
        if (!TextUtils.isEmpty(shortVideoId)) {
            locateById = true;
            this.shortVideoId = shortVideoId;
            loadNetData(true);
        }
    }

    protected boolean isListEmpty(List<BaseVideoBean> list) {
        return list == null || list.isEmpty();
    }

    /**
     * An empty result only shows the empty view, and only for a refresh; that also stops playback.
     * A refresh result is applied only while loading is still raised. With locateById and a
     * current holder, only the first video is inserted at the current adapter position plus one,
     * so a holder at position 4 puts it at 5; otherwise the whole list is replaced. A non-refresh
     * load then asks for ads.
     */
    protected void onDataLoaded(boolean isRefresh, boolean hasMore, List<BaseVideoBean> list) {
        if (list == null || list.isEmpty()) {
            if (isRefresh) {
                setEmptyViewVisible(true);
            }
            return;
        }
        if (isRefresh && loading) {
            if (locateById && currentHolder != null) {
                BaseVideoBean video = list.get(0);
                dataSource.insertVideo(video, currentHolder.getAdapterPosition() + 1);
            } else {
                dataSource.replaceVideos(list);
            }
        }
        if (getAdapter() != null) {
            // updateListAfterLoad still sees loading raised, because the flag is lowered only at
            // the end of this method; that is how a refresh reaches scrollToNextVideo.
            updateListAfterLoad(isRefresh);
            updateVideoList(list);
        }
        if (!isRefresh) {
            requestAdList();
        }
        loading = false;
    }

    @Override
    public void onFailure3(boolean isRefresh, VolleyError error) {
        super.onFailure3(isRefresh, error);
        setErrorViewVisible(true);
    }

    /**
     * These three overrides tie playback to the status views: showing one stops playback and
     * hiding it resumes the current holder.
     */
    @Override
    protected void setEmptyViewVisible(boolean show) {
        super.setEmptyViewVisible(show);
        setProgressVisible(show);
    }

    @Override
    protected void setErrorViewVisible(boolean show) {
        super.setErrorViewVisible(show);
        setProgressVisible(show);
    }

    @Override
    protected void setBackVisible(boolean show) {
        super.setBackVisible(show);
        setProgressVisible(show);
    }

    private void setProgressVisible(boolean isVisible) {
        if (isVisible) {
            stopPlayback();
        } else {
            resumePlayback();
        }
    }

    /**
     * A non-refresh load resets the adapter from the data source and jumps to savedPosition. A
     * refresh that is still loading goes through the diff path and moves forward.
     */
    private void updateListAfterLoad(boolean isRefresh) {
        if (getAdapter() == null) {
            return;
        }
        if (!isRefresh) {
            resetListData();
        } else if (loading) {
            scrollToNextVideo();

        }
    }

    /**
     * scrollToPosition jumps without animation, so the list returns to the saved item instead of
     * scrolling through.
     */
    private void resetListData() {
        getAdapter().setItems(dataSource.getVideos(), false);
        recyclerView.scrollToPosition(savedPosition);
    }

    /**
     * refreshList runs first so the inserted item exists in the adapter before the smooth scroll
     * targets the slot after the current holder. The scroll is skipped while any dialog fragment
     * is attached.
     */
    private void scrollToNextVideo() {
        refreshList();
        if (!hasDialogShowing()) {
            if (locateById && recyclerView != null && currentHolder != null) {
                recyclerView.smoothScrollToPosition(currentHolder.getAdapterPosition() + 1);
            }
        }
    }

    /**
     * Detaching before attaching keeps the tracker from being attached twice when the page
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (scrollHelper != null) {
            scrollHelper.onPageResumed();
        }
        if (recyclerView != null) {
            pageTracker.detach(recyclerView);
            pageTracker.attach(recyclerView);
        }
    }

    /**
     * Needs both the controller and a current holder, so nothing resumes before the first
     * successful tryAutoPlay.
     */
    private void resumePlayback() {
        if (scrollHelper != null && currentHolder != null) {
            scrollHelper.play(currentHolder, currentHolder.getAdapterPosition(), true);
        }
    }

    /**
     * The controller is paused and tracking is detached before the base class pauses.
     */
    @Override
    public void onPause() {
        if (scrollHelper != null) {
            scrollHelper.onPagePaused();
        }
        pageTracker.detach(recyclerView);
        super.onPause();
    }

    private void stopPlayback() {
        if (scrollHelper != null) {
            scrollHelper.stopPlayback();
        }
    }

    /**
     * Dialogs are closed and presenters are unregistered while the view still exists; the comments
     * popup is not dismissed here.
     */
    @Override
    public void onDestroyView() {
        dismissMenus();
        unregisterPresenters();
        super.onDestroyView();
    }

    /**
     * Beyond releasing the ad model, data source and controller, this drops every queued runnable
     * on the handler, so no auto-advance or tip hide fires after destruction. It also removes the
     * cache listener registered in onCreate.
     */
    @Override
    public void onDestroy() {
        releaseAdModel();
        pageTracker.onDetach();
        dataSource.release();
        currentHolder = null;
        commentsFragment = null;
        if (scrollHelper != null) {
            scrollHelper.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (recyclerView != null) {
            recyclerView.removeOnChildAttachStateChangeListener(this);
        }
        NRSupport.getInstance().getCache().unregisterListener("key_short_video_cellular_network_click_resume", this);
        super.onDestroy();
    }

    /**
     * Defaults are one refresh and position 0. A missing or empty initial list falls back to the
     * cache for fromColumnId, and with no arguments that column id is null. An empty sub column id
     * is replaced by the default so the data source always gets one.
     */
    private ShortVideoList createShortVideoData() {
        List<BaseVideoBean> videoList = null;
        int refreshNum = 1;
        int initialPosition = 0;
        String subColumnId = null;
        String fromColumnId = null;
        if (getArguments() != null) {
            Serializable data = getArguments().getSerializable("KEY_INITIAL_DATA");
            initialPosition = getArguments().getInt("KEY_INITIAL_POSITION", 0);
            refreshNum = getArguments().getInt("KEY_REFRESH_NUM", 1);
            subColumnId = getArguments().getString("KEY_SUB_COLUMN_ID", "Video_ShortVideo");
            fromColumnId = getArguments().getString("KEY_ENTER_FROM_COLUMN_ID", "Video_ShortVideo");
            if (data instanceof VideoList) {
                videoList = ((VideoList) data).getList();
            }
        }
        if (videoList == null || videoList.size() == 0) {
            videoList = ShortVideoCache.getInstance().getVideos(fromColumnId);
        }
        if (TextUtils.isEmpty(subColumnId)) {
            subColumnId = "Video_ShortVideo";
        }
        return new ShortVideoList(subColumnId, fromColumnId, videoList, refreshNum, initialPosition, this);
    }

    /**
     * Until the user has toggled the checkbox, the server setting decides, is written to the local
     * setting, and may show the one-time bubble. After a toggle, the local setting alone is used.
     */
    private boolean isAutoPlayNext() {
        if (!ConfigDefault.getShortVideoAutoPlayChangedFrom49()) {
            boolean autoPlayNext495 = ServerConfigManager2.getInstance().isShortVideoAutoPlayNext();
            if (autoPlayNext495) {
                showAutoPlayBubble();
            }
            ConfigDefault.setShortVideoAutoPlayNext(autoPlayNext495);
            return autoPlayNext495;
        } else {
            return ConfigDefault.getShortVideoAutoPlayNext();
        }
    }

    /**
     * Returns null until a controller can be created, so every player call here checks for null
     * first.
     */
    private synchronized NTESVideoView getVideoPlayer() {
        if (getScrollController() != null) {
            return getScrollController().getVideoView();
        }
        return null;
    }

    /**
     * Wrapper for the initial video list that createShortVideoData reads from the initial data
     * argument.
     */
    public static class VideoList implements IPatchBean {
        private List<BaseVideoBean> mList;

        public VideoList(List<BaseVideoBean> list) {
            mList = list;
        }

        public List<BaseVideoBean> getList() {
            return mList;
        }
    }

    private VideoListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Builds the adapter only once. Child clicks inside items go through the header binder below,
     * and footer clicks go through the footer binder.
     */
    protected VideoListAdapter createAdapter() {
        if (adapter == null) {
            adapter = new VideoListAdapter(getImageLoader());
            adapter.setBindListener(new HeaderFooterRecyclerAdapter.OnBindListener() {
                @Override
                public void onBindHeader(BaseViewHolder holder, Object data) {
                    bindHeaderData(holder, (DataListBean) data);
                }

                public void bindHeaderData(BaseViewHolder<DataListBean<VideoHeaderData>> holder, DataListBean<VideoHeaderData> data) {

                }

                @Override
                public void onBindFooter(BaseViewHolder holder, Object data) {
                    bindFooterCount(holder, (Integer) data);
                }

                // Binding the footer means the end of the list is on screen, so a load-more is
                // tried. It is posted so that it runs outside the bind pass, where RecyclerView
                // does not allow adapter changes.
                public void bindFooterCount(BaseViewHolder<Integer> footer, Integer data) {
                    if (recyclerView != null) {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                autoLoadMore();
                            }
                        });
                    }
                }

                @Override
                public void onBindItem(BaseViewHolder holder, int position) {
                }
            });
            // Dispatches child clicks from the item views by code; item carries the payload for
            // that code.
            adapter.setHeaderBinder(new ItemClickListener() {
                @Override
                public void onItemClick3(BaseViewHolder holder, int position) {

                }

                @Override
                public void onItemChildClick(BaseViewHolder holder, Object item, int clickPosition) {
                    if (holder == null) {
                        return;
                    }
                    Object holderData = holder.getData();
                    switch (clickPosition) {
                        // 1024 opens the comment popup for the clicked item.
                        case 1024:
                            showCommentsPopup((IListBean) item);
                            break;
                        // 1027 toggles play/pause only when the player state is neither 2 nor 4,
                        // it is not started, and control views 3 and 4 are hidden. The pause icon
                        // is cleared with resource 0 while playing and set while paused. The event
                        // reports the new state.
                        case 1027:
                            if (getVideoPlayer() != null && getVideoPlayer().getPlaybackState() != 2
                                    && getVideoPlayer().getPlaybackState() != 4
                                    && !getVideoPlayer().isStarted()
                                    && !getVideoPlayer().getComponent(ControlComponent.class).isViewVisible(4)
                                    && !getVideoPlayer().getComponent(ControlComponent.class).isViewVisible(3)) {
                                getVideoPlayer().setPlayWhenReady(!getVideoPlayer().getPlayWhenReady());
                                NTESImageView2 pauseIcon = (NTESImageView2) holder.findChildView(R.id.bs1);
                                pauseIcon.setImageResource(getVideoPlayer().getPlayWhenReady() ? 0 : R.drawable.ar8);
                                if (holderData != null && holderData instanceof BaseVideoBean) {
                                    BaseVideoBean data = (BaseVideoBean) holderData;
                                    if (!TextUtils.isEmpty(data.getVid())) {
                                        GalaxyEventSender.sendShortVideoPager(getVideoPlayer().getPlayWhenReady() ? "手动继续" : "手动暂停", getVideoPlayer().getCurrentPosition(), data.getVid());
                                    }
                                }
                            }
                            break;
                        // 1006 shares a video or an ad, and the two build different share params.
                        case 1006:
                            if (item instanceof BaseVideoBean) {
                                sendShareEvent((BaseVideoBean) item);
                            } else if (item instanceof AdItemBean) {
                                sendAdEvent((AdItemBean) item);
                            }
                            break;
                        // 1022 schedules the auto-advance after a delay; the item must be a Long
                        // here.
                        case 1022:
                            if (handler != null && autoPlayRunnable != null) {
                                handler.postDelayed(autoPlayRunnable, (Long) item);
                            }
                            break;
                        // 1015 counts only for the current holder and replaces any pending
                        // countdown, so at most one auto-advance waits; the item must be an
                        // Integer here.
                        case 1015:
                            if (holder == currentHolder && handler != null && autoPlayRunnable != null) {
                                handler.removeCallbacks(autoPlayRunnable);
                                handler.postDelayed(autoPlayRunnable, (Integer) item);
                            }
                            break;
                        // 1028 opens the topic's profile when the video has a topic id; the
                        // entrance event is sent even when it has none.
                        case 1028:
                            if (holderData instanceof BaseVideoBean) {
                                BaseVideoBean video = (BaseVideoBean) holderData;
                                String tid = null;
                                BaseVideoBean.VideoTopicBean videoTopic = video.getVideoTopic();
                                if (videoTopic != null) {
                                    tid = videoTopic.getTid();
                                }
                                if (!TextUtils.isEmpty(tid)) {
                                    NewsJumper.openProfile(getContext(), new ProfileArgs().id(tid));
                                }
                                GalaxyEventSender.sendEntranceCityFromId("网易号", "", "", video.getVid());
                            }
                            break;
                        default:
                            break;

                    }
                }
            });
            // A click on the footer passes its state to onPageIdle, and a null holder passes null.
            adapter.setFooterBinder(new ItemClickListener<Integer>() {

                @Override
                public void onItemClick3(BaseViewHolder<Integer> baseViewHolder, int i) {
                    onPageIdle(baseViewHolder == null ? null : baseViewHolder.getData());
                }

                @Override
                public void onItemChildClick(BaseViewHolder<Integer> baseViewHolder, Object item, int id) {

                }
            });
        }
        return adapter;
    }

    /**
     * Starts a load-more only when the footer state is 0 and none is running; a missing footer
     * never starts one.
     */
    private void autoLoadMore() {
        if (adapter.getFooter() != null && adapter.getFooter() == 0 && !refreshing) {
            loadMoreVideos();
        }
    }

    /**
     * Moves the footer from state 1 to 0 and then calls autoLoadMore, which now passes its footer
     * check; any other state, or null, is ignored.
     */
    protected void onPageIdle(Integer state) {
        if (state != null && state == 1) {
            adapter.updateFooterState(Integer.valueOf(0));
            autoLoadMore();
        }
    }

    /**
     * Share params of type 7 carry the ad title and landing url; the presenter then takes over and
     * calls showShareDialog.
     */
    private void sendAdEvent(AdItemBean data) {
        SnsSelectParams sp = new SnsSelectParams(7);
        sp.setSubtitle(data.getTitle());
        sp.setExtraInfo(AdHelper.getLandingUrl2(data));
        eventPresenter.bindParams(sp);
    }

    protected boolean hasVideos(List<BaseVideoBean> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * With load-more on and no "no more" footer shown yet, a non-empty list shows the load-more
     * footer and an empty one hides it; otherwise the "no more" footer is shown. onDataLoaded
     * never passes an empty list, so from there it always shows load-more.
     */
    protected void updateVideoList(List<BaseVideoBean> list) {
        if (getAdapter() == null) {
            return;
        }
        if (loadMoreEnabled && !adapter.isNoMoreFooterShown()) {
            if (hasVideos(list)) {
                adapter.showFooterLoadMore();
            } else {
                adapter.hideFooter();
            }
        } else {
            adapter.showFooterNoMore();
        }
    }

    /**
     * Header ad callbacks and flow ad replacement are not used on this page; only onFlowAdsChanged
     * updates the list.
     */
    @Override
    public void onHeaderAdReplaced(AdItemBean ad) {

    }

    @Override
    public void onHeaderAdsChanged(List<AdItemBean> ads) {

    }

    @Override
    public void onHeaderAdChanged(AdItemBean ad) {

    }

    @Override
    public void onFlowAdsReplaced(List<AdItemBean> ads) {

    }

    /**
     * Replaces the stored ads with the new set, and with none when ads is empty, then rebuilds the
     * adapter items.
     */
    @Override
    public void onFlowAdsChanged(List<AdItemBean> ads, boolean inReading) {
        adItems.clear();
        if (!CollectionUtils.isEmpty(ads)) {
            adItems.addAll(ads);
        }
        refreshList();
    }

    /**
     * The fragment is registered again before every request, and each request uses the next ad
     * position: 0 for the first, then 1, and so on.
     */
    private void requestAdList() {
        adModel.registerAd(this);
        adModel.requestAd(adModel.getAdLocation(), adPosition, NewsListAdModel.AdActionType.REFRESH, null);
        adPosition++;
    }

    private void releaseAdModel() {
        if (adModel != null) {
            adModel.destroy();
            adModel = null;
        }
        adPosition = 0;
    }

    /**
     * The adapter's current items are snapshotted as the old list before its items are replaced
     * silently. The diff then sends precise change notifications instead of a full reset, which
     * keeps the holders on screen.
     */
    public void refreshList() {
        if (adapter == null) {
            return;
        }
        //用于刷新广告
        if (CollectionUtils.isEmpty(adItems)) {
            diffCallback.setLists(adapter.getItems(), dataSource.getVideos());
            adapter.setItemsSilently(dataSource.getVideos(), true);
        } else {
            // mergeAdIntoList runs twice and gives equal lists holding the same objects, so the
            // diff and the adapter agree.
            diffCallback.setLists(adapter.getItems(), mergeAdIntoList());
            adapter.setItemsSilently(mergeAdIntoList(), true);
        }
        DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(adapter);
    }

    /**
     * Both inputs are copied so that composing the list cannot change the data source or adItems;
     * the current index is passed along with the lists.
     */
    private List<IListBean> mergeAdIntoList() {
        List<IListBean> video = new ArrayList<IListBean>(dataSource.getVideos());
        List<AdItemBean> ad = new ArrayList<>(adItems);
        return NewsListAdModel.composeListWithAds(video, ad, false, dataSource.getCurrentIndex());
    }

    /**
     * Turns the first visible adapter position into a video index using the ads mixed in, and
     * steps back one when that item is an ad. The result is clamped at 0, so an ad at position 0
     * still gives index 0. It does nothing while load-more is off.
     */
    public void updateCurrentPosition() {
        if (loadMoreEnabled) {
            savedPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            IListBean savedData = adapter.getItem(savedPosition);
            //查找尽量准确的位置
            int position = Math.max(0, VideoTopAdModel.adjustPosition(savedPosition, dataSource.getCurrentIndex(), adItems));
            if (savedData instanceof AdItemBean) {
                position = Math.max(0, position - 1);
            }
            dataSource.notifyIndexChanged(position);
        }

    }

    /**
     * refreshing stays raised until the response or error arrives. After a response the list is
     * rediffed, and snapping is restored 100 ms later so the new items lay out first.
     */
    private void loadMoreVideos() {
        refreshing = true;
        dataSource.loadMore(new DefaultResponseListener<List<BaseVideoBean>>() {
            @Override
            public void onResponse(int totalPage, List<BaseVideoBean> data) {
                super.onResponse(totalPage, data);
                if (recyclerView == null) {
                    return;
                }
                refreshList();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (snapHelper != null) {
                            snapHelper.restoreSnap();
                        }
                    }
                }, 100);
                refreshing = false;
            }

            @Override
            public void onError(int errorCode, VolleyError volleyError) {
                super.onError(errorCode, volleyError);
                // An error that arrives after refreshing was already cleared is ignored, so the
                // footer is marked failed only for a load still in flight.
                if (adapter == null || !refreshing) {
                    return;
                }
                adapter.setLoadMoreFailed();
                refreshing = false;
            }
        });
    }

    private void registerPresenters() {
        videoPresenter.onShow();
        eventPresenter.onAttach();
        collectPresenter.onShow();
    }

    private void unregisterPresenters() {
        videoPresenter.onHide();
        eventPresenter.onDetach();
        collectPresenter.onHide();
    }

    /**
     * Only the menu and share dialogs are kept as fields; the comments popup is handled elsewhere.
     */
    private void dismissMenus() {
        if (menuFragment != null) {
            menuFragment.dismiss();
        }
        if (snsSelectFragment != null) {
            snsSelectFragment.dismiss();
        }
    }

    /**
     * Uses the current holder when it holds a video. Otherwise it falls back to the first visible
     * item, and returns null when that item is an ad.
     */
    private BaseVideoBean getCurrentVideo() {
        if (currentHolder != null && currentHolder.getData() instanceof BaseVideoBean) {
            return (BaseVideoBean) currentHolder.getData();
        } else if (layoutManager != null && adapter != null) {
            int position = layoutManager.findFirstVisibleItemPosition();
            IListBean data = adapter.getItem(position);
            if (data instanceof BaseVideoBean) {
                return (BaseVideoBean) data;
            }
        }
        return null;
    }

    /**
     * An open popup blocks a second one. Each call builds a new fragment, and without an activity
     * it is created but not shown.
     */
    private void showCommentsPopup(IListBean data) {
        if (commentsFragment != null && commentsFragment.isDialogShowing()) {
            return;
        }
        commentsFragment = new PopupCommentsFragment();
        commentsFragment.setArguments(buildCommentArgs(data));
        if (getActivity() != null) {
            commentsFragment.show(getActivity().getSupportFragmentManager(), "popup_comment_dialog");
        }
    }

    /**
     * A video supplies its own board, doc id and skip target. An ad uses a fixed board and its
     * post id and has no skip target. The display flags below are the same for both.
     */
    private Bundle buildCommentArgs(IListBean data) {
        Bundle args = new Bundle();
        if (data instanceof BaseVideoBean) {
            BaseVideoBean video = (BaseVideoBean) data;
            args.putString("boardid", video.getReplyBoard());
            args.putString("docid", video.getReplyid());
            args.putString("doctitle", video.getTitle());
            args.putString("skip_type", "shortvideo");
            args.putString("skip_id", video.getVid());
        } else if (data instanceof AdItemBean) {
            AdItemBean ad = (AdItemBean) data;
            args.putString("boardid", "news_bbs");
            args.putString("docid", AdHelper.getPostId2(ad));
            args.putString("doctitle", ad.getTitle());
        }
        args.putBoolean("independent", true);
        args.putBoolean("more_enable", false);
        args.putBoolean("comment_num_enable", false);
        args.putString("param_events_from", "小视频");
        args.putString("replyType", "小视频");
        args.putString("cvxType", "小视频");
        args.putInt("comment_reply_style", 0);
        args.putInt("commentType", 0);
        args.putBoolean("is_full_screen", true);
        return args;
    }

    /**
     * Nothing opens without a current video or when the factory returns no items. The favorite
     * state is read from the local store, and the video is captured when the menu opens, so a
     * click acts on that video even after the list has moved on.
     */
    private void showMoreMenu() {
        final BaseVideoBean video = getCurrentVideo();
        if (video == null) return;
        boolean hasFavorited = FavoriteHelper.findFavorite(video.getVid(), "shortvideo") != null;
        List<MenuItemBean> items = VideoMenuFactory.buildMenuItems(video, hasFavorited,  true);
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        menuFragment = new MenuFragment.MenuFragmentBuilder(getActivity())
                .setItemClickListener(new com.netease.newsreader.newarch.news.detailpage.menu.ItemClickListener<MenuItemBean>() {
                    @Override
                    public void onItemClick(MenuItemBean item) {
                        if (menuFragment != null && menuFragment.isShowing()) {
                            menuFragment.dismissSafely();
                        }
                        onMenuItemClick(item, video);
                    }
                })
                .setCancelable(false)
                .setMenuItems(items)
                .build();
        menuFragment.show(getActivity());

    }

    /**
     * Only ids 1, 5 and 8 act; any other id is ignored.
     */
    private void onMenuItemClick(MenuItemBean item, BaseVideoBean video) {
        switch (item.getId()) {
            case 1:
                collectVideo(video);
                break;
            case 5:
                ReportFragment.launch(getContext(), video.getTitle(), "视频", video.getVid(), video.getVid(), null, false, false);
                break;
            case 8:
                dislikeVideo(video);
                break;
        }
    }

    /**
     * The presenter has to get the new param and refresh before the toggle, or the toggle would
     * act on the previous target.
     */
    private void collectVideo(BaseVideoBean video) {
        FavoriteContract.FavoriteParam param = new FavoriteContract.FavoriteParam();
        param.setSkipType("shortvideo");
        param.setSkipId(video.getVid());
        collectPresenter.setParamAndRefresh(param);
        collectPresenter.toggleFavorite();
    }

    private void dislikeVideo(BaseVideoBean video) {
        videoPresenter.dislike(video);
    }

    /**
     * Share params of type 4 carry the video id as title, the video title as subtitle, the cover
     * as link url and the video url as extra info.
     */
    private void sendShareEvent(BaseVideoBean video) {
        final SnsSelectParams p = new SnsSelectParams(4);
        p.setTitle(video.getVid());
        p.setSubtitle(video.getTitle());
        p.setLinkUrl(video.getCover());
        p.setExtraInfo(video.getVurl());
        eventPresenter.bindParams(p);
    }

    /**
     * The returned fragment is kept so that dismissMenus can close it when the view is destroyed.
     */
    @Override
    public void showShareDialog(SnsSelectFragment.ShareDialogBuilder builder) {
        snsSelectFragment = builder.setTargetFragment(this).show((FragmentActivity) getActivity());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.a_l:
                getActivity().onBackPressed();
                break;
            case R.id.a_m:
                showMoreMenu();
                break;
            default:
                break;
        }
    }

    /**
     * The stored setting is flipped rather than set to b, so it follows the checkbox only because
     * onViewReady started them equal. Marking the change stops the server setting from overriding
     * it later, and the toast text follows the new checked state.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (compoundButton.getId() == R.id.a_k) {
            ConfigDefault.setShortVideoAutoPlayNext(!ConfigDefault.getShortVideoAutoPlayNext());
            ConfigDefault.setShortVideoAutoPlayChangedFrom49(true);
            //自动播放下一个点击蹦吐司
            ToastHelper.showText(getContext(), b ? getResources().getString(R.string.xi) : (getResources().getString(R.string.xd)));
        }
    }

    @Override
    public void setFavoritedState(boolean favorited, boolean success) {

    }

    /**
     * Invalid or empty messages are dropped instead of showing an empty toast.
     */
    @Override
    public void showToast(String msg) {
        if (CollectionUtils.isValid(msg)) {
            ToastHelper.showText(getContext(), msg);
        }
    }

    /**
     * Opens login with the favorite login source when the favorite presenter needs an account.
     */
    @Override
    public void showLoginRequired() {
        AccountRouter.startLogin(getContext(),
                new AccountLoginArgs().galaxyLoginPageFrom("小视频收藏").titleText(getString(R.string.ab9)), new LoginOptions().setSelected(true));
    }

    @Override
    public void onValue(String bulletin) {

    }

    @Override
    public void onBeforePlay() {

    }

    /**
     * Requires a current holder. Its adapter position is mapped to a video index using the merged
     * ads, with one step back when the holder is an ad. The video is removed from the data source
     * first, and then the adapter row is removed before snapping.
     */
    @Override
    public void onUninterested(BaseVideoBean video) {
        if (adapter != null) {
            int position = Math.max(0, VideoTopAdModel.adjustPosition(currentHolder.getAdapterPosition(), dataSource.getCurrentIndex(), adItems));
            if (!(currentHolder.getData() instanceof BaseVideoBean)) {
                position = Math.max(0,position - 1);
            }
            dataSource.removeVideo(position);
            // The position is read before the removal; the next item then takes that position.
            int nextAdapterPosition = currentHolder.getAdapterPosition();
            adapter.removeItem(currentHolder.getAdapterPosition());
            snapHelper.snapToPosition(nextAdapterPosition);
        }
    }

    /**
     * Counts any DialogFragment held by the activity's fragment manager, whether it is showing or
     * not.
     */
    private boolean hasDialogShowing() {
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof DialogFragment) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Shown at most once, and only on Wi-Fi; the flag is saved before the tip appears.
     */
    private void showAutoPlayBubble() {
        if (!ConfigDefault.isShortVideoAutoPlayBubbleShowed49()) {
            if (NetworkUtils2.isWifi(getContext())) {
                ConfigDefault.setShortVideoAutoPlayBubbleShowed49();
                showTip(getResources().getString(R.string.xa));
            }
        }
    }

    /**
     * Shown at most once, and only while auto-play-next is on; it is triggered by the cache event
     * handled in onEvent.
     */
    private void showCellularBubble() {
        if (!ConfigDefault.isShortVideoCellularNetAutoPlayBubbleShowed()) {
            if (ConfigDefault.getShortVideoAutoPlayNext()) {
                ConfigDefault.setShortVideoCellularNetAutoPlayBubbleShowed();
                showTip(getResources().getString(R.string.xc));
            }
        }
    }

    /**
     * Nothing happens while the fragment is hidden. The tip hides itself after 3000 ms through the
     * handler, so onDestroy also cancels that.
     */
    private void showTip(String text) {
        if (tipView != null && !isHidden()) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(text);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tipView != null) {
                        tipView.setVisibility(View.GONE);
                    }
                }
            }, 3000);
        }
    }

    /**
     * For auto-advance, playback stops and pendingAutoPlay is set before the smooth scroll. When
     * the scroll becomes idle, tryAutoPlay starts the next video and consumes the flag. Otherwise
     * the same video plays again.
     */
    @Override
    public void onPlayFinished() {
        if (shouldAutoPlayNext()) {
            if (scrollHelper != null) {
                scrollHelper.stopPlayback();
            }
            pendingAutoPlay = true;
            recyclerView.smoothScrollToPosition(currentHolder.getAdapterPosition() + 1);
        } else {
            if (getVideoPlayer() != null) {
                getVideoPlayer().play();
                getVideoPlayer().setPlayWhenReady(true);
            }
        }
    }

    /**
     * A next item exists when more than one data item counts from the current one. With 10 items,
     * data index 8 leaves 2, so it advances; index 9 leaves 1, so it does not. When auto-play is
     * on and no dialog is attached but this is the last item, a toast is shown instead.
     */
    private boolean shouldAutoPlayNext() {
        boolean shortVideoAutoPlayNext = ConfigDefault.getShortVideoAutoPlayNext();
        boolean hasNext = false;
        if (recyclerView != null && currentHolder != null && adapter != null && currentHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            hasNext = adapter.getDataCount() - adapter.toDataPosition(currentHolder.getAdapterPosition()) > 1;
        }
        if (shortVideoAutoPlayNext && !hasDialogShowing() && !hasNext ) {
            ToastHelper.showTextRes(getContext(), R.string.xb);
        }
        return shortVideoAutoPlayNext && !hasDialogShowing() && hasNext;
    }

    /**
     * Reacts only to the cellular-resume key registered in onCreate; other events go to the base
     * class alone.
     */
    @Override
    public void onEvent(String type, int action, int status, Object extra) {
        super.onEvent(type, action, status, extra);
        if ("key_short_video_cellular_network_click_resume".equals(type)) {
            showCellularBubble();

        }
    }

    /**
     * Matches videos by vid and ads by ad id, and items of different types never match. setLists
     * copies both inputs, so later changes to the adapter's list do not change a diff in progress.
     */
    public static class ListDiffCallback extends DiffUtil.Callback {
        private List<? extends IListBean> oldList;
        private List<? extends IListBean> newList;

        public void setLists(List<? extends IListBean> oldList, List<? extends IListBean> newList) {
            this.oldList = new ArrayList<>(oldList);
            this.newList = new ArrayList<>(newList);
        }

        @Override
        public int getOldListSize() {
            return oldList != null ? oldList.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return newList != null ? newList.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            if (oldList == null || newList == null) {
                return false;
            }
            IListBean oldItem = oldList.get(oldItemPosition);
            IListBean newItem = newList.get(newItemPosition);
            if (oldItem instanceof BaseVideoBean && newItem instanceof BaseVideoBean) {
                return ((BaseVideoBean) oldItem).getVid().equals(((BaseVideoBean) newItem).getVid());
            }
            if (oldItem instanceof AdItemBean && newItem instanceof AdItemBean) {
                return ((AdItemBean) oldItem).getAdId().equals(((AdItemBean) newItem).getAdId());
            }
            return false;
        }

        /**
         * Contents count as unchanged only for the same object instance, so an equal but newly
         * parsed bean is treated as changed and rebound.
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList != null && newList != null && oldList.get(oldItemPosition) == newList.get(newItemPosition);
        }
    }

    /**
     * Checked again when it fires, since the list or the settings may have changed during the
     * delay; it scrolls one item past the current holder, and playback starts when that scroll
     * becomes idle.
     */
    public class AutoPlayRunnable implements Runnable{

        @Override
        public void run() {
            if (shouldAutoPlayNext()) {
                recyclerView.smoothScrollToPosition(currentHolder.getAdapterPosition() + 1);
            }
        }
    }
}
