package com.netease.epay.sdk.base.network;

import org.json.JSONObject;

/**
 * Gives the request body when the request is sent.
 */
public interface IParamsCallback {
    JSONObject getJsonObject();
}
