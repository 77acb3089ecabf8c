package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.sdk.bridge.AssetCallback;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.ResultCallback;
import com.netease.sdk.web.scheme.ResultCallback2;
import com.netease.sdk.web.scheme.JsCallback;

public interface NamedProtocol<Params extends IGsonBean> extends AssetCallback<Params>, BridgeHandler {

    /**
     * Implementations give their name as getName or getName5.
     */
    default String getName() {
        return getName5();
    }

    default String getName5() {
        return null;
    }

    /**
     * The params class, under whichever name the implementation gives it.
     */
    @Override
    default Class<Params> getType() {
        return getParamsClass();
    }

    default Class<Params> getParamsClass() {
        return getDataClass();
    }

    default Class<Params> getDataClass() {
        return getBeanClass();
    }

    default Class<Params> getBeanClass() {
        return getBeanType();
    }

    default Class<Params> getBeanType() {
        return null;
    }

    /**
     * The call, under whichever name the implementation handles it.
     */
    @Override
    default void handle(Params params, ResultCallback2 callback) {
        execute(params, callback);
    }

    default void execute(Params params, ResultCallback2 callback) {
        handleRequest(params, callback);
    }

    default void handleRequest(Params params, ResultCallback2 callback) {
        handle(params, ResultCallback.of(callback));
    }

    /**
     * The js-bridge call (name, data, extra, callback), under whichever name the implementation
     * handles it. False: not handled.
     */
    @Override
    default boolean handleBridge(String name, String data, String extra, JsCallback callback) {
        return handleScheme(name, data, extra, callback);
    }

    default boolean handleScheme(String name, String data, String extra, JsCallback callback) {
        return handleJsCall(name, data, extra, callback);
    }

    default boolean handleJsCall(String name, String data, String extra, JsCallback callback) {
        return false;
    }
}
