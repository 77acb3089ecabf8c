/*
 * Declares the callback contracts that WebBridgeHolder stores and hands out: an object listener
 * with a nested result callback, a string value holder, a message and event sender, a scheme
 * result handler, and a web handler that creates web views, handles schemes and supplies request
 * data. An implementer writes only the abstract methods of each interface. Every default method
 * except getLocationMap forwards straight to one abstract method with the same arguments, so
 * whichever name a caller uses, the same implementation runs. No state lives in these interfaces;
 * the holder keeps the one instance of each contract.
 */
package com.netease.newsreader.common.bridge;

import android.app.Activity;
import android.view.ViewGroup;

import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.user.NEGetDeviceIdProtocolImpl;
import com.netease.newsreader.common.base.fragment.web.WebActionHandler;
import com.netease.newsreader.common.base.fragment.web.bridge.WebRemindCallback;
import com.netease.sdk.web.scheme.JsCallback;

import java.util.Map;

public class WebBridgeContracts {

    public interface ObjectListener {

        /**
         * Receives a single result object; the listener is given one through setCallback.
         */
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

        // ---- the names the share code calls ----

        default void reportShare(String name, String type, String data) {
            // Forwards unchanged to sendEvent, so share reporting and ordinary events run through
            // one implementation; the two share methods below forward to sendEventWithSource and
            // sendMessage in the same way.
            sendEvent(name, type, data);
        }

        default void onShareChannel(String name, String type, String data, String posCode) {
            sendEventWithSource(name, type, data, posCode);
        }

        default void onShareClick(String message) {
            sendMessage(message);
        }
    }

    public interface SchemeHandler {
        void handleResult(String fragment, String scheme, String callback);

        /**
         * Passes the same three arguments, in the same order, to handleResult.
         */
        default void handleShareAction(String fragment, String scheme, String callback) {
            handleResult(fragment, scheme, callback);
        }
    }

    /**
     * The abstract members up to getParams are the ones an implementation must supply; every
     * member after them forwards to one of these.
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

        // ---- other names callers use for the members above ----

        default WebActionHandler createActionHandler() {
            // The no-argument form returns the existing handler from getWebFragment, while the
            // two-argument form below builds one through createWebView, so the two overloads are
            // not interchangeable.
            return getWebFragment();
        }

        default WebActionHandler createActionHandler(BaseWebFragmentH5 webFragment, ViewGroup webContainer) {
            return createWebView(webFragment, webContainer);
        }

        default void attach(Activity activity) {
            bindActivity(activity);
        }

        /**
         * This overload differs from the five-argument handleScheme only by its parameter list and
         * goes to shouldOverrideUrl, not to the scheme handling, so calling the wrong overload
         * changes which implementation runs.
         */
        default boolean handleScheme(Activity activity, String url) {
            return shouldOverrideUrl(activity, url);
        }

        /**
         * handleProtocol, dispatchScheme and openUrl all reach the same five-argument handleScheme
         * with identical arguments.
         */
        default boolean handleProtocol(String url, String id, JsCallback callback, BaseWebFragmentH5 fragment, String from) {
            return handleScheme(url, id, callback, fragment, from);
        }

        default boolean dispatchScheme(String url, String id, JsCallback callback, BaseWebFragmentH5 fragment, String from) {
            return handleScheme(url, id, callback, fragment, from);
        }

        default boolean openUrl(String url, String id, JsCallback callback, BaseWebFragmentH5 fragment, String from) {
            return handleScheme(url, id, callback, fragment, from);
        }

        default WebRemindCallback getRemindCallback() {
            return getJsBridge();
        }

        default boolean isEnabled() {
            return isSupportedNative();
        }

        default String getDisabledTip() {
            return getUserAgent();
        }

        default Map<String, String> getAccountInfo() {
            return getCookies();
        }

        default Map<String, String> getRequestHeaders() {
            return getHeaders();
        }

        default String getTrashId() {
            return getToken();
        }

        default NEGetDeviceIdProtocolImpl.NEDeviceIdResponse getDeviceInfo() {
            return getDeviceIdResponse();
        }

        default Map<String, Object> getSettingsMap() {
            return getExtras();
        }

        /**
         * Unlike getLocationInfo, which returns the provider's map itself, this builds a new
         * HashMap from it, so writes to the result leave the provider's map untouched; a null map
         * gives null, not an empty map. Example: params {city=x} yields a separate map {city=x}
         * typed for Object values.
         */
        default Map<String, Object> getLocationMap() {
            Map<String, String> params = getParams();
            return params == null ? null : new java.util.HashMap<String, Object>(params);
        }

        default Map<String, String> getLocationInfo() {
            return getParams();
        }
    }

}
