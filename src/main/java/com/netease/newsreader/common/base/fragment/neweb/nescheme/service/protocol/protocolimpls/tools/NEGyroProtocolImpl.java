/*
 * Streams device rotation readings from a GyroscopeManager to a web page; a named protocol call or
 * a bridge URL starts and stops them. The mode field decides both how a start is confirmed and
 * where each onRotationChanged reading goes. In mode 1 a reading is evaluated as
 * __newsapp_update_gyro through the stored JsCallback, and in mode 2 it is sent as an
 * updateGyroData message through the fragment's WebView. stopGyro resets mode to 0, which drops
 * readings. The listener is attached once in the constructor, so start and stop only register and
 * unregister the sensor.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools;

import android.text.TextUtils;

import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.utils.sensor.GyroscopeManager;
import com.netease.sdk.bridge.BridgeHandler;
import com.netease.sdk.web.scheme.JsCallback;
import com.netease.sdk.web.scheme.ResultCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开陀螺仪
 */
public class NEGyroProtocolImpl implements NamedProtocol<NEGyroProtocolImpl.NEGyro>, GyroscopeManager.GyroscopeListener, BridgeHandler {

    private BaseWebFragmentH5 fragment;
    /**
     * Stays null when the fragment or its activity is missing at construction; start and stop then
     * leave the sensor alone.
     */
    private GyroscopeManager gyroManager;
    private ResultCallback callback;
    private JsCallback jsCallback;
    // 0: 默认
    // 1: startGyro(bridge)
    // 2: start(protocol)
    private int mode = 0;

    public NEGyroProtocolImpl(BaseWebFragmentH5 fragment) {
        this.fragment = fragment;
        if (this.fragment != null && this.fragment.getActivity() != null) {
            gyroManager = new GyroscopeManager(this.fragment.getActivity());
            gyroManager.addListener(this);
        }
    }

    @Override
    public void handle(NEGyro neGyro, ResultCallback resultCallback2) {
        // Any non-empty directive other than start counts as stop, so stop, off or pause all
        // unregister the sensor and report success.
        if (neGyro == null || TextUtils.isEmpty(neGyro.getText())) {
            if (resultCallback2 != null) {
                resultCallback2.onError("参数错误");
            }
            // A bad request also resets mode to 0 without unregistering, so readings already
            // flowing to either channel stop being delivered.
            mode = 0;
        } else {
            callback = resultCallback2;
            if (TextUtils.equals("start", neGyro.getText())) {
                // mode has to be set before startGyro, because startGyro picks its confirmation
                // from mode.
                mode = 2;
                startGyro();
            } else {
                stopGyro();
                if (resultCallback2 != null) {
                    resultCallback2.onSuccess("");
                }
            }
        }
    }

    @Override
    public boolean handleBridge(String bridgeData, String params, String callbackName, JsCallback jsCallback) {
        if (TextUtils.equals(bridgeData, "startgyro://")) {
            mode = 1;
            this.jsCallback = jsCallback;
            startGyro();
        } else if (TextUtils.equals(bridgeData, "stopgyro://")) {
            stopGyro();
            this.jsCallback = jsCallback;
        }
        return true;
    }

    @Override
    public Class<NEGyro> getDataClass() {
        return NEGyro.class;
    }

    @Override
    public String getName() {
        return "gyro";
    }

    public void startGyro() {
        if (gyroManager != null) {
            // After register, isRegistered tells whether the sensor was actually attached. Only
            // the bridge path consults it: it tells the page the gyroscope is unavailable and
            // stops again. The protocol path reports success as soon as register returns.
            gyroManager.register();
            switch (mode) {
                case 1:
                    if (jsCallback != null && !gyroManager.isRegistered()) {
                        jsCallback.evaluate("javascript:(function(){__newsapp_gyro_not_available();})()");
                        stopGyro();
                    }
                    break;
                case 2:
                    if (callback != null) {
                        callback.onSuccess("");
                    }
                    break;
            }
        }
    }

    public void stopGyro() {
        // mode is cleared before unregistering, so no further reading is forwarded to either
        // channel.
        mode = 0;
        if (gyroManager != null) {
            gyroManager.unregister();
        }
    }

    @Override
    public void onRotationChanged(float x, float y, float z) {
        switch (mode) {
            case 1:
                if (jsCallback != null) {
                    // Readings go into the script through Java's float-to-string conversion, for
                    // example 0.5, -1.25 or 0.0.
                    jsCallback.evaluate("javascript:(function(){__newsapp_update_gyro(" + x + "," + y + "," + z + ");})()");
                }
                break;
            case 2:
                if (fragment != null && fragment.getWebView() != null) {
                    // Boxed floats keyed x, y and z form the message payload for the protocol
                    // path.
                    Map<String, Object> data = new HashMap<>();
                    data.put("x", x);
                    data.put("y", y);
                    data.put("z", z);
                    fragment.getWebView().sendMessage("updateGyroData", data);
                }
                break;
        }
    }

    /**
     * Request bean; its field is named directive but is exposed through getText and setText, and
     * handle only tells start apart from any other value.
     */
    public static class NEGyro implements IGsonBean, IPatchBean {

        static final long serialVersionUID = 5742619959574275884L;
        private String directive;

        public String getText() {
            return directive;
        }

        public void setText(String directive) {
            this.directive = directive;
        }

    }
}
