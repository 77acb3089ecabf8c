/*
 * Keeps one process-wide settings object and one static SdkBridge. Static helpers send image
 * loading, cache reads and writes, and request creation to the bridge. While no bridge is
 * registered, each helper falls back to doing nothing, returning null or showing the default icon.
 * init must run before preloadIcon will do anything, because that method reads the context that
 * init stores. Setters keep values as given with no checks, and getters return null or false until
 * they are set.
 */
package com.netease.sdk;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.sdk.offline.pretask.PreRequestAction;
import com.netease.sdk.request.RequestTask;
import com.netease.sdk.request.SdkBridge;

/**
 * Settings of the web SDK given by the app at start (context, user agent, proxy, front-end URL),
 * and the app's SdkBridge, through which the SDK loads images, keeps cached values and sends
 * requests.
 */
public class AppConfig {
    /**
     * Created when the class loads, so getInstance never returns null, and every instance setting
     * lives on this one object.
     */
    private static final AppConfig instance = new AppConfig();
    /**
     * volatile, so a bridge registered on one thread is seen by the static helpers on others. A
     * later registerBridge replaces the earlier bridge, and passing null makes every helper fall
     * back again.
     */
    private static volatile SdkBridge bridge;

    private Context context;
    private boolean debug;
    private String userAgent;
    private String proxyAddress;
    private String frontendUrl;
    private String httpAuthHost;
    private String offlineConfigUrl;
    private String offlineDirName;
    private boolean nightMode;
    private boolean webViewPreInit;

    public static AppConfig getInstance() {
        return instance;
    }

    public static void registerBridge(SdkBridge sdkBridge) {
        bridge = sdkBridge;
    }

    public static SdkBridge getBridge() {
        return bridge;
    }

    public static void loadImage(ImageView view, String url, int defaultIcon) {
        // Without a bridge only a nonzero resource id is applied; with defaultIcon 0 the view
        // keeps whatever image it had.
        if (bridge != null) {
            bridge.loadImage(view, url, defaultIcon);
        } else if (defaultIcon != 0) {
            view.setImageResource(defaultIcon);
        }
    }

    /**
     * Fetches an icon into the image cache ahead of its use.
     */
    public static void preloadIcon(String url) {
        Context context = instance.context;
        // A call made before init, or with a null or empty URL, is skipped instead of reaching
        // Glide, whose preload fetches the image into its cache without showing it.
        if (context != null && url != null && url.length() > 0) {
            Glide.with(context).load(url).preload();
        }
    }

    public static Object readCache(String key) {
        // Returns null both when no bridge is registered and when the bridge holds no value, so
        // callers cannot tell the two apart.
        return bridge == null ? null : bridge.getStorage(key);
    }

    public static void writeCache(String key, Object value) {
        // Without a bridge the value is dropped with no error.
        if (bridge != null) {
            bridge.putStorage(key, value);
        }
    }

    public static PreRequestAction createRequestAction(RequestTask task) {
        return bridge == null ? null : bridge.createRequest(task);
    }

    public static PreRequestAction createPreRequestAction(RequestTask task) {
        return createRequestAction(task);
    }

    public void init(Context context, boolean debug) {
        // Stores the application context, so an Activity passed in is not held by this long-lived
        // object; a null context throws NullPointerException here.
        this.context = context.getApplicationContext();
        this.debug = debug;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgentSuffix() {
        // Never returns null: an unset user agent reads as "", so callers can concatenate the
        // result without a check.
        return userAgent == null ? "" : userAgent;
    }

    public void setProxyAddress(String proxyAddress) {
        this.proxyAddress = proxyAddress;
    }

    public String getProxyAddress() {
        return proxyAddress;
    }

    public void setFrontendUrl(String frontendUrl) {
        this.frontendUrl = frontendUrl;
    }

    public String getFrontendUrl() {
        return frontendUrl;
    }

    public void setHttpAuthHost(String httpAuthHost) {
        this.httpAuthHost = httpAuthHost;
    }

    public String getHttpAuthHost() {
        return httpAuthHost;
    }

    public void setOfflineConfigUrl(String offlineConfigUrl) {
        this.offlineConfigUrl = offlineConfigUrl;
    }

    public String getOfflineConfigUrl() {
        return offlineConfigUrl;
    }

    public void setOfflineDirName(String offlineDirName) {
        this.offlineDirName = offlineDirName;
    }

    public String getOfflineDirName() {
        return offlineDirName;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setWebViewPreInit(boolean webViewPreInit) {
        this.webViewPreInit = webViewPreInit;
    }

    public boolean isWebViewPreInit() {
        return webViewPreInit;
    }
}
