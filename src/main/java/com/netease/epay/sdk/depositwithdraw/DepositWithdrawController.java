/*
 * Entry controller for the deposit/withdraw flow. start opens the transparent activity with no
 * extras. deal ends the flow and reports the event either through the SDK exit path or through the
 * caller's callback. The static selectedCardIndex is read and written by the presenters and is
 * reset whenever the flow ends.
 */
package com.netease.epay.sdk.depositwithdraw;

import android.content.Context;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.depositwithdraw.ui.DWTransparentActivity;

import org.json.JSONObject;

/**
 * 充值&提现入口
 */

public class DepositWithdrawController extends BaseController {

    public static int selectedCardIndex = -100; // 选中卡片的序号；-100代表未初始化；小于0时使用余额；0~N 表示卡列表中选中某张卡

    @Keep
    public DepositWithdrawController(JSONObject bodyToPost, ControllerCallback callback) {
        super(bodyToPost, callback);
    }

    @Override
    @Keep
    public void start(Context context) {
        DWTransparentActivity.launch(context, null);

    }


    @Override
    public void deal(BaseEvent event) {
        // Reset before exiting so that a later session starts unset instead of reusing this
        // session's card choice.
        selectedCardIndex = -100;
        if (callback == null) {
            exitSDK(event);
        } else {
            exitByCallBack(new ControllerResult(event.code, event.msg));
        }
    }


}
