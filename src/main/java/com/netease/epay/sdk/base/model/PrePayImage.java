/*
 * Parses a JSON string into four card image URLs, covering the app and SDK in valid and invalid
 * states.
 */
package com.netease.epay.sdk.base.model;

import android.support.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

public class PrePayImage {

    public String appValidCardUrl;

    public String appInvalidCardUrl;

    public String sdkValidCardUrl;

    public String sdkInvalidCardUrl;

    @Keep
    public PrePayImage(String url) {
        // A null argument or malformed JSON leaves every field null, since the parse throws before
        // any assignment; a missing key yields an empty string from optString.
        if (url != null) {
            try {
                JSONObject obj = new JSONObject(url);
                appValidCardUrl = obj.optString("appValidCardUrl");
                appInvalidCardUrl = obj.optString("appInvalidCardUrl");
                sdkValidCardUrl = obj.optString("sdkValidCardUrl");
                sdkInvalidCardUrl = obj.optString("sdkInvalidCardUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
