/*
 * Reports to a web page whether another app could be opened by package name, over two entry
 * points. handleRequest answers a structured request through a ResultCallback2, with a map holding
 * the package name on success or an error message otherwise. handleBridge answers by running one
 * of two page functions. Both go through isAppInstalled, which really tries to open the app via
 * the fragment, so a positive answer means the launch went through.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools;

import android.text.TextUtils;

import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback2;

import java.util.HashMap;
import java.util.Map;

public class NEOpenAppProtocolImpl implements NamedProtocol<NEOpenAppProtocolImpl.NEOpenApp>, BridgeHandler {

    /**
     * Host fragment used to launch the app; when it is null, every check reports failure.
     */
    private BaseWebFragmentH5 webFragment;
    public NEOpenAppProtocolImpl(BaseWebFragmentH5 fragment) {
        webFragment = fragment;
    }

    @Override
    public void handleRequest(NEOpenApp request, ResultCallback2 callback) {
        // A missing request or an empty package name fails before any launch attempt; with a null
        // callback nothing is reported at all.
        if (request == null || TextUtils.isEmpty(request.getPackageName())) {
            if (callback != null) {
                callback.onError("packageName 为空");
            }
            return;
        }
        boolean installed = isAppInstalled(request.getPackageName());
        if (installed) {
            Map<String, String> data = new HashMap<>();
            data.put("packageName", request.getPackageName());
            if (callback != null) {
                callback.onSuccess(data);
            }
        } else {
            if (callback != null) {
                callback.onError("packageName: " + request.getPackageName() + "打开失败");
            }
        }
    }

    @Override
    public Class<NEOpenApp> getDataClass() {
        return NEOpenApp.class;
    }

    @Override
    public boolean handleBridge(String action, String packageName, String params, JsCallback callback) {
        // The third argument is taken as the package name; the answer is given only by evaluating
        // __newsapp_openapp_done or __newsapp_openapp_failed, and true is returned in both cases.
        boolean installed = isAppInstalled(packageName);
        String js;
        if (installed) {
            js = "javascript:(function(){__newsapp_openapp_done();"
                    + "})()";
        } else {
            js = "javascript:(function(){__newsapp_openapp_failed();"
                    + "})()";
        }
        callback.evaluate(js);
        return true;
    }

    private boolean isAppInstalled(final String packageName) {
        if (!TextUtils.isEmpty(packageName) && webFragment != null) {
            try {
                // Passes null as the first argument; any exception thrown by the launch is turned
                // into false.
                return webFragment.openExternalApp(null, packageName);
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public String getName() {
        return "openApp";
    }

    public static class NEOpenApp implements IGsonBean, IPatchBean {
        static final long serialVersionUID = -1015133555820117968L;
        private String packageName;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}
