/*
 * Chainable builder that fills one org.json JSONObject with string pairs.
 */
package com.netease.newsreader.framework.network;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectBuilder{
    private JSONObject params = new JSONObject();

    /**
     * A JSONException is printed and swallowed, so the pair is skipped and the chain goes on.
     */
    public JsonObjectBuilder put(String name, String value) {
        try {
            params.put(name, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject getParams() {
        // Returns the live object, so puts made later still show up in it.
        return params;
    }
}
