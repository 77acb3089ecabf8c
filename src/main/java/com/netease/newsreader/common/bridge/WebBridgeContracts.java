package com.netease.newsreader.common.bridge;

import android.app.Activity;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user.NEGetDeviceIdProtocolImpl;
import com.netease.newsreader.common.base.fragment.web.WebActionHandler;
import com.netease.newsreader.common.base.fragment.web.bridge.WebRemindCallback;
import com.netease.sdk.web.scheme.JsCallback;

import java.util.Map;

/**
 * Only a namespace for nested interfaces. Implementations are registered through WebBridgeHolder,
 * which keeps at most one of each.
 */
public class WebBridgeContracts {

    public interface ObjectListener {

        interface ResultCallback2 {
            void onReceive(Object result);
        }

        void reset();

        void setCallback(ResultCallback2 callback);

        void onData(Object data);

        int getCount();
    }

    public interface ValueProvider {

        String getValue();

        void setValue(String value);
    }

    public interface MessageSender {

        void sendMessage(String message);

        void sendEvent(String name, String type, String data);

        void sendEventWithSource(String name, String type, String data, String posCode);
    }

    public interface SchemeHandler {
        void handleResult(String fragment, String scheme, String callback);
    }

    /**
     * Every method is abstract, so an implementation has to supply the whole web setup: view
     * creation, URL and scheme handling, and request headers, cookies and params.
     */
    public interface WebHandler {
        WebActionHandler getWebFragment();

        WebActionHandler createWebView(BaseWebFragmentH5 webFragment, ViewGroup webContainer);

        void bindActivity(Activity activity);

        boolean shouldOverrideUrl(Activity activity, String url);

        boolean handleScheme(String url, String id, JsCallback callback, BaseWebFragmentH5 fragment, String from);

        WebRemindCallback getJsBridge();

        boolean isSupportedNative();

        String getUserAgent();

        Map<String, String> getCookies();

        String getToken();

        NEGetDeviceIdProtocolImpl.NEDeviceIdResponse getDeviceIdResponse();

        Map<String, String> getHeaders();

        Map<String, Object> getExtras();

        Map<String, String> getParams();
    }

}
