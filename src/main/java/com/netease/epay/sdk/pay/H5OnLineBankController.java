/*
 * Runs the online-bank payment step in a web page. The constructor reads the page URL and bank id
 * from its JSON and checks the shared app parameters for a merchantWalletPayStrategy object. start
 * opens that URL in H5OnLineBankPayActivity, and deal then ends the flow.
 */
package com.netease.epay.sdk.pay;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.pay.ui.H5OnLineBankPayActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class H5OnLineBankController extends BaseController {
    public String h5BankUrl;
    public String bankId;
    /**
     * True only when BaseData.appParam is non-empty, parses as JSON and holds a
     * merchantWalletPayStrategy object.
     */
    public boolean hasWalletPayStrategy=false;

    @Keep
    public H5OnLineBankController(JSONObject jsonObject, ControllerCallback callback) {
        super(jsonObject, callback);
        this.h5BankUrl = jsonObject.optString("h5BankUrl");
        this.bankId = jsonObject.optString("bankId");
        if (!TextUtils.isEmpty(BaseData.appParam)) {
            try {
                // A parse error is printed and swallowed, so the flag stays false.
                hasWalletPayStrategy = new JSONObject(BaseData.appParam).optJSONObject("merchantWalletPayStrategy") != null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Keep
    @Override
    public void start(Context context) {
        openH5BankPage(context, h5BankUrl);
    }

    private void openH5BankPage(Context context, String url) {
        H5OnLineBankPayActivity.launch(context, url);
    }

    @Override
    public void deal(BaseEvent event) {
        super.deal(event);
        // With a callback, the result goes back through it; otherwise the pay context is cleared
        // before the SDK exits.
        if(callback != null) {
            exitByCallBack(new ControllerResult(event));
        }else{
            PayContext.clear();
            exitSDK(event);
        }
        // Closes the event's activity only if it exists and is not already finishing.
        if (event.activity != null && !event.activity.isFinishing()) {
            event.activity.finish();
        }
    }
}
