/*
 * Tells a web page whether given Android packages are installed, judged by whether
 * PackageUtils.getPackageInfo returns non-null. The protocol path takes a list of package names
 * and answers with one NEAppResponse per non-null entry, in list order. The bridge path takes a
 * single package name in params and calls the page's __newsapp_otherappinfo_done with a small
 * object literal. The nested beans carry the request list, each requested package and each reply
 * entry.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.netease.cm.core.utils.PackageUtils;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 获取应用列表
 */
public class NEGetAppInfoProtocolImpl implements NamedProtocol<NEGetAppInfoProtocolImpl.NEAppList>, BridgeHandler {

    private BaseWebFragmentH5 fragment;

    public NEGetAppInfoProtocolImpl(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(NEAppList neAppList, ResultCallback resultCallback2) {
        // A missing activity ends the call with an error before the request is looked at; fragment
        // must be non-null.
        if (fragment.getActivity() == null) {
            if (resultCallback2 != null) {
                resultCallback2.onError("activity 已销毁");
            }
            return;
        }

        // A null bean, a null list and an empty list are all reported as the same empty-parameter
        // error.
        if (neAppList == null || neAppList.getApps() == null || neAppList.getApps().size() == 0) {
            if (resultCallback2 != null) {
                resultCallback2.onError("参数列表为空");
            }
        } else {
            List<NEAppResponse> responses = new LinkedList<NEAppResponse>();
            NEApp app;
            // A raw Iterator with a cast walks the list. Null entries are skipped and produce no
            // response, so the reply can be shorter than the request.
            for (Iterator it = neAppList.getApps().iterator(); it.hasNext(); ) {
                app = (NEApp) it.next();
                if (app == null) {
                    continue;
                }
                // Each name is echoed back as sent, with isinstall true only when package info was
                // found. Duplicate names in the request give duplicate responses.
                PackageInfo packageInfo = PackageUtils.getPackageInfo(app.getPackageName());
                NEAppResponse response = new NEAppResponse();
                response.setName(app.getPackageName());
                response.setIsinstall(packageInfo != null);
                responses.add(response);
            }

            if (resultCallback2 != null) {
                resultCallback2.onSuccess(responses);
            }
        }
    }

    @Override
    public Class<NEAppList> getDataClass() {
        return NEAppList.class;
    }

    @Override
    public String getName() {
        return "getAppInfo";
    }

    @Override
    public boolean handleBridge(String bridgeData, String params, String callbackName, JsCallback jsCallback) {
        // Any exception from the lookup or the script call is swallowed, and true is still
        // returned.
        try {
            // Empty params produce no reply at all, while the call is still reported as handled.
            if (!TextUtils.isEmpty(params)) {
                PackageInfo info = PackageUtils.getPackageInfo(params);
                if (info != null) {
                    // The name is escaped before going between single quotes. For pkg.demo every
                    // char passes through unchanged, giving {name:'pkg.demo',isinstall:true}.
                    String json = "{name:'" + escapeJs(params) + "',isinstall:true}";
                    String javaCallback = "javascript:(function(){__newsapp_otherappinfo_done(" + json + ");})()";
                    jsCallback.evaluate(javaCallback);
                } else {
                    String json = "{name:'" + escapeJs(params) + "',isinstall:false}";
                    String javaCallback = "javascript:(function(){__newsapp_otherappinfo_done(" + json + ");})()";
                    jsCallback.evaluate(javaCallback);
                }
            }
        } catch (Exception e) {
        }
        return true;
    }

    private static String escapeJs(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.' || c == '_') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Request bean for the protocol path; apps holds the packages to check.
     */
    public static class NEAppList implements IGsonBean, IPatchBean {

    	static final long serialVersionUID = 3197551711292486138L;
        private List<NEApp> apps;

        public List<NEApp> getApps() {
            return apps;
        }

        public void setApps(List<NEApp> apps) {
            this.apps = apps;
        }

    }

    /**
     * One requested package; only packageName is read.
     */
    public static class NEApp implements IGsonBean, IPatchBean {

    	static final long serialVersionUID = 2064717634344993939L;
        private String packageName;

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

    }

    /**
     * One reply entry: the package name as sent and whether it was found installed.
     */
    public static class NEAppResponse implements IGsonBean, IPatchBean {

    	static final long serialVersionUID = 6673875313119457118L;
        private String name;
        private boolean isinstall;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isIsinstall() {
            return isinstall;
        }

        public void setIsinstall(boolean isinstall) {
            this.isinstall = isinstall;
        }

    }
}
