package com.netease.nr.base.activity;

import android.content.Context;

import com.netease.CommonInitializer;
import com.netease.cm.core.Core;
import com.netease.cm.core.extension.glide.GlideImageEngine;
import com.netease.cm.core.module.image.ImageConfig;
import com.netease.nr.base.lifecycle.AppLifecycleRegistrar;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.NRCommonConfig;
import com.netease.newsreader.common.account.config.AccountConfig;
import com.netease.newsreader.common.debug.DebugFlags;
import com.netease.newsreader.common.net.dns.DnsManager;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.base.RequestUtils;
import com.netease.newsreader.newarch.base.lifecycle.ActivityLifecycleTracker;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.NRSupportConfig;
import com.netease.newsreader.support.framewatch.FrameWatchConfig;
import com.netease.newsreader.support.router.RouterConfig;
import com.netease.newsreader.support.downloader.DownloadConfig;
import com.netease.newsreader.support.request.util.HeaderProvider;
import com.netease.newsreader.support.sns.SnsConfig;

import java.io.File;
import java.util.Map;

/**
 * Process-start init steps called by BaseApplicationLike.doOnCreate4AllProcess, in this order:
 * network framework, (SdkManager.initSdk), core modules, support modules, common modules.
 */
class AppInitializer {

    private static final long FRAME_LOG_MAX_SIZE = 1024 * 1024;

    /**
     * Volley's request queue. The main process gets the larger pool; other processes only send
     * the odd request.
     */
    static void initNetworkFramework(boolean isMainProcess) {
        VolleyManager.init(getContext(), isMainProcess ? 4 : 1, DnsManager.getInstance().getDnsFactory());
    }

    /**
     * Activity state tracking (foreground/background) and the analytics SDK that listens to it.
     */
    static void initCoreModules() {
        BaseApplication.getInstance().registerActivityLifecycleCallbacks(ActivityLifecycleTracker.getInstance());
        GalaxyManager.getInstance().initDefault();
        Core.image().setConfig(new ImageConfig.Builder().setEngine(new GlideImageEngine()).build());
    }

    /**
     * NRSupport reads its config on every use (downloads, location, sns), so it is set before
     * any of them runs.
     */
    static void initSupportModules(boolean isMainProcess) {
        Context context = getContext();
        NRSupportConfig config = new NRSupportConfig.Builder(context)
                .debug(DebugFlags.isDebugBuild)
                .requestModifier(new HeaderProvider() {
                    @Override
                    public Map<String, String> getHeaders(String url) {
                        return RequestUtils.getHeaders();
                    }
                })
                .deviceId(SystemUtils.getDeviceId())
                .snsConfig(new SnsConfig.Builder().build())
                .downloadConfig(new DownloadConfig.DownloadConfigBuilder()
                        .setCacheDir(new File(context.getCacheDir(), "download").getAbsolutePath())
                        .setDebug(DebugFlags.isDebugBuild)
                        .build())
                .routerConfig(new RouterConfig.Builder().setScheme("newsapp").build())
                .build();
        NRSupport.getInstance().setConfig(config);
        // the frame watcher: feedback and crash logs take its log file; it watches frames while the server's
        // frame detection is on
        NRSupport.getInstance().getMonitor().init(new FrameWatchConfig.FrameWatchConfigBuilder()
                .setName("frame_watch")
                .setLogDir(new File(context.getCacheDir(), "framewatch").getAbsolutePath())
                .setMaxFileSize(FRAME_LOG_MAX_SIZE)
                .build());
        if (ServerConfigManager2.getInstance().isFrameDetectOpen()) {
            NRSupport.getInstance().getMonitor().start();
        }
    }

    /**
     * Common layer config, then the app-side callbacks of its web/ad/history bridges.
     */
    static void initCommonModules() {
        CommonManager.getInstance().setConfig(new NRCommonConfig.Builder(getContext())
                .appBuildConfigDebug(DebugFlags.isDebugBuild)
                .accountConfig(new AccountConfig.Builder().build())
                .build());
        CommonInitializer.getInstance().registerCallbacks();
        AppLifecycleRegistrar.getInstance().registerCallbacks();
    }

    private static Context getContext() {
        return BaseApplication.getInstance();
    }
}
