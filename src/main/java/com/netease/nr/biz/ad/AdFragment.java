/*
 * Runs the startup splash screen: it shows one launch ad while app data loads in the background,
 * then starts MainActivity and finishes its own activity. Two bits in readyFlags gate the jump,
 * one set when the preload task completes and one set when the ad ends, is skipped or never
 * arrives. tryStartMain leaves only when both bits are set. Ad data arrives through onAdUpdate,
 * fetchAd picks an image, video or flow layout, and delayed messages on mHandler decide when the
 * ad ends. The no-network path and a one-second timeout route through the same handler so the app
 * still moves on.
 */
package com.netease.nr.biz.ad;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.framework.threadpool.ThreadPoolManager;
import com.netease.newsreader.framework.threadpool.TaskCallback;
import com.netease.newsreader.framework.threadpool.base.Task;
import com.netease.newsreader.framework.util.NetworkUtils;
import com.netease.newsreader.newarch.ad.AdManager;
import com.netease.newsreader.newarch.ad.AdReporter;
import com.netease.newsreader.newarch.ad.ImageCacheManager;
import com.netease.newsreader.newarch.ad.VideoCache;
import com.netease.newsreader.newarch.bean.AdItemBean;
import com.netease.newsreader.newarch.galaxy.GalaxyClickLogger;
import com.netease.newsreader.newarch.glide.GlideCacheUtils;
import com.netease.newsreader.newarch.media.NTESVideoView;
import com.netease.newsreader.newarch.media.source.UriMediaSource;
import com.netease.newsreader.newarch.media.listener.PlaybackListener;
import com.netease.newsreader.newarch.news.column.ColumnManager;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.fragment.BaseFragment;
import com.netease.nr.base.fragment.FragmentLifecycleListener;
import com.netease.nr.base.read.ReadManager;
import com.netease.nr.biz.ad.view.AdCountDownView;
import com.netease.nr.biz.downloader.DownloadUtils;
import com.netease.nr.biz.main.MainActivity;
import com.netease.nr.biz.pc.sync.Encrypt;
import com.netease.nr.biz.subscribe.data.manager.SubscribeManager;
import com.netease.striker2.StrikerException;
import com.netease.util.common.AppUtils;
import com.netease.util.common.BitUtils;
import com.netease.util.file.FileUtils;
import com.netease.util.status.StatusUtils;
import com.netease.util.date.DateUtils;
import com.netease.util.device.DeviceInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Serves as click listener, ad-update listener for the image cache and image-load listener for
 * AdImageView, so all three callback paths meet on the same handler and readyFlags state.
 */
public class AdFragment extends BaseFragment implements View.OnClickListener, AdManager.AdUpdateListener
        , AdImageView.OnAdImageLoadListener {

    private static final String TAG = "AdFragment";
    /**
     * 预加载任务已完成
     */
    private static final int READY_FOR_FRIST_AD = 0x01;
    /**
     * 广告已经处理完成
     */
    private static final int READY_FOR_AD_END = 0x02;

    private static final int MSG_LAUNCHER_SHOW_AD = 2;
    private static final int MSG_LAUNCHER_TO_MAIN = 3;
    /**
     * Posted 1000 ms after the cached ad is requested, it acts as a timeout for when onAdUpdate
     * never arrives.
     */
    private static final int MSG_LAUNCHER_TO_MAIN_NO_NET_OR_SDKERROR = 4;

    /**
     * Set on a pool thread by checkExtraAd. It becomes true only when the extra ad's files are
     * ready, the current version has been opened at least 3 times, and now lies within the ad's
     * start and end range.
     */
    private boolean shouldShowAd = false;
    private ExtraAdBean extraAd;

    private AdManager adManager;

    //广告时间
    private long adShowTime = 0;

    private boolean openingAd = false;

    /**
     * Holds the READY_ bits; the two values are distinct powers of two, so both can be held at
     * once.
     */
    private int readyFlags = 0;

    /**
     * Kept so onDestroy can cancel the preload started in onCreate.
     */
    private Task preloadTask;
    /**
     * Ad picked by the latest fetchAd; the countdown length, the tag label and the skip report
     * read it.
     */
    public AdItemBean adItem;

    /**
     * Set by onAdUpdate, so the timeout message skips the ad only if no update came within the
     * second.
     */
    private boolean adUpdated = false;

    private NTESVideoView videoView;
    private RelativeLayout flowContainer;
    private ImageView flowImage;
    private AdImageView adImageView;
    private TextView textView;
    private AdCountDownView countDownView;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so every
     * case below, including view work, runs on that thread in posting order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LAUNCHER_SHOW_AD:
                    // Every failure path in fetchAd reports a duration of 1, which skips the
                    // countdown and schedules the jump after 1 ms; a real ad reports its show
                    // duration in ms.
                    fetchAd(new AdResultCallback() {
                        @Override
                        public void onResult(int duration) {
                            if(shouldShowCountDown(duration) && null != countDownView) {
                                // The countdown reads its length from adItem, ticking every 1000
                                // ms, while the jump is scheduled from the callback value;
                                // onImageLoaded later reschedules that jump once the image is
                                // shown.
                                countDownView.startCountDown(getAdDuration(), 1000);
                                startMainDelayed(duration);
                            } else {
                                startMainDelayed(duration);
                            }
                        }
                    });
                    break;
                case MSG_LAUNCHER_TO_MAIN:
                    // Marks the ad as finished. If the preload has not completed yet, nothing
                    // happens now, and the preload's onResult makes the jump later.
                    addReadyFlag(READY_FOR_AD_END);
                    tryStartMain();
                    break;
                case MSG_LAUNCHER_TO_MAIN_NO_NET_OR_SDKERROR:
                    // If an ad update arrived within the second, the ad flow owns the timing and
                    // the timeout does nothing.
                    if (!adUpdated) {
                        //超时仍未收到广告回调时直接跳过
                        skipAd();
                        Logger.e(TAG, "NR_AD: sdk error Protect skipToMain");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public FragmentLifecycleListener createDelegate() {
        return new AdLifecycleListener(this);
    }

    private boolean shouldShowCountDown(int duration) {
        // Duration is in ms and 1 is the "nothing shown" value: 3000 gives true, while 1 or 0
        // gives false.
        return duration > 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns at once; the extra-ad check runs on a pool thread.
        checkExtraAd();

        // Started before any ad request so data loading overlaps the ad display.
        startPreload();

        FragmentActivity activity = getActivity();
        // When the activity is alive, StatusUtils.check fails and the flow-remind flag is unset,
        // the dialog is shown instead; only the else branch calls reportPage here.
        if (AppUtils.isAlive(activity) && !StatusUtils.check(activity)
                && !ConfigDefault.getAdFlowRemind(false)) {
            showFlowRemindDialog();
        } else {
            reportPage();
        }

        ConfigDefault.setTabChangetTime(0);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * Any exception is logged and swallowed, leaving shouldShowAd false because it is reset first.
     */
    private void checkExtraAd() {
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    shouldShowAd = false;
                    extraAd = ConfigDefault.getExtraADInfo();
                    int openTimes = ConfigDefault.getCurrentVersionOpenTimes(0);
                    // The extra ad counts as invalid if it is missing, already shown or past its
                    // end date; its stored config and downloaded files are then cleared.
                    if (extraAd == null || extraAd.isShowed() || DateUtils.isExpired(extraAd.getEnd())) {
                        // 广告信息无效时清空 config 缓存和sd卡广告文件
                        ExtraAdBean.clearAdDir();
                        ConfigDefault.clearExtraADInfo();
                    } else if (extraAd != null) {
                        if (extraAd.isSourceFilesReady()) {
                            // With openTimes at 2, the ad is not shown even if its files are
                            // ready; the third open of this version is the first that qualifies.
                            if (openTimes >= 3 && DateUtils.isInRange(extraAd.getStart(), extraAd.getEnd()) && !extraAd.isShowed()) {
                                shouldShowAd = true;
                            }
                        } else {
                            // 下载资源
                            extraAd.processResource();
                        }
                    }
                } catch (Exception e) {
                    Logger.d(getClass().getSimpleName(), "启动额外广告失败 " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    private void cleanupAd() {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dt, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The full-screen AdImageView (R.id.ou) is not cached here; fetchAd looks it up from the
        // view each time.
        videoView = (NTESVideoView) view.findViewById(R.id.ov);
        flowContainer = (RelativeLayout)view.findViewById(R.id.ow);
        flowImage = (ImageView) view.findViewById(R.id.ox);
        adImageView = (AdImageView)view.findViewById(R.id.oy);
        textView = (TextView)view.findViewById(R.id.oz);
        countDownView = (AdCountDownView) getView().findViewById(R.id.p0);
    }

    @Override
    public void onDestroyView() {
        // The player is released before the view hierarchy is torn down.
        releaseVideo();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Removes all three message kinds so no delayed ad display or navigation runs after
            // destroy.
            mHandler.removeMessages(MSG_LAUNCHER_TO_MAIN_NO_NET_OR_SDKERROR);
            mHandler.removeMessages(MSG_LAUNCHER_TO_MAIN);
            mHandler.removeMessages(MSG_LAUNCHER_SHOW_AD);
        }

        if (null != preloadTask) {
            preloadTask.cancel();
        }

        if(null != countDownView) {
            countDownView.release();
        }

        //重新请求广告信息
        ImageCacheManager imageCache = BaseApplication.getInstance().getImageCacheManager();
        // Asks the cache to refresh the STARTUP ad for spot "1" on the way out, with this fragment
        // passed as the listener.
        if (null != imageCache && null != getAdSpotId()) {
            imageCache.requestRefresh(getAdPosition(), getAdSpotId(), this);
            Logger.d(TAG, "NR_AD: onDestroy requestRefresh");
        }

        cleanupAd();

        super.onDestroy();
    }

    public void reportPage() {
        // 无网络时直接进入主页；否则请求缓存广告，并在1秒后检查是否收到广告回调
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Logger.w(TAG, "Network error startMain");
            // Even with no network, the jump goes through the handler and still waits for the
            // preload bit.
            mHandler.sendEmptyMessageDelayed(MSG_LAUNCHER_TO_MAIN, 1);
        } else {
            ImageCacheManager imageCache = BaseApplication.getInstance().getImageCacheManager();
            if (null != imageCache && null != getAdSpotId()) {
                Logger.v("startTime", "adManager regsiterAdUpdateListener");
                // Registration comes before the request, so a callback fired by requestCacheAd
                // already has a listener.
                imageCache.registerAdUpdateListener(getAdPosition(), getAdSpotId(), this, 0);
                imageCache.requestCacheAd(getAdPosition(), getAdSpotId(), 0);
                Logger.d(TAG, "NR_AD: welcomeToNR requestCacheAd");
            }

            mHandler.sendEmptyMessageDelayed(MSG_LAUNCHER_TO_MAIN_NO_NET_OR_SDKERROR, 1000);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // R.id.ou is the full-screen ad view. Clicks do nothing until it has a drawable and
            // the network is up; its tag is the AdItemBean set in onImageLoaded.
            case R.id.ou:
                if(view instanceof ImageView) {
                    if (null == ((ImageView) view).getDrawable()) {
                        return;
                    }

                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        return;
                    }

                    ConfigDefault.setNeedShowArticle(false);
                    openAdLink(view.getTag());

                    GalaxyClickLogger.onAdClick("点击首屏广告");
                }
                break;
            // The flow layout's icon and ad image share one path and log through onAdImageClick
            // instead of onAdClick.
            case R.id.ox:
            case R.id.oy:
                if(view instanceof ImageView) {
                    if (null == ((ImageView) view).getDrawable()) {
                        return;
                    }

                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        return;
                    }

                    ConfigDefault.setNeedShowArticle(false);
                    openAdLink(view.getTag());

                    GalaxyClickLogger.onAdImageClick("点击首屏广告");
                }
                break;
            // The countdown view doubles as the skip button. If the ad appeared 1200 ms before the
            // tap, the skip report sends 1200.
            case R.id.p0:
                skipAd();
                AdReporter.reportSkip(adItem, System.currentTimeMillis() - adShowTime);

                GalaxyClickLogger.onAdSkip("跳过首屏广告");
                break;
            default:
                break;
        }
    }


    /**
     * Drops any pending end message before marking the ad ended and trying to jump; if the preload
     * is still running, its onResult completes the jump.
     */
    private void skipAd() {
        mHandler.removeMessages(MSG_LAUNCHER_TO_MAIN);
        addReadyFlag(READY_FOR_AD_END);
        tryStartMain();
    }

    /**
     * Accepts only an AdItemBean tag whose link starts with "http", which covers http and https.
     * Unlike tryStartMain, this path starts MainActivity without waiting for the preload bit.
     */
    private void openAdLink(Object target) {
        if (null == target || !(target instanceof AdItemBean)) {
            return;
        }

        String url = AdReporter.getLinkUrl((AdItemBean) target);
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        openingAd = true;
        mHandler.removeMessages(MSG_LAUNCHER_TO_MAIN);
        if (getActivity() != null) {
            MainActivity.start(getActivity());
        }
        // A new Handler on the current thread delays opening the ad by 1 ms, so it runs after
        // MainActivity.start and finish have returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdReporter.openAd(getActivity(), (AdItemBean) target, true);
            }
        }, 1);
        getActivity().finish();
    }

    private int getAdDuration() {
        // Gives 0 while no ad has been selected.
        return null == adItem ? 0 : AdReporter.getShowDuration(adItem);
    }

    /**
     * Every early exit reports 1, but an imagemode other than empty, "fullscreen" or "flow" calls
     * no callback and schedules nothing here.
     */
    private void fetchAd(AdResultCallback callback) {
        //广告有两种样式：全屏广告和信息流广告
        AdImageView imageView = null == getView() ? null : (AdImageView) getView().findViewById(R.id.ou);
        // adManager stays null until onAdUpdate accepts a manager whose id matches the position.
        if (imageView == null || adManager == null) {
            if(null != callback) {
                callback.onResult(1);
            }
            return;
        }

        AdItemBean data = adManager.getAdItem(getAdSpotId());

        if (null == data) {
            if(null != callback) {
                callback.onResult(1);
            }
            return;
        }

        this.adItem = data;

        // An empty imagemode is handled like "fullscreen"; in both, style 13 takes the video path
        // and anything else the image path.
        if (TextUtils.isEmpty(data.getImagemode())) {
            //兼容老的广告json没有这个字段
            if (data.getStyle() == 13) {
                showVideoAd(imageView, data, callback);
            } else {
                showImageAd(imageView, data, callback);
            }
        } else if ("fullscreen".equals(data.getImagemode())) {
            if (data.getStyle() == 13) {
                showVideoAd(imageView, data, callback);
            } else {
                showImageAd(imageView, data, callback);
            }
        } else if ("flow".equals(data.getImagemode())) {
            showFlowAd(data, callback);
        }
    }

    /**
     * The flow layout needs only an image URL; an empty one reports 1.
     */
    private void showFlowAd(AdItemBean data, AdResultCallback callback) {
        String url = data.getImgUrl();
        Logger.d(TAG, "FLOW_AD: style image imgUrl:" + url);

        if (TextUtils.isEmpty(url)) {
            if(null != callback) {
                callback.onResult(1);
            }
            return;
        }

        if(null != callback) {
            callback.onResult(showFlowImage(data, url));
        }
    }

    private void showImageAd(AdImageView imageView, AdItemBean data, AdResultCallback callback) {
        String url = data.getImgUrl();
        Logger.d(TAG, "NR_AD: style image imgUrl:" + url);

        if (TextUtils.isEmpty(url)) {
            if(null != callback) {
                callback.onResult(1);
            }
            return;
        }

        if(null != callback) {
            callback.onResult(showImage(imageView, data, url));
        }
    }

    /**
     * Both URLs must be present. Only the cover image is cached here, as a Glide task at CRITICAL
     * priority; the video itself starts later from onImageLoaded.
     */
    private void showVideoAd(AdImageView imageView, AdItemBean data, AdResultCallback callback) {
        final String url = data.getImgUrl();
        final String videoUrl = data.getVideoUrl();

        Logger.d(TAG, "NR_AD: style video imgUrl:" + url + " ,videoUrl:" + videoUrl);

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(videoUrl)) {
            if(null != callback) {
                callback.onResult(1);
            }
            return;
        }

        final AdImageView fIntroducedImageView = imageView;
        final AdItemBean fAd = data;
        GlideCacheUtils.ImageCacheTask task = new GlideCacheUtils.ImageCacheTask(url, Task.PriorityLevels.CRITICAL) {
            @Override
            protected void onCacheResult(Boolean loaded) {
                super.onCacheResult(loaded);
                if(null != callback) {
                    if (loaded) {
                        callback.onResult(showImage(fIntroducedImageView, fAd, url));
                    } else {
                        callback.onResult(1);
                    }
                }
            }
        };
        ThreadPoolManager.submit(task);
    }

    private void startMainDelayed(int duration) {
        // With the fragment detached, no jump is scheduled.
        if (getActivity() != null) {
            mHandler.sendEmptyMessageDelayed(MSG_LAUNCHER_TO_MAIN, duration);
        }
    }

    /**
     * Rotates four drawables through a stored index. Index 2 shows qe and stores 3; index 4 wraps
     * to qc and stores 1, so the sequence cycles qc, qd, qe, qf. A negative index throws inside
     * get, which is caught and logged, and the image stays unchanged.
     */
    private int showFlowImage(AdItemBean data, String url) {
        int duration = AdReporter.getShowDuration(data);

        flowContainer.setVisibility(View.VISIBLE);

        List<Integer> drawables = Arrays.asList(R.drawable.qc, R.drawable.qd, R.drawable.qe, R.drawable.qf);

        try {
            int index = ConfigDefault.getInfoFlowAdIndex();
            if (index < drawables.size()) {
                flowImage.setImageResource(drawables.get(index));
                ConfigDefault.setInfoFlowAdIndex(index + 1);
            } else {
                flowImage.setImageResource(drawables.get(0));
                ConfigDefault.setInfoFlowAdIndex(1);
            }

        } catch (Exception e) {
            Logger.d(TAG, "NR_AD: flow image :" + e);
        }

        // The flow ad loads into R.id.oy inside the flow container, not into the full-screen view
        // passed to the other paths.
        adImageView.setAdInfo(data);
        adImageView.setOnAdImageLoadListener(this);
        adImageView.loadImage(url);

        textView.setText(data.getTitle());

        // Exposure is reported when loading starts, before the image is known to have loaded.
        AdReporter.reportExposure(data);

        return duration;
    }

    //显示请求到的图片广告
    private int showImage(AdImageView imageView, AdItemBean data, String url) {
        // Returns the ad's show duration in ms; that value becomes the first scheduled end, which
        // onImageLoaded replaces on success.
        int duration = AdReporter.getShowDuration(data);

        imageView.setAdInfo(data);
        imageView.setOnAdImageLoadListener(this);
        imageView.loadImage(url);

        AdReporter.reportExposure(data);

        return duration;
    }

    @Override
    public void onImageLoaded(AdImageView imageView, boolean success) {
        if (getView() != null) {
            if (success) {
                AdItemBean adInfo = imageView.getAdInfo();
                if (adInfo != null) {
                    mHandler.removeMessages(MSG_LAUNCHER_TO_MAIN);
                    int adDuration = AdReporter.getShowDuration(adInfo);
                    mHandler.sendEmptyMessageDelayed(MSG_LAUNCHER_TO_MAIN, adDuration);
                    imageView.setTag(adInfo);
                    imageView.setOnClickListener(this);

                    if(null != countDownView) {
                        countDownView.setVisibility(View.VISIBLE);
                        countDownView.setOnClickListener(this);
                    }

                    if (flowImage != null) {
                        flowImage.setTag(adInfo);
                        flowImage.setOnClickListener(this);
                    }

                    updateAdTag();

                    if (mHandler != null) {
                        adShowTime = System.currentTimeMillis();
                    }

                    //播放视频广告
                    if (adInfo.getStyle() == 13) {
                        String path = playAdVideo(adInfo);
                        if (!TextUtils.isEmpty(path)) {
                            Logger.d(TAG, "NR_AD: playAdVideo:" + path);
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the label when there is no adItem or its tag is empty.
     */
    private void updateAdTag() {
        View root = getView();
        if (root != null) {
            TextView tag = (TextView) root.findViewById(R.id.fm);
            if (tag != null) {
                String tagStr = adItem == null ? "" : adItem.getTag();
                if (TextUtils.isEmpty(tagStr)) {
                    tag.setVisibility(View.GONE);
                } else {
                    tag.setVisibility(View.VISIBLE);
                    tag.setText(tagStr);
                }
            }
        }
    }

    private void showFlowRemindDialog() {
        // The dialog is not cancelable and targets this fragment with request code 0.
        FlowRemindDialog.builder().setTitle((CharSequence)getString(R.string.ar)).setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(getString(R.string.an)).setPositiveText(getString(R.string.ap))
                .setCancelable(false).setTarget(this, 0).show(getActivity());
    }

    public void addReadyFlag(int flag) {
        // Sets the bit with OR, so repeating a flag has no further effect.
        this.readyFlags = BitUtils.setFlag(readyFlags, flag, true);
    }

    private boolean isReadyToJump() {
        return BitUtils.hasFlag(readyFlags, READY_FOR_FRIST_AD) && BitUtils.hasFlag(readyFlags, READY_FOR_AD_END);
    }

    /**
     * Does nothing until the activity is attached and both bits are set; whichever event sets the
     * last bit makes the jump.
     */
    private void tryStartMain() {
        if (getActivity() != null && isReadyToJump()) {
            MainActivity.start(getActivity());
            onMainLaunching();
            getActivity().finish();
        }
    }

    private void onMainLaunching() {
    }

    /**
     * Returns the local video path when playback starts, or null when any check fails.
     */
    private String playAdVideo(AdItemBean adItem){
        String cachedPath = null;

        if (null == videoView || null == getView()) {
            return null;
        }

        // The product of the four layout values must be positive, so any zero value rejects the
        // video.
        float width = adItem.getVideoWidth() * adItem.getVideoHeight() * adItem.getVideoPointX() * adItem.getVideoPointY();
        if (width <= 0) {
            Logger.w(TAG, "NR_AD: playAdVideo server params error");
            return null;
        }

        cachedPath = VideoCache.getCachedPath(adItem.getVideoUrl());
        if (TextUtils.isEmpty(cachedPath)) {
            return null;
        }

        // A file that is not fully downloaded is deleted and the video is skipped.
        if (!DownloadUtils.isDownloaded(adItem.getVideoUrl())) {
            Logger.w(TAG, "NR_AD: style video preload error");
            if (!TextUtils.isEmpty(cachedPath)) {
                FileUtils.deleteFile(cachedPath);
            }
            return null;
        }

        Logger.d(TAG, "NR_AD: style video preload fileDownloadSuccess");

        View splash = getView().findViewById(R.id.p1);
        if (null != splash) {
            splash.setVisibility(View.VISIBLE);
        }

        //设置视频播放区域的显示区域
        float width_s = adItem.getVideoWidth();
        float height_s = adItem.getVideoHeight();
        float x = adItem.getVideoPointX();
        float y = adItem.getVideoPointY();
        int screenWidth = DeviceInfo.getScreenWidth();
        int imgViewHegiht = (int) (DeviceInfo.getScreenHeight() * 0.83);
        int realWidth = (int) (width_s * screenWidth);
        int realHeight = (int) (height_s * screenWidth);
        int leftMargin = (int) (x * screenWidth - realWidth / 2);
        int topMargin = (int) (y * imgViewHegiht - realHeight / 2);

        setVideoLayout(leftMargin, topMargin, realWidth, realHeight);

        videoView.setVisibility(View.VISIBLE);
        videoView.getUIStateComp().setStates(0, 1, 2, 4, 3);
        final String cachedPathF = cachedPath;
        videoView.addPlayerListener(new PlaybackListener() {
            @Override
            public void onProgress(long position, long duration) {
                // Mute is reapplied on every progress callback.
                videoView.setMute(true);
            }

            @Override
            public void onError(StrikerException e, Uri uri) {
                Logger.d(TAG, "NR_AD: playAdVideo onError");
                // On playback error, the video view is hidden and the cached file deleted, leaving
                // the still image on screen.
                hideVideo();
                if (!TextUtils.isEmpty(cachedPathF)) {
                    FileUtils.deleteFile(cachedPathF);
                }
            }
        });
        videoView.prepare2(new UriMediaSource(Uri.parse(cachedPath)));
        videoView.setPlayWhenReady(true);

        return cachedPath;
    }

    private void releaseVideo() {
        if (null != videoView) {
            videoView.release();
        }
    }

    private void hideVideo() {
        if (null != videoView) {
            videoView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the current params, sets left and top margins to position the view, then replaces the
     * copied size with the given width and height.
     */
    private void setVideoLayout(int x, int y, int width, int height) {
        if (null != videoView) {
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(videoView.getLayoutParams());
            lp.setMargins(x, y, lp.width + x, lp.height + y);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lp);
            params.width = width;
            params.height = height;
            videoView.setLayoutParams(params);
        }
    }

    /**
     * Position and spot id are fixed for every cache call; both methods are protected, so a
     * subclass may override them.
     */
    protected String getAdPosition() {
        return "STARTUP";
    }

    protected String getAdSpotId() {
        return "1";
    }

    @Override
    public void onAdUpdate(AdManager adManager) {
        adUpdated = true;
        Logger.d(TAG, "NR_AD: onAdUpdate");
        if (adManager != null && !TextUtils.isEmpty(getAdPosition())
                && getAdPosition().equals(adManager.getId())) {
            this.adManager = adManager;
            AdItemBean adInfo = this.adManager.getAdItem(getAdSpotId());
            if (adInfo != null) {
                Logger.d(TAG, "NR_AD: adInfo!=null showAd");
                mHandler.sendEmptyMessage(MSG_LAUNCHER_SHOW_AD);
            } else {
                Logger.d(TAG, "NR_AD: adInfo=null startMain");
                mHandler.sendEmptyMessage(MSG_LAUNCHER_TO_MAIN);
            }
        } else {
            mHandler.sendEmptyMessage(MSG_LAUNCHER_TO_MAIN);
        }
    }

    /**
     * call() runs the data initialization off the main thread, ignoring any Error from
     * Encrypt.watchString. onResult sets the preload bit and attempts the jump.
     */
    private void startPreload() {
        preloadTask = ThreadPoolManager.submit(new TaskCallback() {
            @Override
            public Object call() {
                try {
                    Encrypt.watchString(BaseApplication.getInstance());
                } catch (Error error) {
                    // 忽略
                }
                ReadManager.init();
                ColumnManager.init();
                SubscribeManager.refresh();
                return null;
            }

            @Override
            public void onResult(Object obj) {
                // Skipped if both bits are already set.
                if (!isReadyToJump()) {
                    addReadyFlag(READY_FOR_FRIST_AD);
                    tryStartMain();
                }
            }
        });
    }

    /**
     * Receives the ad's display time in ms, or 1 when no ad could be shown.
     */
    private interface AdResultCallback {
        void onResult(int duration);
    }
}
