/*
 * Process-wide entry point to support services. It is a lazily created singleton that holds an
 * NRSupportConfig and returns the location, push, permission, event bus, router, login, share,
 * monitoring, download, serializer and prefetch services. Most getters just return another
 * singleton. The location provider, router, sns config and serializer depend on the current
 * config, which starts as a default built from CoreContext and can be replaced with setConfig.
 */
package com.netease.newsreader.support;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.support.anr.AnrWatchDog;
import com.netease.newsreader.support.anr.AnrWatchDogImpl;
import com.netease.newsreader.support.downloader.DownloadManager;
import com.netease.newsreader.support.downloader.Downloader2;
import com.netease.newsreader.support.eventbus.EventBus2;
import com.netease.newsreader.support.eventbus.EventBusProvider;
import com.netease.newsreader.support.framewatch.FrameWatchManager;
import com.netease.newsreader.support.framewatch.FrameWatchManagerImpl;
import com.netease.newsreader.support.location.LocationManager;
import com.netease.newsreader.support.location.LocationService;
import com.netease.newsreader.support.permission.PermissionApi;
import com.netease.newsreader.support.permission.PermissionManager;
import com.netease.newsreader.support.push.PushController;
import com.netease.newsreader.support.push.PushManagerImpl;
import com.netease.newsreader.support.router.Router;
import com.netease.newsreader.support.router.RouterConfig;
import com.netease.newsreader.support.router.RouterImpl;
import com.netease.newsreader.support.serializer.DefaultSerializer;
import com.netease.newsreader.support.serializer.Serializer;
import com.netease.newsreader.support.sns.DefaultSnsManager;
import com.netease.newsreader.support.sns.SnsConfig;
import com.netease.newsreader.support.sns.login.SnsLoginApi;
import com.netease.newsreader.support.sns.share.ShareDispatcher;
import com.netease.newsreader.support.utils.ServiceProvider;
import com.netease.newsreader.support.utils.UtilsProvider;
import com.netease.newsreader.support.utils.prefetch.PrefetchManager;
import com.netease.newsreader.support.utils.prefetch.PrefetchStore;

public class NRSupport {

    /**
     * Read on every config-dependent call, so a setConfig takes effect for later getLocation,
     * getRouter, getSnsConfig and getSerializer calls.
     */
    private NRSupportConfig config;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile NRSupport instance;

    private NRSupport() {
        // The default config carries only the context and GaodeLocationProvider as the location
        // class, with no router, sns or serializer settings.
        config = new NRSupportConfig.Builder(CoreContext.getContext()).build(); //默认值
    }

    public static NRSupport getInstance() {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from building two instances.
        if (null == instance) {
            synchronized (NRSupport.class) {
                if (null == instance) {
                    instance = new NRSupport();
                }
            }
        }
        return instance;
    }

    public void setConfig(NRSupportConfig config) {
        this.config = config;
    }

    public NRSupportConfig getConfig() {
        return config;
    }

    public LocationService getLocation() {  //定位工具类
        // The config's location class is passed on each call; unless replaced it is
        // GaodeLocationProvider.
        return LocationManager.getInstance(config.getLocationImplClazz());
    }

    public PushController getPush() {  //推送
        return PushManagerImpl.getInstance();
    }

    public PermissionApi getSettings() {  //权限
        return PermissionManager.getInstance();
    }

    /**
     * getCache and the five accessors below that delegate to it all return the same
     * EventBusProvider bus.
     */
    public EventBus2 getCache() { //eventBus
        return EventBusProvider.getEventBus();
    }

    public EventBus2 getEventBus() {
        return getCache();
    }

    public EventBus2 getListenerManager() {
        return getCache();
    }

    public EventBus2 getChangeListenerManager() {
        return getCache();
    }

    public EventBus2 getChangeNotifier() {
        return getCache();
    }

    public EventBus2 getEventTracker() {
        return getCache();
    }

    /**
     * Same as getRouter, including its exception when no router config is set.
     */
    public Router getServiceManager() {
        return getRouter();
    }

    public ServiceProvider getUtils() { //其余工具类provider
        return UtilsProvider.getInstance();
    }

    public SnsLoginApi getLogin() {  //统一登录方法
        return DefaultSnsManager.INSTANCE.getLoginConfig();
    }

    public ShareDispatcher getShare() { //统一分享方法
        return DefaultSnsManager.INSTANCE.getShareConfig();
    }

    public SnsConfig getSnsConfig() {
        // Null unless the current config was built with a SnsConfig.
        return getConfig().snsConfig();
    }

    public AnrWatchDog getRequestHelper() {  //anr监控
        return AnrWatchDogImpl.getInstance();
    }

    public FrameWatchManager getMonitor() { //卡顿检测
        return FrameWatchManagerImpl.getInstance();
    }

    /**
     * Calls init with the router config on every call, not just the first; with the default config
     * this throws IllegalStateException because that config has no router config.
     */
    public Router getRouter() {
        Router router = RouterImpl.getInstance();
        RouterConfig routerConfig = config.getRouterConfig();
        if (null == routerConfig) {
            throw new IllegalStateException("routerConfig can't be null.");
        }
        router.init(routerConfig);
        return router;
    }

    public Downloader2 getDownloader() {
        return DownloadManager.getInstance();
    }

    /**
     * When the config names a serializer class, each call creates a new instance through its
     * no-argument constructor. A null config, no class, or an InstantiationException or
     * IllegalAccessException falls back to the DefaultSerializer singleton.
     */
    public Serializer getSerializer(){
        if(null != config && null != config.getSerializerManagerImplClazz()) {
            try {
                return config.getSerializerManagerImplClazz().newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return DefaultSerializer.getInstance();
    }

    public PrefetchStore getPrefetcher() {
        return PrefetchManager.getInstance();
    }

}
