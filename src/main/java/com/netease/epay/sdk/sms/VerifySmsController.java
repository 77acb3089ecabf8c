/*
 * Entry point of the verify-SMS flow. The constructor reads uuid and tips from the JSON params,
 * start launches VerifySmsActivity with both in a bundle, and deal ends the flow with the event it
 * receives from the activity or fragments.
 */
package com.netease.epay.sdk.sms;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;

import org.json.JSONObject;

public class VerifySmsController extends BaseController {
    private String uuid;
    private String tips;

    @Keep
    public VerifySmsController(JSONObject params, ControllerCallback callback) {
        super(params, callback);
        // optString gives "" when uuid is missing, while tips falls back to null. Both are passed
        // on to the activity unchanged.
        uuid = params.optString("uuid");
        tips = params.optString("tips", null);
    }

    @Override
    @Keep
    public void start(Context context) {
        Bundle args = new Bundle();
        args.putString("uuid", uuid);
        args.putString("tips", tips);
        JumpUtil.go2Activity(context, VerifySmsActivity.class, args);
    }

    @Override
    public void deal(BaseEvent event) {
        // Finishes the event's activity if it is still open. It then returns code and message
        // through the callback, or exits the SDK with the event when no callback was given.
        if (event.activity != null && !event.activity.isFinishing()) {
            event.activity.finish();
        }
        if (callback == null) {
            exitSDK(event);
        } else {
            exitByCallBack(new ControllerResult(event.code, event.msg));
        }
    }
}
