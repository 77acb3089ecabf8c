/*
 * Holds one report of the AR algorithm as plain settable fields; a new instance reads state 0,
 * error code 0 and a null message until the setters fill it.
 */
package com.netease.insightar.entity;

/**
 * State of the AR algorithm: its state, the error/reason code and a message.
 */
public class ArInsightAlgResult {

    private int arState;
    private int errorCode;
    private String exceptionMessage;

    public int getArState() {
        return arState;
    }

    public void setArState(int arState) {
        this.arState = arState;
    }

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
