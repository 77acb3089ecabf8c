/*
 * Routes a scheme request from a web page to one of three handlers, chosen by category. Each call
 * builds a new handler around an adapter for the fragment or the JS callback and returns whether
 * that handler accepted the input.
 */
package com.netease.nr.base.scheme;

import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.web.bridge.WebUrlUtils;
import com.netease.nr.base.scheme.push.PushActions;
import com.netease.nr.base.scheme.push.PushSchemeHandler;
import com.netease.nr.base.nescheme.pushview.PushViewNavigator;
import com.netease.nr.base.nescheme.pushview.PushViewSchemeHandler;
import com.netease.nr.base.scheme.web.WebSchemeCallback;
import com.netease.nr.base.scheme.web.WebSchemeHandler;
import com.netease.nr.base.nescheme.webimpl.JsAlarmDialogBridge;
import com.netease.nr.base.nescheme.webimpl.PageNavigator;
import com.netease.nr.base.nescheme.webimpl.WebFragmentBridge;
import com.netease.nr.biz.push.timed.JsAlertScriptHelper;
import com.netease.sdk.web.scheme.JsCallback;

/**
 * 根据不同的 scheme 创建对应的 {@link SchemeHandler SchemeHandler}
 */
public class SchemeDispatcher {

    /**
     * 分发处理
     * @param schemeAction 行为
     * @param url 完整的 scheme
     * @param callback js 回调
     * @param webFragmentH5 碎片
     * @param category 类别
     * @return 是否处理
     */
    public static boolean dispatch(String schemeAction, String url, JsCallback callback, BaseWebFragmentH5 webFragmentH5, String category) {
        // category must not be null, because switching on a null String throws
        // NullPointerException; unknown categories return false.
        switch (category) {
            case "remind":
                /**
                 * remind 库中特殊处理
                 */
                if (WebUrlUtils.isUrlPrefixed(schemeAction, "alarm://")) {
                    // Alarm requests pass the full url, not schemeAction, to the push handler
                    // wrapped around the JS callback.
                    return pushHandler(new JsAlarmDialogBridge(callback)).handle(url);
                }
                if (WebUrlUtils.isUrlPrefixed(schemeAction, "alert://")) {
                    // Alert requests run a script built from the url in the page and count as
                    // handled.
                    callback.evaluate(JsAlertScriptHelper.buildScriptForAction(url));
                    return true;
                }
            case "push":
                // The push and other categories match on schemeAction alone.
                return pushViewHandler(new PageNavigator(webFragmentH5)).handle(schemeAction);
            case "other":
                return webHandler(new WebFragmentBridge(webFragmentH5)).handle(schemeAction);
            default:
                return false;
        }
    }

    /**
     * push view scheme 处理器
     * @param navigator {@link PushViewNavigator PushViewNavigator}
     * @return 处理器
     */
    public static SchemeHandler pushViewHandler(PushViewNavigator navigator) {
        return PushViewSchemeHandler.create(navigator);
    }

    public static SchemeHandler pushHandler(PushActions actions) {
        return PushSchemeHandler.of(actions);
    }

    public static SchemeHandler webHandler(WebSchemeCallback callback) {
        return WebSchemeHandler.of(callback);
    }

}
