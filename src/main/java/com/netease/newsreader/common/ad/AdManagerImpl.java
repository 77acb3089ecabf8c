/*
 * Manages ad slots and the shared ad SDK handle behind the AdEventReporter interface.
 * createInstance decides once per lifecycle whether ads run; once an instance exists, each call
 * keyed by category and position goes through getAdSlot, which lazily starts the SDK via initApi
 * and caches one AdFeedLoader per key. The load methods copy request parameters and any pending
 * preview URL onto the cached slot before asking it to fetch. preloadAds asks the SDK for preload
 * lists, then on a low-priority background task prefetches images, downloads only new mp4 videos
 * and hands cached video paths not matched by the list to AdHelper.clearExpiredVideos. All state
 * is static, so destroy() resets everything for the next createInstance.
 */
package com.netease.newsreader.common.ad;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.call.Priority;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.newad.bo.PreloadItem;
import com.netease.newad.em.MonitorTracking;
import com.netease.newad.listener.PreloadListener;
import com.netease.newsreader.app.bridge.AppBridge;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.api.ad.INTESAdApi;
import com.netease.newsreader.common.ad.callback.AdFeedLoader;
import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.common.ad.link.AdUriHandler;
import com.netease.newsreader.common.ad.util.AdItemUtils;
import com.netease.newsreader.common.constants.AdLogTags;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.common.environment.FilePathProvider;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.downloader.DownloadFileChecker;
import com.netease.newsreader.support.location.LocationInfo;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.newsreader.support.utils.file.CacheUtils;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.sysinfo.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdManagerImpl implements AdEventReporter {

    /**
     * Singleton returned by createInstance; every public method other than preloadAds' network
     * check treats null here as "ads off" and returns early.
     */
    private static volatile AdEventReporter instance;

    /**
     * Set before the skip check so a skipped start is not re-evaluated on later createInstance
     * calls.
     */
    private static boolean initStarted;

    /**
     * SDK handle shared by all slots; created lazily by initApi on first real use and released
     * only in destroy().
     */
    private static INTESAdApi adApi;

    /**
     * One slot per "category_position" key, e.g. category "news" and position "top" give
     * "news_top"; concurrent map because the preload callback and UI callers may touch it from
     * different threads.
     */
    private static Map<String, AdProvider> adSlots = new ConcurrentHashMap<>();

    public static AdEventReporter createInstance() {
        // initStarted makes the skip decision once per lifecycle: after a skip, instance stays
        // null and later calls return null until destroy() resets the flag.
        if (instance == null && !initStarted) {
            initStarted = true;
            if (shouldSkipAds()) {
                return null;
            }
            instance = new AdManagerImpl();
        }
        return instance;
    }

    /**
     * Returns true to suppress ads. When the ad config is on, the very first launch records its
     * time and is skipped, and any later launch fewer than 7 days after that time is skipped too;
     * e.g. first launch 3 days ago gives isAtLeastDaysApart false, so ads stay off. When the ad
     * config is off, only the Google Play verify flag suppresses ads.
     */
    private static boolean shouldSkipAds() {
        if (AppConfig.isAdEnabled(CoreContext.getContext())) {
            // The first-start flag is cleared right here, so only one launch takes this branch.
            if (CommonConfigDefault.getFirstStartCity(true)) {
                CommonConfigDefault.setAppFirstStartTime(System.currentTimeMillis());//记录首次应用启动时间
                CommonConfigDefault.setFirstStartCity(false);//设置首次启动区分为false(即非首次)
                Logger.debug(AdLogTags.baseAdTag, "新用户，应用首次启动无广告");
                return true;//不展示广告
            }
            //当前是非首次启动应用
            long appFirstStartTime = CommonConfigDefault.getAppFirstStartTime(0L);//获取首次启动应用的时间，没有获取到默认时间为0
            // A stored time of 0 means none was recorded, and the 7-day window is then not
            // applied.
            if (appFirstStartTime > 0L && !NewsDateUtils.isAtLeastDaysApart(System.currentTimeMillis(), appFirstStartTime, 7)) {
                Logger.debug(AdLogTags.baseAdTag, "老用户，距应用首次启动时间一周以内，无广告绿色版");
                return true;//不展示广告
            }
        } else if (AppConfig.isGooglePlayVerifyEnabled(CoreContext.getContext())) {
            Logger.debug(AdLogTags.baseAdTag, "google play渠道不展示广告");
            //google play 渠道不展示广告
            return true;//不展示广告
        }
        // Reached with the ad config off and no Google Play verify flag, or with the config on and
        // the first week passed.
        return false;
    }

    private AdManagerImpl() {
    }

    /**
     * Releases the SDK, drops cached slots and clears both static flags, so the next
     * createInstance re-runs shouldSkipAds.
     */
    @Override
    public void destroy() {
        if (adApi != null) {
            adApi.destroy2();
            adApi = null;
        }
        adSlots.clear();
        instance = null;
        initStarted = false;
    }

    @Override
    public void addAdListener(String category, String position, AdProvider.Callback callback) {
        AdProvider adSlot = getAdSlot(category, position);
        if (adSlot == null) {
            return;
        }
        // Attaches the callback to the cached slot; removeAdListener removes it from the
        // same slot.
        adSlot.addListener(callback);
    }

    @Override
    public void removeAdListener(String category, String position, AdProvider.Callback callback) {
        AdProvider adSlot = getAdSlot(category, position);
        if (adSlot == null) {
            return;
        }
        adSlot.removeListener(callback);
    }

    /**
     * Returns null when ads are off, either key part is empty, or no AppBridge is registered;
     * callers treat null as a no-op. The SDK is initialised before the first slot is built so the
     * slot can use it.
     */
    private AdProvider getAdSlot(String category, String position) {//得到广告信息
        if (instance == null) {
            return null;
        } else if (TextUtils.isEmpty(category) || TextUtils.isEmpty(position)) {
            return null;
        }

        String key = category + "_" + position;
        AdProvider adSlot = adSlots.get(key);
        if (adSlot == null) {//如果缓存中没有该广告信息，则构建个广告信息
            if (adApi == null) {
                initApi();
            }
            AppBridge appBridge = NRSupport.getInstance().getRouter().lookup(AppBridge.class, "common_router_interface");
            if (appBridge != null) {
                String[] provinceAndCity = appBridge.getProvinceAndCity();
                // Province and city are fixed at creation; later changes reach the slot only
                // through updateParams.
                adSlot = new AdFeedLoader(category, position, provinceAndCity[0], provinceAndCity[1]);
                adSlots.put(key, adSlot);
            }
        }

        return adSlot;
    }

    /**
     * Safe to call repeatedly: it returns without work when ads are off or the SDK already exists.
     */
    private void initApi() {
        if (instance == null) {
            return;
        }

        if (adApi != null) {
            return;
        }
        adApi = SdkToggle.getService(INTESAdApi.class);//获取广告api
        AppBridge appBridge = NRSupport.getInstance()
                .getRouter()
                .lookup(AppBridge.class, "common_router_interface");
        LocationInfo locationInfo = (appBridge == null ? null : appBridge.getCurrLocation());//当前的（经纬度）定位信息

        // Account id is sent only for a logged-in user; every location field is null when no
        // current location is known.
        adApi.init2(CoreContext.getContext(),
                "YOUR_AD_PRODUCT_ID",
                DebugFlags.isAdTest(),
                (CommonManager.getInstance().getAccountManager().isLogin() ? CommonManager.getInstance().getAccountManager().getData().getAccountId() : null),
                SystemUtils.getLibraryVersion(),
                SystemUtils.getVersionName(),
                (locationInfo != null ? String.valueOf(locationInfo.longitude) : null),//经度
                (locationInfo != null ? String.valueOf(locationInfo.latitude) : null),//纬度
                1,
                (locationInfo != null ? locationInfo.adCode : null),//城市id
                (locationInfo != null ? locationInfo.province : null),//所在省信息
                (locationInfo != null ? locationInfo.city : null)//城市信息
        );
        // Tracking settings are applied after init2 so they configure the initialised SDK.
        adApi.setTracking2(MonitorTracking.ALL.getType());
        adApi.setMMATracking2("http://m.portal.example/special/newsclient/mmaconfig.xml", 3);
        adApi.setLogFilePath2(FilePathProvider.getNexAdLogDir());
    }

    /**
     * Lazily initialises the SDK so a user id set before any slot is used is not lost.
     */
    @Override
    public void setUrs(String urs) {
        if (instance == null) {
            return;
        }

        if (adApi == null) {
            initApi();
        }

        adApi.setURS2(urs);
    }

    @Override
    public void setLocation(String longitude, String latitude, String code) {//设置地理位置信息
        if (instance == null) {
            return;
        }

        if (adApi == null) {
            initApi();
        }

        // Coordinates and city code are forwarded as given, with no validation here.
        adApi.setLoa2(longitude, latitude, 1, code);
        Logger.debug(AdLogTags.baseAdTag, "setLocation: longitude=" + longitude + ", latitude=" + latitude + ", cityCode=" + code);
    }

    /**
     * Applies the new province and city to every slot built so far; slots created later get them
     * from AppBridge at creation.
     */
    @Override
    public void updateAllAdParams(String province, String city) {//更新所有广告位的参数
        if (instance == null) {
            return;
        }

        if (adSlots.isEmpty()) {
            return;
        }

        for (String key : adSlots.keySet()) {
            // get can return null if destroy() clears the map during this loop, hence the skip.
            AdProvider adSlot = adSlots.get(key);
            if (adSlot == null) {
                continue;
            }

            adSlot.updateParams(province, city);
        }
    }

    @Override
    public void updateAdParams(String category, String position, String province, String city) {//更新单个广告位的参数
        AdProvider adSlot = getAdSlot(category, position);
        if (adSlot == null) {
            return;
        }

        adSlot.updateParams(province, city);
    }

    @Override
    public void loadAndCacheServerAd(String category, String position) {
        // Passes saveToCache true with no params; loadServerAd below passes false.
        loadAndCacheServerAd(category, position, null);
    }

    @Override
    public void loadAndCacheServerAd(String category, String position, Map<String, Object> params) {
        // Source 0 is the default used by every overload that does not pass one.
        loadServerAd(category, position, true, params, 0);
    }

    @Override
    public void loadServerAd(String category, String position) {
        loadServerAd(category, position, null);
    }

    @Override
    public void loadServerAd(String category, String position, Map<String, Object> params) {
        loadServerAd(category, position, false, params, 0);
    }

    /**
     * Central load path: applies params, then the preview URL, then the source, and only then
     * triggers the fetch, so the slot sees all settings before loading.
     */
    @Override
    public void loadServerAd(String category, String position, boolean saveToCache, Map<String, Object> params, int source) {
        AdProvider adSlot = getAdSlot(category, position);//广告位信息
        if (adSlot == null) {//没有广告信息直接返回
            return;
        }

        // Settings are stored on the cached slot, so a key not passed again is left as is; pass a
        // key with a null value to remove an ext param. The two flag keys are applied only for
        // Boolean values, and empty keys are ignored.
        if (params != null) {
            for (String key : params.keySet()) {
                if ("param_start".equals(key)) {
                    Object value = params.get(key);
                    if (value instanceof Boolean) {
                        adSlot.setStart((boolean) value);
                    }
                } else if ("param_ignore_valid".equals(key)) {
                    Object value = params.get(key);
                    if (value instanceof Boolean) {
                        adSlot.setIgnoreValid((boolean) value);
                    }
                } else if (!TextUtils.isEmpty(key)) {
                    Object value = params.get(key);
                    if (value == null) {
                        adSlot.removeExtParam(key);
                    } else {
                        adSlot.putExtParam(key, value);
                    }
                }
            }
        }

        // A preview URL is consumed once: it is attached to this request and then cleared from
        // AdUriHandler, while requests with no pending preview remove any earlier previewurl from
        // the slot.
        String previewUrl = AdUriHandler.getPreviewUrlFor(category, position);
        if (!TextUtils.isEmpty(previewUrl)) {
            // 设置广告预览的url
            adSlot.putExtParam("previewurl", previewUrl);
            AdUriHandler.clear();
            Logger.debug(AdLogTags.baseAdTag, "Preview AD Url: " + previewUrl);
        } else {
            adSlot.removeExtParam("previewurl");
        }

        adSlot.setSource(source);
        adSlot.loadServerAd(saveToCache);
    }

    @Override
    public void loadCacheAd(String category, String position) {
        loadCacheAd(category, position, 0);
    }

    /**
     * Reads only the cached ad; unlike loadServerAd no params or preview URL are applied.
     */
    @Override
    public void loadCacheAd(String category, String position, int source) {
        AdProvider adSlot = getAdSlot(category, position);
        if (adSlot != null) {
            adSlot.setSource(source);
            adSlot.loadCacheAd();
        }
    }

    @Override
    public void loadSyncCacheAsync(String category, String position, int source) {
        AdProvider adSlot = getAdSlot(category, position);
        if (adSlot != null) {
            adSlot.setSource(source);
            adSlot.loadSyncCacheAsync();
        }
    }

    @Override
    public void cancelAd(String category, String position) {
        AdProvider adSlot = getAdSlot(category, position);
        if (adSlot != null) {
            adSlot.cancel();
        }
    }

    /**
     * Does not create the SDK; with no SDK yet there is nothing to clear.
     */
    @Override
    public void clearAdCache() {
        if (instance == null) {
            return;
        }

        if (adApi != null) {
            adApi.clearAdCache2();
        }
    }

    /**
     * The network check runs before the instance check, so the log line appears even when ads are
     * off.
     */
    @Override
    public void preloadAds() {
        Context context = CoreContext.getContext();
        if (!NetworkUtils2.isConnected()) {//无网络
            Logger.debug(AdLogTags.prefetchTag, "checkNetwork: disable");
            return;
        }

        if (instance == null) {
            return;
        }

        if (adApi == null) {
            initApi();
        }

        // The SDK callback is moved onto a low-priority executor task so file scanning and
        // downloads stay off the callback thread.
        adApi.preload2(new PreloadListener() {
            @Override
            public void onPreloadListener(final List<PreloadItem> images, final List<PreloadItem> videos) {
                CoreContext.getExecutor().priority(Priority.LOW)
                        .call(new Runnable() {
                            @Override
                            public void run() {
                                doPreload(images, videos, context);
                            }
                        }).enqueue();
            }
        });
    }

    /**
     * Lists cached video files first, then removes from that list each file still wanted by a
     * preload item; what remains is passed to AdHelper.clearExpiredVideos. Example: cache [a, b],
     * item videos x.mp4 (already downloaded to a) and y.mp4 (new) give urls [y.mp4] and leftover
     * [b].
     */
    private void doPreload(List<PreloadItem> images, List<PreloadItem> videos, Context context) {
        Logger.debug(AdLogTags.prefetchTag, "startup preload");
        ArrayList<String> cacheVideos = CacheUtils.getFilePaths(FilePathProvider.getVideoTempDir());
        // With nothing to preload, every cached video path is handed to clearExpiredVideos.
        if (CollectionUtils.isEmpty(images) && CollectionUtils.isEmpty(videos)) {
            AdHelper.clearExpiredVideos(cacheVideos);
            return;
        }

        if (!CollectionUtils.isEmpty(images)) {
            for (PreloadItem item : images) {
                prefetchImages(item);
            }
        }

        ArrayList<String> urls = null;
        if (!CollectionUtils.isEmpty(videos)) {
            urls = new ArrayList<>();
            ArrayList<String> expiredVideos = new ArrayList<>();
            expiredVideos.addAll(cacheVideos);
            for (PreloadItem item : videos) {
                filterPrefetchVideoUrls(item, urls, cacheVideos, expiredVideos);
            }

            // If there are no videos, cacheVideos keeps the full listing and urls stays null, so
            // prefetchVideos returns at once.
            cacheVideos = expiredVideos;
        }

        // Clearing and video download both need AdHelper.isAdAvailable to hold; images were
        // already queued regardless.
        if (AdHelper.isAdAvailable(context)) {
            AdHelper.clearExpiredVideos(cacheVideos);
            prefetchVideos(context, urls);
        }
    }

    private void prefetchImages(PreloadItem item) {
        if (item == null) {
            return;
        }

        // Prefetch proceeds only when isDateExpired returns true for this item's date; otherwise
        // the item is logged and skipped.
        if (!AdHelper.isDateExpired(item.getDate(), false)) {
            Logger.warn(AdLogTags.prefetchTag, "prefetchImage checkPrefetch warn: " + item.getDate());
            return;
        }

        final List<String> resources = item.getResources();
        if (resources == null || resources.isEmpty()) {
            return;
        }

        // Each URL is downloaded through the image manager into its memory/disk cache; a Failure
        // on one URL is caught so the rest still load.
        CoreContext.getExecutor()
                .call(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < resources.size(); i++) {
                            String url = resources.get(i);
                            Logger.debug(AdLogTags.prefetchTag, "imageUrl=" + url);
                            if (!TextUtils.isEmpty(url)) {
                                try {
                                    CommonManager.getInstance().getImageManager().load(
                                            CommonManager.getInstance().getImageManager().getDefaultRequestManager(),
                                            url,
                                            false).loaderStrategy(LoaderStrategy.MEMORY_DISK_NET).priority(Priority.LOW).download().execute();
                                } catch (Failure failure) {
                                    failure.printStackTrace();
                                }
                            }
                        }
                    }
                })
                .enqueue();
    }

    /**
     * Repeats the availability check and also requires storage permission before starting any
     * download.
     */
    private void prefetchVideos(Context context, ArrayList<String> ads) {
        if (context == null || CollectionUtils.isEmpty(ads)) {
            return;
        }

        if (!AdHelper.isAdAvailable(context)) {
            Logger.warn(AdLogTags.prefetchTag, "prefetchVideo net error");
            return;
        }

        if (!NRSupport.getInstance().getSettings().hasSdCardPermission()) {
            Logger.warn(AdLogTags.prefetchTag, "prefetchVideo no sd card permission");
            return;
        }

        for (String item : ads) {
            // Target path comes from the same buildBaseUrl mapping that filterPrefetchVideoUrls
            // uses to match cached files; URLs with no path are skipped.
            String path = AdItemUtils.buildBaseUrl(item);
            if (!TextUtils.isEmpty(path)) {
                NRSupport.getInstance().getDownloader().download(item, path, 104);
                Logger.debug(AdLogTags.prefetchTag, "prefetchVideo url:" + item + " ,path:" + path);
            }
        }

    }

    /**
     * Removes unusable entries from the item's own resource list, then appends the rest to
     * prefetchVideoUrls. Because that list grows across items, a URL already taken by an earlier
     * item counts as a repeat.
     */
    private void filterPrefetchVideoUrls(PreloadItem item, List<String> prefetchVideoUrls, List<String> cacheVideoPaths, ArrayList<String> expiredVideos) {
        if (item == null) {
            return;
        }

        if (!AdHelper.isDateExpired(item.getDate(), true)) {
            Logger.warn(AdLogTags.prefetchTag, "filterPrefetchVideoUrls checkPrefetch warn: " + item.getDate());
            return;
        }

        final List<String> resources = item.getResources();
        if (resources == null || resources.isEmpty()) {
            return;
        }

        for (Iterator<String> iterator = resources.iterator(); iterator.hasNext(); ) {
            String url = iterator.next();
            if (TextUtils.isEmpty(url)) {
                iterator.remove();
            } else if (!url.endsWith(".mp4")) {
                Logger.warn(AdLogTags.prefetchTag, "prefetchVideo no mp4: " + item.getDate() + ":" + url);
                iterator.remove();
            } else if (prefetchVideoUrls.contains(url)) {
                Logger.warn(AdLogTags.prefetchTag, "prefetchVideo repeat: " + item.getDate() + ":" + url);
                iterator.remove();
            } else if (DownloadFileChecker.isDownloaded(url)) { // 是否已下载
                String path = AdItemUtils.buildBaseUrl(url);
                if (!TextUtils.isEmpty(path) && cacheVideoPaths.contains(path)) {
                    iterator.remove();
                    expiredVideos.remove(path);
                    Logger.debug(AdLogTags.prefetchTag, "prefetchVideo cacheable: " + item.getDate() + ":" + url);
                }
            }
        }

        if (!resources.isEmpty()) {
            prefetchVideoUrls.addAll(resources);
        }
    }

}
