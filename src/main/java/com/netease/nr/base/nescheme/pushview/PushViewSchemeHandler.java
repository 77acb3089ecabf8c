package com.netease.nr.base.nescheme.pushview;

import android.text.TextUtils;

import com.netease.newsreader.common.base.fragment.web.bridge.WebUrlUtils;
import com.netease.nr.base.scheme.SchemeHandler;

import java.net.URLDecoder;

public class PushViewSchemeHandler implements SchemeHandler {

    private static final String FEED_BACK = "pushview://feedback";
    private static final String FONT = "pushview://font";
    private static final String SETTINGS = "pushview://settings";
    private static final String WALLET = "pushview://wallet";
    private static final String WALLET_COUPON = WALLET + "/coupon";
    private static final String MY_TASK = "pushview://mytask";
    private static final String PERSONAL_CENTER = "pushview://personalcenter";
    private static final String APP_SETTINGS = "pushview://applicationsettings";
    private static final String QR_CODE = "pushview://qrcode";

    private PushViewNavigator navigator;

    private PushViewSchemeHandler(PushViewNavigator navigator) {
        this.navigator = navigator;
    }

    public static PushViewSchemeHandler create(PushViewNavigator navigator) {
        return new PushViewSchemeHandler(navigator);
    }

    @Override
    public boolean handle(String url) {
        if (WebUrlUtils.isUrlPrefixed(url, FEED_BACK)) {
            String processedUrl = "";
            if (url.length() > FEED_BACK.length() + 1) {
                processedUrl = url.substring(FEED_BACK.length() + 1);
            }
            openFeedbackWithArgs(processedUrl);
            return true;
        }

        if (WebUrlUtils.isUrlPrefixed(url, FONT)) {
            navigator.openFont();
            return true;
        }

        if (WebUrlUtils.isUrlPrefixed(url, PERSONAL_CENTER)) {
            navigator.openPersonalCenter();
            return true;
        }

        if (WebUrlUtils.isUrlPrefixed(url, MY_TASK)) {
            navigator.openMyTask();
            return true;
        }

        // Coupon must be tested before WALLET because WALLET is a prefix of it; in the other
        // order, a coupon URL would open the wallet.
        if (WebUrlUtils.isUrlPrefixed(url, WALLET_COUPON)) {
            navigator.openCouponList();
            return true;
        }

        if (WebUrlUtils.isUrlPrefixed(url, WALLET)) {
            navigator.openWallet();
            return true;
        }

        if (WebUrlUtils.isUrlPrefixed(url, SETTINGS)) {
            navigator.openSettings();
            return true;
        }

        if (WebUrlUtils.isUrlPrefixed(url, QR_CODE)) {
            navigator.openQrCode();
            return true;
        }

        if (WebUrlUtils.isUrlPrefixed(url, APP_SETTINGS)) {
            navigator.openAppSettings();
            return true;
        }

        return false;
    }

    /**
     * Splits on '/', taking segment 0 as content and segment 1 as tag code and ignoring any
     * further segments; only the content is URL-decoded.
     */
    private void openFeedbackWithArgs(String param) {
        String content = "";
        String tagCode = "";
        if (!TextUtils.isEmpty(param)) {
            String[] params = param.split("/");
            if (params != null) {
                if (params.length > 0) {
                    content = params[0];
                }
                if (params.length > 1) {
                    tagCode = params[1];
                }
            }
            try {
                // Malformed percent encoding throws, the exception is caught, and content stays
                // undecoded.
                content = URLDecoder.decode(content, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Non-empty content is wrapped in '#', so "abc%20d" reaches the navigator as "#abc d#"
        // with tag code "7".
        if (!TextUtils.isEmpty(content)) {
            content = "#" + content + "#";
        }
        navigator.openFeedback(content, tagCode);
    }
}
