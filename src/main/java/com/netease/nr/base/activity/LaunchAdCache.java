/*
 * Loads the launch-page ad, checks it, caches it on disk and publishes it as a sticky
 * LaunchAdEvent. requestLaunchPageAd first tries the serialized cache; on a hit it posts the
 * cached info, and on a miss it sets up the ad manager and registers adUpdateListener for the
 * "STARTUP" slots. When ads arrive, the listener parses location "1" (falling back to "2") on the
 * task executor, validates the result, posts it, stores its AdItemBean in pendingAdItem and writes
 * two cache files. When the cache is read, the companion text file is parsed on the report
 * HandlerThread to restore pendingAdItem.
 */
package com.netease.nr.base.activity;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.IOUtils;
import com.netease.gotg.v2.GotG2;
import com.netease.newad.adinfo.AdInfo;
import com.netease.newad.bo.AdItem;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdEventReporter;
import com.netease.newsreader.common.ad.AdSdkManager;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.common.image.utils.ImageCacheUtils;
import com.netease.newsreader.support.downloader.DownloadFileChecker;
import com.netease.nr.base.misc.location.LocationController;
import com.netease.nr.biz.ad.newAd.AdCategory;
import com.netease.nr.biz.ad.newAd.AdContract;
import com.netease.nr.biz.ad.newAd.LaunchAdInfo;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * <strong>中央工厂，启动页广告数据获取工厂</strong>
 * <p>
 * 广告分类：
 * <p>
 * 普通广告：
 * <ul>
 * <li>{@link AdCategory#COMMON$COMMON }：普通启动页广告图。</li>
 * <li>{@link AdCategory#COMMON$FULLSCREEN }：全屏启动页广告图。</li>
 * <li>{@link AdCategory#COMMON$GRID }：多落地页启动页广告图。</li>
 * <li>{@link AdCategory#COMMON$FULLSCREEN$GRID }：全屏多落地页启动页广告图。</li>
 * </ul>
 * <p>
 * 视频广告：
 * <ul>
 * <li>{@link AdCategory#VIDEO$COMMON }：普通视频广告。</li>
 * <li>{@link AdCategory#VIDEO$FULLSCREEN }：全屏视频广告。</li>
 * </ul>
 */
public final class LaunchAdCache {

    /**
     * Volatile so that a write made on one thread is seen by reads on any other thread without
     * further locking.
     */
    public static volatile boolean launchAdReady = false;

    /**
     * 清理启动页缓存
     */
    public static final void deleteAdCache() {
        Logger.i(AdContract.TAG, "- deleteAdCache -");
        // Same obj_cache path as hasAdCache, saveLaunchAdInfo and readLaunchAdInfo, so a change
        // here must be made in all of them. The boolean result of delete is ignored, and any
        // Throwable is swallowed so callers never see a failure.
        File cacheFile = new File(CoreContext.getContext().getCacheDir(), "obj_cache" + File.separator + "TGF1bmNoQWRJbmZv");
        try {
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Removes only the companion ".ext" text file that saveLaunchAdInfo writes; it does not touch
     * the serialized file, so clearing both caches takes both delete calls.
     */
    public static final void deleteAdExtCache() {
        Logger.i(AdContract.TAG, "- deleteAdExtCache -");
        File cacheFile = new File(CoreContext.getContext().getCacheDir(), "obj_cache" + File.separator + "TGF1bmNoQWRJbmZv.ext");
        try {
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 判断{@link LaunchAdInfo}数据有效
     *
     * @return true for valid.
     */
    private static final boolean isLaunchAdInfoValid(LaunchAdInfo info) {
        // Checks run in order and the first failing one returns false. Both ad kinds pass only
        // when imagePath names a file that exists. For video ads videoPath is only logged, so
        // category video, duration 5, videoPath null and an existing imagePath still yield true.
        if (info == null) {
            Logger.i(AdContract.TAG, "verifyLaunchAdInfoValid:info == null");
            return false;
        }
        if (info.category == null) {
            Logger.i(AdContract.TAG, "verifyLaunchAdInfoValid:info.category == null");
            return false;
        }
        // A duration of zero or less rejects the ad, which covers a clamped show time that came
        // out as 0.
        if (info.duration <= 0) {
            Logger.i(AdContract.TAG, "verifyLaunchAdInfoValid:info.duration <= 0");
            return false;
        }
        if (info.isCommonAd()) {// 普通类型广告
            if (TextUtils.isEmpty(info.imagePath)) {
                Logger.i(AdContract.TAG, "common - verifyLaunchAdInfoValid:info.imagePath is null.");
                return false;
            }
            Logger.i(AdContract.TAG, "common - verifyLaunchAdInfoValid:info.imagePath is:" + info.imagePath);
            File imgFile = new File(info.imagePath);
            return imgFile.exists();
        } else if (info.isVideoAd()) {// 视频类型广告
            if (!TextUtils.isEmpty(info.videoPath)) {
                Logger.i(AdContract.TAG, "video - verifyLaunchAdInfoValid:info.videoPath is:" + info.videoPath);
            } else {
                Logger.i(AdContract.TAG, "verifyLaunchAdInfoValid:info.videoPath is null.");
            }
            if (TextUtils.isEmpty(info.imagePath)) {
                Logger.i(AdContract.TAG, "video - verifyLaunchAdInfoValid:info.imagePath is null.");
                return false;
            }
            Logger.i(AdContract.TAG, "video - verifyLaunchAdInfoValid:info.imagePath is:" + info.imagePath);
            File imgFile = new File(info.imagePath);
            return imgFile.exists();
        }
        // Reached when the category is neither common nor video, so such an info is always
        // rejected.
        Logger.i(AdContract.TAG, "verifyLaunchAdInfoValid don't find correct ad type.");
        return false;
    }

    /**
     * 解析{@link AdItemBean}数据为{@link LaunchAdInfo}
     *
     * @return LaunchAdInfo instance.
     */
    /* package */
    static final LaunchAdInfo parseLaunchAdInfo(Map<String, AdItemBean> data) {
        // One builder serves both attempts. Keys "1" and "2" are the two slots joined into
        // startupSlotId, and adUpdateListener keys the map by each bean's getLocation(). If both
        // attempts throw Failure, build() still runs and its result is screened later by
        // isLaunchAdInfoValid.
        final LaunchAdInfo.LaunchAdInfoBuilder builder = new LaunchAdInfo.LaunchAdInfoBuilder();
        try {
            Logger.i(AdContract.TAG, "parse location ad start ...");
            // 解析首位广告数据
            parseAdItemBean(builder, data.get("1"));
            Logger.i(AdContract.TAG, "parse location ad end ...");
        } catch (Failure e) {
            Logger.i(AdContract.TAG, "parse location ad fail, parse location backup ad start...");
            // 解析首位广告数据失败，试试备用广告位。
            try {
                parseAdItemBean(builder, data.get("2"));
                Logger.i(AdContract.TAG, "parse location backup ad end ...");
            } catch (Failure e1) {
                e1.printStackTrace();
                // 解析备用广告位失败，彻底失败。
                Logger.i(AdContract.TAG, "parse location backup ad fail.");
            }
        }
        return builder.build();
    }

    /**
     * 解析{@link AdItemBean}数据构建{@link LaunchAdInfo}
     */
    private static void parseAdItemBean(LaunchAdInfo.LaunchAdInfoBuilder builder, AdItemBean adItemBean) throws Failure {
        // A missing bean raises Failure, which makes parseLaunchAdInfo move on to the backup
        // location "2".
        if (adItemBean == null) {
            throw new Failure("method:parseAdItemBean's param bean is null.");
        }
        builder.setTag(adItemBean.getTag());
        builder.setAdInfo(adItemBean);
        // The current time in milliseconds serves as the id. adUpdateListener copies it into
        // adInfo.extraId, and it is written into the "id" section of the ext file, so the
        // serialized info and the restored AdItemBean share it.
        builder.setId(System.currentTimeMillis());
        // isCoverStyle is the only switch between the video and common parsing paths.
        if (AdItemUtils.isCoverStyle(adItemBean)) {// 视频广告
            parseVideoAdItemBean(adItemBean, builder);
        } else {// 普通广告
            parseCommonAdItemBean(adItemBean, builder);
        }
    }

    /**
     * 解析{@link AdItemBean}数据来构建一个视频广告对象
     */
    private static final void parseVideoAdItemBean(AdItemBean adItemBean, LaunchAdInfo.LaunchAdInfoBuilder builder) throws Failure {
        // Every Throwable is wrapped in Failure so that parseLaunchAdInfo's fallback catches it.
        // The image step runs before the video lookup, so a failed image download ends the attempt
        // before the video URL is checked.
        try {
            // 处理广告布局类型
            if (AdItemUtils.isFullAd(adItemBean)) {// 全屏广告
                builder.setCategory(AdCategory.VIDEO$FULLSCREEN);
            } else {// 非全屏广告
                builder.setCategory(AdCategory.VIDEO$COMMON);
            }
            // 处理广告图片资源
            parseLaunchAdImage(adItemBean, builder);
            // 处理视频广告地址资源
            String url1 = adItemBean.getVideoUrl();
            // The path stored is buildBaseUrl(url1), not url1 itself, and only when the downloader
            // reports url1 as already downloaded. Otherwise videoPath stays unset, which
            // validation still allows.
            String url2 = AdItemUtils.buildBaseUrl(url1);
            if (DownloadFileChecker.isDownloaded(url1)) {
                builder.setVideoPath(url2);
                Logger.i(AdContract.TAG, "video ad file download success. and file path2:" + url2);
            }
            // 显示时长
            builder.setDuration(AdItemUtils.getClampedShowTime(adItemBean));
        } catch (Throwable t) {
            throw new Failure(t);
        }
    }

    /**
     * 解析{@link AdItemBean}数据来构建一个普通广告对象
     */
    private static final void parseCommonAdItemBean(AdItemBean adItemBean, LaunchAdInfo.LaunchAdInfoBuilder builder) throws Failure {
        // 广告
        try {
            // The two flags choose among four categories: both set gives COMMON$FULLSCREEN$GRID,
            // only fullAd gives COMMON$FULLSCREEN, only multiLandingPage gives COMMON$GRID, and
            // neither gives COMMON$COMMON.
            final boolean fullAd = AdItemUtils.isFullAd(adItemBean);
            final boolean multiLandingPage = AdItemUtils.isMultiLandingPage(adItemBean);
            // 处理广告布局类型
            if (fullAd && multiLandingPage) {// 全屏多落地页广告
                builder.setCategory(AdCategory.COMMON$FULLSCREEN$GRID);
            } else if (fullAd) {// 全屏广告
                builder.setCategory(AdCategory.COMMON$FULLSCREEN);
            } else if (multiLandingPage) {// 多落地页广告
                builder.setCategory(AdCategory.COMMON$GRID);
            } else {// 普通广告
                builder.setCategory(AdCategory.COMMON$COMMON);
            }
            // 显示时间
            builder.setDuration(AdItemUtils.getClampedShowTime(adItemBean));
            // 处理广告图片
            parseLaunchAdImage(adItemBean, builder);
        } catch (Throwable t) {
            // Wrapping here, as in the video path, turns an image download error into a Failure
            // that triggers the backup slot.
            throw new Failure(t);
        }
    }

    /**
     * 下载并处理图片资源
     */
    private static void parseLaunchAdImage(AdItemBean adItemBean, LaunchAdInfo.LaunchAdInfoBuilder builder) throws Failure {
        // A cached image file is used as is. Otherwise execute() downloads the image synchronously
        // and blocks the calling thread; in the flow shown it runs inside the task queued by
        // adUpdateListener, not on the callback thread.
        String imgUrl = adItemBean.getImgUrl();// Android的图片地址
        if (ImageCacheUtils.isCached(imgUrl)) {
            builder.setImagePath(ImageCacheUtils.getCachedFile(imgUrl).getAbsolutePath());
        } else {
            File imageFile = CommonManager.getInstance().getImageManager().load(CommonManager.getInstance().getImageManager().getDefaultOwner(), imgUrl, false).download().execute();
            Logger.i(AdContract.TAG, "parseLaunchAdItemBean:download image success:" + imageFile.getAbsolutePath());
            // A missing or absent download result becomes a Failure, so this location is abandoned
            // and the next one is tried.
            if (imageFile == null || !imageFile.exists()) {
                throw new Failure("image file don't exist.");
            }
            builder.setImagePath(imageFile.getAbsolutePath());
        }
    }

    /**
     * On a cache hit, nothing is requested and only the stored ad is posted. On a miss, the ad SDK
     * is set up if needed; if no manager exists afterwards, the method returns and nothing is
     * posted.
     */
    @WorkerThread
    public static final void requestLaunchPageAd() {
        Logger.i(AdContract.TAG, "-- requestLaunchPageAd --");
        LaunchAdInfo info = readLaunchAdInfo();
        if (info != null) {// 有数据.直接发布事件
            Logger.i(AdContract.TAG, "-- requestLaunchPageAd 1--");
            // Removing the old sticky event before posting leaves exactly one sticky LaunchAdEvent
            // holding the newest info.
            EventBus.getDefault().removeStickyEvent(LaunchAdEvent.class);
            EventBus.getDefault().postSticky(new LaunchAdEvent(info));
        } else {// 无数据,重新请求
            Logger.i(AdContract.TAG, "-- requestLaunchPageAd 2--");
            /** 启动定位 */
            if (CommonManager.getInstance().getAdManager() == null) {
                LocationController.getInstance().startLocating();
                AdSdkManager.getInstance().init();
            }
            AdEventReporter manager = CommonManager.getInstance().getAdManager();
            if (manager == null) {
                Logger.i(AdContract.TAG, "-- requestLaunchPageAd 3 --");
                return;
            }
            Logger.i(AdContract.TAG, "-- requestLaunchPageAd 4--");
            // 开启Galaxy事务处理
            GotG2.Event e = GotG2.createEvent();
            // The "AdRequest" group begun here is ended in adUpdateListener.onUpdate with a NATIVE
            // tag.
            e.createGroup(new String[]{"AdRequest"}).begin();
            // The listener is registered before loadCacheAd, so it is already in place for any
            // update the load produces.
            manager.addAdListener("STARTUP", startupSlotId, adUpdateListener);
            manager.loadCacheAd("STARTUP", startupSlotId);
        }
    }

    @WorkerThread
    public static final void ensureAdManagerValid() {
        if (CommonManager.getInstance().getAdManager() == null) {
            /** 启动定位 */
            LocationController.getInstance().startLocating();
            AdSdkManager.getInstance().init();
        }
        AdEventReporter manager = CommonManager.getInstance().getAdManager();
        if (manager == null) {
            Logger.i(AdContract.TAG, "-- ensureAdManagerValid 1 --");
            return;
        }
        Logger.i(AdContract.TAG, "-- ensureAdManagerValid 2 --");
        // This only registers the update callback. Unlike requestLaunchPageAd, it neither begins a
        // request group nor calls loadCacheAd.
        manager.addAdListener("STARTUP", startupSlotId, adUpdateListener);
    }

    /**
     * One shared callback instance is registered by both requestLaunchPageAd and
     * ensureAdManagerValid. It gathers the beans for each slot and hands parsing, validation,
     * posting and caching to a background task.
     */
    private static final AdProvider.Callback adUpdateListener = new AdProvider.Callback() {
        @Override
        public void onUpdate(AdProvider adProvider) {
            if (adProvider == null) {
                return;
            }

            // Ends the "AdRequest" group that requestLaunchPageAd began; it runs on every non-null
            // update, including ones that yield no ads.
            GotG2.createEvent().createGroup(new String[]{"AdRequest"}).end(new GotG2.TagInfo(GotG2.Type.NATIVE));

            Logger.i(AdContract.TAG, "LaunchPageAdController -- onAdUpdate ---");

            Map<String, AdItemBean> adItemMap = null;

            // Splits startupSlotId back into its slots. Each non-empty slot is trimmed before
            // lookup, and results are keyed by the bean's location, not the slot, so two beans
            // with the same location leave only the later one.
            String[] slots = AdItemUtils.split(startupSlotId);
            if (CollectionUtils.isEmpty(slots)) {
                return;
            }
            for (String slot : slots) {
                Logger.i(AdContract.TAG, "LaunchPageAdController -- onAdUpdate --- 1 " + slot);
                if (!TextUtils.isEmpty(slot)) {
                    AdItemBean adInfo = adProvider.getAdItem(slot.trim());
                    Logger.i(AdContract.TAG, "LaunchPageAdController -- adInfo --- " + adInfo);
                    if (adInfo != null) {
                        if (adItemMap == null) {
                            adItemMap = new HashMap<>();
                        }
                        adItemMap.put(adInfo.getLocation(), adInfo);
                    }
                }
            }

            // When no slot yields a bean, nothing is posted and the existing cache files are left
            // as they were.
            if (adItemMap == null || adItemMap.size() == 0) {
                return;
            }
            Logger.i(AdContract.TAG, "LaunchPageAdController -- onAdUpdate --- 2 ");
            final Map<String, AdItemBean> adMap = adItemMap;
            // Parsing may download an image, so it runs on the task executor instead of the thread
            // that delivered the update.
            CoreContext.getTaskExecutor().newTask(new Runnable() {

                @Override
                public void run() {
                    Logger.i(AdContract.TAG, "LaunchPageAdController -- onAdUpdate --- 3 ");
                    final LaunchAdInfo info = parseLaunchAdInfo(adMap);
                    // An invalid parse result is dropped, so no event is posted and neither the
                    // cache nor pendingAdItem changes.
                    if (!isLaunchAdInfoValid(info)) {
                        return;
                    }

                    // The event is posted before saving, so subscribers get the ad even when
                    // writing the cache fails.
                    EventBus.getDefault().removeStickyEvent(LaunchAdEvent.class);
                    EventBus.getDefault().postSticky(new LaunchAdEvent(info));
                    // Linking extraId to info.id and then setting pendingAdItem replaces any bean
                    // that readAdItemBean restored earlier.
                    info.adInfo.extraId = info.id;
                    pendingAdItem.set(info.adInfo);
                    Logger.i(AdContract.TAG, "LaunchPageAdController -- onAdUpdate --- 4 ");
                    // 缓存数据
                    try {
                        // Save errors are logged and swallowed; the event already posted still
                        // stands.
                        saveLaunchAdInfo(info);
                    } catch (Throwable t) {
                        Logger.i(AdContract.TAG, "LaunchPageAdController -- onAdUpdate --- 5 ");
                        t.printStackTrace();
                    }
                }
            }).enqueue();

        }
    };

    /**
     * 是否有可用广告缓存
     */
    public static final boolean hasAdCache() {
        // Only checks that the file exists, not that it is valid, so readLaunchAdInfo can still
        // return null when this returns true.
        File cacheFile = new File(CoreContext.getContext().getCacheDir(), "obj_cache" + File.separator + "TGF1bmNoQWRJbmZv");
        return cacheFile.exists();
    }

    /**
     * 缓存本地信息
     */
    private static final void saveLaunchAdInfo(LaunchAdInfo info) {
        // Writes two files: the Java-serialized LaunchAdInfo, then a text file of marker lines.
        // Each marker is followed by one JSON line, for example "---- adItem ----", item JSON,
        // "---- adInfo ----", bean JSON, "---- id ----", then "123". Gson's default output is
        // compact, which keeps each JSON on the single line readAdItemBean reads.
        if (info == null) {
            return;
        }
        // cache
        File file = new File(CoreContext.getContext().getCacheDir(), "obj_cache" + File.separator + "TGF1bmNoQWRJbmZv");
        // Creates the obj_cache directory on first use; without it the FileOutputStream could not
        // be opened.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(info);
            out.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Closing in finally and catching Throwable lets the ext file still be written when
            // serialization fails, for example when writeObject throws NotSerializableException.
            IOUtils.closeQuietly(out);
        }
        // 存储AdItemBean
        Gson gson = new GsonBuilder().setLenient().create();
        if (info.adInfo != null) {
            String adInfoStr = gson.toJson(info.adInfo);
            File adItemFile = new File(CoreContext.getContext().getCacheDir(), "obj_cache" + File.separator + "TGF1bmNoQWRJbmZv.ext");
            if (!adItemFile.getParentFile().exists()) {
                adItemFile.getParentFile().mkdirs();
            }
            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(adItemFile));
                writer.write("---- adItem ----");
                writer.newLine();
                // The adItem section is left empty when there is no nested AdItem; the reader then
                // sees the adInfo marker right after the adItem marker.
                if (info.adInfo.getAdInfo() != null && info.adInfo.getAdInfo().getAdItem() != null) {
                    writer.write(gson.toJson(info.adInfo.getAdInfo().getAdItem()));
                    writer.newLine();
                }
                writer.write("---- adInfo ----");
                writer.newLine();
                writer.write(adInfoStr);
                writer.newLine();
                writer.write("---- id ----");
                writer.newLine();
                // The id is the last line and has no trailing newline; readLine still returns it
                // as a final line.
                writer.write(String.valueOf(info.id));
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(writer);
            }
        }
    }

    /**
     * Returns null when the file is missing, cannot be read, holds another type or fails
     * validation. readAdItemBean is queued before deserializing, so pendingAdItem can be restored
     * from the ext file even when this method returns null.
     */
    private static final LaunchAdInfo readLaunchAdInfo() {
        File file = new File(CoreContext.getContext().getCacheDir(), "obj_cache" + File.separator + "TGF1bmNoQWRJbmZv");
        if (!file.exists()) {
            return null;
        }
        // 读取ext
        readAdItemBean();
        FileInputStream fileInput = null;
        ObjectInputStream input = null;
        try {
            fileInput = new FileInputStream(file);
            input = new ObjectInputStream(fileInput);
            Object obj = input.readObject();
            // instanceof rejects both a null object and an object of another class, and either
            // case returns null.
            if (obj instanceof LaunchAdInfo) {
                LaunchAdInfo info = (LaunchAdInfo) obj;
                if (isLaunchAdInfoValid(info)) {
                    Logger.i(AdContract.TAG, "readLaunchAdInfoFromFile verify ad data valid.");
                    return info;
                }
                Logger.i(AdContract.TAG, "readLaunchAdInfoFromFile verify ad data invalid.");
                return null;
            }
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                IOUtils.closeQuietly(input);
                IOUtils.closeQuietly(fileInput);
                Logger.i(AdContract.TAG, "launch ad data delete.");
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private static final void readAdItemBean() {
        // The ext file is parsed on the report HandlerThread, so the caller does not wait for it,
        // and pendingAdItem is set whenever that task finishes.
        getReportHandler().post(new Runnable() {
            @Override
            public void run() {
                Logger.i(AdContract.TAG, "---  readAdItemBean - 1 --");
                File adItemFile = new File(CoreContext.getContext().getCacheDir(), "obj_cache" + File.separator + "TGF1bmNoQWRJbmZv.ext");
                if (!adItemFile.exists()) {
                    Logger.i(AdContract.TAG, "---  readAdItemBean - 2 --");
                    return;
                }
                Logger.i(AdContract.TAG, "---  readAdItemBean - 3 --");
                BufferedReader reader = null;
                AdItemBean adItemBean = null;
                try {
                    reader = new BufferedReader(new FileReader(adItemFile));
                    StringBuilder adItemBuilder = new StringBuilder();
                    StringBuilder adInfoBuilder = new StringBuilder();
                    StringBuilder idBuilder = new StringBuilder();
                    String line = null;
                    AdItem item = null;
                    boolean readAdItem = false;
                    boolean readAdInfo = false;
                    boolean readId = false;
                    // Each marker sets its flag and skips to the next line, and the line after it
                    // is taken as that section's content and clears the flag. With an empty adItem
                    // section, the adItem marker is followed directly by the adInfo marker: it is
                    // not appended, readAdItem is cleared, and the line falls through to set
                    // readAdInfo. That is why this branch has no continue.
                    while ((line = reader.readLine()) != null) {
                        Logger.i(AdContract.TAG, "---  readAdItemBean - read --" + line);
                        if ("---- adItem ----".equals(line)) {
                            readAdItem = true;
                            continue;
                        }
                        if (readAdItem) {
                            if (!"---- adInfo ----".equals(line)) {
                                adItemBuilder.append(line);
                            }
                            readAdItem = false;
                        }
                        if ("---- adInfo ----".equals(line)) {
                            readAdInfo = true;
                            continue;
                        }
                        if (readAdInfo) {
                            adInfoBuilder.append(line);
                            readAdInfo = false;
                        }
                        if ("---- id ----".equals(line)) {
                            readId = true;
                            continue;
                        }
                        if (readId) {
                            idBuilder.append(line);
                            readId = false;
                        }
                    }
                    String adItemJson = adItemBuilder.toString();
                    String adInfoJson = adInfoBuilder.toString();
                    String id = idBuilder.toString();
                    Logger.i(AdContract.TAG, "adItemJson:" + adItemJson);
                    Logger.i(AdContract.TAG, "adInfoJson:" + adInfoJson);
                    Logger.i(AdContract.TAG, "---  readAdItemBean - 4 --" + adItemJson);
                    Logger.i(AdContract.TAG, "---  readAdItemBean - 5 --" + adInfoJson);
                    Gson gson = new GsonBuilder().setLenient().create();
                    // An empty section skips parsing. Without adInfo JSON, adItemBean stays null
                    // and pendingAdItem is left unchanged.
                    if (!TextUtils.isEmpty(adItemJson)) {
                        item = gson.fromJson(adItemJson, AdItem.class);
                    }
                    if (!TextUtils.isEmpty(adInfoJson)) {
                        adItemBean = gson.fromJson(adInfoJson, AdItemBean.class);
                    }
                    Logger.i(AdContract.TAG, "---  readAdItemBean - 6 --");
                    if (adItemBean != null) {
                        Logger.i(AdContract.TAG, "---  readAdItemBean - 7 --");
                        // Rebuilds the nested AdInfo that saveLaunchAdInfo stored as a separate
                        // JSON line.
                        if (item != null) {
                            adItemBean.setAdInfo(new AdInfo(item));
                        }
                        Logger.i(AdContract.TAG, "---  readAdItemBean - 8 --");
                        if (!TextUtils.isEmpty(id)) {
                            // A non-numeric id makes parseLong throw NumberFormatException, which
                            // the outer catch swallows, leaving pendingAdItem unset.
                            adItemBean.extraId = Long.parseLong(id);
                        }
                        Logger.i(AdContract.TAG, "---  readAdItemBean - 10 --");
                        pendingAdItem.set(adItemBean);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    IOUtils.closeQuietly(reader);
                }
            }
        });
    }

    /**
     * Ad Asynchronous Process Thread
     */
    private static volatile HandlerThread reportThread = null;

    /**
     * Ad Asynchronous Process Handler
     */
    private static volatile Handler reportHandler = null;

    /**
     * 获取广告异步处理Handler
     */
    public static final Handler getReportHandler() {
        // Starts the "ad_galaxy_report" thread lazily, and replaces it when it has died or been
        // interrupted, quitting the old one first. A new thread always gets a new Handler, so
        // posts go to a live looper. getLooper waits until the new thread's looper is ready.
        boolean newThread = false;
        if (reportThread == null || !reportThread.isAlive() || reportThread.isInterrupted()) {
            if (reportThread != null) {
                reportThread.quit();
            }
            reportThread = new HandlerThread("ad_galaxy_report");
            reportThread.start();
            newThread = true;
        }
        if (reportHandler == null) {
            reportHandler = new Handler(reportThread.getLooper());
        } else if (newThread) {
            reportHandler = new Handler(reportThread.getLooper());
        }
        return reportHandler;
    }

    /**
     * 启动页广告事件
     */
    public static class LaunchAdEvent {
        /**
         * Posted as a sticky event, so a subscriber that registers later still receives the latest
         * launch ad info.
         */
        public LaunchAdEvent(LaunchAdInfo info) {
            this.info = info;
        }

        public LaunchAdInfo info = null;
    }

    /**
     * <strong>startupSlotId，启动页广告广告位</strong>
     */
    public static final String startupSlotId = AdItemUtils.join("1", "2");

    /**
     * 挂起一个启动页广告。
     */
    public static final AtomicReference<AdItemBean> pendingAdItem = new AtomicReference<>(null);

}
