/*
 * Turns a short password entered in a ShortPasswordDialog into a paypwd order challenge and
 * submits it back to that same dialog. The password is passed through DigestUtil.encode first, and
 * the challenge carries the factor from LogicUtil.getFactor.
 */
package com.netease.epay.sdk.pay.listener;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.pay.PayContext;
import com.netease.epay.sdk.pay.ui.ShortPasswordDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class EncodedPasswordListener implements ShortPasswordDialog.ShortPasswordListener{

    private ShortPasswordDialog dialog;

    public EncodedPasswordListener(ShortPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPasswordEntered(String password) {
        submitEncodedPassword(DigestUtil.encode(password));
    }

    private void submitEncodedPassword(String password) {
        JSONObject obj = new JSONObject();
        try {
            // quickPayId is added only when the current PayContext pay method is a Card; any other
            // pay method sends the challenge without it.
            if(PayContext.payMethod instanceof Card)
                obj.put("quickPayId", ((Card)PayContext.payMethod).getBankQuickPayId());
            obj.put("challengeType", "paypwd");
            obj.put("shortPwdEncodeFactor", LogicUtil.getFactor());
            obj.put("payPwd", password);
            obj.put("hasShortPwd", true);
            obj.put("bizType", "order");
            dialog.submitChallenge(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
