/*
 * Carries one bridge message as five optional string fields and converts between it and JSON.
 * toJson writes a single message, and parseQueue reads the array form into a list, filling each
 * field from the key of the same name. The same key constants serve both directions, so renaming
 * one changes both what is written and what is read.
 */
package com.netease.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A message between native and the page's NEJSBridge: a call (handlerName, data, callbackId)
 * or the answer to one (responseId, responseData).
 */
class JsMessage {
    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * Builds one JSON object from the five fields. With org.json, putting a null value removes the
     * key, so fields left unset are absent from the output rather than written as null.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(CALLBACK_ID, callbackId);
            json.put(DATA, data);
            json.put(HANDLER_NAME, handlerName);
            json.put(RESPONSE_DATA, responseData);
            json.put(RESPONSE_ID, responseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Reads the message queue the page hands over, a JSON array of messages.
     */
    static List<JsMessage> parseQueue(String json) throws JSONException {
        List<JsMessage> list = new ArrayList<>();
        // Null or zero-length input yields an empty list instead of a parse error.
        if (json == null || json.length() == 0) {
            return list;
        }
        // Malformed JSON, or an element that is not an object, throws JSONException out of the
        // method, so no partial list is returned.
        JSONArray array = new JSONArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            JsMessage m = new JsMessage();
            // A key missing from the element leaves that field null.
            m.setHandlerName(o.has(HANDLER_NAME) ? o.getString(HANDLER_NAME) : null);
            m.setCallbackId(o.has(CALLBACK_ID) ? o.getString(CALLBACK_ID) : null);
            m.setResponseData(o.has(RESPONSE_DATA) ? o.getString(RESPONSE_DATA) : null);
            m.setResponseId(o.has(RESPONSE_ID) ? o.getString(RESPONSE_ID) : null);
            m.setData(o.has(DATA) ? o.getString(DATA) : null);
            list.add(m);
        }
        return list;
    }
}
