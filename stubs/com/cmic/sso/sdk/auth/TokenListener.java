// Stand-in for China Mobile one-key login SDK interface com.cmic.sso.sdk.auth.TokenListener.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}
