/*
 * Requests front and end video ads from the shared ad manager, filters the results and reports
 * them to the player through the AdListener set by setCallback. A front request also posts a
 * one-second timeout on a Handler, and whichever comes first, that timeout or the manager's
 * callback through AdUpdateListener2, decides the reported result; a front ad arriving after the
 * timeout is dropped. Front ads play only from an already downloaded local file and outside a
 * per-video protect window kept by RollAdDbHelper, while end ads are throttled by
 * server-configured interval and show counts stored in ConfigDefault. stop() unregisters the
 * listener and cancels any pending timeout.
 */
package com.netease.newsreader.newarch.media;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdEventReporter;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.common.player.ad.AdPreloader;
import com.netease.newsreader.common.player.ad.RollAdDbHelper;
import com.netease.newsreader.common.player.ad.RollAdData;
import com.netease.newsreader.common.player.components.internal.AdComponent;
import com.netease.newsreader.common.player.patch.AdItemSource;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.VideoEndAdCfgItem;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.newarch.ad.ChannelIdUtils;
import com.netease.newsreader.support.downloader.DownloadFileChecker;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.nr.base.config.ConfigDefault;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VideoRollAdModel implements AdComponent {
    private static final String TAG = "VideoPatchAdModel";

    /**
     * Used both to write and to parse the last front-ad play time, so the two must stay in step.
     */
    public static final String DATE_FORMAT_AD_VIDEO_PROTECT_PARSE_TIME = "yyyy_MM_dd_HH_mm_ss"; // 视频广告保护时间

    private final static int DEFAULT_AD_REQUEST_TIME_OUT_MS = 1000; // 广告默认请求超时时间 单位ms
    // 前贴
    private boolean mFrontAdUpdated;
    /**
     * If no front-ad update has arrived when this fires, reports "no ad" to the player and sets
     * mTimeOut so that processFrontAd ignores a late result.
     */
    private Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mFrontAdUpdated) {
                notifyFrontAdUpdated(null);
                mTimeOut = true;
            }
        }
    };
    private boolean mTimeOut;
    /**
     * Created lazily and registered for both the front and the end slot; set to null by stop() so
     * the next request builds a new one.
     */
    private AdUpdateListener2 mAdUpdateListener;
    private Handler mHandler;
    private String mRequestId;    // video的 vid 直播的 liveId
    private String mFrontAdCategory;
    private String mFrontAdLocation;
    private String mEndAdCategory;
    /**
     * Set when an end request starts and cleared whenever an end result is reported, so onUpdate
     * routes updates of the end category to processEndAd only while a request is pending.
     */
    private boolean mIsRequestEndAd;

    private AdListener mCallBack;
    @Override
    public void setCallback(AdListener callback) {
        mCallBack = callback;
    }

    @Override
    public void requestFrontAd(String requestId, boolean isLiveAd) {
        // An empty id is answered with "no ad" at once, without starting the timeout.
        if (TextUtils.isEmpty(requestId)) {
            notifyFrontAdUpdated(null);
            return;
        }
        mRequestId = requestId;
        mFrontAdCategory = isLiveAd ? "LIVE" : "VIDEO";
        mFrontAdLocation = "1";

        mFrontAdUpdated = false;
        // 开启超时Runnable
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mTimeOut = false;
        // Cancels any timeout left from an earlier request so it cannot report "no ad" for this
        // one.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(mTimeOutRunnable, DEFAULT_AD_REQUEST_TIME_OUT_MS);
        // 请求前贴
        if (!requestInternal(mRequestId, mFrontAdCategory, mFrontAdLocation)) {
            // Marking the request as answered makes the timeout, which is still pending, skip its
            // own report, so the player gets exactly one null.
            mFrontAdUpdated = true;
            notifyFrontAdUpdated(null);
        }
    }

    @Override
    public void requestEndAd(String requestId, long durationInMS,String category) {
        // Set before the early exits; notifyEndAdUpdated clears it again on every path.
        mIsRequestEndAd = true;
        if (!needShowEndAd(durationInMS)) {
            notifyEndAdUpdated(null);
            return;
        }
        // A blank category falls back to the current channel id with its underscores stripped.
        mEndAdCategory = TextUtils.isEmpty(category) ? getEndAdCategory() : category;
        if (!requestInternal(requestId, mEndAdCategory, "70")) {
            notifyEndAdUpdated(null);
        }
    }

    private String getEndAdCategory() {
        String category = ChannelIdUtils.getCurrentChannelId();
        String adCategory = ChannelIdUtils.stripUnderscores(category);
        return adCategory;
    }

    /**
     * Returns false when there is no id or no ad manager, and the callers then report "no ad"
     * themselves. Removing before adding keeps the shared listener from being registered twice for
     * the same category and location.
     */
    private boolean requestInternal(String requestId, String category, String location) {
        if (TextUtils.isEmpty(requestId)) {
            return false;
        }
        AdEventReporter manger = CommonManager.getInstance().getAdManager();
        if (manger == null) {
            return false;
        }
        if (mAdUpdateListener == null) {
            mAdUpdateListener = new AdUpdateListener2();
        }

        manger.removeAdListener(category, location, mAdUpdateListener);
        manger.addAdListener(category, location, mAdUpdateListener);

        Map<String, Object> params = new HashMap<>();
        // The "LIVE" category sends the id as liveid; every other category, end ads included,
        // sends it as vid.
        if ("LIVE".equals(category)) {
            params.put("liveid", requestId);
        } else {
            params.put("vid", requestId);
        }

        // The result arrives asynchronously through AdUpdateListener2.onUpdate.
        manger.loadAndCacheServerAd(category, location, params);
        return true;
    }

    @Override
    public void stop() {
        // Unregisters with the last front and end categories, so the listener must be removed
        // before those fields change for a new request.
        AdEventReporter manger = CommonManager.getInstance().getAdManager();
        if (manger != null && mAdUpdateListener != null) {
            manger.removeAdListener(mFrontAdCategory, mFrontAdLocation, mAdUpdateListener);
            manger.removeAdListener(mEndAdCategory, "70", mAdUpdateListener);
            mAdUpdateListener = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public String getLiveAdCategory() {
        return ChannelIdUtils.getLiveChannelId();
    }

    @Override
    public void doAdAction(Context context, AdItemBean adItemBean) {
        AdHelper.doLandingAction3(context, adItemBean);
    }

    @Override
    public void doOnAdDetailClicked(Context context, AdItemBean adItemBean) {
        AdHelper.doLandingAction3(context, adItemBean);
    }

    /**
     * Each failed check reports "no ad", except after a timeout, since the timeout has already
     * reported null.
     */
    private void processFrontAd(AdItemBean frontAd) {
        if (mTimeOut) {
            Logger.log(TAG, "frontAd: request timeout");
            return;
        }

        if (!DataUtils.isNotNull(frontAd)) {
            notifyFrontAdUpdated(null);
            Logger.log(TAG, "frontAd: no adInfo");
            return;
        }
        String videoUrl = frontAd.getVideoUrl();
        if (!DataUtils.isNotEmpty(videoUrl)) {
            notifyFrontAdUpdated(null);
            Logger.log(TAG, "frontAd: videoUrl invalid");
            return;
        }
        String videoLocalPath = AdItemUtils.buildBaseUrl(videoUrl);

        // The ad plays only if the mapped local file exists and the downloader marks the URL as
        // fully downloaded; nothing is fetched here.
        if (!DataUtils.isNotEmpty(videoLocalPath) || !pathValid(videoLocalPath) || !DownloadFileChecker.isDownloaded(videoUrl)) {
            notifyFrontAdUpdated(null);
            Logger.log(TAG, "frontAd: videoLocalPath invalid");
            return;
        }

        String userProtectTime = frontAd.getUserProtectTime();
        boolean needLoadVideo = needPlayAdVideo(mRequestId, DataUtils.toLong(userProtectTime));
        if (!needLoadVideo) {
            Logger.log(TAG, "frontAd: in userProtectTime");
            notifyFrontAdUpdated(null);
            return;
        }

        AdItemSource patchAd = createPatchAd(videoLocalPath, frontAd);
        // Records that this video's front ad was accepted; the play time itself is stamped later
        // by updateFrontAdTime.
        notifyFrontAdUpdated(patchAd);

        //如果广告资源有效，并且告能够播放，则更新播放时间
        updateVideoAdPlayInfo(mRequestId, videoUrl);

    }

    private boolean pathValid(String videoPath) {
        return DataUtils.isNotEmpty(videoPath) && (new File(videoPath)).exists();
    }

    //判断广告页是否在保护时间区间
    private boolean needPlayAdVideo(String roomId, long mUserProtectTime) {
        // With no stored record the ad always plays. Example: protect time 600000 ms and last play
        // stamped 5 minutes ago gives a duration of 300000, which is at most 600000, so no ad;
        // after 11 minutes the ad plays.
        if (!DataUtils.isNotEmpty(roomId)) {
            return false;
        }
        RollAdData rollAdData = RollAdDbHelper.loadByRoomId(roomId);

        //未播放广告
        if (!DataUtils.isNotNull(rollAdData)) {
            return true;
        }

        long protectEndTime = NewsDateUtils.parseChinese(rollAdData.getVideoAdTime(), DATE_FORMAT_AD_VIDEO_PROTECT_PARSE_TIME);
        long duration = System.currentTimeMillis() - protectEndTime;   //单位ms

        //解析保护时间失败, 播放广告
        if (protectEndTime == -1) {
            // A -1 parse result means the stored time could not be read, and the ad is played.
            return true;
        }
        if (duration <= mUserProtectTime) {
            //在保护时间内，则不播放
            return false;
        }
        //超过保护时间，播放广告视频
        return true;
    }

    @NonNull
    private AdItemSource createPatchAd(String videoLocalPath, AdItemBean adItem) {
        AdItemSource patchAd = new AdItemSource(videoLocalPath);
        patchAd.setAdItem(adItem);
        // playAd is false for an empty path, which is how end ads without a video reach the
        // player.
        patchAd.setPlayAd(!TextUtils.isEmpty(videoLocalPath));
        return patchAd;
    }

    private void updateVideoAdPlayInfo(String roomId, String newVideoAdURL) {

        // Upserts by delete then save. An existing record is edited in place, so it keeps its
        // stored play time; a new record has none until updateFrontAdTime runs.
        if (TextUtils.isEmpty(roomId)) {
            return;
        }

        RollAdData rollAdData = RollAdDbHelper.loadByRoomId(roomId);
        boolean isExisted = (rollAdData != null);
        if (rollAdData == null) {
            rollAdData = new RollAdData();
        }
        rollAdData.setVideoAdURL(newVideoAdURL);
        rollAdData.setRoomId(roomId);
        if (isExisted) {
            RollAdDbHelper.delete(rollAdData);
        }
        RollAdDbHelper.save(rollAdData);
    }

    @Override
    public void updateFrontAdTime() {
        if (TextUtils.isEmpty(mRequestId)) {
            return;
        }
        // Only a record created by updateVideoAdPlayInfo is stamped, so nothing is written for an
        // id whose front ad was never accepted.
        RollAdData adData = RollAdDbHelper.loadByRoomId(mRequestId);
        boolean isExisted = adData != null;
        if (isExisted) {
            adData.setVideoAdTime(NewsDateUtils.formatChinese(System.currentTimeMillis(), DATE_FORMAT_AD_VIDEO_PROTECT_PARSE_TIME));
            RollAdDbHelper.delete(adData);
            RollAdDbHelper.save(adData);
        }
    }

    private boolean needShowEndAd(long videoDuration) {
        // Without server config an end ad is always requested.
        VideoEndAdCfgItem.VideoEndAdCfgBean videoEndAd = ServerConfigManager2.getInstance().getVideoEndAds();
        if (videoEndAd == null) {
            return true;
        }
        // Integer division truncates, so 59999 ms counts as 59 s and fails a 60 s minimum.
        int videoDurationInSecond = DataUtils.toInt((videoDuration / 1000));
        int videoAdMinDurationInSecond = videoEndAd.getDuration();
        if (!videoDurationValid(videoDurationInSecond, videoAdMinDurationInSecond)) {
            return false;
        }
        return !inEndAdProtectTime(videoEndAd.getIntervalTime(), videoEndAd.getShowNumber());
    }

    private boolean videoDurationValid(int durationInSeconds, int minDurationInSeconds) {
        if (durationInSeconds < 0 || minDurationInSeconds < 0) {
            Logger.log(TAG, "endAd: video duration invalid");
            return false;
        }
        // A duration equal to the minimum passes.
        if (durationInSeconds >= minDurationInSeconds) {
            return true;
        }
        return false;
    }

    private boolean inEndAdProtectTime(int intervalTimeInMinutes, int showTimeTimes) {
        // Non-positive limits mean no throttling. Example: interval 30, show number 2, last play
        // 10 minutes ago (600 s, within 1800 s) with a stored count of 2 gives true, so no end ad;
        // with a count of 1 it gives false.
        if (intervalTimeInMinutes <= 0 || showTimeTimes <= 0) {
            return false;
        }
        long lastVideoEndAdPlayTime = ConfigDefault.getLastVideoEndAdPlayTime(0L);
        int lastVideoEndAdPlayTimes = ConfigDefault.getVideoEndAdPlayTimes();
        if (lastVideoEndAdPlayTime <= 0) {
            return false;
        }
        long diff = (System.currentTimeMillis() - lastVideoEndAdPlayTime) / 1000;
        if (DataUtils.toInt(diff) > minToSecond(intervalTimeInMinutes)) {
            return false;
        }
        if (lastVideoEndAdPlayTimes >= showTimeTimes) {
            return true;
        }
        return false;
    }

    @Override
    public void updateEndAdProtectTime() {
        // Zero limits pass this check and still update the counters, although inEndAdProtectTime
        // ignores them.
        VideoEndAdCfgItem.VideoEndAdCfgBean videoEndAd = ServerConfigManager2.getInstance().getVideoEndAds();
        if (videoEndAd == null) {
            return;
        }
        if (videoEndAd.getShowNumber() < 0 || videoEndAd.getIntervalTime() < 0) {
            return;
        }
        int intervalTimeInMinutes = videoEndAd.getIntervalTime();
        int showTimeTimes = videoEndAd.getShowNumber();

        // 读取当前视频贴片广告信息
        long lastVideoEndAdPlayTime = ConfigDefault.getLastVideoEndAdPlayTime(0L);
        int lastVideoEndAdPlayTimes = ConfigDefault.getVideoEndAdPlayTimes();

        if (lastVideoEndAdPlayTime <= 0) {
            // 未设置过
            ConfigDefault.setLastVideoEndAdPlayTime(System.currentTimeMillis());
            ConfigDefault.setVideoEndAdPlayTimes(1);
            return;
        }

        // 已经设置过，判断是否在同一个间隔
        long diff = (System.currentTimeMillis() - lastVideoEndAdPlayTime) / 1000;
        if (DataUtils.toInt(diff) <= minToSecond(intervalTimeInMinutes)) {
            // 如果在保护时间内，则播放次数+1
            int playTimes = lastVideoEndAdPlayTimes + 1;
            // Example with show number 2: the third play in a window sets the count to 3 and
            // restarts the window from now, so inEndAdProtectTime keeps blocking for a further
            // full interval.
            if (playTimes > showTimeTimes) {
                // 超过可播放次数，更新保护时间
                ConfigDefault.setLastVideoEndAdPlayTime(System.currentTimeMillis());
            }
            ConfigDefault.setVideoEndAdPlayTimes(playTimes);

        } else {
            // 超过保护限制，更新保护时间，播放次数恢复为1
            ConfigDefault.setLastVideoEndAdPlayTime(System.currentTimeMillis());
            ConfigDefault.setVideoEndAdPlayTimes(1);
        }

    }

    private void processEndAd(AdItemBean endAd) {
        if (endAd == null) {
            notifyEndAdUpdated(null);
            return;
        }
        String videoUrl = "";
        // Only style 13 with a video URL gets a video path and a preload; other end ads pass an
        // empty path and still carry their ad item.
        if (endAd.getNormalStyle() == 13 && !TextUtils.isEmpty(endAd.getVideoUrl())) {
            videoUrl = endAd.getVideoUrl();
            startVideoPreFetch(videoUrl);
        }
        AdItemSource patchAd = createPatchAd(videoUrl, endAd);
        notifyEndAdUpdated(patchAd);
    }

    private void startVideoPreFetch(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        Logger.log(TAG, "endAd: start adVideo prefetch");
        // Preloads without a listener; isPrefetchSuccess checks the cache later.
        AdPreloader.getInstance().preload(videoUrl, null);
    }

    @Override
    public boolean isPrefetchSuccess(String videoUrl) {
        return AdPreloader.getInstance().isCached(videoUrl);
    }

    private void notifyFrontAdUpdated(AdItemSource adItemSource) {
        // A null source tells the player there is no front ad.
        AdListener callback = mCallBack;
        if (callback != null) {
            callback.onAdPrepared(adItemSource);
        }
    }

    private void notifyEndAdUpdated(AdItemSource adItemSource) {
        // Cleared before the callback so that later updates of the end category are no longer
        // treated as an end result.
        mIsRequestEndAd = false;
        AdListener callback = mCallBack;
        if (callback != null) {
            callback.onAdFinished(adItemSource);
        }
    }

    private int minToSecond(int minutes) {
        // Negative minutes map to zero seconds.
        if (minutes < 0) {
            return 0;
        }
        return minutes * 60;
    }

    /**
     * The end check runs first, so when the front and end categories match and an end request is
     * pending, the update counts as the end ad.
     */
    private final class AdUpdateListener2 implements AdProvider.Callback {

        @Override
        public void onUpdate(AdProvider adProvider) {
            if (adProvider == null) {
                return;
            }
            if (mIsRequestEndAd && TextUtils.equals(adProvider.getCategory(), mEndAdCategory)) {
                processEndAd(adProvider.getAdItem("70"));
                return;
            }
            if (TextUtils.equals(adProvider.getCategory(), mFrontAdCategory)) {
                // Set before processing so that the timeout, if it has not yet fired, reports
                // nothing.
                mFrontAdUpdated = true;
                AdItemBean adItemBean = adProvider.getAdItem(mFrontAdLocation);
                processFrontAd(adItemBean);
            }


        }

    }

}
