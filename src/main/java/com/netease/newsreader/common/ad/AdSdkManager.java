package com.netease.newsreader.common.ad;

/**
 * Process-wide holder for the ad reporter; the instance is created eagerly when the class loads.
 */
public class AdSdkManager {

    private static AdSdkManager instance = new AdSdkManager();

    private AdEventReporter adService;

    public static AdSdkManager getInstance() {
        return instance;
    }

    private AdSdkManager() {

    }

    public void init() {
        // createInstance may return null when ads are skipped, so adService can stay null after
        // init.
        if (adService == null) {
            adService = AdManagerImpl.createInstance();
        }
    }

    public AdEventReporter getAdService() {
        return adService;
    }

    public void release() {
        // destroy() on this reporter tears down the API and cached slots, so a later init can
        // rebuild them.
        if (adService != null) {
            adService.destroy();
            adService = null;
        }
    }

}
