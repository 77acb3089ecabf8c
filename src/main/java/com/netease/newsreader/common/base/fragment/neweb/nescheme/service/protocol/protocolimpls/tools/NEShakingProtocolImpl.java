/*
 * Lets a web page wait for one shake of the device. handleRequest with the text start stores the
 * callback and moves to state 2 through onIndex, which also registers the ShakeDetector. onShake
 * acts on the current state and then calls onReset, which clears state and callback and
 * unregisters the detector, so each start yields at most one reported shake. Any other text resets
 * at once.
 */
package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.tools;

import android.text.TextUtils;

import com.netease.newsreader.common.base.fragment.neweb.BaseWebFragmentH5;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.NamedProtocol;
import com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol.protocolimpls.PageListener;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;
import com.netease.newsreader.support.utils.sensor.ShakeDetector;
import com.netease.sdk.web.scheme.ResultCallback2;

public class NEShakingProtocolImpl implements NamedProtocol<NEShakingProtocolImpl.NEShaking>, PageListener, ShakeDetector.ShakeListener {
    private BaseWebFragmentH5 webFragment;
    private ShakeDetector shakeDetector;
    /**
     * 0 is idle, 1 makes a shake run __newsapp_shake in the web view, 2 makes a shake report
     * success to the stored callback.
     */
    private int shakeState = 0;//摇一摇状态，会影响摇一摇结束时执行的js
    // 摇一摇回调，用于结构化协议指令
    private ResultCallback2 callback;

    public NEShakingProtocolImpl(BaseWebFragmentH5 fragment) {
        this.webFragment = fragment;
        // Without a fragment or activity no detector is created and no page listener is added, so
        // later register and unregister steps are skipped.
        if (this.webFragment == null || this.webFragment.getActivity() == null) {
            return;
        }
        webFragment.addPageListener(this);
        shakeDetector = new ShakeDetector(webFragment.getActivity());
        shakeDetector.addListener(this);
    }

    @Override
    public void handleRequest(NEShaking request, ResultCallback2 callback) {
        if (request == null || TextUtils.isEmpty(request.getText())) {
            if (callback != null) {
                callback.onError("参数错误");
            }
            shakeState = 0;
            return;
        }
        if (TextUtils.equals("start", request.getText())) {
            // A null callback leaves any previously stored callback in place.
            if (callback != null) {
                this.callback = callback;
            }
            onIndex(2);
        } else {
            onReset();
        }
    }

    @Override
    public Class<NEShaking> getBeanClass() {
        return NEShaking.class;
    }

    @Override
    public void onShake() {
        switch (shakeState) {
            // State 1 is reached only when onIndex is called with 1 by the page listener's caller.
            case 1:
                if (null != webFragment) {
                    webFragment.getWebView().loadUrl("javascript:__newsapp_shake()");
                }
                break;
            case 2:
                if (callback != null) {
                    callback.onSuccess("");
                }
                break;
            default:
                break;
        }
        // Runs after every shake, including in state 0, so the detector is unregistered after the
        // first shake it reports.
        onReset();
    }

    @Override
    public String getName5() {
        return "shaking";
    }

    @Override
    public void onIndex(int index) {
        this.shakeState = index;
        if (shakeDetector != null) {
            shakeDetector.register();
        }
    }

    @Override
    public void onReset() {
        this.shakeState = 0;
        this.callback = null;
        if (shakeDetector != null) {
            shakeDetector.unregister();
        }
    }

    public static class NEShaking implements IGsonBean, IPatchBean {
        static final long serialVersionUID = 4044419749441108291L;
        private String directive;

        public String getText() {
            return directive;
        }

        public void setText(String text) {
            this.directive = text;
        }
    }

}
