/*
 * Builds a paypwd order challenge from a password entered in a PasswordDialog, putting the
 * password in as received, and submits it to that dialog.
 */
package com.netease.epay.sdk.pay.listener;

import com.netease.epay.sdk.pay.ui.PasswordDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PlainPasswordListener implements PasswordDialog.PasswordListener{

    private PasswordDialog dialog;

    public PlainPasswordListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPasswordEntered(String password) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("challengeType", "paypwd");
            obj.put("payPwd", password);
            // Marks this as a full-password challenge; the short-password path sends true here
            // with an encode factor.
            obj.put("hasShortPwd", false);
            obj.put("bizType", "order");
            dialog.submitChallenge(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
