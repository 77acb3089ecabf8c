/*
 * A lazily created, process-wide singleton wraps the WeChat open SDK to launch mini programs. The
 * first getInstance call creates and registers the API with the app id from the SNS config. Later
 * calls reuse it, and each launchMiniProgram call builds and sends one request.
 */
package com.netease.newsreader.common.ad.util;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.support.NRSupport;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 拉取微信小程序
 */
public class WxMiniProgramLauncher {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static WxMiniProgramLauncher instance;
    private IWXAPI api;

    private WxMiniProgramLauncher() {
        // The app is registered in the constructor, so every request sent through this instance
        // comes after registration.
        api = WXAPIFactory.createWXAPI(CoreContext.getContext(), getAppId(), true);
        api.registerApp(getAppId());
    }

    public static WxMiniProgramLauncher getInstance() {
        if (instance == null) {
            synchronized (WxMiniProgramLauncher.class) {
                if (instance == null) {
                    instance = new WxMiniProgramLauncher();
                }
            }
        }
        return instance;
    }

    public void launchMiniProgram(String userName, String path, int type) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        // The type is passed through unchanged as the SDK's mini-program type.
        req.miniprogramType = type;
        api.sendReq(req);
    }

    private String getAppId() {
        return NRSupport.getInstance().getSnsConfig().getWxAppId();
    }
}
