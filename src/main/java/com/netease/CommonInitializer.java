/*
 * Connects the app's own helpers to the shared common layer. registerCallbacks hands five
 * anonymous adapters to CommonManager.getBizHelper(): ad loading, shared-history storage, share
 * and statistics events, sync results, and web-page support. Most adapters hold no state and
 * forward each call directly to an app helper such as ShareHelper, SchemeDispatcher,
 * DeviceInfoUtils or ConfigDefault. This lets the common layer reach the app through
 * WebBridgeContracts interfaces alone. The only adapter with state is the ad listener, which keeps
 * the ad manager and its listener between setCallback and reset. Nothing is registered until
 * registerCallbacks is called on the singleton.
 */
package com.netease;

import android.app.Activity;
import android.view.ViewGroup;

import com.netease.cm.core.CoreContext;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.ad.AdEventReporter;
import com.netease.newsreader.common.ad.AdHelper;
import com.netease.newsreader.common.ad.bean.AdItemBean;
import com.netease.newsreader.common.ad.callback.AdProvider;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user.NEGetDeviceIdProtocolImpl;
import com.netease.newsreader.common.base.fragment.web.WebActionHandler;
import com.netease.newsreader.common.base.fragment.web.bridge.WebRemindCallback;
import com.netease.newsreader.common.bridge.WebBridgeContracts;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.newarch.base.RequestUtils;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.tableManager.BeanCity;
import com.netease.nr.base.comment.CommentWebHelper;
import com.netease.nr.base.scheme.SchemeDispatcher;
import com.netease.nr.base.nescheme.alarm.JsAlarmBridge;
import com.netease.nr.base.scheme.device.DeviceInfoUtils;
import com.netease.nr.biz.ad.AdImagePrefetcher;
import com.netease.nr.biz.city.CityHelper;
import com.netease.nr.biz.share.ShareHelper;
import com.netease.nr.biz.sync.SyncRequestHelper;
import com.netease.nr.biz.video.WindowResizeHelper;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.util.scheme.UrlRouter;

import java.util.HashMap;
import java.util.Map;

public class CommonInitializer {

    /**
     * Declared volatile so the double-checked lock in getInstance never gives another thread a
     * reference to a partly built object.
     */
    private volatile static CommonInitializer instance;

    private CommonInitializer() {
    }

    /**
     * Creates the single instance lazily. Two threads can both pass the first null check; the
     * second check inside the lock stops them from creating two instances.
     */
    public static CommonInitializer getInstance() {
        if (instance == null) {
            synchronized (CommonInitializer.class) {
                if (instance == null) {
                    instance = new CommonInitializer();
                }
            }
        }
        return instance;
    }

    /**
     * Each private register method builds a new anonymous adapter and passes it to the matching
     * setter on the biz helper.
     */
    public void registerCallbacks() {
        registerAdCallback();
        registerHistoryCallback();
        registerStatCallback();
        registerSyncCallback();
        registerWebCallbacks();
    }

    private void registerWebCallbacks() {
        // This adapter has no fields. Each call builds or fetches its result fresh; for example,
        // every request gets a new CommentWebHelper.
        CommonManager.getBizHelper().setWebCallback(new WebBridgeContracts.WebHandler() {
            @Override
            public WebActionHandler getWebFragment() {
                return new CommentWebHelper();
            }

            @Override
            public WebActionHandler createWebView(BaseWebFragmentH5 fragment, ViewGroup container) {
                return new CommentWebHelper(fragment, container);
            }

            @Override
            public WebRemindCallback getJsBridge() {
                return new JsAlarmBridge();
            }

            @Override
            public void bindActivity(Activity activity) {
                // The helper is built with the activity, and the reference is dropped at once, so
                // only what its constructor sets up lasts.
                new WindowResizeHelper(activity);
            }

            @Override
            public boolean shouldOverrideUrl(Activity activity, String url) {
                return UrlRouter.open(activity, url);
            }

            // The cookie request is answered from RequestUtils.getHeaders(), while getHeaders
            // below returns the device's common headers, so the two maps come from different
            // helpers.
            @Override
            public Map<String, String> getCookies() {
                return RequestUtils.getHeaders();
            }

            @Override
            public Map<String, String> getHeaders() {
                return DeviceInfoUtils.getCommonHeaders();
            }

            @Override
            public boolean isSupportedNative() {
                return true;
            }

            @Override
            public String getUserAgent() {
                // Returns a fixed string rather than a real user agent.
                return "该功能暂不可用";
            }

            @Override
            public NEGetDeviceIdProtocolImpl.NEDeviceIdResponse getDeviceIdResponse() {
                return DeviceInfoUtils.buildDeviceInfo();
            }

            @Override
            public String getToken() {
                return DeviceInfoUtils.getMobSecurityId();
            }

            @Override
            public boolean handleScheme(String host, String url, JsCallback callback, BaseWebFragmentH5 fragment, String scheme) {
                return SchemeDispatcher.dispatch(host, url, callback, fragment, scheme);
            }

            @Override
            public Map<String, Object> getExtras() {
                // Builds four reader settings for the page. The font falls back to string resource
                // fl. fontSize is the entry of string array n at the index from
                // getSettingTextSizeNew, which defaults to 1, so with no saved setting the second
                // entry is used; an index past the end of the array throws.
                String fontUsing = CommonConfigDefault.getFontUsing(CoreContext.getContext().getString(R.string.fl));
                String fontSize = CoreContext.getContext().getResources().getStringArray(R.array.n)[ConfigDefault.getSettingTextSizeNew(1)];
                // Night mode is false when no device manager is available, which avoids
                // dereferencing null.
                boolean night = CommonManager.getInstance().getDeviceManager() != null && CommonManager.getInstance().getDeviceManager().isNightMode();
                boolean settingNoPicture = CommonConfigDefault.getSettingNoPicture(false);

                Map<String, Object> map = new HashMap<>();
                map.put("font", fontUsing);
                map.put("fontSize", fontSize);
                map.put("night", night);
                map.put("downloadImageOnlyWifi", settingNoPicture);
                return map;
            }

            @Override
            public Map<String, String> getParams() {
                // Returns null, not an empty map, when no current city is known. Otherwise the map
                // holds the province and the city name.
                BeanCity city = CityHelper.getCurrentCity(false);
                if (city == null) {
                    return null;
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("province", city.getProvince());
                    map.put("city", city.getName());
                    return map;
                }
            }
        });
    }

    private void registerSyncCallback() {
        CommonManager.getBizHelper().setSyncCallback(new WebBridgeContracts.SchemeHandler() {
            @Override
            public void handleResult(String productID, String docId, String reason) {
                // Each sync result goes straight to SyncRequestHelper with its product id, doc id
                // and reason.
                SyncRequestHelper.syncItem(productID, docId, reason);
            }
        });
    }

    private void registerStatCallback() {
        CommonManager.getBizHelper().setStatCallback(new WebBridgeContracts.MessageSender() {
            @Override
            public void sendEvent(String postId, String title, String url) {
                ShareHelper.share(postId, title, url);
            }

            @Override
            public void sendEventWithSource(String postId, String title, String url, String source) {
                ShareHelper.share(postId, title, url, source);
            }

            @Override
            public void sendMessage(String event) {
                // Plain events go to the Galaxy entrance statistic, while the two share variants
                // go to ShareHelper.
                GalaxyEventSender.sendEntrance(event);
            }
        });
    }

    private void registerHistoryCallback() {
        CommonManager.getBizHelper().setHistoryCallback(new WebBridgeContracts.ValueProvider() {
            @Override
            public void setValue(String value) {
                // The history is stored and read back as one opaque string in ConfigDefault;
                // nothing here parses it.
                ConfigDefault.setRecentSharedHistory(value);
            }

            @Override
            public String getValue() {
                return ConfigDefault.getRecentSharedHistory();
            }
        });
    }

    private void registerAdCallback() {
        // Keeps the ad manager and the adapter from setCallback to reset, so that reset removes
        // exactly the listener setCallback added.
        CommonManager.getBizHelper().setAdCallback(new WebBridgeContracts.ObjectListener() {
            AdEventReporter adReporter;
            AdListenerAdapter listenerAdapter;

            // Bridges the ad provider's update callback to the web side's ResultCallback2.
            class AdListenerAdapter implements AdProvider.Callback {
                WebBridgeContracts.ObjectListener.ResultCallback2 resultCallback;

                AdListenerAdapter(ResultCallback2 resultCallback) {
                    this.resultCallback = resultCallback;
                }

                @Override
                public void onUpdate(AdProvider provider) {
                    // A null provider is ignored. Otherwise whatever getAdItem returns for
                    // location 1, null included, is passed on.
                    if (provider == null) {
                        return;
                    }
                    AdItemBean item = provider.getAdItem(getLocation());
                    if (resultCallback != null) {
                        resultCallback.onReceive(item);
                    }
                }
            }

            @Override
            public void setCallback(ResultCallback2 resultCallback) {
                // With no ad manager, nothing is registered and adReporter stays null, which also
                // makes reset do nothing.
                adReporter = CommonManager.getInstance().getAdManager();
                if (adReporter == null) {
                    return;
                }
                listenerAdapter = new AdListenerAdapter(resultCallback);
                // The listener is added before loadCacheAd, so an update caused by the cached ad
                // can reach the callback.
                adReporter.addAdListener(getCategory(), getLocation(), listenerAdapter);
                adReporter.loadCacheAd(getCategory(), getLocation());
            }

            @Override
            public void reset() {
                if (adReporter != null) {
                    adReporter.removeAdListener(getCategory(), getLocation(), listenerAdapter);
                    // After the listener is removed, an image prefetch starts for the same
                    // category and location.
                    new AdImagePrefetcher(getCategory(), getLocation()).prefetch();
                }
            }

            @Override
            public void onData(Object data) {
                if (data instanceof AdItemBean) {
                    AdHelper.exposeShow((AdItemBean) data);
                }
            }

            // Category SHARE and location 1 are used for adding, loading, removing and prefetching
            // alike, so the listener removed in reset matches the one added.
            private String getCategory() {
                return "SHARE";
            }

            private String getLocation() {
                return "1";
            }

            @Override
            public int getCount() {
                // Reports a fixed count of 10 to the common layer.
                return 10;
            }
        });
    }
}
