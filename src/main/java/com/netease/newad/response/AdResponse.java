package com.netease.newad.response;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Answer of an ad SDK request. iResult is the server's "result" (positive is success, -2 no
 * answer, -4 http error, see HttpEngine). type tells the request: 1 ads, 2 preload, 3 collect, 0 event.
 */
public class AdResponse implements Serializable {
    static final long serialVersionUID = -5371036392750719011L;

    public static final int TYPE_EVENT = 0;
    public static final int TYPE_GET_INFO = 1;
    public static final int TYPE_PRELOAD = 2;
    public static final int TYPE_COLLECT = 3;

    public int iResult = -2;
    private int type;

    public AdResponse(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return iResult > 0;
    }

    /** Reads "result" of the body; subclasses read the rest. */
    public void parse(JSONObject json) throws Exception {
        iResult = json.optInt("result", -2);
    }
}
