/*
 * Process-wide singleton that keeps at most one ad item for position "51" of the current comment
 * channel, for synchronous reads by the animation layer. applySetting and refreshIfPending lead to
 * refreshAd, which re-registers an AdLoadCallback whenever the channel changed and then asks the
 * ad manager to load. The callback downloads the ad image, copies it into the comment-ad temp
 * directory, records that local path on the item, and only then caches the item. getCachedAd drops
 * an item once its expire time has passed.
 */
package com.netease.nr.base.view.decorationview.likead;

import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.CallCallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdEventReporter;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.constants.AdLogTags;
import com.netease.newsreader.common.environment.FileNameUtils;
import com.netease.newsreader.common.environment.FilePathProvider;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.nr.biz.comment.common.CommentUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 广告彩蛋管理类
 * <p>
 * 接口：
 * 1. 用于动画层获取广告数据，使用同步返回的获取广告方法，返回内容可能为null
 * 2. 广告数据的后续使用，全都依托于广告数据体本身
 */
public class LikeAdManager {

    private static final LikeAdManager INSTANCE = new LikeAdManager();

    private AdItemBean cachedAd;
    /**
     * Kept so that cancelAdRequest can unregister the same listener instance that requestAd
     * registered.
     */
    private AdLoadCallback adLoadCallback;
    private boolean adEnabled;
    /**
     * Set from outside and cleared whenever the callback stores a result, including null.
     */
    private boolean pendingRefresh;

    /**
     * The channel at the last request. It starts null, so the first refresh with a non-null
     * channel registers a listener.
     */
    private String commentId;
    private String adPositionId;
    private boolean hideAd;

    private final LogTagBuilder logger = AdLogTags.commentTag.addPart("EggShell");

    private final class AdLoadCallback implements AdProvider.Callback {

        @Override
        public void onUpdate(AdProvider adProvider) {
            if (adProvider == null) {
                return;
            }
            AdItemBean adItem = adProvider.getAdItem(adPositionId);
            // A missing item or image URL clears the cached ad rather than keeping a stale one.
            if (adItem == null || TextUtils.isEmpty(adItem.getImgUrl())) {
                setCachedAd(null);
                return;
            }
            final String imgUrl = adItem.getImgUrl();
            CoreContext.getImageModule().load(imgUrl)
                    .download()
                    .enqueue(new CallCallback<File>() {
                        @Override
                        public void onSuccess(File file) {
                            if (file != null) {
                                String savePath = buildCachePath(imgUrl);
                                // The local path is set on the item before the copy, so a failed
                                // copy leaves the path on an item that is never cached.
                                adItem.getCustomParams().setLocalResPath(savePath);
                                File saveFile = new File(savePath);
                                // Removes any earlier file at the same path before copying over
                                // it.
                                if (saveFile.exists()) {
                                    saveFile.delete();
                                }
                                if (CacheUtils.copyFile(file.getAbsolutePath(), savePath)) {
                                    setCachedAd(adItem);
                                }
                                // The downloaded file is deleted whether or not the copy
                                // succeeded.
                                file.delete();
                            }
                            Logger.log(logger, "点赞彩蛋图片下载完成" + imgUrl);
                        }
                        @Override
                        public void onFailure(Failure failure) {
                            // A failed download leaves both the previous cached ad and
                            // pendingRefresh unchanged.
                            Logger.log(logger, "点赞彩蛋图片下载失败" + imgUrl);
                        }
                    });
        }

        private String buildCachePath(String imgUrl) {
            String originalFileName = FileNameUtils.getFileName(imgUrl);
            String path;
            // The file name is the URL's cache key, an underscore and the original name. A name
            // that contains a dot gets "-p" appended, so "a.jpg" is stored as "<key>_a.jpg-p".
            if (TextUtils.isEmpty(originalFileName) || !originalFileName.contains(".")) {
                path = FilePathProvider.getCommentAdTempDir() + FileNameUtils.toCacheKey(imgUrl) + "_" + originalFileName;
            } else {
                path = FilePathProvider.getCommentAdTempDir() + FileNameUtils.toCacheKey(imgUrl) + "_" + originalFileName + "-p";
            }
            return path;
        }
    }


    private LikeAdManager() {
        // The server switch is read once here and read again on each applySetting.
        adEnabled = ServerConfigManager2.getInstance().isCommentSupportAdEnable();
    }

    public static LikeAdManager getInstance() {
        return INSTANCE;
    }

    public void applySetting(boolean hideAd) {
        this.hideAd = hideAd;
        this.adEnabled = ServerConfigManager2.getInstance().isCommentSupportAdEnable();
        // When ads are disabled, each entry directly inside the temp directory is deleted.
        if (!adEnabled) {
            File adDir = new File(FilePathProvider.getCommentAdTempDir());
            if (adDir.isDirectory()) {
                File[] files = adDir.listFiles();
                if (files != null) {
                    for (File f : files) {
                        f.delete();
                    }
                }
            }
        }
        // Called even when ads are disabled; refreshAd returns at once in that case.
        refreshAd();
    }

    public AdItemBean getCachedAd() {
        // Expiry is checked lazily on read, and an expired item is dropped for good.
        if (isAdExpired()) {
            cachedAd = null;
        }
        return cachedAd;
    }

    public void refreshIfPending() {
        if (pendingRefresh) {
            refreshAd();
        }
    }

    private void requestAd() {
        AdEventReporter adManager = CommonManager.getInstance().getAdManager();
        if (adManager == null) {
            return;
        }
        commentId = CommentUtils.getCurrentChannel();
        adPositionId = "51";
        adLoadCallback = new AdLoadCallback();
        // A new callback is created per request, and cancelAdRequest removes it when the channel
        // changes.
        adManager.addAdListener(commentId, adPositionId, adLoadCallback);
    }

    private boolean isCommentChanged() {
        return !TextUtils.equals(CommentUtils.getCurrentChannel(), commentId);
    }

    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    /**
     * 刷新数据，减少重新请求
     */
    private void refreshAd() {
        if (!adEnabled) {
            return;
        }
        // The old channel's listener is removed before registering for the new channel.
        if (isCommentChanged()) {
            cancelAdRequest();
            requestAd();
        }

        // Fetched again because requestAd may have returned without registering.
        AdEventReporter adManager = CommonManager.getInstance().getAdManager();
        if (adManager == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if (hideAd) {
            // The key is always present: "1" hides ads, otherwise it maps to null, which HashMap
            // allows.
            params.put("hideAd", "1");
        } else {
            params.put("hideAd", null);
        }
        adManager.loadServerAd(commentId, adPositionId, params);
    }

    private void cancelAdRequest() {
        AdEventReporter adManager = CommonManager.getInstance().getAdManager();
        if (adManager == null || adLoadCallback == null) {
            return;
        }
        adManager.removeAdListener(commentId, adPositionId, adLoadCallback);
        adLoadCallback = null;
    }

    /**
     * 该方法仅由回调触发
     */
    private void setCachedAd(AdItemBean cachedAd) {
        this.cachedAd = cachedAd;
        // Any delivered result, including null, ends the pending state.
        pendingRefresh = false;
    }

    private boolean isAdExpired() {
        if (cachedAd == null) {
            return false;
        }
        // An expire time of zero or less means the item never expires. Otherwise, with an expire
        // time of 1000 ms and a current time of 1001 ms, it counts as expired.
        if (cachedAd.getExpireTime() <= 0) {
            return false;
        }
        if (System.currentTimeMillis() - cachedAd.getExpireTime() > 0) {
            return true;
        }
        return false;
    }

}
