/*
 * Controller for the wallet flow. start opens WalletTransparentActivity. deal ends the flow in one
 * of two ways: without a callback it resets the wallet globals in CoreData and exits the SDK with
 * code "000000"; with a callback it reports the event's code through it.
 */
package com.netease.epay.sdk.wallet;

import android.content.Context;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.wallet.ui.WalletTransparentActivity;

import org.json.JSONObject;

public class WalletController extends BaseController {
    @Keep
    public WalletController(JSONObject userSet, ControllerCallback callback){
        super(userSet,callback);
    }

    @Override
    @Keep
    public void start(Context context) {
        WalletTransparentActivity.startTransparentActivity(context);
    }

    @Override
    public void deal(BaseEvent event) {
        // In this branch the incoming event code is ignored, and bizType and wallet mode are reset
        // before exitSDK.
        if (callback == null){
            CoreData.bizType = -1;
            CoreData.isOnWalletMode = false;
            exitSDK(new BaseEvent("000000", null));
        }else {
            exitByCallBack(new ControllerResult(event.code, null));
        }
    }
}
