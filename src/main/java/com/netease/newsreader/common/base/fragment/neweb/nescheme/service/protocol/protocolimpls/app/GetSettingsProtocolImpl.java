/*
 * Serves the app's settings map to web pages through two entry points: handle answers a named
 * protocol call through a ResultCallback, and handleBridge answers a bridge call by running a
 * JavaScript function in the page. Both read the map from the device manager again on every call,
 * so nothing is cached here. Only handle rewrites the fontSize entry into a short code before
 * replying; handleBridge does no rewriting of its own.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app;

import android.text.TextUtils;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.neweb.bean.NEObject;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.sdk.utils.JsonUtils;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback;

import java.util.Map;

public class GetSettingsProtocolImpl implements NamedProtocol<NEObject>, BridgeHandler {
    @Override
    public void handle(NEObject data, ResultCallback resultCallback2) {
        // The map is fetched fresh on each call, and a null map is the only case that handle
        // reports through onError.
        Map<String, Object> settingMap = CommonManager
                .getBizHelper().getDeviceManager().getSettingsMap();
        if (settingMap != null) {
            // The cast assumes fontSize, when present, is stored as a String. The rewrite uses put
            // on the returned map itself. A missing or empty value is left unchanged, and so is
            // any value outside the four labels.
            String fontSize = (String) settingMap.get("fontSize");
            if (!TextUtils.isEmpty(fontSize)) {
                switch (fontSize) {
                    case "特大":
                        settingMap.put("fontSize", "xl");
                        break;
                    case "大":
                        settingMap.put("fontSize", "l");
                        break;
                    case "中":
                        settingMap.put("fontSize", "m");
                        break;
                    case "小":
                        settingMap.put("fontSize", "s");
                        break;
                }
            }
            // A null callback is tolerated: the map is still rewritten, but no reply is sent.
            if (resultCallback2 == null) {
                return;
            }
            resultCallback2.onSuccess(settingMap);
        } else {
            if (resultCallback2 == null) {
                return;
            }
            resultCallback2.onError("获取设置信息失败");
        }
    }

    @Override
    public Class<NEObject> getDataClass() {
        return NEObject.class;
    }

    @Override
    public String getName() {
        return "getSettings";
    }

    @Override
    public boolean handleBridge(String bridgeData, String params, String callbackName, JsCallback jsCallback) {
        Map<String, Object> settingMap = CommonManager.getBizHelper().getDeviceManager().getSettingsMap();
        if (settingMap != null) {
            // The map is serialized to JSON and inlined as the argument of the page's
            // __newsapp_settings_done function. When the map is null nothing is sent, yet true is
            // still returned, so the bridge call counts as handled.
            String jsCode = "javascript:(function(){__newsapp_settings_done(" + JsonUtils.toJson(settingMap) + ");})()";
            if (jsCallback != null) {
                jsCallback.evaluate(jsCode);
            }
        }
        return true;
    }
}
