/*
 * Dispatches a URL from a web page to one of four scheme handlers, each built around an adapter
 * that wraps the hosting web fragment. route checks the scheme prefixes in a fixed order and
 * passes the URL to the first match. Anything else goes to the browser handler. Each factory
 * method builds a fresh handler per call, so no handler state carries over from one URL to the
 * next.
 */
package com.netease.nr.base.web.bridge;

import com.netease.newsreader.common.base.fragment.web.BaseWebFragment2;
import com.netease.newsreader.common.base.fragment.web.bridge.WebUrlUtils;
import com.netease.nr.base.web.bridge.impl.AlarmDialogWebHandler;
import com.netease.nr.base.web.bridge.impl.FragmentNavigator;
import com.netease.nr.base.web.bridge.impl.TopBarWebHandler;
import com.netease.nr.base.web.bridge.impl.WebFragmentBridge;
import com.netease.nr.base.web.bridge.alarm.AlarmCallback;
import com.netease.nr.base.web.bridge.alarm.AlarmHandler;
import com.netease.nr.base.web.bridge.browser.BrowserCallback;
import com.netease.nr.base.web.bridge.browser.UrlSchemeHandler;
import com.netease.nr.base.web.bridge.docmode.DocModeCallback;
import com.netease.nr.base.web.bridge.docmode.DocModeHandler;
import com.netease.nr.base.web.bridge.pushview.PushViewCallback;
import com.netease.nr.base.web.bridge.pushview.PushViewUrlHandler;

public class WebUrlRouter {
    /**
     * Returns false without reading the URL when the handler is not a BaseWebFragment2. Otherwise
     * it returns the chosen handler's handleUrl result, so a known scheme can still return false
     * for a sub-command it does not recognise.
     */
    public static boolean route(String url, Object handler) {
        if (!(handler instanceof BaseWebFragment2)) {
            return false;
        }

        BaseWebFragment2 fragment = (BaseWebFragment2) handler;

        if (WebUrlUtils.hasPrefix(url, "docmode://")) {
            return createDocModeHandler(new TopBarWebHandler(fragment)).handleUrl(url);

        } else if (WebUrlUtils.hasPrefix(url, "alarm://")) {
            return createAlarmHandler(new AlarmDialogWebHandler(fragment)).handleUrl(url);

        } else if (WebUrlUtils.hasPrefix(url, "pushview://")) {
            return createPushViewHandler(new FragmentNavigator(fragment)).handleUrl(url);
        }

        // Any URL without one of the three prefixes, for example an http link, ends up here.
        return createBrowserHandler(new WebFragmentBridge(fragment)).handleUrl(url);
    }

    public static DocModeHandler createDocModeHandler(DocModeCallback callback) {
        return DocModeHandler.create(callback);
    }

    public static PushViewUrlHandler createPushViewHandler(PushViewCallback callback) {
        return PushViewUrlHandler.create(callback);
    }

    public static AlarmHandler createAlarmHandler(AlarmCallback callback) {
        return AlarmHandler.create(callback);
    }

    public static UrlSchemeHandler createBrowserHandler(BrowserCallback callback) {
        return UrlSchemeHandler.create(callback);
    }
}
