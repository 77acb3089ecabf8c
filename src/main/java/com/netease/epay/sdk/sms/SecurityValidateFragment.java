/*
 * Sends the SMS-validation request for the verify-SMS flow and reports the outcome to the
 * controller registered under "verifySms". startValidate merges the caller's fields into a base
 * object that carries the biz type, then posts it to security_validate.htm with validateCallback.
 * On success the fragment is dismissed and the controller receives code "000000". On a server
 * failure the onValidateFailed hook runs instead.
 */
package com.netease.epay.sdk.sms;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;

import java.util.Iterator;

import org.json.JSONObject;

public class SecurityValidateFragment extends SdkFragment {
    /**
     * One callback serves every startValidate call. On success the fragment dismisses itself
     * before notifying the controller, so if no controller is registered under "verifySms", the
     * fragment still closes and nothing is reported.
     */
    private NetCallback validateCallback = new NetCallback<Object>() {
        @Override
        public void success(FragmentActivity context, Object nothing) {
            SecurityValidateFragment.this.dismissAllowingStateLoss();
            VerifySmsController verifySmsController = (VerifySmsController) ControllerRouter.getController("verifySms");
            if (verifySmsController != null) {
                verifySmsController.deal(new BaseEvent("000000", null));
            }
        }

        @Override
        public boolean parseFailureBySelf(NewBaseResponse newBaseResponse) {
            // Lets subclasses react first (SmsCodeFragment clears its input), then returns false.
            onValidateFailed();
            return false;
        }
    };


    public void startValidate(JSONObject otherParams) {

        JSONObject params = new JsonBuilder()
                .addBizType()
                .build();
        // Each key of otherParams is copied into the base object in turn. A null otherParams sends
        // only the biz-type fields.
        if (otherParams != null) {
            Iterator<String> keys = otherParams.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                LogicUtil.jsonPut(params, key, otherParams.opt(key));
            }
        }

        HttpClient.startRequest("security_validate.htm", params, false, getActivity(), validateCallback);
    }

    // Hook for subclasses, called when the server rejects the validation
    public void onValidateFailed() {

    }
}
