/*
 * Decides how a web view treats a URL it is about to load. handle tries steps in a fixed order:
 * new-page targets, about:blank, mail links and the app's UrlRouter. For http links it then tries
 * Alipay interception and a query check. For any other scheme it tries to launch a matching
 * external app before falling back to an external open. Returning true means the URL was handled
 * here; false leaves it to the web view. All screen actions go through the WebSchemeCallback given
 * to of.
 */
package com.netease.nr.base.scheme.web;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.web.bridge.WebUrlUtils;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.api.galaxy.IGalaxyApi;
import com.netease.newsreader.common.serverconfig.item.custom.InvokeAppCfgItem;
import com.netease.newsreader.common.utils.app.SystemUtils;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.nr.base.scheme.SchemeHandler;
import com.netease.sdk.view.WebViewContainer;
import com.netease.thirdsdk.api.alipay.IAlipayApi;
import com.netease.util.scheme.SchemeUtils;
import com.netease.util.scheme.UrlRouter;

import java.net.URL;

/**
 * scheme 处理，web 部分 {@link SchemeHandler SchemeHandler}
 *
 */
public class WebSchemeHandler implements SchemeHandler {
    private WebSchemeCallback callback;

    private WebSchemeHandler(WebSchemeCallback callback) {
        this.callback = callback;
    }

    public static WebSchemeHandler of(WebSchemeCallback callback) {
        return new WebSchemeHandler(callback);
    }

    @Override
    public boolean handle(String action) {
        // Target markers are checked first, so a marked URL opens in a new page even if a later
        // step would match it.
        if (handleBlankTarget(action)) {
            return true;
        }
        if ("about:blank".equals(action)) {
            return true;
        }
        // The web view is reloaded after the address is handed to the mail app.
        if (action.startsWith("mailto:")) {
            NewsJumper.sendMailTo(callback.getActivity(), action);
            callback.getWebView().reload();
            return true;
        }

        // UrlRouter gets the first chance at every remaining URL; only URLs it rejects reach the
        // http and app-scheme branches.
        if (UrlRouter.open(callback.getActivity(), action)) {
            return true;
        } else if (action.startsWith("http") || action.startsWith("https")) {
            if (handleAlipay(action)) {
                return true;
            }
            // Example: the page shows "?id=1" and the link is "?id=1&n_tm=ff". The presence of
            // n_tm=ff differs, so the link opens in a new page instead of loading here.
            if (isQueryDiffers(action)) {
                NewsJumper.openUrl(callback.getActivity(), action);
                return true;
            }
        } else {
            if (WebUrlUtils.isUrlPrefixed(action, "newsapp://") || !openAppByScheme(action)) {
                BaseWebFragmentH5.openExternalUrl(callback.getActivity(), action);
            }
            return true;
        }
        // An http URL that no step claimed is left for the web view to load.
        return false;
    }

    /**
     * 判断“_blank”
     *
     * @param url String
     */
    private boolean handleBlankTarget(String url) {
        // Uri.parse does not throw; the catch guards getQueryParameter, which throws
        // UnsupportedOperationException for non-hierarchical URIs such as "mailto:x".
        Uri uri = Uri.parse(url);
        try {
            if ("_blank".equals(uri.getQueryParameter("__newsapp_target"))) {
                // The marker is removed before the url opens in a new page; __newsapp_target is
                // checked before __wv_target.
                url = url.replaceFirst("__newsapp_target=_blank", "");
                NewsJumper.openUrl(callback.getActivity(), url);
                return true;
            }
            if ("_blank".equals(uri.getQueryParameter("__wv_target"))) {
                url = url.replaceFirst("__wv_target=_blank", "");
                NewsJumper.openUrl(callback.getActivity(), url);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断两个url的query是否不同
     *
     * @return boolean  是否不同
     */
    private boolean isQueryDiffers(String url) {
        boolean jump = false;
        try {
            WebViewContainer webView = callback.getWebView();
            if (webView == null) {
                return jump;
            }
            URL netUrl = new URL(url);
            URL netUrl1 = new URL(webView.getUrl());
            String query1 = netUrl.getQuery();
            String query2 = netUrl1.getQuery();
            // The check applies only when both queries are non-empty; any parse failure, including
            // a null current URL, returns false.
            if (!TextUtils.isEmpty(query1) && !TextUtils.isEmpty(query2)) {
                if (query1.contains("n_tm=ff") != query2.contains("n_tm=ff")) {
                    jump = true;
                }
            }
            return jump;
        } catch (Exception e) {
            Logger.error(BaseWebFragmentH5.LOG, e);
            return false;
        }
    }

    /**
     * 使用支付宝提供的协议处理能力，处理 H5 渠道发来的请求
     */
    private boolean handleAlipay(String action) {
        boolean intercepted = false;
        try {
            PayTask task = SdkToggle.getService(IAlipayApi.class).createPayTask(callback.getActivity());
            if (task == null)
                return false;
            // payInterceptorWithUrl reports whether Alipay claimed the URL; the result URL is
            // delivered through the callback.
            intercepted = task.payInterceptorWithUrl(action, true,
                    new H5PayCallback() {
                        @Override
                        public void onPayResult(com.alipay.sdk.util.H5PayResultModel result) {
                            final String code = result.getReturnUrl();
                            // An empty return URL, or a callback arriving when getActivity
                            // returns null, is dropped.
                            if (!TextUtils.isEmpty(code)) {
                                if (callback.getActivity() == null)
                                    return;
                                callback.handlePayResult(code);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return intercepted;
    }

    private boolean openAppByScheme(String action) {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        String logUrl;
        // A deeplink matched by findAppByDeeplink is logged as blacklisted and reported as
        // handled, so nothing is opened and no external fallback happens.
        if (CollectionUtils.isValid(SchemeUtils.findAppByDeeplink(action))) {
            Logger.info(BaseWebFragmentH5.LOG, "openAppByOtherScheme url is in BlackList:" + action);
            return true;
        }
        InvokeAppCfgItem.AppInfoBean appInfo = SchemeUtils.findFallbackAppByDeeplink(action);
        boolean isInWhiteList = CollectionUtils.isValid(appInfo);
        // The param_ad_close argument decides whether the ad is closed after a direct launch, and
        // it is passed on to the leave dialog.
        boolean adClose = callback.getArguments() != null && callback.getArguments().getBoolean("param_ad_close", false);
        if (isInWhiteList) {
            Logger.info(BaseWebFragmentH5.LOG, "openAppByOtherScheme url is in WhiteList:" + action);
            PackageInfo packageInfo;
            String pkgName = appInfo.getPackageName();
            packageInfo = SystemUtils.getPackageInfo2(pkgName);
            boolean isInstalled = CollectionUtils.isValid(packageInfo);
            // The installed version must be at least the configured version code for a direct
            // launch. An older installed version gets the leave dialog, and a missing package
            // falls through to the failure log.
            boolean isLaunched = isInstalled && packageInfo.versionCode >= appInfo.getVersionCode();
            if (isInstalled && isLaunched) {
                Logger.info(BaseWebFragmentH5.LOG, "openAppByOtherScheme leave and openApp:" + action);
                callback.launchApp(action, pkgName);
                Uri uri = Uri.parse(action);
                String logAction = uri.getScheme() + "://";
                logUrl = logAction;
                GalaxyEventSender.sendAppDap(logUrl, "1", false);

                if (adClose) {
                    callback.closeAd();
                }
                return true;
            } else if (isInstalled) {
                Logger.info(BaseWebFragmentH5.LOG, "openAppByOtherScheme show leave dialog:" + action);
                callback.showLeaveDialog(action, adClose, pkgName);
                return true;
            }
        } else {
            // Outside the configured list, the leave dialog is shown only if some activity can
            // handle an ACTION_VIEW of the URL, and no package name is passed.
            if (SystemUtils.hasActivityToHandle(new Intent(Intent.ACTION_VIEW, Uri.parse(action)))) {
                Logger.info(BaseWebFragmentH5.LOG, "openAppByOtherScheme show leave dialog:" + action);
                callback.showLeaveDialog(action, adClose, null);
                return true;
            }
        }
        Uri uri = Uri.parse(action);
        String logAction = uri.getScheme() + "://";
        logUrl = logAction;
        // Status "0" marks a failed open; returning false makes handle open the URL externally.
        GalaxyEventSender.sendAppDap(logUrl, "0", false);
        return false;
    }

    /**
     * 获取设备信息
     * */
    public static String buildDeviceJson() {
        // Builds the same fields as DeviceInfoUtils.buildDeviceInfo by string concatenation,
        // writing every value, including o, as a quoted string.
        String v = SystemUtils.getLibraryVersion();
        String u = SystemUtils.getGalaxyId();
        return "{\"id\":\"" + SdkToggle.getService(IGalaxyApi.class).getSessionId() +
                "\",\"m\":\"" + Build.MODEL +
                "\",\"mid\":\"" + SystemUtils.getVersionName() +
                "\",\"n\":\"" + "" +
                "\",\"o\":\"" + Build.VERSION.SDK_INT +
                "\",\"u\":\"" + u +
                "\",\"v\":\"" + v +
                "\",\"mac\":\"" + SystemUtils.getGalaxyChannel() +
                "\",\"udevice\":\"" + SystemUtils.getImei() +
                "\",\"userial\":\"" + SystemUtils.getSimSerialNumber2() +
                "\",\"uaid\":\"" + com.netease.newsreader.common.utils.device.NetworkUtils2.getNetworkType() + "\"}";
    }
}
