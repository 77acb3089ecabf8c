// Stand-in for China Mobile one-key login SDK class com.cmic.sso.sdk.auth.AuthnHelper: sign-in not rebuilt, loginAuth ends cancelled.
package com.cmic.sso.sdk.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    /** The SDK's result code for a sign-in the user cancelled. */
    public static final String RESULT_CANCELLED = "200020";
    private static AuthnHelper instance;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", RESULT_CANCELLED);
            result.put("desc", "cancelled");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onGetTokenComplete(result);
    }
}
