package com.netease.vopen.net.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The envelope of a vopen server reply: {"code":..,"message":..,"data":..,"cursor":..,"version":..}.
 * data keeps the JSON text of objects and arrays, and the plain value otherwise.
 */
public class BaseBean {

    public int code = -1;
    public String message;
    public Object data;
    public String cursor;
    public long version;

    public BaseBean(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        code = object.optInt("code", -1);
        message = object.optString("message", object.optString("msg"));
        Object value = object.opt("data");
        if (value != null && value != JSONObject.NULL) {
            data = (value instanceof JSONObject || value instanceof org.json.JSONArray) ? value.toString() : value;
        }
        cursor = object.optString("cursor");
        version = object.optLong("version");
    }
}
