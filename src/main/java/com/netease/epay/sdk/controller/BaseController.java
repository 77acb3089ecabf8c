package com.netease.epay.sdk.controller;

import android.content.Context;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.event.BaseEvent;

import org.json.JSONObject;

/**
 * One flow of the SDK, created by ControllerRouter under its route name. It ends either by
 * exiting the SDK or by handing its result to the caller's callback.
 */
public abstract class BaseController {
    protected JSONObject params;
    protected ControllerCallback callback;

    public BaseController(JSONObject params, ControllerCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public abstract void start(Context context);

    /**
     * Takes the outcome of the flow.
     */
    public abstract void deal(BaseEvent event);

    protected void exitSDK(BaseEvent event) {
        ControllerRouter.removeController(this);
        if ("000000".equals(event.code)) {
            ExitUtil.successCallback();
        } else {
            ExitUtil.failCallback(event.code, event.msg);
        }
    }

    protected void exitByCallBack(ControllerResult result) {
        ControllerRouter.removeController(this);
        if (callback != null) {
            callback.dealResult(result);
        }
    }
}
