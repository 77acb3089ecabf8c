package com.netease.insightar.entity;

/**
 * State of the 3d render engine: an SDK error code and the engine's message.
 */
public class ArInsightRenderResult {

    private int errorCode;
    private String exceptionMessage;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }
}
