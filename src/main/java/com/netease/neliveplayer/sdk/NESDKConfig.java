package com.netease.neliveplayer.sdk;

/**
 * Settings passed to NELivePlayer.init: native library loading, the prepare time-out guard, the
 * preload refresh period and the app's listeners.
 */
public class NESDKConfig {

    /** How the native libraries are loaded; null loads the bundled ones. */
    public NEDynamicLoadingConfig dynamicLoadingConfig;

    /** true turns off the prepare time-out protection. */
    public boolean isCloseTimeOutProtect;

    /** How long preloaded addresses stay valid, in ms (30 minutes by default). */
    public long refreshPreLoadDuration = 1000 * 60 * 30;

    /** Gets the statistics instead of the default upload when set. */
    public NELivePlayer.OnDataUploadListener dataUploadListener;

    public NELivePlayer.OnLogListener logListener;

    public NELivePlayer.OnSupportDecodeListener supportDecodeListener;
}
