/*
 * Shows one photo set full screen in a swipeable pager and handles reading, sharing, saving and
 * commenting around it. Photos come either from a comma-separated list handed over by
 * startFromNewsPage, which is shown at once without a comment bar, or from a cached loader
 * followed by a network loader whose results pass through applyPhotoSet. applyPhotoSet refills the
 * shared photos and relatedSets lists and notifies the anonymous pager adapter. The adapter
 * derives its page count and page types from photos, relatedSets and adItem: photo pages first,
 * then an optional ad page, then an optional related-sets page. Page changes drive the info bars,
 * the options menu and the read-score timer, whose key and source come from the entry arguments.
 * Taps on photo pages toggle a fullscreen mode that swaps the top info bar and action bar for a
 * bottom counter bar.
 */
package com.netease.nr.biz.pics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.netease.news.lite.R;
import com.netease.newsreader.base.slide.ISlidable;
import com.netease.newsreader.framework.config.AdExtraParams;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.framework.net.request.NetRequest;
import com.netease.newsreader.framework.net.request.RequestCallback;
import com.netease.newsreader.framework.net.request.parser.ResponseParser;
import com.netease.newsreader.framework.threadpool.ThreadPool;
import com.netease.newsreader.framework.util.JsonParser2;
import com.netease.newsreader.framework.util.NetworkUtils;
import com.netease.newsreader.newarch.ad.AdConfig;
import com.netease.newsreader.newarch.ad.AdReporter;
import com.netease.newsreader.newarch.ad.AdSlotResult;
import com.netease.newsreader.newarch.ad.ImageCacheManager;
import com.netease.newsreader.newarch.base.dialog.simple.SimpleCallback;
import com.netease.newsreader.newarch.base.dialog.simple.SimpleParams;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.newarch.bean.AdItemBean;
import com.netease.newsreader.newarch.constant.NewsConstants;
import com.netease.newsreader.newarch.galaxy.GalaxyClickLogger;
import com.netease.newsreader.newarch.glide.GlideCacheUtils;
import com.netease.newsreader.newarch.glide.GlideRequests;
import com.netease.newsreader.newarch.glide.ImageRequest;
import com.netease.newsreader.newarch.news.list.base.NewsNavigator;
import com.netease.newsreader.newarch.news.list.pics.PhotoSetKeys;
import com.netease.newsreader.newarch.request.ParsedRequest;
import com.netease.newsreader.newarch.utils.CommonUtils;
import com.netease.newsreader.newarch.utils.ImageUrlUtils;
import com.netease.newsreader.newarch.view.RatioByWidthImageView;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.adapter.RecyclingPagerAdapter;
import com.netease.nr.base.codec.HashUtils;
import com.netease.nr.base.common.ImageDownloadTask;
import com.netease.nr.base.common.LocaleStrings;
import com.netease.nr.base.common.PicSetHistory;
import com.netease.nr.base.config.explorerconfig.ExploreConfigData;
import com.netease.nr.base.db.tableManager.CoinTaskTable;
import com.netease.nr.base.fragment.BaseLoaderContentFragment;
import com.netease.nr.base.fragment.ListDialogFragment;
import com.netease.nr.base.read.ReadStatus;
import com.netease.nr.base.request.RequestFactory;
import com.netease.nr.base.request.core.ApiRequest;
import com.netease.nr.base.view.FitImageView;
import com.netease.nr.base.view.MenuIconHelper;
import com.netease.nr.base.view.MoreActionProvider;
import com.netease.nr.base.view.MyImageView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.nr.base.view.ToastHelper;
import com.netease.nr.biz.city.CityParamsProvider;
import com.netease.nr.biz.collect.mvp.CollectContract;
import com.netease.nr.biz.collect.mvp.CollectPresenter;
import com.netease.nr.biz.fb.ReportFragment;
import com.netease.nr.biz.pc.account.AccountHelper;
import com.netease.nr.biz.pics.bean.ImageSaveOptions;
import com.netease.nr.biz.pics.bean.PicSetBean;
import com.netease.nr.biz.pics.bean.PicShowBean;
import com.netease.nr.biz.reward.share.ShareReward;
import com.netease.nr.biz.score.read.ReadScoreCache;
import com.netease.nr.biz.score.read.ReadScoreListener;
import com.netease.nr.biz.score.read.ReadScoreRecord;
import com.netease.nr.biz.score.read.ReadScoreTimer;
import com.netease.nr.biz.score.request.CoinTaskRequest;
import com.netease.nr.biz.sns.ui.publish.SnsPublishFragment;
import com.netease.nr.biz.sns.ui.select.SnsSelectFragment;
import com.netease.nr.biz.sns.util.SnsManager;
import com.netease.nr.biz.sns.util.SnsShareHelper;
import com.netease.nr.biz.sns.util.content.args.ShareArgsBuilder;
import com.netease.nr.biz.tie.comment.CommentActionProvider;
import com.netease.nr.biz.tie.comment.common.CommentCounts;
import com.netease.nr.biz.tie.comment.common.CommentDialogCommon;
import com.netease.nr.biz.tie.comment.common.CommentStatus;
import com.netease.nr.biz.tie.commentbean.CommentCountResultBean;
import com.netease.util.data.MapHelper;
import com.netease.util.data.MapResults;
import com.netease.util.fragment.AsyncDataLoader;
import com.netease.util.fragment.CacheDataLoader;
import com.netease.util.fragment.DialogFragment;
import com.netease.util.fragment.FragmentActivity;
import com.netease.util.fragment.FragmentIntents;
import com.netease.util.fragment.MenuActionDispatcher;
import com.netease.util.fragment.TaskParams;
import com.netease.util.image.ImageTypeUtils;
import com.netease.util.permission.PermissionHelper;
import com.netease.util.permission.annotation.PermissionDenied;
import com.netease.util.permission.annotation.PermissionGranted;
import com.netease.util.permission.annotation.PermissionIgnored;
import com.netease.util.system.AppSettings;
import com.netease.util.system.DeviceInfo;
import com.netease.util.theme.ThemeManager;
import com.netease.util.url.UrlHelper;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

import uk.co.senab.photoview.PhotoView;

/**
 * 通用的图集单图片显示界面
 */
public class PicShowFragment extends BaseLoaderContentFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener, ISlidable, AdSlotResult.AdUpdateListener, SimpleCallback,
        ImageDownloadTask.Callback, CollectContract.View, HackyViewPager.OnScrollChangedListener,
        HackyViewPager.OnSwipeOutListener, ReadScoreListener,
        SnsSelectFragment.SnsArgsProvider, SnsShareHelper.OnShareListener,
        CommentDialogCommon.CommentListener, MenuActionDispatcher.OnMenuActionListener,
        uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener {

    /**
     * Passed as the refer argument whenever this fragment starts a new activity through
     * FragmentIntents.createIntent, and used as the log tag for ad and image-load messages.
     */
    private static final String REFER = "PicShowFragment";//日志接口参数
    public static final String PARAM_CHANNEL = "channel";//频道
    public static final String SET_ID = "setid";
    public static final String IMAGE_TITLE = "imgTitle";//套图Title
    public static final String IMAGE_CLIENT_COVER = "clientcover";
    public static final String IMAGE_SUM = "imgsum";
    public static final String INNER_AD_URL = "inner_ad_url";
    public static final String PASTE_NUM = "pastenum";//跟帖数
    public static final String BOARD_ID = "boardid";
    public static final String POST_ID = "postid";
    public static final String READ_DOCID = "read_docid";
    public static final String PARAM_REAL_PHOTOSET = "real_photoset";
    public static final String PARAM_PICSET_FROM = "picset_from";
    public static final String PARAM_PICSET_FROM_DOCID = "picset_from_docid";
    /**
     * Read once in onViewCreated and clamped to the last page the adapter reports at that moment,
     * so an index of 15 with 10 pages selects position 9.
     */
    public static final String PICSET_INDEX = "picset_index";//进入时显示的图片位置

    /**
     * Bundle key for the serialized list of maps that startFromNewsPage builds, each with a src
     * and an alt entry. A non-empty list skips the loaders, hides the comment bar, inflates no
     * options menu and makes getCount add no extra pages.
     */
    private static final String FROM_NEWSPAGE = "from_newspage";//从新闻页传来的图片列表

    private String channel;     //频道
    private String setId;       //套图ID
    /**
     * Built as channel + "|" + setId in onCreate, so channel c1 and set s9 give c1|s9; it stays
     * null when there are no arguments. It keys favorites, collection, reporting and the share
     * action id, while buildSnsArgs builds its share key in the reverse order, s9|c1.
     */
    private String channelSetKey;   //channel|setId
    private String imgTitle;    //套图Title
    private String clientCover; //套图封面
    /**
     * Total photo count as text. applyPhotoSet only fills it from photos.size() when it is empty
     * or "0", and loadPhotosFromList always overwrites it; updateInfoBar shows its own count
     * computed from the adapter instead.
     */
    private String imgSum;       //套图总数
    private String innerAdUrl;
    /**
     * Parsed from the PASTE_NUM string; a missing or non-numeric value throws inside the catch and
     * leaves 0. updateCommentCount later overwrites it, and the comment action provider reads it
     * each time its view is created.
     */
    private int commentCount;   //跟帖数
    private String boardId;     //跟帖相关参数:boardId
    private String postId;      //跟帖相关参数:postId
    private String readDocId;
    /**
     * When set, onCreate tags clientCover with a from=real_photoset query and onDestroyView
     * reports read progress through saveReadStatistics.
     */
    private boolean isRealPhotoSet;
    /**
     * Together with picSetFromDocId this decides the read-score key and source: with both empty
     * the set is scored under setId with source "photos", and only in that case can onCreate try
     * the push coin reward.
     */
    private String picSetFrom;// 图集入口
    private String picSetFromDocId;// 图集入口文档ID

    /**
     * Raw screen coordinates recorded by the description touch listener on ACTION_DOWN; only the Y
     * value feeds the drag offset, and it is updated on every move.
     */
    private int lastTouchX;
    private int lastTouchY;


    /**
     * 新闻页面传递过来的图片列表
     */
    private List<Map<String, Object>> fromNewsPage;

    /**
     * 是否是点击推送来的图集
     */
    private boolean fromPush;

    /**
     * 是否是真实的推送图集
     */
    private boolean fromRealPush;

    /**
     * 推送任务
     */
    ExploreConfigData.CoinTask pushCoinTask;

    /**
     * 推送金币是否已经奖励过了
     */
    private boolean pushCoinRewarded = false;

    /**
     * 推广广告参数；
     */
    private String adSourceId, adSlotId;

    /**
     * 广告实体
     */
    private AdItemBean adItem;
    /**
     * Page type returned by getItemViewType for the ad page; onPageSelected reports an ad show for
     * it and onPrepareOptionsMenu hides the more item on it.
     */
    public static final int AD_VIEW_TYPE = 3;

    /**
     * Splits images on commas and skips empty pieces, so "a.jpg,,b.jpg" yields two maps that share
     * the same imgTitles string as alt. A null or empty images value starts nothing. If every
     * piece is empty the list is empty but the activity still starts, and onCreate then takes the
     * network path.
     */
    public static void startFromNewsPage(String images, String imgTitles, Context context) {
        if (!TextUtils.isEmpty(images)) {
            List<Map<String, Object>> imageList = new ArrayList<>();
            String[] imageArray = images.split(",");
            for (String image : imageArray) {
                if (!TextUtils.isEmpty(image)) {
                    Map<String, Object> imagemap = new HashMap<>();
                    imagemap.put("src", image);
                    imagemap.put("alt", imgTitles);
                    imageList.add(imagemap);
                }
            }
            Bundle bundle = new Bundle();
            // The cast holds because ArrayList and HashMap implement Serializable; onCreate reads
            // the list back with getSerializable under the same key.
            bundle.putSerializable(FROM_NEWSPAGE, (Serializable) imageList);
            context.startActivity(FragmentIntents.createIntent(context, PicShowFragment.class.getName(), REFER, bundle,
                    R.style.cr));
        }
    }


    /**
     * 获得阅读进度
     *
     * @return 0.70 之类的
     */
    private float getReadProgress() {
        float readProgress;
        int totalSize = photos != null ? photos.size() : 0;
        // With no photos the progress is 0, which also keeps the division below from running on a
        // zero size.
        if (totalSize <= 0) {
            readProgress = 0;
        } else {
            // maxViewedPosition is zero-based, hence the +1: reaching position 6 of 10 photos
            // gives 7 / 10 = 0.7.
            readProgress = (float) (maxViewedPosition + 1) / totalSize;
        }
        // Rounds to two decimals: 2 of 3 viewed is 0.6667, becomes 67 and then 0.67.
        int r = Math.round(100 * readProgress);
        readProgress = (float) r / 100;
        return readProgress;
    }

    @Override
    protected int reportPage() {
        return R.layout.hf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so share successes reach onSnsSharedSuccess
        // for the whole fragment lifetime.
        SnsShareHelper.addListener(this);
        setHasOptionsMenu(true);
        ((FragmentActivity) getActivity()).enableGesture();
        initWindow();
        initActionBar();

        ((FragmentActivity) getActivity()).setActivityBgColor(android.R.color.black);
        // Cached screen size; screenWidth bounds every image request and saved image, and
        // screenHeight sizes saved panoramic images.
        screenWidth = DeviceInfo.getScreenWidth();
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        Bundle bundle = getArguments();
        if (bundle != null) {
            channel = bundle.getString(PARAM_CHANNEL);
            setId = bundle.getString(SET_ID);
            channelSetKey = channel + "|" + setId;
            imgTitle = bundle.getString(IMAGE_TITLE);
            clientCover = bundle.getString(IMAGE_CLIENT_COVER);
            imgSum = bundle.getString(IMAGE_SUM);
            innerAdUrl = bundle.getString(INNER_AD_URL);
            try {
                commentCount = Integer.valueOf(bundle.getString(PASTE_NUM));
            } catch (Exception e) {
            }
            boardId = bundle.getString(BOARD_ID);
            postId = bundle.getString(POST_ID);
            readDocId = bundle.getString(READ_DOCID);

            isRealPhotoSet = bundle.getBoolean(PARAM_REAL_PHOTOSET, false);
            picSetFrom = bundle.getString(PARAM_PICSET_FROM);
            picSetFromDocId = bundle.getString(PARAM_PICSET_FROM_DOCID);
            if (isRealPhotoSet) {
                // An absent cover turns this into the text null?from=real_photoset; applyPhotoSet
                // later replaces any cover containing "null" with the loaded set's cover.
                clientCover = clientCover + "?from=real_photoset";
            }
            // 从新闻页面传来的图集可直接显示，不需要请求数据
            fromNewsPage = (List<Map<String, Object>>) bundle.getSerializable(FROM_NEWSPAGE);
            // Defaults to true; openPhotoSet passes false, so a set opened from the related page
            // shows no related page of its own and never requests one.
            hasRelative = bundle.getBoolean("have_relative", true);

            if (!TextUtils.isEmpty(setId) && !TextUtils.isEmpty(channel)) {
                GalaxyClickLogger.logPicSetView();
            }
            openType = bundle.getString(OPEN_PARA_PICS);
            fromPush = bundle.getBoolean(PARA_FROM_PUSH_INTENT, false);
            fromRealPush = bundle.getBoolean(PARA_FROM_REAL_PUSH, false);
        }
        /* 点击推送,领取金币*/
        if (fromPush && fromRealPush && TextUtils.isEmpty(picSetFromDocId) && TextUtils.isEmpty(picSetFrom)) {
            rewardPushCoin();
        }

        // Sets handed over from a news page are shown at once: the loaders are never started, the
        // result is set to OK for the calling activity and the action bar is hidden.
        if (isNotFromNewsPage()) {
            startLoading();
        } else {
            loadPhotosFromList(fromNewsPage);
            getActivity().setResult(Activity.RESULT_OK);
            ActionBar actionBar = getActionBarCompat();
            if (actionBar != null) {
                actionBar.hide();
            }
        }

        // The ad listener is registered before refreshAdSlot requests the ad at the end of
        // onCreate, so the result can reach onAdUpdate; onDestroy removes it with the same ids.
        adSourceId = getAdSourceId();
        adSlotId = getAdSlotId();
        if (!TextUtils.isEmpty(adSourceId) && !TextUtils.isEmpty(adSlotId)) {
            ImageCacheManager cacheManager = BaseApplication.getInstance().getImageCacheManager();
            if (cacheManager != null) {
                AdExtraParams.getInstance().register(adSourceId, adSlotId, new CityParamsProvider());
                cacheManager.addListener(adSourceId, adSlotId, this, 0);
            }
        }
        // The adapter has to exist before onViewCreated hands it to the pager; it reads photos,
        // relatedSets and adItem live, so later data changes only need notifyDataSetChanged.
        initPagerAdapter();

        // Vertical shift used by loadGifImage when a loaded image sits low enough on its page.
        scrollOffset = (int) getResources().getDimension(R.dimen.ig);

        refreshAdSlot();
    }

    @Override
    protected String getPageName() {

        // Describes the page from the raw arguments rather than the parsed fields, so the result
        // does not depend on onCreate having run; missing values appear as the text null through
        // StringBuilder.append.
        Bundle bundle = getArguments();
        String tempSetId = "";
        String tempChannel = "";
        String tempImgTitle = "";
        if (bundle != null) {
            tempChannel = bundle.getString(PARAM_CHANNEL);
            tempSetId = bundle.getString(SET_ID);
            tempImgTitle = bundle.getString(IMAGE_TITLE);
            StringBuilder builder = new StringBuilder();
            builder.append("channelId=").append(tempChannel).append(",setId=").append(tempSetId).append(",imgTitle=").append(tempImgTitle);
            return builder.toString();
        } else {
            return super.getPageName();
        }
    }

    @Override
    protected CacheDataLoader onCreateDataLoader() {
        // The cache loader reads the stored set for setId and its result goes to onCacheLoaded;
        // the network loader below returns a fresh PicSetBean to onDataLoaded.
        return new PicSetDataLoader(getActivity(), setId);
    }

    @Override
    public AsyncDataLoader<Map<String, Object>> onCreateLoader(Bundle args) {
        return new PicSetLoader(getActivity(), channel, setId);
    }

    @Override
    public void onAdUpdate(AdSlotResult adManager) {
        Logger.info(REFER, "picShow onAdUpdate");
        // Ignores results for other ad sources, and ignores everything when no source id is
        // configured.
        if (adManager == null || TextUtils.isEmpty(adSourceId) || !adSourceId.equals(adManager.getSourceId())) {
            return;
        }
        int currentIndex = 0;
        boolean shouldFlipTo = false;
        if (viewPager != null) {
            currentIndex = viewPager.getCurrentItem();
            // 停留在相关图集页时，插入广告后保持在相关图集页
            shouldFlipTo = pagerAdapter.getItemViewType(currentIndex) == 1;
        }
        // A result without an item for this slot changes nothing, so an ad already shown stays in
        // place.
        if (adManager.getAdItem(adSlotId) != null) {
            adItem = adManager.getAdItem(adSlotId);
            preloadAdImage();
            if (pagerAdapter != null && adItem != null && viewPager != null) {
                pagerAdapter.notifyDataSetChanged();
                if (shouldFlipTo) {
                    viewPager.setCurrentItem(currentIndex + 1);
                }
            }
        }
    }


    /**
     * 预加载广告图片
     */
    public void preloadAdImage() {
        if (adItem == null || TextUtils.isEmpty(adItem.getImgUrl())) {
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread and reads the adItem field when it runs; forceLoad and the
                // screen-width, unbounded-height size match the request loadAdImage makes later.
                new ImageRequest(getImageLoader(), adItem.getImgUrl()).forceLoad().preload(screenWidth, Integer.MAX_VALUE);
            }
        });
    }

    /**
     * 是否是要从网络请求图集
     *
     * @return
     */
    private boolean isNotFromNewsPage() {
        // True for both a null and an empty list, so an empty hand-over falls back to the network
        // path.
        return fromNewsPage == null || fromNewsPage.size() <= 0;
    }

    /**
     * 新闻阅读页点击图片进入的时候，直接显示传入的图片
     *
     * @param fromNewsPage
     */
    private void loadPhotosFromList(List<Map<String, Object>> fromNewsPage) {
        // Replaces the shared photos list in place; each map's src becomes the image url and alt
        // the note, and imgSum is set to the resulting count.
        photos.clear();
        for (Map<String, Object> photoMap : fromNewsPage) {
            PicSetBean.PhotosBean photo = new PicSetBean.PhotosBean();
            photo.setImgurl(MapHelper.getString(photoMap, "src"));
            photo.setNote(MapHelper.getString(photoMap, "alt"));
            photos.add(photo);
        }
        imgSum = String.valueOf(photos.size());
    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hc, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept as a field because the adapter's getView and createAdView inflate pages with it;
        // onDestroyView clears it.
        inflater = LayoutInflater.from(getActivity());
        ((ImageView) view.findViewById(R.id.f6)).setOnClickListener(this);
        ViewGroup commentBarContainer = (ViewGroup) view.findViewById(R.id.lj);
        // The bar reports back through the CommentListener methods of this fragment. Its collected
        // state is seeded from PicFavorites here, and updateFavStatus keeps it in step once the
        // collect presenter reports.
        commentBar = new CommentDialogCommon((FragmentActivity) getActivity(), commentBarContainer, 0, 5, "图集");
        commentBar.setCommentListener((CommentDialogCommon.CommentListener) this);
        boolean isCollected = PicFavorites.isFavorited(channelSetKey);
        commentBar.setCollected(isCollected);
        // startFromNewsPage passes no board or post id, so the bar stays hidden for those sets.
        if (!isNotFromNewsPage()) {
            commentBar.setBarVisible(false);
        }
        viewPager = (HackyViewPager) view.findViewById(R.id.uv);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnScrollChangedListener(this);
        viewPager.setOnSwipeOutListener(this);
        viewPager.setOnPageChangeListener(this);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false below leaves the event to the pager, so this listener only
                // observes: a press marks isTouching for the score timer and folds an expanded
                // comment bar.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouching = true;
                    /*收起评论栏*/
                    if (commentBar != null && commentBar.isShowing()) {
                        if (commentBar.isExpanded()) {
                            commentBar.collapse();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On release, a user who already holds at least one coin for this source but
                    // is not logged in gets the timer stopped and the login dialog; everyone else
                    // ends the current recording. Other actions, moves included, leave isTouching
                    // as it is.
                    isTouching = false;
                    int coin = ReadScoreRecord.getInstance().getCoins(getScoreSource());
                    if (coin >= 1 && !AccountHelper.isLogin()) {
                        // 如果已经领取金币并且用户没有登录，停止计时器，弹出登录框
                        ReadScoreTimer.getInstance().stopTimer();
                        ReadScoreTimer.getInstance().showLoginDialog();
                    } else {
                        endScoreRecording();
                    }
                }
                return false;
            }
        });

        int index = 0;
        if (getArguments() != null) {
            index = getArguments().getInt(PICSET_INDEX);
        }
        // Before the data arrives the adapter may report only the handed-over photos or none, so
        // the clamp uses the count at this moment.
        viewPager.setCurrentItem(Math.min(pagerAdapter.getCount() - 1, index));
        // Rebuilds the options menu now that the pager exists, since onPrepareOptionsMenu needs
        // viewPager to show the menu group.
        getActivity().supportInvalidateOptionsMenu();
        // The presenter is built from postId, channelSetKey and imgTitle as they are at this
        // point; initCollect builds it only once, so later changes to those fields are not passed
        // on.
        initCollect();


        startScoreTracking();
    }

    private void startScoreTracking() {
        // Each of the four score helpers is skipped for a set opened from a real push; every call
        // uses getSetKey so start, pause, end and register refer to the same record.
        if (!(fromPush && fromRealPush)) {
            ReadScoreTimer.getInstance().start(this, getSetKey(), getScoreSource());
        }
    }

    private void registerScoreListener() {
        if (!(fromPush && fromRealPush)) {
            ReadScoreTimer.getInstance().register(getSetKey(), this);
        }
    }

    private void pauseScoreRecording() {
        if (!(fromPush && fromRealPush)) {
            ReadScoreTimer.getInstance().pause(getSetKey());
        }
    }

    private void endScoreRecording() {
        if (!(fromPush && fromRealPush)) {
            ReadScoreTimer.getInstance().end(getSetKey());
        }

    }


    /**
     * 阅读计分使用的key：有入口信息时使用入口文档ID，否则使用setId
     */
    private String getSetKey() {

        // With no entry information the set is scored under setId, otherwise under the entry
        // document id, so a set opened from document d1 is timed as d1.
        return TextUtils.isEmpty(picSetFrom) && TextUtils.isEmpty(picSetFromDocId) ? setId : picSetFromDocId;
    }

    /**
     * 阅读计分的来源，打点使用
     *
     * @return
     */
    private String getScoreSource() {

        // Mirrors getSetKey: "photos" for a set opened directly, otherwise the entry name in
        // picSetFrom; coin counts are looked up per source.
        return TextUtils.isEmpty(picSetFrom) && TextUtils.isEmpty(picSetFromDocId) ? "photos" :
                picSetFrom;
    }

    /**
     * 重置放大缩小状态
     *
     * @param pager
     * @param oldx
     * @param oldy
     * @param x
     * @param y
     */
    @Override
    public void onPagerScrollChanged(ViewPager pager, int oldx, int oldy, int x, int y) {
        // Finds the child whose left edge equals the old scroll x, which is the page that was on
        // screen before this scroll step.
        int index = -1;
        for (int i = pager.getChildCount() - 1; i >= 0; i--) {
            if (pager.getChildAt(i).getLeft() == oldx) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            // Every child except that page gets its own drawable set again, which makes PhotoView
            // recompute its layout; nothing is reset when no child matched.
            for (int i = pager.getChildCount() - 1; i >= 0; i--) {
                if (index != i) {
                    PhotoView imgView = (PhotoView) pager.getChildAt(i).findViewById(R.id.uu);
                    if (imgView != null) {
                        imgView.setImageDrawable(imgView.getDrawable());
                    }
                }
            }
        }
        // Each scroll step also refreshes the score state, with the same push exclusion as the
        // helpers.
        if (!(fromPush && fromRealPush)) {
            refreshScoreTask();
        }

    }

    private void refreshScoreTask() {
        // Same coin check as the touch-up handler, but the fallback pauses the recording instead
        // of ending it.
        int coin = ReadScoreRecord.getInstance().getCoins(getScoreSource());
        if (coin >= 1 && !AccountHelper.isLogin()) {
            // 如果已经领取金币并且用户没有登录，停止计时器，弹出登录框
            ReadScoreTimer.getInstance().stopTimer();
            ReadScoreTimer.getInstance().showLoginDialog();
        } else {
            pauseScoreRecording();
        }
    }


    /**
     * Called from setPrimaryItem for each non-panoramic page that becomes primary. Type 1 and the
     * ad type force fullscreen off; types 0 and 2 fill the counters and the description from
     * photos.
     */
    private void updateInfoBar(int position, int pageType) {
        View rootView = getView();
        if (rootView != null) {
            View infoBarTop = rootView.findViewById(R.id.a5i);
            View infoBarBottom = rootView.findViewById(R.id.a5q);
            switch (pageType) {
                case 1:
                    // Leaving fullscreen here shows the action bar and hides the top info bar;
                    // isFullscreen is flipped only when it was set.
                    if (isFullscreen) {
                        ActionBar actionBar = getActionBarCompat();
                        if (actionBar != null) {
                            actionBar.show();
                            barVisible = true;
                        }
                        infoBarTop.setVisibility(View.GONE);
                        isFullscreen = !isFullscreen;
                    }

                    break;
                case 0:
                case 2:
                    // isDataEmpty is asked of the adapter, not of photos; while nothing is loaded
                    // the top bar is hidden.
                    if (pagerAdapter == null || pagerAdapter.isDataEmpty()) {
                        infoBarTop.setVisibility(View.GONE);
                    } else {
                        // 更新imgTitle, imgSum等信息
                        PicSetBean.PhotosBean photo = photos.get(position);
                        String note = photo == null ? "" : photo.getImgtitle();
                        String desc = photo == null ? "" : photo.getNote();
                        note = note == null ? "" : note;
                        desc = desc == null ? "" : desc;
                        int size;
                        // The counter leaves out the extra pages: with 10 photos plus related and
                        // ad pages the adapter reports 12, and the bar shows /10.
                        if (shouldShowRelatedPage()) {
                            size = pagerAdapter.getCount() - 1;
                        } else {
                            size = pagerAdapter.getCount();
                        }
                        if (isNotFromNewsPage() && adItem != null) {
                            // getCount only adds the ad page on the network path, so only that
                            // path subtracts it.
                            size = size - 1;
                        }
                        String imgSum = "/" + size;
                        String label = String.valueOf(position + 1);
                        // Joins title and description: title Sunset and note Over the bay give
                        // Sunset。Over the bay; a title already ending in 。 is not given a second
                        // one.
                        if (!TextUtils.isEmpty(note) && !note.endsWith("。")) {
                            note = note + "。";
                        }
                        if (!TextUtils.isEmpty(desc)) {
                            note += desc;
                        }
                        TextView imgDescription = (TextView) infoBarBottom.findViewById(R.id.a5u);
                        // With a single photo the counter container is hidden instead of showing
                        // 1/1.
                        if (size > 1) {
                            ((TextView) infoBarBottom.findViewById(R.id.a5s)).setText(imgSum);
                            ((TextView) infoBarBottom.findViewById(R.id.a5t)).setText(label);
                        } else {
                            infoBarBottom.findViewById(R.id.a5r).setVisibility(View.GONE);
                        }
                        // Sets from a news page show the note in the bottom description and never
                        // use the top bar.
                        if (!isNotFromNewsPage()) {
                            infoBarTop.setVisibility(View.GONE);
                            imgDescription.setText(note);
                        } else {
                            // On the network path the bottom description stays invisible and the
                            // bottom bar only shows in fullscreen, where it replaces the top bar.
                            imgDescription.setVisibility(View.INVISIBLE);
                            infoBarBottom.setVisibility(isFullscreen ? View.VISIBLE : View.GONE);
                            TextView title = (TextView) infoBarTop.findViewById(R.id.a5o);
                            title.setText(imgTitle);
                            TextView count = (TextView) infoBarTop.findViewById(R.id.a5m);
                            count.setText(imgSum);
                            TextView subscript = (TextView) infoBarTop.findViewById(R.id.a5n);
                            subscript.setText(label);
                            descLayout = (RelativeLayout) infoBarTop.findViewById(R.id.a5k);
                            final TextView desView = (TextView) infoBarTop.findViewById(R.id.a5p);
                            desView.setMovementMethod(ScrollingMovementMethod.getInstance());
                            // Each bind starts collapsed at four lines and scrolled to the top, so
                            // a description dragged open on one page does not carry over to the
                            // next.
                            desView.setMaxLines(4);
                            desView.scrollTo(0, 0);
                            lineHeight = desView.getLineHeight();
                            isDescExpanded = false;
                            desView.setText(note);
                            desView.setHeight(lineHeight * 4);
                            desView.setOnTouchListener(new View.OnTouchListener() {
                                // Computed on first touch and kept per listener; a new listener is
                                // attached on every bind.
                                int mMaxHeight = 0;

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    boolean handled = false;
                                    int totalLine = desView.getLineCount();
                                    // Descriptions of four lines or fewer swallow every touch, so
                                    // they can be neither dragged nor scrolled.
                                    if (totalLine <= 4) {
                                        return true;
                                    }
                                    int curTouchX = (int) event.getRawX();
                                    int curTouchY = (int) event.getRawY();
                                    // Computed lazily because the action bar height is only read
                                    // once a touch arrives; the value is shared by all pages
                                    // through the field.
                                    if (descMaxOffset == 0) {
                                        descMaxOffset = DeviceInfo.getScreenWidth() / 2 - getActionBarCompat().getHeight();
                                    }
                                    // The tallest the text may grow: the layout's bottom minus the
                                    // allowed top offset, minus the text's own top and the space
                                    // below it inside the layout.
                                    if (mMaxHeight == 0) {
                                        mMaxHeight = descLayout.getBottom() - descMaxOffset - desView.getTop()
                                                - (descLayout.getHeight() - desView.getBottom()) ;
                                    }
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_DOWN:
                                            lastTouchX = curTouchX;
                                            lastTouchY = curTouchY;
                                            handled = false;
                                            break;
                                        case MotionEvent.ACTION_MOVE:
                                            // Positive when the finger moves up, which grows the
                                            // text by the same number of pixels.
                                            int yOffset = lastTouchY - curTouchY;
                                            int height = desView.getHeight() + yOffset;
                                            lastTouchY = curTouchY;
                                            // Once the layout's top has reached the limit and the
                                            // drag continues upward, the text is pinned at its
                                            // maximum and the event is passed on, so
                                            // ScrollingMovementMethod scrolls the text instead.
                                            if (descLayout.getTop() <= descMaxOffset && yOffset > 0) {
                                                desView.setHeight(mMaxHeight);
                                                isDescExpanded = true;
                                                handled = false;
                                                break;
                                            }
                                            // While expanded, drags keep scrolling the text until
                                            // it is back at the top, and only then does resizing
                                            // take over again.
                                            if (isDescExpanded) {
                                                if (desView.getScrollY() == 0) {
                                                    isDescExpanded = false;
                                                } else {
                                                    handled = false;
                                                    break;
                                                }
                                            }

                                            // Clamps the new height in this order: at least four
                                            // lines, at most mMaxHeight, at most all lines. With
                                            // lineHeight 40, 6 lines and mMaxHeight 300, a height
                                            // of 260 becomes 240 and 120 becomes 160.
                                            if (height < lineHeight * 4) {
                                                desView.setHeight(lineHeight * 4);
                                                handled = true;
                                            } else if (height > mMaxHeight) {
                                                desView.setHeight(mMaxHeight);
                                                handled = true;
                                            } else if (height > lineHeight * totalLine) {
                                                desView.setHeight(lineHeight * totalLine);
                                                handled = true;
                                            } else {
                                                desView.setHeight(height);
                                                handled = true;
                                            }
                                            break;
                                        default:
                                            handled = false;
                                            break;
                                    }
                                    return handled;
                                }
                            });
                        }
                        // 打点统计
                        if (lastPosition != position) {
                            lastPosition = position;
                            if (isNotFromNewsPage()) {
                                GalaxyClickLogger.logPicSetView();
                            }
                        }
                    }
                    break;
                case 3:
                    // The ad page leaves fullscreen the same way the related page does.
                    if (isFullscreen) {
                        ActionBar actionBar = getActionBarCompat();
                        if (actionBar != null) {
                            actionBar.show();
                            barVisible = true;
                        }
                        infoBarTop.setVisibility(View.GONE);
                        isFullscreen = !isFullscreen;
                    }
                    break;

            }

        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The ad and related pages share one branch, so both hide both info bars and the comment
        // bar, rebuild the menu and log a related show.
        View rootView = getView();
        if (rootView != null) {
            int pageType = pagerAdapter.getItemViewType(position);
            View infoBarTop = rootView.findViewById(R.id.a5i);
            View infoBarBottom = rootView.findViewById(R.id.a5q);
            if (pageType == AD_VIEW_TYPE) {
                // Reported on every selection, so returning to the ad page reports again.
                AdReporter.reportShow(adItem);
            }
            if (pageType == AD_VIEW_TYPE || pageType == 1) {
                infoBarTop.setVisibility(View.GONE);
                infoBarBottom.setVisibility(View.GONE);
                getActivity().supportInvalidateOptionsMenu();
                if (!TextUtils.isEmpty(setId) && !TextUtils.isEmpty(channel)) {
                    GalaxyClickLogger.logRelatedShow(PhotoSetKeys.buildKey(channel, setId));
                }
                if (commentBar != null) {
                    commentBar.setBarVisible(false);
                }
            } else {
                // Photo pages restore the bars from isFullscreen: top bar and comment bar outside
                // fullscreen, bottom counter bar inside it. Sets from a news page are left
                // untouched here.
                if (isNotFromNewsPage()) {
                    infoBarTop.setVisibility((isFullscreen) ? View.GONE : View.VISIBLE);
                    infoBarBottom.setVisibility((isFullscreen) ? View.VISIBLE : View.GONE);
                    ActionBar actionBar = getActionBarCompat();
                    if (actionBar != null) {
                        actionBar.setTitle(null);
                    }
                    getActivity().supportInvalidateOptionsMenu();
                    if (commentBar != null && isNotFromNewsPage()) {
                        commentBar.setBarVisible(!isFullscreen);
                    }
                }
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onShareClick() {
        // Routes the share-click through openNewsListById with the current board and post ids.
        openNewsListById(boardId, postId, imgTitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts tracking only when the timer has nothing running for this key; resume and
        // register below run without the push check that the helpers apply.
        if (!(fromPush && fromRealPush) && !ReadScoreTimer.getInstance().isStarted(getSetKey())) {
            startScoreTracking();
        }
        ReadScoreTimer.getInstance().resume(getSetKey());
        registerScoreListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (commentBar != null && commentBar.isShowing()) {
            // Hides the keyboard of an open comment bar and tells the timer this fragment is
            // leaving the key, pairing with the registration in onResume.
            commentBar.hideInput(getActivity());
        }
        ReadScoreTimer.getInstance().leave(this, getSetKey());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public String getImageTag() {
        // Image requests are tagged picset_ plus the post id once a set is loaded, and with the
        // base tag before that.
        StringBuilder builder = new StringBuilder();
        if (picSet != null) {
            builder.append("picset").append("_").append(picSet.getPostid());
            return builder.toString();
        } else {
            return super.getImageTag();
        }
    }


    /**
     * 通过boardId，postId打开跟帖
     *
     * @param boardId
     * @param postId
     */
    private void openNewsListById(String boardId, String postId, String title) {
        // Needs both ids, so nothing happens until a set with comment ids has been applied.
        if (TextUtils.isEmpty(boardId) || TextUtils.isEmpty(postId)) {
            return;
        }
        // When the page was opened with OPEN_PHOTO_SET, the comment action closes this page rather
        // than opening comments.
        if (OPEN_PHOTO_SET.equals(openType)) {
            closePage();
        } else {
            // Before leaving for comments the timer is stopped and the login dialog offered, as
            // when opening a related set.
            ReadScoreTimer.getInstance().stopTimer();
            ReadScoreTimer.getInstance().showLoginDialog();
            NewsNavigator.openComment(getContext(), boardId, postId, setId, "图集");
        }
    }

    @Override
    public boolean onEvent(int type, IEventData data) {
        // The cases fall through: case 100 fades a themed action-bar background from alpha 0 to
        // 255 over one second; with no action bar it drops into case 101, which applies barVisible
        // and a transparent background, and with no action bar that drops into case 8.
        ActionBar actionBar = getActivity() instanceof FragmentActivity ?
                ((FragmentActivity) getActivity()).getSupportActionBar() : null;
        switch (type) {
            case 100:
                if (actionBar != null) {
                    Drawable drawable = getThemeManager().getDrawable(getActivity(), R.drawable.mg);
                    ObjectAnimator alphaAnim = ObjectAnimator.ofInt(drawable, "alpha", new int[]{0,
                            255});
                    alphaAnim.setDuration(1000L);
                    alphaAnim.start();
                    actionBar.setBackgroundDrawable(drawable);
                    actionBar.setHomeAsUpIndicator(getThemeManager().getDrawable(getActivity(), R.drawable.qh));
                    return true;
                }
                // fall through
            case 101:
                if (actionBar != null) {
                    if (barVisible) {
                        actionBar.show();
                    } else {
                        actionBar.hide();
                    }
                    actionBar.setBackgroundDrawable(getActivity().getResources().getDrawable(android.R.color.transparent));
                    actionBar.setHomeAsUpIndicator(getThemeManager().getDrawable(getActivity(), R.drawable.qg));
                    return true;
                }
                // fall through
            case 8:
                // && binds tighter than ||: the event is consumed when there is no pager, or when
                // an adapter exists and the last page is shown; otherwise the base class handles
                // it.
                if (viewPager == null || viewPager.getAdapter() != null
                        && viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                    return true;
                }
                // fall through
            default:
                break;
        }
        return super.onEvent(type, data);
    }

    @Override
    protected boolean onBackPressed() {
        // A visible fragment tagged pics_comment makes this return false without touching the
        // comment bar.
        Fragment f = getFragmentManager().findFragmentByTag("pics_comment");
        if (f != null && f.isVisible()) {
            return false;
        }
        // An expanded comment bar is collapsed and the back press consumed; otherwise the base
        // class decides.
        if (commentBar != null) {
            if (commentBar.isShowing()) {
                if (commentBar.isExpanded()) {
                    commentBar.collapse();
                    return true;
                }
            }
        }
        return super.onBackPressed();
    }


    @Override
    public Bundle buildSnsArgs(DialogFragment dialog, String which) {
        Bundle bundle = new Bundle();
        bundle.putString("share_www_url", UrlHelper.appendFrom(
                shareUrl,
                "www"));
        int index = viewPager.getCurrentItem();
        if (photos != null && !photos.isEmpty() && index >= 0 && index < photos.size()) {
            PicSetBean.PhotosBean photo = photos.get(index);
            if (photo == null) {
                return null;
            } else {
                String url = photo.getImgurl();
                // Targets that take an image url get it under imageUrl, the rest under share_pic;
                // the same check picks the ShareArgsBuilder branch below.
                if (SnsManager.usesImageUrl(which)) {
                    bundle.putString("imageUrl", url);
                } else {
                    bundle.putString("share_pic", url);
                }
                // The %%img%% token goes into the text as is; nothing here replaces it.
                if ("sms".equals(which)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(getString(R.string.y0)).append("《").append(imgTitle).append("》").append(getString(R.string.xz)).append("%%img%%").append(getString(R.string.yc));
                    bundle.putString("share_content", builder.toString());
                } else if (SnsManager.usesImageUrl(which)) {
                    // The bundle returned by ShareArgsBuilder is used from here on; the one passed
                    // in already carries the www url and imageUrl.
                    bundle = ShareArgsBuilder.build(
                            getActivity(), which, imgTitle, null,
                            null, shareUrl, bundle);
                } else if ("email".equals(which)) {
                    // Email gets HTML built with type -1, which takes the title-plus-link form of
                    // buildShareHtml.
                    bundle.putString("share_title", getString(R.string.xk));
                    bundle.putString("share_content", buildShareHtml(-1));
                } else if ("ydnote".equals(which)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(getString(R.string.y3)).append(" 《").append(imgTitle).append("》");
                    bundle.putString("share_title", builder.toString());
                } else if ("more".equals(which)) {
                    bundle.putString("share_content", SnsShareHelper.formatShareText(getContext(), R.string.xs, imgTitle));
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append(getString(R.string.y3)).append(" 《").append(imgTitle).append(("》"));
                    // For these chat targets the content is the note of the first photo, not the
                    // current one, and the web url is the set's share page when setId is known.
                    if ("weixin".equals(which)
                            || "weixin_timeline".equals(which)
                            || "yixin".equals(which)
                            || "yixin_timeline".equals(which)) {
                        bundle.putString("share_title", builder.toString());
                        PicSetBean.PhotosBean bean = null;
                        if (photos != null && photos.size() > 0) {
                            bean = photos.get(0);
                        }
                        bundle.putString("share_content", bean == null ? "" : bean.getNote
                                ());
                        Bundle otherBundle = new Bundle();
                        String otherUrl;
                        if (!TextUtils.isEmpty(setId)) {
                            otherUrl = String.format(NewsConstants.PHOTO_SET_SHARE_URL, setId, channel);
                        } else {
                            otherUrl = shareUrl;
                        }
                        // Only the weixin targets receive weixin_web_url; the yixin targets get an
                        // empty share_other bundle.
                        if (!"yixin".equals(which) && !"yixin_timeline".equals(which)) {
                            otherBundle.putString("weixin_web_url", otherUrl);
                        }
                        bundle.putBundle("share_other", otherBundle);
                    } else {
                        bundle.putString("share_content", builder.toString());
                    }
                }
                // Tracking keys are only added when both ids are known. The key here is
                // setId|channel, s9|c1 for channel c1 and set s9, while the action id uses
                // channelSetKey, c1|s9.
                if (!TextUtils.isEmpty(setId) && !TextUtils.isEmpty(channel)) {
                    String key = setId + "|" + channel;
                    bundle.putString("share_url_source", "photos");
                    bundle.putString("share_url_id", key);
                    bundle.putInt("share_content_type", 2);
                    bundle.putString("share_content_key", key);
                    bundle.putString("share_action_skiptype", "photoset");
                    bundle.putString("share_action_id", channelSetKey);
                    if (!TextUtils.isEmpty(channelSetKey)) {
                        GalaxyClickLogger.logShare("photos", channelSetKey, which);
                    }
                }
                return bundle;
            }
        } else {
            return null;
        }
    }

    /**
     * Starts with a string resource, then an HTML body holding the bold set title. Type 4 closes
     * the title and adds a linked image using the %%www%% and %%img%% tokens; any other type,
     * including the -1 that buildSnsArgs passes, appends %%www%% after the title.
     */
    private String buildShareHtml(int type) {
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.y0)).append("<html><head></head><body style=\"margin:0px; padding:0px;\">").append("<center><div style=\"color:#464646;font-size:18px;font-weight:bold;\" >").append(imgTitle);
        if (type == 4) {
            builder.append("</div>").append("<a href=\"").append("%%www%%").append("\"><img src=\"").append("%%img%%\"></a>").append("</body></html>");
        } else {
            builder.append(" ").append("%%www%%").append("</div>").append("</body></html>");
        }
        return builder.toString();
    }

    @Override
    public void onDestroyView() {
        // Releases view-bound objects before the base class tears the view down: the presenter is
        // destroyed, the comment bar collapsed and dropped, and a running save cancelled.
        if (collectPresenter != null) {
            collectPresenter.destroy();
        }
        if (commentBar != null) {
            commentBar.collapse();
            commentBar = null;
        }
        inflater = null;
        viewPager = null;
        if (imageDownloadTask != null) {
            imageDownloadTask.cancel(true);
            imageDownloadTask = null;
        }

        // Real photo sets report their read progress here, while maxViewedPosition still holds the
        // furthest page.
        if (isRealPhotoSet) {
            saveReadStatistics();
        }
        super.onDestroyView();
    }

    /**
     * Reads the score and reports it before clear and remove drop the timer and cached score for
     * setId.
     */
    private void saveReadStatistics() {
        //打点上报阅读进度
        int _readScore = ReadScoreRecord.getInstance().getReadScore(setId);

        int _maxScore = ReadScoreRecord.getInstance().getMaxScore();
        GalaxyClickLogger.logReadProgress(channel, setId, maxViewedPosition, getReporter(),
                getReadProgress(), _readScore, _maxScore);
        ReadScoreTimer.getInstance().clear(setId);
        ReadScoreCache.getInstance().remove(setId);
    }

    @Override
    public void onDestroy() {
        // Removal uses the same source and slot ids as the registration in onCreate.
        if (!TextUtils.isEmpty(adSourceId) && !TextUtils.isEmpty(adSlotId)) {
            ImageCacheManager cacheManager = BaseApplication.getInstance().getImageCacheManager();
            if (cacheManager != null) {
                cacheManager.removeListener(adSourceId, adSlotId, this);
            }
        }
        SnsShareHelper.removeListener(this);
        super.onDestroy();
    }

    /**
     * 广告源id
     *
     * @return
     */
    private String getAdSourceId() {
        return AdConfig.getSourceId();
    }

    /**
     * 广告位id
     *
     * @return
     */
    protected String getAdSlotId() {
        // Fixed slot id; being protected, a subclass can supply another slot, which changes both
        // registration and requests.
        return "41";
    }

    private void refreshAdSlot() {
        // The ad arrives asynchronously through onAdUpdate, which inserts the ad page.
        if (!TextUtils.isEmpty(adSourceId) && !TextUtils.isEmpty(adSlotId)) {
            ImageCacheManager cacheManager = BaseApplication.getInstance().getImageCacheManager();
            if (cacheManager != null) {
                cacheManager.requestAd(adSourceId, adSlotId, 0, false);
            }
        }
    }

    /**
     * 套图的PagerAdapter，负责图片的显示和图集的聚合显示
     */
    private void initPagerAdapter() {
        // Page layout for n photos: positions 0 to n-1 are photos, then the ad page if adItem is
        // set, then the related page if shouldShowRelatedPage holds. With 10 photos and both
        // extras, 10 is the ad and 11 the related page; with only one extra it sits at 10.
        pagerAdapter = new RecyclingPagerAdapter() {

            private ThemeManager themeManager;

            @Override
            public int getItemPosition(Object object) {
                // Views tagged with an index inside photos stay in place on notifyDataSetChanged
                // without being rebound; ad and related pages beyond that index and untagged views
                // return POSITION_NONE so the pager recreates them.
                if (object instanceof View) {
                    View view = (View) object;
                    Object tag = view.getTag(R.id.ab);
                    if (tag instanceof Integer) {
                        int pos = (Integer) tag;
                        if (photos != null && pos < photos.size()) {
                            return POSITION_UNCHANGED;
                        }
                    }
                }
                return POSITION_NONE;
            }

            @Override
            public int getItemViewType(int position) {
                // The last position decides first: related page, else ad page, else an ordinary or
                // panoramic photo. The second-to-last position is the ad only when both extras
                // exist.
                if (position == (getCount() - 1) && isNotFromNewsPage()) {
                    if (shouldShowRelatedPage()) {
                        return 1;
                    } else if (adItem != null) {
                        return AD_VIEW_TYPE;
                    } else {
                        if (isPanoramicAt(position)) {
                            return 2;
                        }
                        return 0;
                    }
                } else if (position == (getCount() - 2) && shouldShowRelatedPage() && adItem != null) {
                    return AD_VIEW_TYPE;
                } else {
                    if (isPanoramicAt(position)) {
                        return 2;
                    }
                    return 0;
                }
            }

            @Override
            public View getView(int position, View view, ViewGroup container) {
                themeManager = ThemeManager.getInstance();

                // The related page is built once per recycled view; the holder keeps four cover
                // and four name views.
                if (getItemViewType(position) == 1) {
                    GroupViewHolder holder;
                    if (view == null) {
                        holder = new GroupViewHolder();
                        view = inflater.inflate(R.layout.hg, container, false);
                        holder.coverViews[0] = (RatioByWidthImageView) view.findViewById(R.id.a5v);
                        holder.coverViews[1] = (RatioByWidthImageView) view.findViewById(R.id.a5w);
                        holder.coverViews[2] = (RatioByWidthImageView) view.findViewById(R.id.a5y);
                        holder.coverViews[3] = (RatioByWidthImageView) view.findViewById(R.id.a60);
                        holder.titleView = (TextView) view.findViewById(R.id.cp);
                        holder.nameViews[0] = (TextView) view.findViewById(R.id.oo);
                        holder.nameViews[1] = (TextView) view.findViewById(R.id.a5x);
                        holder.nameViews[2] = (TextView) view.findViewById(R.id.a5z);
                        holder.nameViews[3] = (TextView) view.findViewById(R.id.a61);
                        holder.moreView = (TextView) view.findViewById(R.id.dz);
                        holder.setupRatios();
                        view.setTag(holder);
                    } else {
                        holder = (GroupViewHolder) view.getTag();
                    }
                    // Fills up to four slots from relatedSets; slots past the list are cleared, so
                    // two related sets leave slots 2 and 3 blank. The cover falls back to
                    // clientcover1 when cover is empty.
                    if (relatedSets != null && !relatedSets.isEmpty()) {
                        PicShowBean item;
                        for (int i = 0; i < holder.coverViews.length; i++) {
                            if (i < relatedSets.size()) {
                                item = relatedSets.get(i);
                                String img = item.getCover();
                                if (TextUtils.isEmpty(img)) {
                                    img = item.getClientcover1();
                                }
                                holder.coverViews[i].loadImage(getImageLoader(), img);
                                holder.nameViews[i].setText(item.getSetname());
                            } else {
                                holder.coverViews[i].loadImage(getImageLoader(), null);
                                holder.nameViews[i].setText("");
                            }
                        }
                    }
                    themeManager.setTextColor(holder.titleView, R.color.ou);
                    themeManager.setCompoundDrawables(holder.titleView, R.drawable.a1r, 0, 0, 0);
                    themeManager.setTextColor(holder.nameViews[0], R.color.ou);
                    themeManager.setTextColor(holder.nameViews[1], R.color.ou);
                    themeManager.setTextColor(holder.nameViews[2], R.color.ou);
                    themeManager.setTextColor(holder.nameViews[3], R.color.ou);
                    themeManager.setBackground((View) holder.nameViews[0], R.color.ot);
                    themeManager.setBackground((View) holder.nameViews[1], R.color.ot);
                    themeManager.setBackground((View) holder.nameViews[2], R.color.ot);
                    themeManager.setBackground((View) holder.nameViews[3], R.color.ot);
                    // Listeners are created again on each bind; they look up relatedSets when
                    // clicked, not now.
                    holder.bindClickListeners();

                    // Related and ad pages hide the ad icon while photo pages show it; the icon
                    // follows whichever page getView bound last.
                    setAdIconVisible(false);
                } else if (getItemViewType(position) == 2) {
                    //全景图不在这里加载图片
                } else if (getItemViewType(position) == AD_VIEW_TYPE) {
                    view = createAdView(view, container);
                } else {
                    // Photo pages are inflated once; taps and retry clicks on them go to this
                    // fragment's onPhotoTap and onClick.
                    if (view == null) {
                        view = inflater.inflate(R.layout.he, container, false);
                        ((PicShowView) view.findViewById(R.id.uu)).setOnPhotoTapListener(PicShowFragment.this);
                        view.findViewById(R.id.a5b).setOnClickListener(PicShowFragment.this);
                    }

                    ImageView imageView = (ImageView) view.findViewById(R.id.uu);
                    // Only the first page's image is remembered, because canPageSlide only allows
                    // the slide-back gesture from position 0.
                    if (position == 0) {
                        if (imageView instanceof PhotoView) {
                            currentPhotoView = (PhotoView) imageView;
                        } else {
                            currentPhotoView = null;
                        }
                    }
                    // The retry view carries its page index so onClick knows which photo to
                    // reload.
                    view.findViewById(R.id.a5b).setTag(position);
                    PicSetBean.PhotosBean bean = photos.get(position);
                    String imageUrl = bean == null ? "" : bean.getImgurl();
                    // Every photo page starts in snapshot mode; loadGifImage itself decides
                    // whether a full GIF follows.
                    loadGifImage(imageUrl, imageView, false, view, "gif_snapshot");

                    setAdIconVisible(true);
                    // With an innerAdUrl the image cannot zoom; loadGifImage places the a5h image
                    // using this view's matrix.
                    if (!TextUtils.isEmpty(innerAdUrl) && PicShowView.class.isInstance(imageView)) {
                        ((PicShowView) imageView).setZoomable(false);
                    }
                }
                // getItemPosition reads this tag to decide which pages survive a data change.
                view.setTag(R.id.ab, position);
                return view;
            }

            @NonNull
            public View createAdView(View view, ViewGroup container) {
                AdViewHolder adViewHolder;
                if (view == null) {
                    view = inflater.inflate(R.layout.hb, container, false);
                    adViewHolder = new AdViewHolder();
                    adViewHolder.titleView = (MyTextView) view.findViewById(R.id.a5e);
                    adViewHolder.imageView = (FitImageView) view.findViewById(R.id.a5d);
                    adViewHolder.container = (FrameLayout) view.findViewById(R.id.a5c);
                    adViewHolder.retryView = view.findViewById(R.id.a5b);
                    adViewHolder.placeholderView = view.findViewById(R.id.a5a);
                    view.setTag(adViewHolder);
                } else {
                    adViewHolder = (AdViewHolder) view.getTag();
                }
                adViewHolder.retryView.setVisibility(View.GONE);
                adViewHolder.placeholderView.setVisibility(View.GONE);
                setAdIconVisible(false);
                if (adItem != null) {
                    String url = adItem.getImgUrl();
                    String title = adItem.getTag();
                    if (TextUtils.isEmpty(title)) {
                        adViewHolder.titleView.setText(getString(R.string.nj));
                    } else {
                        adViewHolder.titleView.setText(title);
                    }
                    if (URLUtil.isNetworkUrl(url)) {
                        loadAdImage(url, adViewHolder.imageView, adViewHolder.container);
                    }
                    adViewHolder.imageView.setOnClickListener(PicShowFragment.this);
                }
                return view;
            }

            @Override
            public int getCount() {
                int size = photos.size();
                if (isNotFromNewsPage()) {
                    if (shouldShowRelatedPage()) {
                        size++;
                    }
                    // 如果有广告，则添加一页
                    if (adItem != null) {
                        size++;
                    }
                }
                return size;
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                if (position > maxViewedPosition) {
                    maxViewedPosition = position;
                }
                boolean isPano = isPanoramicAt(position);
                if (!isPano) {
                    updateInfoBar(position, getItemViewType(position));
                }
                currentPosition = position;
            }
        };
    }

    /**
     * 推送图集领取金币
     */
    private void rewardPushCoin() {
        // Looks up the push coin task for the current account and keeps it once found. The task's
        // time text sets the limit, and the reward request is sent only while getHasPostTime is
        // below it: time 3 with 2 allows it, 3 with 3 does not. pushCoinRewarded stops a second
        // request, and any failure, such as non-numeric time text, ends in the catch.
        try {
            if (pushCoinTask == null) {
                pushCoinTask = CoinTaskTable.query(
                        AccountHelper.getAccount(), "push");
            }
            if (null != pushCoinTask) {
                int deadTime = 0;
                if (!TextUtils.isEmpty(pushCoinTask.getTime())) {
                    deadTime = Integer.valueOf
                            (pushCoinTask.getTime());
                }
                //判断是否过期。
                boolean isEffective = pushCoinTask.getHasPostTime() < deadTime;

                if (!pushCoinRewarded && isEffective) {
                    pushCoinRewarded = true;
                    CoinTaskRequest c = new CoinTaskRequest(getActivity(), "push", setId);
                    c.send(null);
                }
            }
        } catch (Exception e) {

        }

    }


    @Override
    public boolean onPositiveClick(SimpleParams simpleParams) {
        if (getView() != null) {
            if (simpleParams != null) {
                String tag = simpleParams.getTag();
                if ("storage_permission".equalsIgnoreCase(tag)) {
                    AppSettings.open(getActivity());
                }
            }
        }
        return false;
    }

    @Override
    public boolean onNegativeClick(SimpleParams simpleParams) {
        return false;
    }

    private void setAdIconVisible(boolean visible) {
        if (getView() != null) {
            ImageView adIcon = (ImageView) getView().findViewById(R.id.a5j);
            if (adIcon != null) {
                adIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }


    /**
     * 设置广告图片UI
     *
     * @param imageUrl
     * @param adImageView
     * @param adImageContainer
     */
    @SuppressWarnings("ResourceType")
    private void loadAdImage(String imageUrl, final ImageView adImageView, final ViewGroup adImageContainer) {
        // Loads the ad image as a file with forceLoad set, at screen width and unbounded height.
        if (adImageView == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            adImageView.setImageDrawable(null);
            return;
        }
        final ImageRequest req = new ImageRequest(getImageLoader(), imageUrl).forceLoad();
        req.loadInto(new com.bumptech.glide.request.target.BaseTarget<File>() {
            private boolean firstRequest = true;

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // While loading, the image and the retry view inside the container are hidden.
                if (adImageView != null) {
                    adImageView.setVisibility(View.GONE);
                }
                if (adImageContainer != null) {
                    View retry = adImageContainer.findViewById(R.id.a5b);
                    if (retry != null) {
                        retry.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // The first failure reruns the same request once with resizing turned off; a
                // second failure hides the image.
                if (firstRequest) {
                    firstRequest = false;
                    req.setResize(false).loadInto(this);
                    Logger.info(REFER, "show ad resize image error, retry");
                } else {
                    showAdImage(adImageContainer, adImageView, null);
                }
            }

            @Override
            public void onResourceReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
                showAdImage(adImageContainer, adImageView, resource);
                Logger.info(REFER, "show ad");
            }

            @Override
            public void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb) {
                // Reports the screen width and an unbounded height as the size to load.
                if (cb != null) {
                    cb.onSizeReady(screenWidth, Integer.MAX_VALUE);
                }
            }
        });
    }


    /**
     * The image shows only when a file arrived; with no parent nothing changes.
     */
    private void showAdImage(View parent, ImageView adImage, File resourceFile) {
        if (parent != null) {
            adImage.setVisibility(resourceFile != null ? View.VISIBLE : View.GONE);
            if (resourceFile != null) {
                GlideRequests.displayFile(getImageLoader(), adImage, resourceFile);
            }
        }
    }

    /**
     * Loads a photo in up to two steps, keeping state in view tags: -2 marks a load in flight, -1
     * holds the full GIF url still to load, and -3 records that the vertical shift was applied. An
     * uncached url ending in .gif first loads a resized snapshot; when it is ready the method
     * calls itself in gif_full mode for the real file. Other urls, and GIFs already cached, load
     * once in gif_unrelated mode.
     */
    private void loadGifImage(String imageUrl, final ImageView imageView, final boolean forceRefresh,
                              final View parentView, String loadType) {
        if (imageView == null) {
            return;
        }
        // 只处理缩略图和全图两种加载，且同一时刻只有一个加载任务
        if (!("gif_snapshot".equals(loadType) || "gif_full".equals(loadType)) || imageView.getTag(-2) != null) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setImageDrawable(null);
            return;
        }
        // Marks the view busy; the failure and ready callbacks below clear the marker.
        imageView.setTag(-2, "");
        final String actualLoadType;
        String actualRequestUrl;
        final String requestUrl = imageUrl;
        if ("gif_snapshot".equals(loadType)) {// 先尝试加载缩略图
            if (requestUrl.endsWith(".gif") && !GlideCacheUtils.isCached(requestUrl)) {
                // The full url waits in tag -1 until the snapshot is in.
                imageView.setTag(-1, requestUrl);// 缩略图加载完成后再尝试加载全图
                actualRequestUrl = ImageUrlUtils.getSnapshotUrl(requestUrl, screenWidth, Integer
                        .MAX_VALUE);
                actualLoadType = "gif_snapshot";
            } else {
                actualRequestUrl = requestUrl;
                actualLoadType = "gif_unrelated";
            }
        } else {
            actualRequestUrl = requestUrl;
            actualLoadType = loadType;
        }
        if (TextUtils.isEmpty(actualRequestUrl)) {
            imageView.setImageDrawable(null);
            return;
        }
        final ImageRequest req = new ImageRequest(getImageLoader(), actualRequestUrl);
        // Retries and taps force the load; the first bind of a page does not.
        if (forceRefresh) {
            req.forceLoad();
        }
        final String finalRequestUrl = actualRequestUrl;
        req.loadInto(new com.bumptech.glide.request.target.BaseTarget<File>() {
            private boolean firstRequest = true;

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                WeakReference<ImageView> ivRef = new WeakReference<ImageView>(imageView);
                ImageView iv = ivRef.get();
                if (iv != null) {
                    updateGifProgress(iv, actualLoadType);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                Logger.error("NTESImageView_" + REFER, "onException:" +
                        (e == null ? "" : e.toString()) + " ; " + finalRequestUrl + " ,should retry:" + firstRequest);
                // Non-GIF urls get one retry without resizing; GIFs, or a second failure, go
                // straight to the failed state and free the view for a later retry or tap.
                if (firstRequest && !requestUrl.endsWith(".gif")) {
                    firstRequest = false;
                    req.setResize(false).loadInto(this);
                } else {
                    WeakReference<ImageView> ivRef = new WeakReference<ImageView>(imageView);
                    ImageView iv = ivRef.get();
                    if (iv != null) {
                        setGifLoadState(iv, false, actualLoadType);
                        iv.setTag(-2, null);
                    }
                }
            }

            @Override
            public void onResourceReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
                // The cast requires the image views passed to this method to be PhotoViews.
                WeakReference<PhotoView> ivRef = new WeakReference<PhotoView>((PhotoView) imageView);
                final PhotoView iv = ivRef.get();
                if (iv != null) {
                    setGifLoadState(iv, resource != null, actualLoadType);
                    // The busy marker is cleared before the follow-up gif_full call further down,
                    // which would otherwise be rejected by the in-flight check.
                    iv.setTag(-2, null);
                    if (resource != null) {
                        String filePath = resource.getAbsolutePath();
                        // Snapshots and plain images fade in; the full GIF replaces the snapshot
                        // without a fade. The resized url is only used for logging a bitmap that
                        // fails to decode.
                        showGifDrawable(iv, filePath, !"gif_full".equals(actualLoadType),
                                ImageUrlUtils.getResizedUrl(finalRequestUrl, screenWidth, Integer.MAX_VALUE));
                        if (iv.getTag(-1) != null && "gif_full".equals(actualLoadType)) {
                            iv.setTag(-1, null);
                        }
                        // Deferred with post so the display rect reflects the new drawable.
                        iv.post(new Runnable() {
                            @Override
                            public void run() {
                                Object isStatusBarScrollTag = iv.getTag(-3);
                                boolean isStatusBarScrolled = isFlagSet(isStatusBarScrollTag);
                                RectF rect = iv.getDisplayRect();
                                if (rect != null) {
                                    int offset = (int) rect.top;
                                    // Applied once per view: when the image's top edge lies at
                                    // least scrollOffset down, the view and the a5f scroller in
                                    // its parent each move by scrollOffset and tag -3 is set. With
                                    // a top of 180 and an offset of 60 both shift by 60.
                                    if (offset >= scrollOffset && !isStatusBarScrolled) {
                                        iv.scrollTo(0, scrollOffset);
                                        scrollParentBy(iv, offset - scrollOffset);
                                        iv.setTag(-3, true);
                                    }
                                }

                                // The inner ad image is pinned to the image's top translation from
                                // its matrix, less scrollOffset if the shift was applied: a
                                // translation of 200 with a shift of 60 gives a top margin of 140.
                                if (!TextUtils.isEmpty(innerAdUrl) && parentView != null) {
                                    MyImageView adView = (MyImageView) parentView.findViewById(R.id.a5h);
                                    if (adView != null) {
                                        float[] matrixValue = new float[9];
                                        iv.getImageMatrix().getValues(matrixValue);
                                        int top = (int) matrixValue[Matrix.MTRANS_Y];
                                        int offset = isFlagSet(iv.getTag(-3)) ? scrollOffset : 0;
                                        ViewGroup.LayoutParams params = adView.getLayoutParams();
                                        if (FrameLayout.LayoutParams.class.isInstance(params)) {
                                            ((FrameLayout.LayoutParams) params).setMargins(0, top - offset, 0, 0);
                                        }
                                        adView.setNightStyle(2);
                                        new ImageRequest(getImageLoader(), innerAdUrl)
                                                .placeholder(R.color.a1a)
                                                .display(adView);
                                    }
                                }
                            }

                            private void scrollParentBy(PhotoView iv, int offset) {
                                ViewGroup parent = (ViewGroup) iv.getParent();
                                if (parent != null) {
                                    View scroller = parent.findViewById(R.id.a5f);
                                    if (scroller != null) {
                                        scroller.scrollBy(0, scrollOffset);
                                    }
                                }
                            }

                            // True only for a Boolean TRUE; null or other tag values count as
                            // unset.
                            private boolean isFlagSet(Object isExecuted) {
                                return isExecuted != null
                                        && Boolean.class.isInstance(isExecuted)
                                        && ((Boolean) isExecuted).booleanValue();
                            }
                        });
                        // A snapshot that succeeded starts the full GIF load with the same force
                        // flag; in any other mode the pending url is dropped.
                        Object fullUrl = imageView.getTag(-1);
                        if (fullUrl != null && fullUrl instanceof String) {
                            if ("gif_snapshot".equals(actualLoadType)) {
                                loadGifImage((String) fullUrl, imageView, forceRefresh, parentView,
                                        "gif_full");
                            } else {
                                imageView.setTag(-1, null);
                            }
                        }
                    }
                }
            }

            @Override
            public void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb) {
                if (cb != null) {
                    cb.onSizeReady(screenWidth, Integer.MAX_VALUE);
                }
            }
        });
    }

    /**
     * Decodes the downloaded file by its content, not its url: GIF data becomes an animated
     * GifDrawable, anything else a BitmapDrawable that always fades in. A bitmap that fails to
     * decode is logged with mUrl. Exceptions are printed and Errors such as OutOfMemoryError are
     * caught, so neither leaves this method.
     */
    private void showGifDrawable(ImageView imageView, String filePath, boolean fade, String mUrl) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(filePath)) {
            imageView.setImageDrawable(null);
            return;
        }
        try {
            if (ImageTypeUtils.isGif(filePath)) {
                if (fade) {
                    crossFadeDrawable(imageView, new GifDrawable(filePath), 200);
                } else {
                    imageView.setImageDrawable(new GifDrawable(filePath));
                }
            } else {
                BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), filePath);
                if (drawable.getBitmap() == null) {
                    Logger.error("pictest", mUrl);
                }
                crossFadeDrawable(imageView, new BitmapDrawable(imageView.getResources(), filePath), 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error oom) {
        }
    }

    /**
     * Fades from a transparent layer to the new drawable over duration milliseconds, 200 at both
     * call sites.
     */
    private void crossFadeDrawable(ImageView iv, Drawable toDrawable, int duration) {
        if (iv != null && toDrawable != null) {
            ColorDrawable fromDrawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
            TransitionDrawable trans = new TransitionDrawable(new Drawable[]{fromDrawable, toDrawable});
            iv.setImageDrawable(trans);
            trans.startTransition(duration);
        }
    }


    /**
     * A related page needs the hasRelative flag from the arguments and at least one loaded related
     * set.
     */
    private boolean shouldShowRelatedPage() {
        return hasRelative && relatedSets != null && !relatedSets.isEmpty();
    }

    private boolean isPanoramicAt(int position) {
        // 当前位置是全景模式
        boolean isPano = false;
        // Positions past the photos, such as the ad and related pages, are never panoramic; a
        // photo is panoramic when it has a pano url.
        if (photos != null && !photos.isEmpty() && (photos.size() - 1) >= position) {
            PicSetBean.PhotosBean bean = photos.get(position);
            isPano = !TextUtils.isEmpty(bean == null ? "" : bean.getPanoImgurl());
        }
        return isPano;
    }

    private boolean hasPanoImage(PicSetBean.PhotosBean bean) {
        // 该图片是否有全景图
        return !TextUtils.isEmpty(bean == null ? "" : bean.getPanoImgurl());
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        onClick(view);
    }


    /**
     * Wraps the cached pair for setId in a MapResults map with code 0; a missing pair, a pair
     * without a set, or an exception yields code 2 with no data, which onCacheLoaded turns into
     * the error view.
     */
    private static class PicSetDataLoader extends CacheDataLoader {
        private final String setId;

        public PicSetDataLoader(Context context, String setId) {
            super(context);
            this.setId = setId;
        }

        @Override
        protected Object loadData() {
            try {
                Pair data = PicSetModel.loadCached(getAppContext(), setId);
                if (data != null && data.first != null) {
                    return MapResults.create(0, data);
                }
            } catch (Exception e) {
            }
            return MapResults.create(2, null);
        }
    }

    /**
     * Fetches the set from the network on the loader's background thread; a null result is wrapped
     * with code 2 and no data, a set with code 0.
     */
    static class PicSetLoader extends AsyncDataLoader {
        private final String channel;
        private final String setId;

        public PicSetLoader(Context context, String channel, String setId) {
            super(context);
            this.channel = channel;
            this.setId = setId;
        }

        @Override
        public Object loadInBackground() {
            return loadPicSet();
        }


        public Map<String, Object> loadPicSet() {
            PicSetBean picSetBean = PicSetModel.loadPicSet(getContext(), channel, setId);
            return picSetBean == null ? MapResults.create(2, null) : MapResults.create(0, picSetBean);
        }
    }

    @Override
    public void onClick(View v) {
        // A fragment without a view ignores clicks.
        if (getView() == null) {
            return;
        }
        switch (v.getId()) {
            // A tap on an image whose full GIF is still pending loads it with force. Otherwise a
            // news-page set closes, an expanded comment bar is folded first when not in
            // fullscreen, and only then is fullscreen toggled.
            case R.id.aa:
            case R.id.uu:
                if (pagerAdapter != null) {
                    ViewGroup parentView = (ViewGroup) v.getParent();
                    if (parentView != null) {
                        Object tag = v.getTag(-1);
                        if (tag != null && tag instanceof String) {
                            loadGifImage((String) tag, (ImageView) v, true, parentView,
                                    "gif_full");
                        } else {
                            if (!isNotFromNewsPage()) {
                                closePage();
                                return;
                            }
                            if (!isFullscreen) {
                                if (commentBar != null && commentBar.isShowing()) {
                                    if (commentBar.isExpanded()) {
                                        commentBar.collapse();
                                        return;
                                    }
                                }
                            }
                            isFullscreen = !isFullscreen;
                            if (isFullscreen) {
                                hideToolbars();
                            } else {
                                showToolbars();
                            }
                        }
                    }
                }
                break;
            case R.id.f6:
                final long currentTime = System.currentTimeMillis();
                // Debounces by clickIntervalMillis: of clicks at 0 ms and 1500 ms only the first
                // is accepted, and one at 2100 ms is accepted again. showGifSaveDialog resets the
                // time to 0 so the next click passes at once.
                if (currentTime - lastClickTime >= clickIntervalMillis) {
                    lastClickTime = currentTime;
                }
                else {
                    break;
                }

                final int pos = viewPager.getCurrentItem();
                if (pos >= 0 && pos < photos.size()) {
                    // A .gif url offers sharing or saving; any other image goes straight to the
                    // permission request and then saveImage.
                    if (photos.get(pos).getImgurl() != null && photos.get(pos).getImgurl().endsWith(".gif")) {
                        showGifSaveDialog();
                    } else {
                        requestStoragePermission();
                    }
                }
                break;
            case R.id.a5b:
                // The retry view's tag holds the page index set in getView; a forced snapshot load
                // then runs for a non-panoramic photo.
                int retryPos = -1;
                Object tag = v.getTag();
                if (tag != null && tag instanceof Integer) {
                    retryPos = ((Integer) tag).intValue();
                }
                if (retryPos >= 0 && retryPos < photos.size()) {
                    ViewGroup parentView = (ViewGroup) v.getParent();
                    if (parentView != null) {
                        PicSetBean.PhotosBean bean = photos.get(retryPos);
                        if (!isPanoramicAt(retryPos)) {
                            ImageView imageView = (ImageView) parentView.findViewById(R.id.uu);
                            if (imageView != null) {
                                imageView.setTag(retryPos);

                                loadGifImage(bean.getImgurl(), imageView, true, parentView,
                                        "gif_snapshot");
                            }
                        }
                    }
                }
                break;
            // Clicks on the ad page's image open the ad.
            case R.id.a5d:
                openAdPage();
                break;
            default:
                break;
        }
    }


    /**
     * Item 0 shares the GIF, item 1 saves it after the storage check.
     */
    private void showGifSaveDialog() {
        List<String> items = Arrays.asList(getResources().getString(R.string.t4),
                getResources().getString(R.string.t1));
        new ListDialogFragment.Builder().setItems(items)
                .setListener(new ListDialogFragment.Builder.OnItemClickListener() {
                    @Override
                    public void onItemClick(ListDialogFragment dialog, int index) {
                        dialog.dismissSelf();
                        lastClickTime = 0;
                        switch (index) {
                            case 0:
                                shareToWeixin();
                                break;
                            case 1:
                                requestStoragePermission();
                                break;
                            default:
                                break;
                        }
                    }
                }).build().showDialog(getActivity());
    }

    /**
     * Shares the current photo's url through the publish fragment after three checks: both weixin
     * targets enabled, the app for the package literal installed, and the pager on a photo page.
     */
    private void shareToWeixin() {
        FragmentActivity activity = (FragmentActivity) getActivity();
        if (activity == null) {
            return;
        }

        if (!SnsManager.isEnabled("weixin") || !SnsManager.isEnabled("weixin_timeline")) {
            ToastHelper.showText(activity, "该功能暂不可用");
            return;
        }
        if (!DeviceInfo.isAppInstalled("com.tencent.mm")) {
            ToastHelper.show(activity, R.string.yd);
            return;
        }
        final int pos = viewPager.getCurrentItem();
        if (!(pos >= 0 && pos < photos.size())) {
            return;
        }
        String url = photos.get(pos).getImgurl();
        Bundle bundle = new Bundle();
        bundle.putString("type", "weixin");
        bundle.putString("share_pic", url);
        SnsPublishFragment.builder().setArgs(bundle).show(activity);

        // The log key is channelSetKey when both ids exist, else the last 37 characters of a url
        // at least that long (a 50-character url keeps characters 13 to 49), else the whole url;
        // an empty url logs nothing.
        String itemKey = url;
        if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(setId)) {
            itemKey = channelSetKey;
        } else if (TextUtils.isEmpty(url)) {
            itemKey = "";
        } else {
            if (url.length() >= 37) {
                itemKey = url.substring(url.length() - 37);
            }
        }
        if (!TextUtils.isEmpty(itemKey)) {
            GalaxyClickLogger.logShare("gif", itemKey, "weixin");
        }
    }

    private void openAdPage() {
        NewsNavigator.openAd(this.getActivity(), adItem);
    }

    /**
     * Leaves fullscreen: the action bar and top bar come back, the top bar with an animation, the
     * bottom counter bar is hidden, and the comment bar becomes visible again.
     */
    private void showToolbars() {
        ActionBar actionBar = getActionBarCompat();
        if (actionBar != null) {
            actionBar.show();
        }
        barVisible = true;
        View rootView = getView();
        if (rootView != null) {
            View infoBarTop = rootView.findViewById(R.id.a5i);
            View infoBarBottom = rootView.findViewById(R.id.a5q);
            infoBarTop.setVisibility(View.VISIBLE);
            infoBarTop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.m));
            infoBarBottom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.n));
            infoBarBottom.setVisibility(View.GONE);

            commentBar.setBarVisible(true);
        }
    }


    /**
     * Enters fullscreen, the reverse of showToolbars; the top bar only animates out when it was
     * not already GONE.
     */
    private void hideToolbars() {
        ActionBar actionBar = getActionBarCompat();

        if (actionBar != null) {
            actionBar.hide();
        }

        barVisible = false;
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        View infoBarTop = getView().findViewById(R.id.a5i);
        View infoBarBottom = rootView.findViewById(R.id.a5q);
        if (infoBarTop.getVisibility() != View.GONE) {
            infoBarTop.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.n));
            infoBarTop.setVisibility(View.GONE);
        }
        infoBarBottom.setVisibility(View.VISIBLE);
        infoBarBottom.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.m));

        commentBar.setBarVisible(false);
    }

    @Override
    public void onCacheLoaded(Object data) {
        super.onCacheLoaded(data);
        Pair<PicSetBean, List<PicShowBean>> pairs =
                (Pair<PicSetBean, List<PicShowBean>>) MapResults.getData((Map<String, Object>) data);
        if (pairs == null || pairs.first == null) {
            showErrorView();
        } else {
            applyPhotoSet(pairs, true);
            if (hasRelative && (pairs.second == null || pairs.second.isEmpty())) {
                loadRelatedSets();
            }
            loadComments();
        }
    }

    @Override
    public void onDataLoaded(Loader<Map<String, Object>> loader, Map<String, Object> result) {
        super.onDataLoaded(loader, result);
        PicSetBean data = (PicSetBean) MapResults.getData(result);
        Pair<PicSetBean, List<PicShowBean>> pairs = new Pair<>(data, null);
        applyPhotoSet(pairs, false);
        savePhotoSet(picSet);
        if (hasRelative) {
            loadRelatedSets();
        }
        loadComments();
    }

    /**
     * On success the current picSet is applied again with the new list, which refills photos and
     * notifies the adapter, and the list is cached; failures keep the current pages.
     */
    private void loadRelatedSets() {
        NetRequest<List<PicShowBean>> res = PicSetModel.createRelatedRequest(channel, setId);
        res.setCallback(new RequestCallback<List<PicShowBean>>() {
            @Override
            public void onSuccess(int reqId, List<PicShowBean> list) {
                applyPhotoSet(new Pair<PicSetBean, List<PicShowBean>>(picSet, list), false);
                savePicShowList(list);
            }

            @Override
            public void onFailure(int reqId, VolleyError error) {
            }
        });
        sendRequest(res);
    }

    /**
     * Central update for both loaders. fromService is only true when called from onCacheLoaded;
     * offline with no photos, that call shows the empty view and returns before relatedSets, ids
     * and titles are touched.
     */
    private void applyPhotoSet(Pair<PicSetBean, List<PicShowBean>> data, boolean fromService) {
        PicSetBean setItem = data != null ? data.first : null;
        List<PicShowBean> relatedItems = data != null ? data.second : null;
        picSet = setItem;
        List<PicSetBean.PhotosBean> photosBeans = setItem != null ? setItem.getPhotos() : null;
        photos.clear();
        if (photosBeans != null) {
            photos.addAll(photosBeans);
        }
        if (!NetworkUtils.isConnected(getContext()) && fromService && photos.isEmpty()) {
            updateEmptyView();
            return;
        }
        // Otherwise relatedSets is replaced as a whole, so a null or empty list removes the
        // related page.
        relatedSets.clear();
        if (relatedItems != null && !relatedItems.isEmpty()) {
            relatedSets.addAll(relatedItems);
        }

        if (TextUtils.isEmpty(imgSum) || imgSum.equals("0")) {
            imgSum = String.valueOf(photos.size());
        }
        lastPosition = -1;
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        updateEmptyView();
        // Ids and titles come from the set; a null set blanks them, which makes openNewsListById
        // do nothing.
        boardId = setItem == null ? "" : setItem.getBoardid();
        postId = setItem == null ? "" : setItem.getPostid();
        imgTitle = setItem == null ? "" : setItem.getSetname();
        shareUrl = setItem == null ? "" : setItem.getUrl();
        // Fills the cover from the set when the arguments gave none or the text contains null, as
        // the real-photoset tagging in onCreate can produce.
        if (TextUtils.isEmpty(clientCover) || clientCover.contains("null")) {
            clientCover = setItem == null ? "" : setItem.getCover();
        }

        if (commentBar != null) {
            commentBar.setDocInfo(boardId, postId);
        }
    }

    /**
     * Runs after applyPhotoSet so history and cache receive the loaded title and share url; it
     * also marks readDocId as read.
     */
    private void savePhotoSet(PicSetBean setBean) {
        PicSetHistory.record(channel, setId, imgTitle);
        PicSetModel.savePicSet(getActivity(), channel, setId, setBean, true, shareUrl);
        ReadStatus.markRead(readDocId);
    }

    private void savePicShowList(List<PicShowBean> pics) {
        if (pics != null) {
            PicSetModel.saveRelated(setId, channel, pics);
        }
    }

    /**
     * 异步加载评论总数
     */
    private void loadComments() {
        // Uses the board and post ids applyPhotoSet just set; the parsed count goes to
        // updateCommentCount.
        ApiRequest request = RequestFactory.createCommentCountRequest(boardId, postId);
        sendRequest(new ParsedRequest(request,
                new ResponseParser() {

                    @Override
                    public Object parse(String content) {
                        return parseBean(content);
                    }

                    public CommentCountResultBean parseBean(String content) {
                        return JsonParser2.fromJson(content,
                                CommentCountResultBean.class);
                    }
                }, new RequestCallback<CommentCountResultBean>() {

            @Override
            public void onSuccess(int reqId, CommentCountResultBean response) {
                updateCommentCount(response);
            }

            @Override
            public void onFailure(int reqId, VolleyError error) {
                // 这里不做错误处理，不影响当前用户的正常使用
            }
        }));
    }

    @Override
    protected boolean isEmptyState() {
        // Empty means no photos, whatever related sets or ads are present.
        return photos == null || photos.isEmpty();
    }

    private void updateCommentCount(CommentCountResultBean response) {
        // A closed thread disables the bar only when the bar exists; with no bar the count is
        // still stored. The hint depends on whether the count is zero, publishing is direct unless
        // needCheck is "1", and the menu is rebuilt so the comment action shows the new count.
        if (response != null) {
            if (CommentStatus.isClosed(response.getCode()) && commentBar != null) {
                commentBar.disableComment();
            } else {
                commentCount = CommentCounts.getCount(response);
                if (commentBar != null) {
                    String cStr = String.valueOf(commentCount);
                    commentBar.setCommentCount(cStr);
                    if (getActivity() != null) {
                        commentBar.setHint(commentCount == 0 ? getActivity().getString(R.string.a0i) : getActivity()
                                .getString(R.string.a0h));
                    }
                    String needCheck = response.getNeedCheck();
                    commentBar.setPublishDirect(!TextUtils.equals("1", needCheck));
                }
                if (getActivity() != null) {
                    getActivity().supportInvalidateOptionsMenu();
                }
            }
        }
    }

    private void requestStoragePermission() {
        // Results return through the three annotated methods below with the matching request code.
        PermissionHelper.requestStorage(this);
    }

    @PermissionGranted(requestCode = 3)
    protected void grantedStoragePermission(String... permissions) {
        // A granted request goes straight on to saving the current image.
        saveImage();
    }

    @PermissionDenied(requestCode = 3)
    protected void deniedStoragePermission(String... permissions) {
        // Denied and ignored requests both show the dialog tagged storage_permission, whose
        // positive button opens the app settings in onPositiveClick.
        PermissionHelper.showDeniedDialog(getActivity(),
                this, null, getActivity().getString(R.string.gn), "storage_permission");
    }

    @PermissionIgnored(requestCode = 3)
    protected void ignoreStoragePermission(String... permissions) {
        PermissionHelper.showDeniedDialog(getActivity(),
                this, null, getActivity().getString(R.string.gn), "storage_permission");
    }

    /**
     * Saves the current photo, preferring its panoramic url. It only copies an image already in
     * the Glide cache: first the resized url, sized twice the screen height by the height for
     * panoramas and by screen width for others, then the original url; with neither cached a toast
     * is shown and nothing is saved.
     */
    private void saveImage() {
        if (getView() == null) {
            return;
        }

        int pos = viewPager.getCurrentItem();

        if (!(pos >= 0 && pos < photos.size())) {
            return;
        }
        PicSetBean.PhotosBean bean = photos.get(pos);
        String url = bean == null ? "" : bean.getImgurl();
        boolean isPanoramic = hasPanoImage(bean);
        if (isPanoramic) {
            url = bean == null ? "" : bean.getPanoImgurl();
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A save already running is cancelled so only one download task exists at a time.
        if (imageDownloadTask != null) {
            imageDownloadTask.cancel(true);
            imageDownloadTask = null;
        }
        String newUrl;
        if (isPanoramic) {
            newUrl = ImageUrlUtils.getResizedUrl(url, screenHeight * 2, screenHeight);
        } else {
            newUrl = ImageUrlUtils.getResizedUrl(url, screenWidth, Integer
                    .MAX_VALUE);
        }
        if (TextUtils.isEmpty(newUrl)) {
            return;
        }
        if (!GlideCacheUtils.isCached(newUrl)) {
            if (GlideCacheUtils.isCached(url)) {
                newUrl = url;
            } else {
                ToastHelper.make(getActivity(), R.string.t0, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The name is the current time in milliseconds, an underscore and the hash of the url,
        // with .jpg added unless it already ends in .jpg, .png or .gif; time 123 and hash ab give
        // 123_ab.jpg.
        String fileName = System.currentTimeMillis() + "_" + HashUtils.hash(url);
        if (!(fileName.endsWith(".jpg") || fileName.endsWith(".png") || fileName.endsWith(".gif"))) {
            fileName = fileName + ".jpg";
        }
        imageDownloadTask = new ImageDownloadTask(getActivity(), newUrl, fileName, this);
        Bundle params = new Bundle();
        params.putBoolean(TaskParams.KEY_SHOW_PROGRESS, false);
        imageDownloadTask.setParams(params);

        imageDownloadTask.setFlag(true);

        ImageSaveOptions saveOptions = new ImageSaveOptions();
        saveOptions.setWidth(screenWidth);
        saveOptions.setHeight(Integer.MAX_VALUE);
        // The GIF flag follows the url's suffix, not the cached file's content.
        saveOptions.setGif(url.endsWith(".gif"));
        imageDownloadTask.setSaveOptions(saveOptions);
        imageDownloadTask.start();

    }

    @Override
    public void onDownloadFinished(ImageDownloadTask task, String title, String content) {
        // Toasts only while the fragment is attached and the task reported a title.
        if (!TextUtils.isEmpty(title) && isAdded()) {
            ToastHelper.show(getActivity(), R.string.t2);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        if (isNotFromNewsPage()) {
            inflater.inflate(R.menu.k, menu);
            MenuItem commentAction = menu.findItem(R.id.ayh);
            if (commentAction != null) {
                MenuItemCompat.setActionProvider(commentAction,
                        new CommentActionProvider(getActivity(), R.id.ayh, this) {
                            @Override
                            public View createView() {
                                setCount(PicShowFragment.this.commentCount);
                                return super.createView();
                            }
                        });
            }
            MenuItem menuItem = menu.findItem(R.id.ayi);
            if (menuItem != null) {
                MenuItemCompat.setActionProvider(menuItem,
                        new MoreActionProvider(getActivity(), menuItem.getTitle(), R.menu.l) {
                            @Override
                            public void prepareSubMenu(SubMenu subMenu) {
                                updateMenuItems(menu);
                            }
                        });
            }
        }
    }


    /**
     * Prefers the localized string and falls back to the plain resource if the lookup throws.
     */
    private void setMenuTitle(Context context, MenuItem menuItem, int stringId) {
        try {
            menuItem.setTitle(LocaleStrings.getInstance().getString(context, stringId));
        } catch (Exception e) {
            menuItem.setTitle(context.getString(stringId));
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuIconHelper.tintIcon(getActivity(), getThemeManager(), menu, R.id.ayi, R.drawable.a7n);
        if (viewPager != null && pagerAdapter != null && !pagerAdapter.isDataEmpty()) {
            menu.setGroupVisible(R.id.ayg, true);
            MenuItem menuItem = menu.findItem(R.id.ayh);
            if (menuItem != null) {
                menuItem.setVisible(!TextUtils.isEmpty(boardId) && !OPEN_PHOTO_SET.equals(openType));
            }
            menuItem = menu.findItem(R.id.ayi);
            if (menuItem != null) {
                int position = viewPager.getCurrentItem();
                int pageType = pagerAdapter.getItemViewType(position);
                menuItem.setVisible(pageType != AD_VIEW_TYPE && pageType != 1);
            }
            updateMenuItems(menu);
        } else {
            menu.setGroupVisible(R.id.ayg, false);
        }
    }

    /**
     * The favorite label and icon follow PicFavorites for channelSetKey rather than the
     * isFavorited field; the reply item is always hidden.
     */
    private void updateMenuItems(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.ayl);
        if (menuItem != null) {
            if (PicFavorites.isFavorited(channelSetKey)) {
                setMenuTitle(getContext(), menuItem, R.string.kt);
                menuItem.setIcon(R.drawable.z0);
            } else {
                setMenuTitle(getContext(), menuItem, R.string.kw);
                menuItem.setIcon(R.drawable.z1);
            }
        }
        menuItem = menu.findItem(R.id.ayj);
        if (menuItem != null) {
            setMenuTitle(getContext(), menuItem, R.string.kv);
            menuItem.setVisible(false);
        }
        menuItem = menu.findItem(R.id.ayk);
        if (menuItem != null) {
            setMenuTitle(getContext(), menuItem, R.string.l4);
        }
        menuItem = menu.findItem(R.id.aym);
        if (menuItem != null) {
            setMenuTitle(getContext(), menuItem, R.string.l2);
        }
        menuItem = menu.findItem(R.id.ayn);
        if (menuItem != null) {
            setMenuTitle(getContext(), menuItem, R.string.kz);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        handleMenuAction(menuItem.getItemId());
        return true;
    }


    @Override
    public boolean onMenuItemClick(int id) {
        if (commentBar != null) {
            if (id == R.id.aiq) {
                if (getView() == null) {
                    return true;
                }
                openNewsListById(boardId, postId, imgTitle);
                return true;
            } else if (id == R.id.air) {
                GalaxyClickLogger.logClick("图集底部-收藏");
                if (collectPresenter != null) {
                    collectPresenter.toggleCollect();
                }
                return true;
            } else if (id == R.id.ais) {
                showShareDialog();
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleMenuAction(int menuItemId) {
        // Menu actions do nothing until photos exist.
        if (photos == null || photos.isEmpty()) {
            return;
        }
        switch (menuItemId) {
            case R.id.ayh:
                openNewsListById(boardId, postId, imgTitle);
                break;
            case R.id.ayj:
                if (commentBar != null) {
                    if (commentBar.isShowing()) {
                        commentBar.showReply();
                        commentBar.setInputFocus(true);
                    }
                }
                break;
            case R.id.ayk:
                showShareDialog();
                break;
            case R.id.ayl:
                GalaxyClickLogger.logClick("图集顶部更多-收藏");
                if (collectPresenter != null) {
                    collectPresenter.toggleCollect();
                }
                break;
            case R.id.aym:
                saveImage();
                break;
            case R.id.ayn:
                openReport();
                break;
            default:
                break;
        }
    }

    public void openReport() {

        // Reports the set under channelSetKey with its title and share url.
        ReportFragment.open(getContext(), null, imgTitle, "图集", shareUrl, channelSetKey, null, false, false, false);
    }

    /**
     * The share dialog builds each target's arguments by calling buildSnsArgs when the target is
     * chosen.
     */
    private void showShareDialog() {
        new SnsSelectFragment.Builder() {
            @Override
            public Bundle buildSnsArgs(DialogFragment dialog, String which) {
                return PicShowFragment.this.buildSnsArgs(dialog, which);
            }
        }.create().setTitle(getActivity().getString(R.string.xe))
                .setCallback(PicShowFragment.this)
                .show((FragmentActivity) getActivity());
    }

    private CollectContract.Presenter collectPresenter;

    private void initCollect() {
        if (collectPresenter == null) {
            CollectContract.Params params = new CollectContract.Params();
            params.setDocId(postId);
            params.setKey(channelSetKey);
            params.setTitle(imgTitle);
            params.setType("photoset");
            collectPresenter = new CollectPresenter(this, params);
            collectPresenter.start();
        }
    }

    @Override
    public void showFavToast(String message) {
        if (CommonUtils.hasText(message)) {
            ToastHelper.showText(getContext(), message);
        }
    }

    /**
     * Starts false, and only a change in the reported state refreshes the menu and the bar.
     */
    private boolean isFavorited = false;

    @Override
    public void updateFavStatus(boolean isFavorited) {
        if (this.isFavorited != isFavorited) {
            this.isFavorited = isFavorited;
            invalidateMenu();
            if (commentBar != null) {
                commentBar.setCollected(this.isFavorited);
            }
        }
    }

    @Override
    public void peformFavToLogin() {
        Bundle bundle = new Bundle();
        bundle.putString("param_login_hint_type", "param_login_hint_type_collect");
        AccountHelper.startLogin(
                getContext(), "图集收藏", bundle);
    }

    private void invalidateMenu() {
        android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.supportInvalidateOptionsMenu();
        }
    }


    @SuppressLint("ResourceAsColor")
    @Override
    protected void applyTheme(ThemeManager themeManager, View rootView) {
        // Themes the info-bar texts and gives the action bar its background after the base
        // theming.
        super.applyTheme(themeManager, rootView);
        if (commentBar != null) {
            commentBar.applyTheme(themeManager);
        }
        themeManager.setTextColor((TextView) rootView.findViewById(R.id.a5o), R.color.oo);
        themeManager.setTextColor((TextView) rootView.findViewById(R.id.a5m), R.color.oq);
        themeManager.setTextColor((TextView) rootView.findViewById(R.id.a5n), R.color.oq);
        themeManager.setTextColor((TextView) rootView.findViewById(R.id.a5p), R.color.os);
        themeManager.setTextColor((TextView) rootView.findViewById(R.id.a5u), R.color.op);
        themeManager.setTextColor((TextView) rootView.findViewById(R.id.a5s), R.color.or);
        themeManager.setTextColor((TextView) rootView.findViewById(R.id.a5t), R.color.or);
        ActionBar actionBar = getActionBarCompat();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable
                    .z5));
        }
    }

    @Override
    protected void applyEmptyViewTheme(ThemeManager tm, View rootView) {
        tm.setImageResource((ImageView) rootView.findViewById(android.R.id.empty),
                R.drawable.night_qr);
    }

    @Override
    protected void applyErrorViewTheme(ThemeManager tm, View rootView) {
    }

    /**
     * Applies only to views with id uu whose parent holds the progress bar. A full GIF load starts
     * the progress bar and keeps the snapshot visible; other modes show the placeholder and hide
     * the retry view and the image.
     */
    private void updateGifProgress(ImageView imageView, String loadType) {
        if (imageView == null || imageView.getId() != R.id.uu) {
            return;
        }
        ViewGroup parentView = (ViewGroup) imageView.getParent();
        if (parentView == null) {
            return;
        }

        LoadGifProgressBar progressBar = (LoadGifProgressBar) parentView.findViewById(R.id.a5g);
        if (progressBar == null) {
            return;
        }

        if ("gif_full".equals(loadType)) {
            progressBar.startProgress();
            imageView.setVisibility(View.VISIBLE);
        } else {
            View placeHolder = parentView.findViewById(R.id.a5a);
            if (placeHolder != null) {
                placeHolder.setVisibility(View.VISIBLE);
            }
            View retry = parentView.findViewById(R.id.a5b);
            if (retry != null) {
                retry.setVisibility(View.GONE);
            }
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Ends a load: the placeholder is hidden whenever the parent exists. For gif_full, success
     * finishes and hides the progress bar and failure shows its error. For other modes, failure
     * shows retry and hides the image, success shows it, and a snapshot also puts the progress bar
     * in its idle state.
     */
    private void setGifLoadState(ImageView imageView, boolean loaded, String loadType) {
        if (imageView == null || imageView.getId() != R.id.uu) {
            return;
        }
        ViewGroup parentView = (ViewGroup) imageView.getParent();
        if (parentView == null) {
            return;
        }
        View placeHolder = parentView.findViewById(R.id.a5a);
        if (placeHolder != null) {
            placeHolder.setVisibility(View.GONE);
        }

        LoadGifProgressBar progressBar = (LoadGifProgressBar) parentView.findViewById(R.id.a5g);
        if (progressBar == null) {
            return;
        }

        if ("gif_full".equals(loadType)) {
            if (loaded) {
                progressBar.finishProgress();
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.showError();
            }
        } else {
            if (!loaded) {
                View retry = parentView.findViewById(R.id.a5b);
                if (retry != null) {
                    retry.setVisibility(View.VISIBLE);
                }
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                if ("gif_snapshot".equals(loadType)) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.showIdle();
                }
            }
        }
    }


    @Override// ISlidable
    public boolean canPageSlide(MotionEvent motionEvent) {

        // 处于第一页、第一页不是全景图且图片未缩放时，支持滑动返回
        if (viewPager != null) {
            if (!viewPager.canScrollHorizontally(-1)) {
                if (!ReadScoreTimer.getInstance().isBlocking(getSetKey())) {
                    if (!isPanoramicAt(0)) {
                        return currentPhotoView != null && CommonUtils.isEqual(
                                currentPhotoView
                                        .getScale(), 1.0F);
                    }
                }
            }
        }
        return false;
    }

    @Override// ISlidable
    public boolean onLeftGestureFling() {
        return false;
    }

    @Override// ISlidable
    public void onPageSlide(int state, int method) {
    }

    @Override
    public void onSnsSharedSuccess() {
        ShareReward.onShared(getActivity());
    }

    @Override
    public boolean isTouching() {
        return isTouching;
    }


    private class AdViewHolder {
        TextView titleView;
        FitImageView imageView;
        FrameLayout container;
        View retryView;
        View placeholderView;
    }

    private class GroupViewHolder {
        public GroupViewHolder() {
        }

        TextView titleView;
        TextView moreView;
        /**
         * Four slots match the four cover and name ids bound in getView.
         */
        final RatioByWidthImageView[] coverViews = new RatioByWidthImageView[4];
        final TextView[] nameViews = new TextView[4];

        /**
         * Slot 0 gets a ratio of 2.347826, slot 3 of 3.0, and slots 1 and 2 of 4.5 / 3.5, about
         * 1.29.
         */
        public void setupRatios() {
            if (coverViews == null) {
                return;
            }
            for (int i = 0; i < coverViews.length; i++) {
                coverViews[i].setScaleOptions(true, false);
                if (i == 0) {
                    coverViews[i].setWHRatio(2.347826F);
                } else if (i == 3) {
                    coverViews[i].setWHRatio(3.0f);
                } else {
                    coverViews[i].setWHRatio(4.5F / 3.5F);
                }
            }
        }

        public void bindClickListeners() {
            if (coverViews == null) {
                return;
            }
            for (int i = 0; i < coverViews.length; i++) {
                coverViews[i].setOnClickListener(new GroupClickListener(i));
            }
        }
    }

    /**
     * Remembers only the slot index, which is checked against relatedSets at click time, so a
     * shorter list after a reload is handled.
     */
    private class GroupClickListener implements View.OnClickListener {
        private final int index;

        public GroupClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            if (index >= 0 && index < relatedSets.size()) {
                if (relatedSets.get(index) != null) {
                    openPhotoSet(channel, relatedSets.get(index).getSetid(),
                            relatedSets.get(index).getSetname(),
                            relatedSets.get(index).getClientcover());
                    // 相关图集点击打点
                    if (!TextUtils.isEmpty(setId) && !TextUtils.isEmpty(channel)) {
                        GalaxyClickLogger.logRelatedClick(PhotoSetKeys.buildKey(channel, setId));
                    }
                }
            }
        }
    }

    /**
     * Opens a related set in a new activity with have_relative false, so it shows no related page;
     * the timer is stopped and the login dialog offered first. Missing ids or a detached fragment
     * do nothing.
     */
    private void openPhotoSet(String channel, String setId, String setName, String clientCover) {
        if (TextUtils.isEmpty(setId) || TextUtils.isEmpty(channel) || getActivity() == null) {
            return;
        }
        ReadScoreTimer.getInstance().stopTimer();
        ReadScoreTimer.getInstance().showLoginDialog();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CHANNEL, channel);
        bundle.putString(SET_ID, setId);
        bundle.putString(IMAGE_TITLE, setName);
        bundle.putString(IMAGE_CLIENT_COVER, clientCover);
        bundle.putBoolean("have_relative", false);
        startActivity(FragmentIntents.createIntent(getActivity(), PicShowFragment.class.getName(), REFER, bundle,
                R.style.cr));
    }

    /**
     * openType is read from OPEN_PARA_PICS; OPEN_PHOTO_SET makes the comment action close this
     * page and hides the comment menu item.
     */
    public final static String OPEN_PARA_PICS = "para_open_type";
    public final static String OPEN_PHOTO_SET = "type_photo_set";
    public final static String PARA_FROM_PUSH_INTENT = "from_push";
    public final static String PARA_FROM_REAL_PUSH = "from_real_push";
    /**
     * 最大阅读的图片的位置
     */
    private int maxViewedPosition = 0;
    private String openType;
    /**
     * Minimum time between accepted clicks on the save view, 2000 ms.
     */
    private final long clickIntervalMillis = 2000L;
    // Device
    private int screenWidth = 0;
    private int screenHeight = 0;
    // UI Controls
    private HackyViewPager viewPager;
    private String shareUrl;
    private ImageDownloadTask imageDownloadTask;
    private CommentDialogCommon commentBar;
    /**
     * Shared with the adapter and cleared and refilled in place, never replaced, so the adapter
     * always reads the current list.
     */
    private final List<PicSetBean.PhotosBean> photos = new ArrayList<>();
    /**
     * Same in-place rule as photos; the related page shows at most the first four entries.
     */
    private final List<PicShowBean> relatedSets = new ArrayList<>();
    private final int defaultVerticalGravity = Gravity.CENTER_VERTICAL;
    private final int defaultCenterGravity = Gravity.CENTER;
    private boolean hasRelative = true;
    /**
     * Whether the action bar should show; case 101 of onEvent reapplies it.
     */
    private boolean barVisible = true;
    private long lastClickTime = 0;
    private PhotoView currentPhotoView;
    private RecyclingPagerAdapter pagerAdapter;
    // Saved data
    private PicSetBean picSet;
    /**
     * True while the action bar and top info bar are hidden and the bottom counter bar shows
     * instead.
     */
    private boolean isFullscreen;
    private LayoutInflater inflater;
    private boolean isDescExpanded;
    private int lineHeight;
    private RelativeLayout descLayout;
    /**
     * Last position logged by updateInfoBar; -1 makes the next primary page log again.
     */
    private int lastPosition = -1;
    private int descMaxOffset = 0;
    private int scrollOffset = 0;
    private int currentPosition = -1;
    private Object placeholder = null;
    private int defaultFlags = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

    boolean pendingInit = false;

    private Boolean isFavOrUnfavOption = false;
    private boolean isTouching = false;// 手指按在ViewPager上
}
