package com.netease.epay.sdk.base.event;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.ErrorCode;

/**
 * Outcome handed to a controller's deal(): a code, its message and the page it came from, if any.
 */
public class BaseEvent {
    public String code;
    public String msg;
    public FragmentActivity activity;

    public BaseEvent(String code, String msg) {
        this(code, msg, null);
    }

    public BaseEvent(String code, String msg, FragmentActivity activity) {
        this.code = code;
        this.msg = msg;
        this.activity = activity;
    }

    public BaseEvent(ErrorCode.CUSTOM_CODE customCode) {
        this(customCode.getCode(), customCode.getMsg());
    }

    public BaseEvent(NewBaseResponse response, FragmentActivity activity) {
        this(response.retcode, response.retdesc, activity);
    }
}
