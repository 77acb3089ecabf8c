package com.netease.vopen.freecard.bean;

/**
 * The news app's answer to "getFreeFlowState": {"freeFlowState": true|false}.
 */
public class FreeFlowState {

    private boolean freeFlowState;

    public boolean isFreeFlowState() {
        return freeFlowState;
    }
}
