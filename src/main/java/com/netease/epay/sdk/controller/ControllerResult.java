/*
 * Carries a flow's outcome code and message, built directly or from a BaseEvent.
 */
package com.netease.epay.sdk.controller;

import com.netease.epay.sdk.base.event.BaseEvent;

/**
 * Result of a controller flow; "000000" is success.
 */
public class ControllerResult {
    public boolean isSuccess;
    public String code;
    public String msg;

    public ControllerResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
        // isSuccess is fixed here, so a later change to code does not update it; a null code
        // counts as failure.
        this.isSuccess = "000000".equals(code);
    }

    public ControllerResult(BaseEvent event) {
        // Takes the event's code and message with the same success rule.
        this(event.code, event.msg);
    }
}
