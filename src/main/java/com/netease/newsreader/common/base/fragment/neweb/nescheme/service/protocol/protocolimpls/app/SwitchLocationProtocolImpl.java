/*
 * Gives a web page the user's location map, either right away or after the user picks a city in a
 * separate selector activity. The protocol path always opens the selector, while the bridge path
 * either reads the location or opens the selector, depending on its params. Both set mode so that
 * notifyLocation knows which channel to answer on. The constructor registers this object as the
 * fragment's activity-result listener, which is how a return from the selector (request code 1002)
 * leads back to notifyLocation. Callback, jsCallback and mode are shared, so the most recent
 * caller decides where a later result goes.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.app;

import android.content.Intent;
import android.text.TextUtils;

import com.netease.newsreader.app.bridge.AppBridge;
import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.bean.NEObject;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.ActivityResultListener;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.support.Support;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.utils.JsonUtils;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SwitchLocationProtocolImpl implements NamedProtocol<NEObject>, ActivityResultListener, BridgeHandler {
    private BaseWebFragmentH5 fragment;
    private ResultCallback callback;
    private JsCallback jsCallback;
    /**
     * Reply channel: 0 means none, 1 means the bridge's jsCallback, 2 means the protocol's
     * ResultCallback. Each entry point sets it before doing any work.
     */
    private int mode = 0;

    public SwitchLocationProtocolImpl(BaseWebFragmentH5 fragment){
        WeakReference<BaseWebFragmentH5> w = new WeakReference<>(fragment);
        this.fragment = w.get();
        // The fragment must be non-null at construction, since it is dereferenced here to route
        // its activity results to onActivityResult.
        this.fragment.setActivityResultListener(this);
    }

    private void openCitySelector(){
        // The selector intent comes from the AppBridge service looked up by router name. 1002 is
        // the request code that onActivityResult matches on.
        AppBridge bridge = Support.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
        Intent intent = bridge.getSelectCityIntent(fragment.getActivity());
        fragment.startActivityForResult(intent, 1002);
    }

    @Override
    public void handle(NEObject neObject, ResultCallback resultCallback) {
        // Callback and mode are stored before the activity check, so even a failed call switches
        // later results to the protocol channel.
        callback = resultCallback;
        mode = 2;
        if (fragment == null || fragment.getActivity() == null){
            if (resultCallback != null){
                resultCallback.onError("无法唤起地理位置设置页");
            }
            return;
        }
        AppBridge bridge = Support.getInstance().getRouter().getService(AppBridge.class, "common_router_interface");
        Intent intent = bridge.getSelectCityIntent(fragment.getActivity());
        fragment.startActivityForResult(intent, 1002);
    }

    @Override
    public Class<NEObject> getDataClass() {
        return NEObject.class;
    }

    @Override
    public String getName() {
        return "switchLocation";
    }

    @Override
    public boolean handleBridge(String bridgeData, String params, String callbackName, JsCallback jsCallback) {
        this.jsCallback = jsCallback;
        mode = 1;
        if (!TextUtils.isEmpty(params)) {
            // Only the exact params current and switch do anything. current replies immediately,
            // and switch waits for the selector to return. Any other value is ignored but still
            // reported as handled.
            if ("current".equals(params)) {
                notifyLocation();
            } else if ("switch".equals(params)) {
                openCitySelector();
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code and data are not inspected, so a cancelled selector still triggers a reply
        // with whatever location the device manager holds.
        switch (requestCode){
            case 1002:
                notifyLocation();
                break;
        }
    }

    private void notifyLocation(){
        // The location is read from the device manager rather than from the activity result, so it
        // reflects whatever is stored at that moment.
        Map<String, Object> locationMap = CommonManager.getBizHelper().getDeviceManager().getLocationMap();
        switch (mode){
            case 1:
                if (jsCallback != null){
                    // The map is passed as JSON to the page's __newsapp_location_done function.
                    String jsCode = "javascript:(function(){__newsapp_location_done(" + JsonUtils.toJson(locationMap) + ");})()";
                    jsCallback.evaluate(jsCode);
                }
                break;
            case 2:
                if (callback != null){
                    callback.onSuccess(locationMap);
                }
                break;
            default:
                break;
        }
    }
}
