/*
 * Downloads the start of a video into the player cache. A task's item is either a BaseVideoBean or
 * a NewsItemBean carrying video info. It is accepted when its vid was not prefetched before, the
 * network allows it, and the server's prefetch config for the task's scope has a strategy that
 * matches the task's action. prefetch looks up that config again, picks a video type from scope
 * and skip type, resolves the playable URI, and downloads a configured number of HLS segments or a
 * configured amount of any other file.
 */
package com.netease.newsreader.newarch.base.prefetch.executor;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.biz.video.BaseVideoBean;
import com.netease.newsreader.common.player.cache.exo.CacheHolder;
import com.netease.newsreader.common.player.http.PlainHttpClient;
import com.netease.newsreader.common.player.download.CacheDownloader;
import com.netease.newsreader.common.player.download.HlsDownloader;
import com.netease.newsreader.common.player.patch.VideoSource;
import com.netease.newsreader.common.player.patch.VideoSourceFactory;
import com.netease.newsreader.common.player.playback.SourceResolver;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.item.custom.VideoConfigCfgItem;
import com.netease.newsreader.common.utils.device.NetworkUtils2;
import com.netease.newsreader.framework.network.UserAgentUtils;
import com.netease.newsreader.newarch.base.prefetch.PrefetchExecutor;
import com.netease.newsreader.newarch.base.prefetch.PrefetchTask;
import com.netease.newsreader.newarch.bean.NewsItemBean;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class VideoPrefetchExecutor implements PrefetchExecutor {

    /**
     * Holds vids whose URI was resolved; it is filled in downloadVideo rather than in prefetch, so
     * an item whose URI fails to resolve can be accepted again.
     */
    private HashSet<String> executedVids = new HashSet<>();

    @Override
    public boolean canPrefetch(@NonNull PrefetchTask task) {
        return isVideoNotPrefetched(task) && isNetworkAllowed()
                && matchesStrategy(task.getScope(), task.getAction());
    }

    @Override
    public void prefetch(@NonNull PrefetchTask task) {
        // The config is looked up again rather than reused from canPrefetch; if it is gone by now,
        // the task is dropped.
        int serverType = mapScopeToServerType(task.getScope());
        final VideoConfigCfgItem.PrefetchConfig prefetchConfig = findPrefetchConfig(serverType);
        if (prefetchConfig == null) {
            return;
        }

        // skipType comes from the outer NewsItemBean when the video bean was taken from it, and
        // from the video bean itself otherwise.
        String skipType = "";
        BaseVideoBean bean = task.getBean(BaseVideoBean.class);
        if (bean == null) {
            NewsItemBean newsItemBean = task.getBean(NewsItemBean.class);
            if (newsItemBean != null) {
                bean = newsItemBean.getVideoinfo();
                skipType = newsItemBean.getSkipType();
            }
        } else {
            skipType = bean.getSkipType();
        }
        if (bean == null) {
            return;
        }
        int videoType = resolveVideoType(task.getScope(), skipType);
        downloadVideo(bean, prefetchConfig, videoType);
    }

    private boolean isVideoNotPrefetched(@NonNull PrefetchTask task) {
        BaseVideoBean bean = task.getBean(BaseVideoBean.class);
        if (bean == null) {
            NewsItemBean newsItemBean = task.getBean(NewsItemBean.class);
            if (newsItemBean != null) {
                bean = newsItemBean.getVideoinfo();
            }
        }
        if (bean == null) {
            return false;
        }
        return !executedVids.contains(bean.getVid());
    }

    private boolean isNetworkAllowed() {
        // Wi-Fi always qualifies; cellular qualifies only when the server config enables cellular
        // video prefetch.
        return NetworkUtils2.isWifi(CoreContext.getContext()) || ServerConfigManager2.getInstance().isCellularNetworkVideoPrefetch();
    }

    private boolean matchesStrategy(int scope, int action) {
        int serverType = mapScopeToServerType(scope);
        final VideoConfigCfgItem.PrefetchConfig prefetchConfig = findPrefetchConfig(serverType);
        if (prefetchConfig == null) {
            return false;
        }
        // Action 100 needs strategy 1 and action 103 needs strategy 0; 101, 102 and any other
        // action give -1 and match only a config whose strategy is -1.
        int vs = mapActionToStrategy(action);
        return vs == prefetchConfig.getStrategy();
    }

    private void downloadVideo(BaseVideoBean videoInfo,
                               VideoConfigCfgItem.PrefetchConfig prefetchConfig, int videoType) {
        // Resolving runs synchronously on the dispatcher thread; a null URI returns before the vid
        // is recorded.
        VideoSource videoSource = VideoSourceFactory.createSource(videoInfo, videoType);
        Uri videoUri = SourceResolver.getInstance().resolveSync(videoSource);
        if (videoUri == null) {
            return;
        }
        // Recorded before any download starts, so a failed or skipped download is not retried for
        // this vid.
        executedVids.add(videoInfo.getVid());
        Logger.info("Prefetcher-VideoExecutor", "prefetch video url : " + videoUri.toString());
        Cache cache = CacheHolder.getInstance().cache;
        DownloaderConstructorHelper helper = null;
        // Without a cache the helper stays null, and both download methods then return without
        // downloading. The priority task manager is passed only when the config enables priority
        // control.
        if (cache != null) {
            helper = new DownloaderConstructorHelper(cache, new
                    OkHttpDataSourceFactory(PlainHttpClient.getInstance().getClient(), UserAgentUtils.getUserAgent(), null), null, null, prefetchConfig.isPriorityControl() ? CacheHolder.getInstance().priorityTaskManager : null);
        }

        try {
            // Only URIs with an m3u8 extension use the segment downloader, and everything else
            // goes through the size-limited downloader. Exceptions from either are caught and
            // printed here, so they do not reach the dispatcher loop.
            if (SourceResolver.getInstance().hasExtension(videoUri, "m3u8")) {
                downloadM3u8(videoUri.toString(), prefetchConfig.getM3u8Config(), helper);
            } else {
                downloadMp4(videoUri.toString(), prefetchConfig.getMp4Config(), helper);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadM3u8(String url, VideoConfigCfgItem.M3u8Config config, DownloaderConstructorHelper helper) throws IOException, InterruptedException {
        if (helper == null) {
            return;
        }
        if (config == null) {
            return;
        }
        try {
            // The segment count comes from the config; an Error thrown here is caught and logged,
            // while IOException and InterruptedException propagate to downloadVideo.
            HlsDownloader hlsDownloader = new HlsDownloader(Uri.parse(url), helper, config.getSegmentCount());
            hlsDownloader.download(null);
        } catch (Error error) {
            error.printStackTrace();
            Logger.info("Prefetcher-VideoExecutor", error.getMessage());
        }
    }

    private void downloadMp4(String url, VideoConfigCfgItem.Mp4Config config, DownloaderConstructorHelper helper) throws Exception {
        if (helper == null) {
            return;
        }
        if (config == null) {
            return;
        }
        // The config size is multiplied by 1024, so 512 gives 524288; the config also decides
        // whether range requests are used.
        CacheDownloader cacheDownloader = new CacheDownloader(url, config.getSize() * 1024, helper, config.isRangeRequest());
        cacheDownloader.download(null);
    }

    /**
     * Returns the first config whose scope equals serverType, or null when the video config is
     * missing, has no prefetch configs, or has no match.
     */
    private VideoConfigCfgItem.PrefetchConfig findPrefetchConfig(int serverType) {
        VideoConfigCfgItem.VideoConfigBean configBean = ServerConfigManager2.getInstance().getVideoConfig();
        if (configBean == null) {
            return null;
        }
        List<VideoConfigCfgItem.PrefetchConfig> prefetchConfigs = configBean.getPrefetchConfigs();
        if (CollectionUtils.isEmpty((Collection) prefetchConfigs)) {
            return null;
        }
        for (VideoConfigCfgItem.PrefetchConfig prefetchConfig :
                prefetchConfigs) {
            if (prefetchConfig.getScope() == serverType) {
                return prefetchConfig;
            }
        }
        return null;
    }

    /**
     * Scopes 1 and 3 give 6, 2 gives 3, 4 gives 2, 5 gives 9 and anything else gives -1; a
     * "shortvideo" skip type overrides the scope and gives 9, so scope 2 with "shortvideo" yields
     * 9.
     */
    private int resolveVideoType(int scope, String skipType) {
        int videoType = -1;
        switch (scope) {
            case 1:
            case 3:
                videoType = 6;
                break;
            case 2:
                videoType = 3;
                break;
            case 4:
                videoType = 2;
                break;
            case 5:
                videoType = 9;
                break;
        }
        boolean isLoopVideo = "shortvideo".equals(skipType);
        if (isLoopVideo) {
            videoType = 9;
        }
        return videoType;
    }

    /**
     * Scope 3 maps to server scope 6 and scope 2 to 3, while 1, 4 and 5 keep their value; an
     * unknown scope gives -1, which matches only a config whose scope is -1.
     */
    private int mapScopeToServerType(int scope) {
        switch (scope) {
            case 1:
                return 1;
            case 2:
                return 3;
            case 3:
                return 6;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return -1;
        }
    }

    private int mapActionToStrategy(int action) {
        switch (action) {
            case 100:
                return 1;
            case 101:
                return -1;
            case 102:
                return -1;
            case 103:
                return 0;
            default:
                return -1;
        }
    }

    @Override
    public String getName() {
        return "VideoExecutor";
    }
}
